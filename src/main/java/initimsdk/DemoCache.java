package initimsdk;

import android.content.Context;

import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.sk.ui.activitys.WelcomeNotifyActivity;

/**
 * Process-wide IM state: the application context and the IM account that is logged in.
 */
public class DemoCache {
	private static Context context;
	/**
	 * The account is null until setAccount is called.
	 */
	private static String account;

	/**
	 * Must be called once at start (by the Application) before Preferences or UserPreferences
	 * are used.
	 */
	public static void setContext(Context context) {
		// The application context is kept so no activity is held for the life of the process.
		Context app = context.getApplicationContext();
		DemoCache.context = app != null ? app : context;
	}

	/**
	 * Returns null until setContext has run, which Preferences depends on.
	 */
	static Context getContext() {
		return context;
	}

	public static String getAccount() {
		return account;
	}

	public static void setAccount(String account) {
		DemoCache.account = account;
	}

	/**
	 * The default notification settings: a tapped notification opens WelcomeNotifyActivity,
	 * which hands the message on to the main screen.
	 */
	public static StatusBarNotificationConfig getNotificationConfig() {
		StatusBarNotificationConfig config = new StatusBarNotificationConfig();
		config.notificationEntrance = WelcomeNotifyActivity.class;
		return config;
	}
}
