// Stand-in for the Xiaomi push SDK (not served by any registry): routes the SDK's log lines to the installed LoggerInterface, else to logcat.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.util.Log;

import com.xiaomi.channel.commonutils.logger.LoggerInterface;

public class Logger {
	private static volatile LoggerInterface logger;

	public static void setLogger(Context context, LoggerInterface newLogger) {
		logger = newLogger;
		if (newLogger != null) {
			newLogger.setTag(context.getPackageName());
		}
	}

	static void log(String content) {
		LoggerInterface current = logger;
		if (current != null) {
			current.log(content);
		} else {
			Log.i("MiPush", content);
		}
	}
}
