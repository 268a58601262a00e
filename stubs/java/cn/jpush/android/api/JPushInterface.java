// Stand-in for the JPush SDK (not served by any registry): init registers locally, no network; the registration id is derived from the package name and the JPUSH_APPKEY meta-data.
package cn.jpush.android.api;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import java.nio.charset.Charset;
import java.util.UUID;

public class JPushInterface {
	private static volatile boolean debug;
	private static volatile String registrationId = "";

	public static void setDebugMode(boolean enable) {
		debug = enable;
	}

	public static void init(Context context) {
		String appKey = "";
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			if (info.metaData != null && info.metaData.getString("JPUSH_APPKEY") != null) {
				appKey = info.metaData.getString("JPUSH_APPKEY");
			}
		} catch (PackageManager.NameNotFoundException e) {
			// no meta-data: the empty key is used
		}
		registrationId = UUID.nameUUIDFromBytes(("jpush:" + context.getPackageName() + ":" + appKey).getBytes(Charset.forName("UTF-8"))).toString().replace("-", "");
		if (debug) {
			Log.d("JPush", "registered, registrationId=" + registrationId);
		}
	}

	/** Empty until init has run. */
	public static String getRegistrationID(Context context) {
		return registrationId;
	}
}
