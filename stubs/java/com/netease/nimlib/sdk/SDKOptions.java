// Stand-in for the NetEase NIM SDK (not served by any registry): options given to NIMClient.init.
package com.netease.nimlib.sdk;

public class SDKOptions {
	public StatusBarNotificationConfig statusBarNotificationConfig;
}
