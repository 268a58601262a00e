/*
 * Opens the picture choice activity for one control, then waits for a broadcast that reports
 * either a chosen picture or a cancellation. The receiver registers just before each launch. A
 * broadcast is handled only when its control id equals the listener's getId. The receiver then
 * unregisters itself and passes the path or the cancellation to the listener. Because each call
 * registers again, each launch needs a matching result broadcast before the receiver can be shown
 * again.
 */
package com.sk.ui.views.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.sk.ui.activitys.SKPictureChoiceActivity;
import com.sk.util.SKLogger;

public class PictureBroadcastReceiver extends BroadcastReceiver {
	
	private PictureChoiceListener listener = null;
	
	private final Context context;
	
	public PictureBroadcastReceiver(final Context context,final PictureChoiceListener listener) {
		
		this.listener = listener;
		this.context = context;
		
	}

	public void showChoiceActivity(final boolean fromCamera) {
		// Registering before startActivity makes the receiver listen before the activity can send
		// anything.
		registerPcitureReceiver();
		Intent albumIntent = new Intent(
				context,
				SKPictureChoiceActivity.class);
		// The activity must echo this id back, or onReceive ignores the result.
		albumIntent.putExtra("VIEW_CTRLID", listener.getId());
		albumIntent.putExtra("VIEW_FROMCAMERA", fromCamera);
		context.startActivity(albumIntent);
	}
	
	public void showChoiceActivity() {
		showChoiceActivity(false);
	}
	
	private void registerPcitureReceiver()
	{
		IntentFilter theFilter = new IntentFilter();
		theFilter.addAction("skinfo.provider.PICTURE.CHOICED");
		theFilter.addAction("skinfo.provider.PICTURE.CANCELLED");
		// The flag argument exists from API 33, and RECEIVER_NOT_EXPORTED refuses broadcasts from
		// other apps.
		if (Build.VERSION.SDK_INT >= 33) {
			context.registerReceiver(this, theFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			context.registerReceiver(this, theFilter);
		}
	}
	
	private void unregisterPcitureReceiver()
	{
		SKLogger.d(this, "SKPictureChoiceActivity unregisterPcitureReceiver");
		context.unregisterReceiver(this);
	}
	
	@Override
    public void onReceive(Context context, Intent intent)
    {
        if (intent.getAction().equals("skinfo.provider.PICTURE.CHOICED"))
        {
        	// A broadcast without this extra reads as 0.
        	int ctrlID = intent.getIntExtra("VIEW_CTRLID", 0);
        	SKLogger.d(this, "SKPictureChoiceActivity INTENTFILTER_PICTURE_CHOICED:"+ctrlID + ",listener.getId():"+listener.getId());
        	if ( listener.getId() == ctrlID) {
        		// After this, later broadcasts are not received until showChoiceActivity registers
        		// again.
        		unregisterPcitureReceiver();
        		
        		final String picturcePath = intent.getStringExtra("PICTURE_PATH");
        		
        		listener.onPictureChoiced(picturcePath);
        	}
        }
        else if (intent.getAction().equals("skinfo.provider.PICTURE.CANCELLED"))
        {
        	int ctrlID = intent.getIntExtra("VIEW_CTRLID", 0);
        	SKLogger.d(this, "SKPictureChoiceActivity INTENTFILTER_PICTURE_CANCELLED:" + ctrlID + ",listener.getId():" + listener.getId());
        	if ( listener.getId() == ctrlID) {
        		unregisterPcitureReceiver();
	        	listener.onPictureCancelled();
        	}
        	
        }
    }
	
}
