// Stand-in for the NetEase NIM SDK (not served by any registry): the entry point; services are in-memory singletons.
package com.netease.nimlib.sdk;

import android.content.Context;

import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.uinfo.UserService;

import java.util.HashMap;
import java.util.Map;

public final class NIMClient {
	private static final Map<Class<?>, Object> services = new HashMap<Class<?>, Object>();

	private NIMClient() {
	}

	/**
	 * The in-memory service keeps nothing on disk, so the context is not kept. A non-null info
	 * starts a login with it, with no callback (the SDK's auto-login).
	 */
	public static void init(Context context, LoginInfo info, SDKOptions options) {
		if (info != null) {
			getService(AuthService.class).login(info);
		}
	}

	public static synchronized <T> T getService(Class<T> clazz) {
		Object service = services.get(clazz);
		if (service == null) {
			if (clazz == AuthService.class) {
				service = new AuthServiceImpl();
			} else if (clazz == TeamService.class) {
				service = new TeamServiceImpl();
			} else if (clazz == UserService.class) {
				service = new UserServiceImpl();
			} else if (clazz == MsgService.class) {
				service = new MsgServiceImpl();
			} else {
				throw new IllegalArgumentException("no such service: " + clazz);
			}
			services.put(clazz, service);
		}
		return clazz.cast(service);
	}

	/**
	 * Whether new messages raise status bar notifications. The in-memory service receives no
	 * messages, so nothing is raised either way.
	 */
	public static void toggleNotification(boolean on) {
	}

	public static void updateStatusBarNotificationConfig(StatusBarNotificationConfig config) {
	}
}
