// Stand-in for the Baidu push SDK (not served by any registry): binds locally, no network; the bind result (channel id derived from the package name and the API key) is broadcast to the app's own package on the main looper, as the SDK does.
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.nio.charset.Charset;
import java.util.UUID;

public class PushManager {
	public static void startWork(Context context, int loginType, final String apiKey) {
		final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		final String channelId = UUID.nameUUIDFromBytes(("baidu:" + app.getPackageName() + ":" + apiKey).getBytes(Charset.forName("UTF-8"))).toString().replace("-", "");
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent("com.baidu.android.pushservice.action.RECEIVE");
				intent.setPackage(app.getPackageName());
				intent.putExtra("method", "method_bind");
				intent.putExtra("error_msg", 0);
				intent.putExtra("content", ("{\"response_params\":{\"appid\":\"" + apiKey + "\",\"channel_id\":\"" + channelId
						+ "\",\"user_id\":\"" + channelId + "\"}}").getBytes(Charset.forName("UTF-8")));
				app.sendBroadcast(intent);
			}
		});
	}
}
