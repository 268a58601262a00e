package initimsdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * Unread counts shown on the launcher icon badge.
 */
public class MessageCount {
	/**
	 * Unread push messages; raised by the push receivers, cleared when the main screen opens.
	 */
	public static int mPushUnreadMessageCount;

	public static void resetPushCount() {
		mPushUnreadMessageCount = 0;
	}

	/**
	 * The badge number. The in-memory IM service holds no unread chats, so it is the push count.
	 */
	public static int getBadgeCount() {
		return mPushUnreadMessageCount;
	}

	/**
	 * Sends the launcher badge broadcast that most launchers with badges listen to; nothing is
	 * sent when the app has no launcher activity.
	 */
	public static void setBadgeCount(Context context, int count) {
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		ComponentName launcher = launch == null ? null : launch.getComponent();
		// Without a launcher activity there is no component for the badge to name.
		if (launcher == null) {
			return;
		}
		Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
		// A negative count is sent as 0.
		intent.putExtra("badge_count", Math.max(0, count));
		intent.putExtra("badge_count_package_name", launcher.getPackageName());
		intent.putExtra("badge_count_class_name", launcher.getClassName());
		context.sendBroadcast(intent);
	}
}
