/*
 * Bound service that, once startLocalListener is called, fires a click event on a cell control
 * again and again. A Timer thread ticks at the requested period and posts an empty message to a
 * Handler. The Handler runs sendClickEvent, which reads the timer cell ID and view ID from
 * GlobalData and passes a click SKEventParam to SKCynoDex.HandleCellCtrlEvent. Clients reach the
 * instance through LocalBinder.getService, and the lifecycle callbacks only log and defer to
 * Service.
 */
package com.sk.service;

import android.app.Service;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.cynodex.SKCynoDex;
import com.cynodex.SKEventParam;
import com.cynodex.data.GlobalData;
import com.sk.constants.SK_CELL_EVENT;
import com.sk.util.SKLogger;

import java.util.Timer;
import java.util.TimerTask;

public class LocalBindService extends Service {
	
	public static final String TAG = LocalBindService.class.getSimpleName();	
	/**
	 * 1000 × 60 × 5 = 300,000 milliseconds, five minutes.
	 */
	public static final int REQUEST_TIME_BAIDU	= 1000 * 60 * 5;
	
	private Timer localTimer;     
	
    private final IBinder binder = new LocalBinder();  
    /** 
     * Binder handed to local clients so they can reach this service directly.
     */  
    public class LocalBinder extends Binder {  
        public LocalBindService getService() {  
            return LocalBindService.this;  
        }  
    }  
	
	@Override
	public IBinder onBind(Intent arg0) {
		return binder;
	}

	@Override
	public void onCreate(){
		super.onCreate();
		Log.i(TAG, "LocalBindService.onCreate()..." + "pid: "
				+ android.os.Process.myPid());
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId){
		Log.i(TAG, "LocalBindService.onStartCommand()...");
		// If the process is killed after a start, the system restarts the service and redelivers
		// the last start intent.
		return START_REDELIVER_INTENT;
	}

	@Override
	public void onDestroy(){
		Log.i(TAG, "LocalBindService.onDestroy()...");
		super.onDestroy();		
	}

	public void onStart(Intent intent, int startId){
		Log.i(TAG, "LocalBindService.onStart()...");	
		super.onStart(intent, startId);
	}

	public void onConfigurationChanged(Configuration newConfig){
		Log.i(TAG, "LocalBindService.onConfigurationChanged()...");
		super.onConfigurationChanged(newConfig);
		
	}

	public void onLowMemory(){
		Log.i(TAG, "LocalBindService.onLowMemory()...");
		super.onLowMemory();
		
	}

	public void onTrimMemory(int level){
		Log.i(TAG, "LocalBindService.onTrimMemory()...");
		super.onTrimMemory(level);
	}

	public boolean onUnbind(Intent intent){
		Log.i(TAG, "LocalBindService.onUnbind()...");
		return super.onUnbind(intent);
		
	}	

	public void onRebind(Intent intent){
		Log.i(TAG, "LocalBindService.onRebind()...");
		super.onRebind(intent);
		
	}

	public void onTaskRemoved(Intent rootIntent){
		Log.i(TAG, "LocalBindService.onTaskRemoved()...");
		super.onTaskRemoved(rootIntent);
	}	
	
	/**
	 * The first tick comes 5 ms after the call, then every peroid ms measured from the end of the
	 * previous run; peroid must be positive or Timer throws. Each call makes a new Timer and
	 * overwrites the field, so call stopLocalTimer first to keep the earlier timer reachable.
	 */
	public void startLocalListener(int peroid){
		localTimer = new Timer();
		localTimer.schedule(new TimerTask() {
			public void run() {			
				// This runs on the Timer thread; the Handler moves the work onto its own looper
				// thread.
				sendEventByHandler();
			}
		}, 5, peroid);
	}
	
	/**
	 * Cancelling ends future ticks, and clearing the field lets a later start begin fresh; a
	 * second call does nothing.
	 */
	public void stopLocalTimer(){
		if(localTimer != null){
			localTimer.cancel();
			localTimer = null;
		}
	}
	
	private void sendEventByHandler(){
		SKLogger.d(this, "getLocationByBaidu");
		handler.sendEmptyMessage(0);
	}
	
	/**
	 * Bound to the looper of the thread that constructs the service, so sendClickEvent runs there;
	 * the message content is ignored.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			SKLogger.d(this, "handleMessage: getLocationByBaidu");
			sendClickEvent();
		}
	};
	
	private void sendClickEvent(){
		SKLogger.d(this, "sendClickEvent: CellBUID = " + GlobalData.getInstance().getTimerCellBUID() + "; CtrlID=" + GlobalData.getInstance().getViewID());
		SKEventParam cellEvent = new SKEventParam();
		cellEvent.setCellBUId(GlobalData.getInstance().getTimerCellBUID());
		cellEvent.setControlId(GlobalData.getInstance().getViewID());
		cellEvent.setEvent(SK_CELL_EVENT.CELL_CTRL_EVENT_CLICK);
		SKCynoDex.HandleCellCtrlEvent(cellEvent);
	}
	
	
}
