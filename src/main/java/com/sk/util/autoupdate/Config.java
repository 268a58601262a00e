package com.sk.util.autoupdate;

import android.content.Context;
import android.content.pm.PackageManager;

import com.sk.util.SKLogger;

/**
 * Version of the installed app, from the package manager.
 */
public class Config {

	/** versionCode of this app, or -1 when it cannot be read. */
	public static int getVerCode(Context context) {
		try {
			// Reads this app's own package; the exception branch returns -1 to mark a failure.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			SKLogger.e(Config.class, "getVerCode: " + e.getMessage());
			return -1;
		}
	}

	/** versionName of this app, or "" when it cannot be read. */
	public static String getVerName(Context context) {
		try {
			String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			// versionName is null when the manifest gives none, so callers always get a string.
			return name == null ? "" : name;
		} catch (PackageManager.NameNotFoundException e) {
			SKLogger.e(Config.class, "getVerName: " + e.getMessage());
			return "";
		}
	}
}
