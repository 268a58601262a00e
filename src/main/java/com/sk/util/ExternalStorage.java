package com.sk.util;

import android.os.Environment;

/**
 * Shared external storage ("SD card") location and state.
 */
public class ExternalStorage {

	/** Root of the shared external storage, ending with "/". */
	public static String getSdCardPath() {
		String path = Environment.getExternalStorageDirectory().getAbsolutePath();
		// A trailing "/" is added so callers can append file names directly.
		return path.endsWith("/") ? path : path + "/";
	}

	public static boolean hasSdcard() {
		// Only read-write mounted storage counts. A read-only mount returns false.
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
