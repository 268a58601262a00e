/*
 * Static helpers that post status-bar notifications through a NotificationManager fetched on the
 * first append. Append methods give each notification a new ID and record both; Replace methods
 * repost under that recorded ID so the newest entry changes in place, falling back to Append when
 * nothing is recorded. DestroyAllNotification cancels everything and clears the record. The second
 * overload of each method makes a tap open a given activity with given intent flags instead of an
 * empty intent. All state lives in shared static fields with no locking.
 */
package com.sk.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.List;

public class SKStatusNotification
{
	/**
	 * Only increases and is not reset by DestroyAllNotification; the first append yields ID 1.
	 */
	public static int _nNotifyID = 0;
	public static NotificationManager _nNotificationManager = null;
	public static Notification _nLastNotification = null;
	public static int _nLastNotifyID = 0;
	
	public static void AppendShowNotification(Context cont, int icon, String statusTitle, String strNotifyTitle, String strNotifyContent)
	{
		// Fetched once from the first caller's context and reused afterwards.
		if (_nNotificationManager == null) {
			_nNotificationManager = (NotificationManager) cont.getSystemService(Context.NOTIFICATION_SERVICE);
		}
						
		Intent intent = new Intent();
		// Request code 0 and immutable, so calls with matching intents share one PendingIntent.
		PendingIntent pendIntent = PendingIntent.getActivity(cont, 0, intent, PendingIntent.FLAG_IMMUTABLE);
				
		Notification notify = new Notification();
		
		@SuppressWarnings("deprecation")
		Notification.Builder builder = new Notification.Builder(cont)
				.setDefaults(Notification.DEFAULT_SOUND)
				.setAutoCancel(true)
				.setSmallIcon(icon)
				.setTicker(statusTitle)
				.setContentIntent(pendIntent)
				.setContentTitle(strNotifyTitle)
				.setContentText(strNotifyContent);
	
		// getNotification is the deprecated form of build(); the suppression covers it and the
		// Builder(Context) constructor.
		notify = builder.getNotification();
				
		// Pre-increment: with the counter at 0, both fields become 1 and the next append uses 2,
		// so appends stack as separate entries.
		_nLastNotifyID = ++_nNotifyID;
		_nLastNotification = notify;
		_nNotificationManager.notify(_nLastNotifyID, _nLastNotification);
	}
	
	
	/**
	 * Reposts under the last ID so the newest entry changes in place. If nothing has been posted
	 * yet, or after DestroyAllNotification, it appends instead. The rebuilt notification sets the
	 * icon but no sound or auto-cancel.
	 */
	public static void ReplaceShowNotification(Context cont, int icon, String statusTitle, String strNotifyTitle, String strNotifyContent)
	{
		if (_nLastNotification == null)
		{
			AppendShowNotification(cont,icon,statusTitle,strNotifyTitle,strNotifyContent);
			return;
		}				
				
		Intent intent = new Intent();
		PendingIntent pendIntent = PendingIntent.getActivity(cont, 0, intent, PendingIntent.FLAG_IMMUTABLE);
						
		@SuppressWarnings("deprecation")
		Notification.Builder builder = new Notification.Builder(cont)		
										.setSmallIcon(icon)
										.setTicker(statusTitle)
										.setContentIntent(pendIntent)
										.setContentTitle(strNotifyTitle)
										.setContentText(strNotifyContent);
		
		_nLastNotification = builder.getNotification();
		
		_nNotificationManager.notify(_nLastNotifyID, _nLastNotification);
	}
	
	
	/**
	 * Like the first Append, but a tap starts classActivity with nActivityStartFlag applied as the
	 * intent flags.
	 */
	public static void AppendShowNotification(Context cont, int icon, String statusTitle,
			String strNotifyTitle, String strNotifyContent,Class<?>classActivity,int nActivityStartFlag
			, List<Object> arrParams)
	{
		if (_nNotificationManager == null) {
			_nNotificationManager = (NotificationManager) cont.getSystemService(Context.NOTIFICATION_SERVICE);
		}
		Intent intent = new Intent(cont, classActivity);
		intent.setFlags(nActivityStartFlag);
		PendingIntent pendIntent = PendingIntent.getActivity(cont, 0, intent, 0);
				
		Notification notify = new Notification();
		
		@SuppressWarnings("deprecation")
		Notification.Builder builder = new Notification.Builder(cont)
				.setDefaults(Notification.DEFAULT_SOUND)
				.setAutoCancel(true)
				.setSmallIcon(icon)
				.setTicker(statusTitle)
				.setContentIntent(pendIntent)
				.setContentTitle(strNotifyTitle)
				.setContentText(strNotifyContent);
	
		notify = builder.getNotification();
				
		_nLastNotifyID = ++_nNotifyID;
		_nLastNotification = notify;
		_nNotificationManager.notify(_nLastNotifyID, _nLastNotification);
	}
	
	/**
	 * Like the first Replace, but the rebuilt entry opens classActivity; it still has no sound or
	 * auto-cancel.
	 */
	public static void ReplaceShowNotification(Context cont, int icon, String statusTitle,
			String strNotifyTitle, String strNotifyContent,Class<?>classActivity,int nActivityStartFlag
			, List<Object> arrParams)
	{
		if (_nLastNotification == null)
		{
			AppendShowNotification(cont,icon,statusTitle,strNotifyTitle,strNotifyContent,classActivity,nActivityStartFlag,arrParams);
			return;
		}				
				
		Intent intent = new Intent(cont, classActivity);
		intent.setFlags(nActivityStartFlag);
		PendingIntent pendIntent = PendingIntent.getActivity(cont, 0, intent, 0);
						
		@SuppressWarnings("deprecation")
		Notification.Builder builder = new Notification.Builder(cont)		
										.setSmallIcon(icon)
										.setTicker(statusTitle)
										.setContentIntent(pendIntent)
										.setContentTitle(strNotifyTitle)
										.setContentText(strNotifyContent);
		
		_nLastNotification = builder.getNotification();
		
		_nNotificationManager.notify(_nLastNotifyID, _nLastNotification);
	}
	
	
	/**
	 * Does nothing before the first append. Otherwise it cancels every notification this app
	 * posted and clears the record so the next Replace appends; the ID counter continues, for
	 * example from 3 to 4.
	 */
	public static void DestroyAllNotification()
	{
		if (_nNotificationManager != null)
		{
			_nLastNotification = null;
			_nNotificationManager.cancelAll();
		}
	}
	
}
