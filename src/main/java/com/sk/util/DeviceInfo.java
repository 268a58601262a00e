package com.sk.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import com.sk.cfw.pangzi.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Device kind (phone or pad), unit conversion and runtime permissions.
 */
public class DeviceInfo {

	/** Result of the last pad check; null until the first check. */
	private static Boolean isPad = null;

	/** Pad or phone, as last checked with a context; from the system configuration before that. */
	public static boolean isPad() {
		if (isPad == null) {
			// Resources.getSystem() gives the system configuration, not the app's. The cached
			// result stays until isPad(Context) overwrites it.
			isPad = isLargeScreen(Resources.getSystem().getConfiguration());
		}
		return isPad;
	}

	/** A pad is a device whose screen layout size is large or larger. */
	public static boolean isPad(Context context) {
		// Always checks again and overwrites the cache, so later calls to isPad() return this
		// answer.
		isPad = isLargeScreen(context.getResources().getConfiguration());
		return isPad;
	}

	private static boolean isLargeScreen(Configuration config) {
		// The mask keeps only the size bits. The size constants grow from small to xlarge, so ">=
		// LARGE" also counts xlarge screens.
		int size = config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	public static int px2sp(Context context, float pxValue) {
		float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
		// Scaled density includes the user's font scale. Adding 0.5 rounds, e.g. 30 px at
		// scaledDensity 2 gives 15 sp.
		return (int) (pxValue / fontScale + 0.5f);
	}

	/**
	 * True when every permission is already granted. Otherwise asks for the missing ones (the
	 * answer arrives in the activity's onRequestPermissionsResult with requestCode), shows msg
	 * when the system advises explaining why, and returns false.
	 */
	public static boolean requestPermissions(Activity activity, String msg, String[] permissions, int requestCode) {
		List<String> missing = new ArrayList<String>();
		boolean explain = false;
		for (String permission : permissions) {
			if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
				missing.add(permission);
				// "|=" means a single missing permission that wants an explanation is enough to
				// show msg. Granted permissions are never asked about.
				explain |= ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
			}
		}
		if (missing.isEmpty()) {
			return true;
		}
		SKLogger.i(DeviceInfo.class, "requestPermissions " + missing + ", code:" + requestCode);
		// No toast when msg is null or empty, even if the system advises an explanation.
		if (explain && msg != null && msg.length() > 0) {
			Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
		}
		// Only the missing permissions are requested. The answer comes later, so false here means
		// "not yet".
		ActivityCompat.requestPermissions(activity, missing.toArray(new String[missing.size()]), requestCode);
		return false;
	}

	/** Why the app asks for camera, location and phone state at login. */
	public static String getAllPermissionMessage(Context context) {
		return getDenyMessage(context, context.getString(R.string.camera) + ", "
				+ context.getString(R.string.location) + ", " + context.getString(R.string.phone_state));
	}

	public static String getStoragePermissionMessage(Context context) {
		return getDenyMessage(context, getStorageName(context));
	}

	public static String getStorageDenyMessage(Context context) {
		return getDenyMessage(context, getStorageName(context));
	}

	/** "The app needs the ... permission", from the check_1s_2s_permission pattern. */
	public static String getDenyMessage(Context context, String permissionName) {
		// The pattern takes the app name as its first argument and the permission name as its
		// second.
		return String.format(context.getString(R.string.check_1s_2s_permission),
				context.getString(com.sk.customize.R.string.appname), permissionName);
	}

	/** The system's own label for the storage permission. */
	private static String getStorageName(Context context) {
		try {
			PackageManager pm = context.getPackageManager();
			CharSequence label = pm.getPermissionInfo(Manifest.permission.WRITE_EXTERNAL_STORAGE, 0).loadLabel(pm);
			if (label != null && label.length() > 0) {
				return label.toString();
			}
		} catch (PackageManager.NameNotFoundException e) {
			SKLogger.e(DeviceInfo.class, "no label for the storage permission");
		}
		// Used when the system gives no label or the permission is unknown.
		return "storage";
	}
}
