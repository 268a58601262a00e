/*
 * Sets up third-party push services. Baidu push is started with an API key read from string
 * resources. Xiaomi push registers only inside the app's main process and routes its log lines to
 * SKLogger. JPush is initialized with a debug flag and its registration ID is logged.
 */
package com.sk.cfw.skpush;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.baidu.android.pushservice.PushManager;
import com.sk.util.SKLogger;
import com.xiaomi.channel.commonutils.logger.LoggerInterface;
import com.xiaomi.mipush.sdk.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.List;

public class SKPushUtil
{
	public static void initSKPush(Context context, Application application, int version, String product, String miAppId, String miAppKey)
	{
		// 百度推送，以API Key方式登录
		PushManager.startWork(context, 0, context.getResources().getString(R.string.baidu_api_ak));
	}
	
	/**
	 * Returns true only when a running process entry has this process's pid and a name equal to
	 * the package name, so a process named like com.sk.cfw.pangzi:remote gets false, as does one
	 * missing from the list.
	 */
	private static boolean shouldInitMi(Application application) 
	{
		ActivityManager am = ((ActivityManager)application.getSystemService(application.ACTIVITY_SERVICE));
		List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
		String mainProcessName = application.getPackageName();
		int myPid = android.os.Process.myPid();
		for (ActivityManager.RunningAppProcessInfo info : processInfos)
		{
			if (info.pid == myPid && mainProcessName.equals(info.processName))
			{
				return true;
			}
		}
		return false;
	}
	
	private static void initMiPush(Context context,Application application, String miAppId, String miAppKey)
	{
		if (shouldInitMi(application))
		{
			MiPushClient.registerPush(context, miAppId, miAppKey);
			
			LoggerInterface newLogger = new LoggerInterface()
			{
				@Override
				public void setTag(String tag)
				{
					// ignore
				}
				
				@Override
				public void log(String content, Throwable t)
				{
					SKLogger.d(SKPushUtil.class,content);
				}
				
				@Override
				public void log(String content)
				{
					SKLogger.d(SKPushUtil.class,content);
				}
			};
			// Installs the adapter so the Xiaomi SDK's log output goes to SKLogger at debug level;
			// setTag is ignored and any throwable passed in is dropped.
			Logger.setLogger(context, newLogger);
		}
	}
	
	private static void initJPush(Context context, boolean isDebug)
	{
		JPushInterface.setDebugMode(isDebug);
		JPushInterface.init(context);

		// 获取RegistrationID
		String RegistrationID = JPushInterface.getRegistrationID(context);

		// test log
		Log.e("jiguang", "jiguang:" + RegistrationID);
	}
	
}
