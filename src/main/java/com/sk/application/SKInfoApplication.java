package com.sk.application;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.cynodex.data.GlobalData;
import com.netease.nimlib.sdk.NIMClient;
import com.sk.cfw.pangzi.BuildConfig;
import com.sk.cfw.skpush.SKPushUtil;
import com.sk.ui.activitys.LoginActivity;
import com.sk.ui.activitys.pad.MainActivity_Pad;
import com.sk.ui.activitys.phone.MainActivity_Phone;
import com.sk.util.DeviceInfo;
import com.sk.util.FileUtil;
import com.sk.util.SKConstants;
import com.sk.util.SKLogger;

import initimsdk.DemoCache;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.RollingFileAppender;

import java.io.IOException;

/**
 * The application: sets up the log file and the crash handler, starts the IM SDK and brings the
 * main screen (or the login screen) to the front when an IM notification asks for it.
 */
public class SKInfoApplication extends Application {

	/**
	 * Only broadcasts from this app reach the receiver, because it is registered as not exported.
	 */
	public static final String ACTION_TO_LOGINACTIVITY = "CK.IM.ACTION.MESSAGE.TO.LOGINACTIVITY";

	@Override
	public void onCreate() {
		super.onCreate();
		// Configured first so that log4j output from the steps below reaches the file.
		configureLog4j(this);
		CrashHandler.getInstance().init(this);
		DemoCache.setContext(this);
		NIMClient.init(this, null, null);
		SKPushUtil.initSKPush(this, this, BuildConfig.VERSION_CODE, BuildConfig.APPLICATION_ID, null, null);
		registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// A logged-in user's main screen comes to the front with the extras, where it opens
				// the chat of a tapped notification; otherwise the login screen opens.
				Intent open;
				if (GlobalData.getInstance().isIsLogIn()) {
					open = new Intent(context, DeviceInfo.isPad(context) ? MainActivity_Pad.class
							: MainActivity_Phone.class);
					// Removes any screens above an existing main screen.
					open.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					open.putExtras(intent);
				} else {
					open = new Intent(context, LoginActivity.class);
				}
				// NEW_TASK is needed to start an activity from a non-activity context. SINGLE_TOP
				// reuses an instance already on top instead of creating a new one.
				open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				context.startActivity(open);
			}
		}, new IntentFilter(ACTION_TO_LOGINACTIVITY), Context.RECEIVER_NOT_EXPORTED);
	}

	/**
	 * Relies on LogPath ending with a separator.
	 */
	public static String getLogFullPath() {
		return SKConstants.LogPath + "skinfo.log";
	}

	/** Sends log4j's root logger to the log file, which the upload in More zips and deletes. */
	public static void configureLog4j(Context context) {
		Logger root = Logger.getRootLogger();
		// Clears earlier appenders so a repeated call does not write each line twice.
		root.removeAllAppenders();
		root.setLevel(Level.DEBUG);
		FileUtil.createFolderIfNotExisted(SKConstants.LogPath);
		try {
			RollingFileAppender appender = new RollingFileAppender(new PatternLayout("%d %-5p [%c] %m%n"),
					getLogFullPath());
			// Past 5 MB, log4j rolls the file over to a backup.
			appender.setMaxFileSize("5MB");
			root.addAppender(appender);
			Logger.getLogger(SKInfoApplication.class).info("log started: " + context.getPackageName());
		} catch (IOException e) {
			SKLogger.e(SKInfoApplication.class, "log file not opened: " + e);
		}
	}
}
