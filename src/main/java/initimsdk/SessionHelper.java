package initimsdk;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.netease.nim.uikit.NimUIKit;

/**
 * Opens chats in the UI kit's chat screens.
 */
public class SessionHelper {
	/**
	 * An employee without an IM account gets a notice instead of a chat.
	 */
	public static void startP2PSession(Context context, String account) {
		// TextUtils.isEmpty is true for both null and "", so either shows the notice and no chat
		// is opened.
		if (TextUtils.isEmpty(account)) {
			Toast.makeText(context, "未取到用户信息", Toast.LENGTH_LONG).show();
			return;
		}
		NimUIKit.startP2PSession(context, account);
	}

	public static void startTeamSession(Context context, String tid) {
		NimUIKit.startTeamSession(context, tid);
	}
}
