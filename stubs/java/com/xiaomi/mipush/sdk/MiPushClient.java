// Stand-in for the Xiaomi push SDK (not served by any registry): registers locally, no network; the regId (derived from the package name and the app key) is reported through Logger on the main looper.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.nio.charset.Charset;
import java.util.UUID;

public class MiPushClient {
	/**
	 * Unlike the real SDK, no server call.
	 */
	public static void registerPush(Context context, final String appId, String appKey) {
		final String regId = UUID.nameUUIDFromBytes(("mipush:" + context.getPackageName() + ":" + appKey).getBytes(Charset.forName("UTF-8"))).toString().replace("-", "");
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Logger.log("register push success, appId=" + appId + ", regId=" + regId);
			}
		});
	}
}
