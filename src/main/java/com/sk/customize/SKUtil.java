package com.sk.customize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.cybero.cl7206k3_uhf.UHFReadEPCActivity;
import com.cybero.lib.cl7202g.Device;
import com.cynodex.data.GlobalData;
import com.sk.constants.AC_HANDLER_MSG;
import com.sk.constants.SK_CONST;
import com.sk.customize.uhfsdk.SKAsios6cUhf;
import com.sk.customize.uhfsdk.SKMeizhUhf;
import com.sk.customize.uhfsdk.SKPADUhf;
import com.sk.customize.uhfsdk.SKUHFInterface;
import com.sk.customize.uhfsdk.UHFScanActivity;
import com.sk.customize.uhfsdk.Util;
import com.sk.ui.activitys.HZsetActivity;
import com.sk.util.SKLogger;

import fingerreader.FingerReader;
import payservice.PayService;

/**
 * Customisation hook of this build: the engine, the login screen and the forms hand it the
 * messages that a customer's build may take over. It returns true for a message it handled.
 */
public class SKUtil {

	/** This build has the IM tab; it shows when the domain also has an IM app key. */
	public static boolean isIM = true;

	/** Layout of the welcome screen on a pad, or 0 to use the phone one. */
	public static int r_welcome_large = 0;

	/** How long message 2100 waits for a finger on the reader. */
	private static final long FINGER_WAIT_MS = 5000;

	/** The UHF reader that message 300 chose; 301 and 304..307 go to it. */
	private static SKUHFInterface uhf;

	/**
	 * Returns true only for a message handled here. Unknown messages, and messages that need a
	 * missing reader or context, return false and stay with the caller.
	 */
	public static boolean handleMessage(Context context, Handler handler, Message msg) {
		switch (msg.what) {
			case AC_HANDLER_MSG.UHF_INIT_DEVICE:
				// arg1 carries the device type that initUhf switches on.
				return initUhf(context, msg.arg1);
			case AC_HANDLER_MSG.UHF_DESTROY_DEVICE:
				// After destroy, the start, stop and EPC messages return false until message 300
				// runs again.
				if (uhf != null) {
					uhf.destroy();
					uhf = null;
				}
				return true;
			case AC_HANDLER_MSG.UHF_SHOW_HZSETACTIVITY:
				return start(context, HZsetActivity.class);
			case AC_HANDLER_MSG.UHF_READ_EPCACTIVITY:
				// The Clou screen opens only when the serial port switches to the UHF module. Any
				// other device gets the generic scan screen.
				return start(context, hasClouReader() ? UHFReadEPCActivity.class : UHFScanActivity.class);
			case AC_HANDLER_MSG.UHF_START_READ:
				if (uhf == null) {
					return false;
				}
				uhf.startRead();
				return true;
			case AC_HANDLER_MSG.UHF_STOP_READ:
				if (uhf == null) {
					return false;
				}
				uhf.stopRead();
				return true;
			case AC_HANDLER_MSG.UHF_CALL_OKALARM:
				if (context == null) {
					return false;
				}
				// This runs on every alarm, but the beep is loaded only once.
				Util.initSoundPool(context);
				Util.play(1, 0);
				return true;
			case AC_HANDLER_MSG.UHF_EPC_DATAS:
				if (uhf == null) {
					return false;
				}
				// The strings go into this message's own Bundle, so the caller reads
				// "returnstringarray" from the same msg once this returns.
				msg.getData().putStringArray("returnstringarray", uhf.inventoryRealTimeToStrings());
				return true;
			case AC_HANDLER_MSG.CK_Finger_Merge:
				// Returns true at once; the answer arrives later on the handler.
				return readFinger(handler);
			case AC_HANDLER_MSG.CK_Finger_PowerOn:
				FingerReader.powerOn();
				return true;
			case AC_HANDLER_MSG.CK_Finger_PowerOf:
				FingerReader.powerOff();
				return true;
			case SK_CONST.SK_PAY_REQUEST:
				// arg1 is the pay type and "string" is the auth code.
				return pay(msg.arg1, msg.getData().getString("string"));
			default:
				return false;
		}
	}

	/**
	 * The engine's UHF device types: 1 HDHE reader, 2 AS3992 module, 4 Xintong PAD.
	 */
	private static boolean initUhf(Context context, int type) {
		SKUHFInterface reader;
		switch (type) {
			case 1:
				reader = SKMeizhUhf.getInstance(context);
				break;
			case 2:
				reader = SKAsios6cUhf.getInstance(context);
				break;
			case 4:
				reader = SKPADUhf.getInstance(context);
				break;
			default:
				SKLogger.e(SKUtil.class, "no UHF reader of type " + type);
				return false;
		}
		// Switching to another type destroys the old reader. Choosing the same type again keeps
		// the instance and only initialises it again.
		if (uhf != null && uhf != reader) {
			uhf.destroy();
		}
		uhf = reader;
		// The reader stays set even when initDevice fails, so later messages still reach it.
		return uhf.initDevice();
	}

	/**
	 * The Clou reader is the one built into the CL7202G: its serial port switches to the UHF
	 * module. Other devices lack the cl7202g library.
	 */
	private static boolean hasClouReader() {
		try {
			return Device.connectSerial(Device.UHF) >= 0;
		} catch (LinkageError e) {
			SKLogger.e(SKUtil.class, "no Clou reader: " + e);
			return false;
		}
	}

	private static boolean start(Context context, Class<? extends Activity> activity) {
		if (context == null) {
			return false;
		}
		Intent intent = new Intent(context, activity);
		// Android refuses startActivity from a non-Activity context unless the intent carries
		// FLAG_ACTIVITY_NEW_TASK.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
		return true;
	}

	/**
	 * Waits for a finger on a worker thread and answers the handler with message 2100: "hasfinger"
	 * and, with a finger, its template "finger".
	 */
	private static boolean readFinger(final Handler handler) {
		if (handler == null) {
			return false;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				String finger = null;
				try {
					// The finger stays null when the capture is interrupted. A reply is still
					// sent, with "hasfinger" false.
					finger = FingerReader.capture(FINGER_WAIT_MS);
				} catch (InterruptedException e) {
					SKLogger.e(SKUtil.class, "finger capture interrupted");
				}
				Message reply = handler.obtainMessage(AC_HANDLER_MSG.CK_Finger_Merge);
				reply.getData().putBoolean("hasfinger", finger != null);
				reply.getData().putString("finger", finger);
				// The reply is sent from the worker thread and handled on the handler's own
				// thread.
				handler.sendMessage(reply);
			}
		}).start();
		return true;
	}

	/**
	 * Pays through the pay service and hands its answer to the engine, as a pay screen's result
	 * would come back (SK_PAY_RESULT, SK_PAY_RESULT_MSG).
	 */
	private static boolean pay(int type, String authCode) {
		// The pay call blocks the calling thread until the service answers.
		PayService.Result result = PayService.pay(type, authCode);
		Bundle bundle = new Bundle();
		bundle.putInt(SK_CONST.SK_PAY_RESULT, result.code);
		bundle.putString(SK_CONST.SK_PAY_RESULT_MSG, result.message);
		GlobalData.getInstance().OnRealPayResult(bundle);
		return true;
	}
}
