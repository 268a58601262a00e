// Stand-in for the Huawei HMS SDK (not served by any registry): push over a connected HuaweiApiClient, locally, no network; the token (derived from the package name and the com.huawei.hms.client.appid meta-data) and the push state are broadcast to the app's own package on the main looper, as the SDK does.
package com.huawei.hms.support.api.push;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.huawei.hms.api.Api;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.PendingResult;

import java.nio.charset.Charset;
import java.util.UUID;

public final class HuaweiPush {
	public static final Api PUSH_API = new Api();

	private HuaweiPush() {
	}

	public static final class HuaweiPushApi {
		/** Code of a request made on a client that is not connected. */
		private static final int NOT_CONNECTED = -1;

		private HuaweiPushApi() {
		}

		public static PendingResult<TokenResult> getToken(HuaweiApiClient client) {
			if (!client.isConnected()) {
				return new PendingResult<TokenResult>(new TokenResult(NOT_CONNECTED));
			}
			Intent intent = new Intent("com.huawei.android.push.intent.REGISTRATION");
			intent.putExtra("device_token", token(client.getContext()).getBytes(Charset.forName("UTF-8")));
			send(client.getContext(), intent);
			return new PendingResult<TokenResult>(new TokenResult(0));
		}

		public static void getPushState(HuaweiApiClient client) {
			Intent intent = new Intent("com.huawei.intent.action.PUSH_STATE");
			intent.putExtra("push_state", client.isConnected());
			send(client.getContext(), intent);
		}

		public static void enableReceiveNormalMsg(HuaweiApiClient client, boolean enable) {
			// Nothing is pushed locally, so there are no messages to let through or hold back.
		}

		public static void deleteToken(HuaweiApiClient client, String token) throws PushException {
			if (!client.isConnected()) {
				throw new PushException("HuaweiApiClient is not connected");
			}
			if (!token(client.getContext()).equals(token)) {
				throw new PushException("unknown token");
			}
		}

		private static String token(Context context) {
			String appId = "";
			try {
				ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
				if (info.metaData != null && info.metaData.get("com.huawei.hms.client.appid") != null) {
					appId = String.valueOf(info.metaData.get("com.huawei.hms.client.appid"));
				}
			} catch (PackageManager.NameNotFoundException e) {
				// no meta-data: the empty app id is used
			}
			return UUID.nameUUIDFromBytes(("hms:" + context.getPackageName() + ":" + appId).getBytes(Charset.forName("UTF-8"))).toString().replace("-", "");
		}

		private static void send(final Context context, final Intent intent) {
			intent.setPackage(context.getPackageName());
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					context.sendBroadcast(intent);
				}
			});
		}
	}
}
