package initimsdk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.netease.nimlib.sdk.StatusBarNotificationConfig;

/**
 * Notification settings of the logged-in IM account, in a preferences file of that account.
 */
public class UserPreferences {
	private static final String KEY_SB_NOTIFY_TOGGLE = "sb_notify_toggle";
	private static final String KEY_STATUS_BAR_NOTIFICATION_CONFIG = "status_bar_notification_config";

	/**
	 * Whether new messages raise status bar notifications; on until turned off.
	 */
	public static boolean getNotificationToggle() {
		return getSharedPreferences().getBoolean(KEY_SB_NOTIFY_TOGGLE, true);
	}

	public static void setNotificationToggle(boolean on) {
		getSharedPreferences().edit().putBoolean(KEY_SB_NOTIFY_TOGGLE, on).apply();
	}

	/**
	 * The saved notification settings, or null when none were saved for this account.
	 */
	public static StatusBarNotificationConfig getStatusConfig() {
		SharedPreferences sp = getSharedPreferences();
		// An absent key means nothing was saved. A saved empty string still gives a config, with
		// no entrance.
		if (!sp.contains(KEY_STATUS_BAR_NOTIFICATION_CONFIG)) {
			return null;
		}
		StatusBarNotificationConfig config = new StatusBarNotificationConfig();
		String entrance = sp.getString(KEY_STATUS_BAR_NOTIFICATION_CONFIG, "");
		if (!TextUtils.isEmpty(entrance)) {
			try {
				// asSubclass throws ClassCastException when the stored name is not an activity, so
				// the catch below is reached.
				config.notificationEntrance = Class.forName(entrance).asSubclass(Activity.class);
			} catch (ClassNotFoundException e) {
				// A class that no longer exists leaves the entrance unset.
			} catch (ClassCastException e) {
				// Likewise for a class that is no longer an activity.
			}
		}
		return config;
	}

	/**
	 * Saves the settings; the entrance activity is kept by class name.
	 */
	public static void setStatusConfig(StatusBarNotificationConfig config) {
		SharedPreferences.Editor editor = getSharedPreferences().edit();
		if (config == null) {
			editor.remove(KEY_STATUS_BAR_NOTIFICATION_CONFIG);
		} else {
			// A null entrance is stored as "", which getStatusConfig reads back as a config
			// without an entrance, not as null.
			String entrance = config.notificationEntrance == null ? "" : config.notificationEntrance.getName();
			editor.putString(KEY_STATUS_BAR_NOTIFICATION_CONFIG, entrance);
		}
		editor.apply();
	}

	private static SharedPreferences getSharedPreferences() {
		// The file name holds the account, so each account keeps its own settings. A null account
		// gives the file "Demo.null".
		return DemoCache.getContext().getSharedPreferences("Demo." + DemoCache.getAccount(), Context.MODE_PRIVATE);
	}
}
