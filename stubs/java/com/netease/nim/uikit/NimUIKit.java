// Stand-in for the NetEase NIM UI kit (not served by any registry): its chat screens; opening one names the chat.
package com.netease.nim.uikit;

import android.content.Context;
import android.widget.Toast;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

public final class NimUIKit {
	private NimUIKit() {
	}

	public static void startP2PSession(Context context, String account) {
		startChatting(context, account, SessionTypeEnum.P2P);
	}

	public static void startTeamSession(Context context, String tid) {
		startChatting(context, tid, SessionTypeEnum.Team);
	}

	private static void startChatting(Context context, String id, SessionTypeEnum type) {
		// Only a toast naming the session shows here; the NIM UI kit opens its chat screen.
		Toast.makeText(context, type + ": " + id, Toast.LENGTH_SHORT).show();
	}
}
