package initimsdk;

import android.content.Context;

import com.netease.nim.uikit.NimUIKit;

/**
 * Opens chats in the UI kit's chat screens.
 */
public class SessionHelper {
	public static void startP2PSession(Context context, String account) {
		NimUIKit.startP2PSession(context, account);
	}

	public static void startTeamSession(Context context, String tid) {
		NimUIKit.startTeamSession(context, tid);
	}
}
