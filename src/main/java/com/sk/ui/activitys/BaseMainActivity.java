/*
 * Main-screen activity base that reacts to two kinds of incoming intent. onResume reads
 * push-message extras (type, content, msgid) and shows a dialog. onNewIntent stores the new intent
 * so those extras reach onResume, and also reads an NFC tag, plays a prepared beep and passes the
 * tag text to handleData. The NFC adapter, a single-top PendingIntent back to this activity and
 * the beep player are set up once in onCreate.
 */
package com.sk.ui.activitys;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Window;

import com.cynodex.SKCynoDex;
import com.cynodex.data.GlobalData;
import com.sk.customize.R;
import com.sk.util.PasswordRijndael;
import com.sk.util.SKLogger;
import com.sk.util.SKNFCDataManger;
import com.sk.util.SKNFCUtil;
import com.sk.widget.sweetdialog.SweetAlertDialog;

import java.io.IOException;


public class BaseMainActivity extends SKBaseActivity
{
	private static final float BEEP_VOLUME = 0.10f;
	private MediaPlayer mediaPlayer;
	protected NfcAdapter nfcAdapter;
	protected PendingIntent pendingIntent;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mLayoutInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		initData();
	}
	
	private void initData()
	{
		nfcAdapter = NfcAdapter.getDefaultAdapter(this);
	    // FLAG_ACTIVITY_SINGLE_TOP makes a relaunch through this intent reuse the running instance
	    // and arrive in onNewIntent instead of creating a new activity.
	    pendingIntent = PendingIntent.getActivity(this, 0, new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);
		initBeepSound();
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		int nMsgID = -1;
		int nType = getIntent().getIntExtra("type", -1);
		// A type of -1, the default, means the intent carries no push message; any type of 0 or
		// more shows a dialog.
		if (nType >= 0) {
			String strContent = getIntent().getStringExtra("content");
			nMsgID = getIntent().getIntExtra("msgid", -1);
			SweetAlertDialog pDialog = null;
			if (nType == 1) {
				// Only a non-negative msgid is marked read: msgid 7 is recorded, while a missing
				// msgid (-1) is skipped.
				if (nMsgID >= 0) {
					GlobalData.getInstance().setReadPushMessage(nMsgID);
				}
				pDialog = new SweetAlertDialog(this,
						SweetAlertDialog.NORMAL_TYPE)
						.setTitleText(getString(com.sk.cfw.pangzi.R.string.switch_new_window))
						.setCancelText(getString(com.sk.customize.R.string.cancel))
						.setContentText(strContent)
						.setConfirmClickListener(
								new SweetAlertDialog.OnSweetClickListener() {
									@Override
									public void onClick(
											SweetAlertDialog sweetAlertDialog) {
										sweetAlertDialog.dismiss();
										// The content of a type 1 message is a cell id; content
										// that is not a number is only logged.
										try {
											StartCellBUID(Integer.valueOf(strContent));
										} catch (NumberFormatException e) {
											SKLogger.d(BaseMainActivity.this, "Push content is not a cell id: " + strContent);
										}
									}
								});
			} else {
				pDialog = new SweetAlertDialog(this,
						SweetAlertDialog.NORMAL_TYPE)
						.setTitleText(getString(com.sk.cfw.pangzi.R.string.notification))
						.setContentText(strContent);
			}
			pDialog.show();
			// The extras are removed after the dialog is shown, so a later onResume with the same
			// intent does not show it again.
			getIntent().removeExtra("type");
			getIntent().removeExtra("content");
			getIntent().removeExtra("msgid");
		}
		SKLogger.d(this, "BaseMainActivity onResume PushManager receive data,type:"
				+ nType + ",msgID:" + nMsgID);
	}

    /**
     * The base version only logs the cell id; the confirm button of the type 1 dialog calls this,
     * so subclasses override it to act on the id.
     */
    protected void StartCellBUID(int cellbuid) {
        SKLogger.i(this, "SwitchCellBUActivity " + " nCellBUID : " + cellbuid);
    }
	
	 @Override
	 protected void onDestroy() {
	     super.onDestroy();
	 }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed and opens the logout dialog instead of finishing the activity;
        // other keys get the default handling.
        boolean ret = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                showLogoutDialog();
                break;
            default:
                ret = super.onKeyDown(keyCode, event);
                break;
        }

        return ret;
    }
    
    
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent replaces the stored intent so that getIntent in the onResume that follows sees
        // the new push extras.
        setIntent(intent);
        SKLogger.d(this, "onNewIntent!type:" + getIntent().getIntExtra("type", -1));
        String strData = SKNFCUtil.readFromTag(intent, true);
        if (strData != null && !strData.equals("")) {
        	this.playBeepSoundAndVibrate();
        	handleData(strData);
        }
    }
    
    /**
     * Builds the player once; if the raw beep cannot be loaded, mediaPlayer is left null and
     * playBeepSoundAndVibrate does nothing.
     */
    private void initBeepSound() {
		if (mediaPlayer == null) {
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnCompletionListener(beepListener);
			AssetFileDescriptor file = getResources().openRawResourceFd(
					R.raw.beep);
			try {
				mediaPlayer.setDataSource(file.getFileDescriptor(),
						file.getStartOffset(), file.getLength());
				file.close();
				mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
				mediaPlayer.prepare();
			} catch (IOException e) {
				mediaPlayer = null;
			}
		}
		
	}
    
    public void playBeepSoundAndVibrate() {
			if (mediaPlayer != null)
				mediaPlayer.start();
	}
    
    /**
     * Rewinds after each playback so the next start plays the beep from the beginning.
     */
    private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayer mediaPlayer) {
			mediaPlayer.seekTo(0);
		}
		};
    public void handleData(String strResult) {
		SKLogger.d(this, "The result is ..." + strResult);
		if (strResult != null && strResult.length() > 0) {
			// The tag text is decoded with a fixed key and trimmed; the result is stored and
			// flagged as ready before the device event is raised.
			String strRlt = PasswordRijndael.decode(
					"NFC_DECODE_KEY_PLACEHOLDER", strResult).trim();
			SKLogger.d(this, "The decoded info is: " + strRlt);
			SKNFCDataManger.getInstance().addData(strRlt);
			SKNFCDataManger.getInstance().setNewNFCDataReady(true);

			SKCynoDex.NotifyDeviceEventType(21);
		}
	}
}
