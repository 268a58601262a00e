/*
 * Abstract base for main screens built on fragments, matching BaseMainActivity: initData sets up
 * NFC, a single-top PendingIntent and a beep player, onResume shows push-message dialogs from
 * intent extras, and a new intent beeps and forwards NFC tag text to handleData. It also shows the
 * GlobalData loading view on every resume and dismisses it in onPause, and passes every activity
 * result to CommonTool after the fragments get it.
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
import com.sk.common.CommonTool;
import com.sk.customize.R;
import com.sk.util.PasswordRijndael;
import com.sk.util.SKLogger;
import com.sk.util.SKNFCDataManger;
import com.sk.util.SKNFCUtil;
import com.sk.widget.sweetdialog.SweetAlertDialog;

import java.io.IOException;


public abstract class BaseMainFragmentActivity extends SKBaseFragmentActivity
{
	protected NfcAdapter nfcAdapter;
	protected PendingIntent pendingIntent;

	private static final float BEEP_VOLUME = 0.10f;
	private MediaPlayer mediaPlayer;
	@Override
	protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mLayoutInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        initData();
    }
	
	/**
	 * Protected so subclasses can extend it; an override that skips super leaves nfcAdapter,
	 * pendingIntent and the beep player unset.
	 */
	protected void initData()
	{
		nfcAdapter = NfcAdapter.getDefaultAdapter(this);
	    pendingIntent = PendingIntent.getActivity(this, 0, new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);
		initBeepSound();
	}
	
	/**
	 * Called with the cell id from a confirmed type 1 push message; the boolean it returns is
	 * ignored there.
	 */
	protected abstract boolean StartCellBUID(int nCellBUID);
	
	@Override
	protected void onResume() {
		super.onResume();
		// Paired with dismissLoadingView in onPause, so the loading view follows the resumed state
		// of the activity.
		GlobalData.getInstance().tryShowLoadingView(this);
		int nMsgID = -1;
		int nType = getIntent().getIntExtra("type", -1);
		if (nType >= 0) {
			String strContent = getIntent().getStringExtra("content");
			nMsgID = getIntent().getIntExtra("msgid", -1);
			SweetAlertDialog pDialog = null;
			if (nType == 1) {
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
											// For content "42" this calls StartCellBUID(42);
											// content such as "abc" fails to parse and is only
											// logged.
											StartCellBUID(Integer.valueOf(strContent));
										} catch (NumberFormatException e) {
											SKLogger.d(BaseMainFragmentActivity.this, "Push content is not a cell id: " + strContent);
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
			// Clearing the push extras keeps the dialog from reappearing on the next resume with
			// the same intent.
			getIntent().removeExtra("type");
			getIntent().removeExtra("content");
			getIntent().removeExtra("msgid");
		}
		SKLogger.d(this, "BaseMainActivity onResume PushManager receive data,type:"
				+ nType + ",msgID:" + nMsgID);
	}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = true;
        switch (keyCode) {
            // Back never finishes this screen directly; it opens the logout dialog and reports the
            // key as handled.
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
        // onNewIntent runs before the following onResume, so storing the intent here lets onResume
        // show its push message.
        setIntent(intent);
        SKLogger.d(this, "onNewIntent!type:" + getIntent().getIntExtra("type", -1));
        String strData = SKNFCUtil.readFromTag(intent, true);
        if (strData != null && !strData.equals("")) {
        	this.playBeepSoundAndVibrate();
        	handleData(strData);
        }
    }
    
    /**
     * Prepares the player once; on IOException it stays null and later beeps are skipped.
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
     * Each completed playback seeks back to 0 so the beep can be replayed with start.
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
			// The decoded, trimmed text is added to SKNFCDataManger and flagged as new before
			// device event 21 is sent.
			String strRlt = PasswordRijndael.decode(
					"NFC_DECODE_KEY_PLACEHOLDER", strResult).trim();
			SKLogger.d(this, "The decoded info is: " + strRlt);
			SKNFCDataManger.getInstance().addData(strRlt);
			SKNFCDataManger.getInstance().setNewNFCDataReady(true);

			SKCynoDex.NotifyDeviceEventType(21);
		}
	}

    @Override
    protected void onPause() {
    	GlobalData.getInstance().dismissLoadingView(false);
		super.onPause();
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        SKLogger.d(this,"onActivityResult requestCode:"+requestCode+",resultCode:"+resultCode);
        // super runs first so FragmentActivity can route results to its fragments; CommonTool then
        // sees every result whatever the request code.
        super.onActivityResult(requestCode, resultCode, data);
        CommonTool.onActivityResult(this,requestCode, resultCode, data);
    }
}
