package com.sk.customize;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

/**
 * Customisation hook of this build: the engine, the login screen and the forms hand it the
 * messages that a customer's build may take over. It returns true for a message it handled.
 */
public class SKUtil {

	/** This build has the IM tab; it shows when the domain also has an IM app key. */
	public static boolean isIM = true;

	/** Layout of the welcome screen on a pad, or 0 to use the phone one. */
	public static int r_welcome_large = 0;

	public static boolean handleMessage(Context context, Handler handler, Message msg) {
		return false;
	}
}
