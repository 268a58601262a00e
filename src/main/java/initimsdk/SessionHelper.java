package initimsdk;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.netease.nim.uikit.common.util.log.LogUtil;

/**
 * Opens chats. The UI kit's chat screens are not part of this build, so opening a chat only
 * tells the user which chat it is.
 */
public class SessionHelper {
	private static final String TAG = "SessionHelper";

	public static void startP2PSession(Context context, String account) {
		open(context, "单聊", account);
	}

	public static void startTeamSession(Context context, String tid) {
		open(context, "群聊", tid);
	}

	private static void open(Context context, String kind, String sessionId) {
		// An empty id names no chat.
		if (TextUtils.isEmpty(sessionId)) {
			return;
		}
		LogUtil.i(TAG, "open " + kind + " " + sessionId);
		Toast.makeText(context, kind + ": " + sessionId, Toast.LENGTH_SHORT).show();
	}
}
