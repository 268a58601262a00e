package com.sk.customize.uhfsdk;

import android.util.Log;

import uhf.api.UHF;

/**
 * The connection to the PAD's UHF module (uhf.api reader on the UART that SKPADUhf routes to it).
 * One connection for the whole app: getInstance opens it, Disconnect closes it.
 */
public class PADClient {
	private static final String TAG = "PADClient";
	private static final String PORT = "/dev/ttyHSL1";
	private static final int BAUD = 115200;

	public static UHF mUHF;
	private static PADClient instance;

	private PADClient() {
	}

	/**
	 * The open connection, or null when the module's port cannot be opened.
	 */
	public static synchronized PADClient getInstance() {
		// The first call opens the port. A failed open leaves instance null, so the next call
		// tries again.
		if (instance == null) {
			UHF uhf = new UHF(PORT, BAUD);
			if (!uhf.open()) {
				Log.e(TAG, "open " + PORT + " failed");
				return null;
			}
			mUHF = uhf;
			instance = new PADClient();
		}
		return instance;
	}

	public static synchronized void Disconnect() {
		if (mUHF != null) {
			// The callback is cleared before the port's last command and close.
			mUHF.setCallBack(null);
			mUHF.command('\u0018', null);
			mUHF.close();
		}
		// The reset happens even when nothing was open, so the next getInstance opens afresh.
		mUHF = null;
		instance = null;
	}
}
