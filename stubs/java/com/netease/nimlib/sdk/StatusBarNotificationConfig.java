// Stand-in for the NetEase NIM SDK (not served by any registry): how status bar notifications for new messages look.
package com.netease.nimlib.sdk;

import android.app.Activity;

public class StatusBarNotificationConfig {
	/**
	 * Activity a tapped notification opens.
	 */
	public Class<? extends Activity> notificationEntrance;
}
