// Stand-in for the NetEase NIM SDK (not served by any registry): a conversation and its latest message.
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

public interface RecentContact {
	/**
	 * The other account of a P2P conversation, the team id of a team conversation.
	 */
	String getContactId();

	SessionTypeEnum getSessionType();

	/**
	 * The text of the latest message.
	 */
	String getContent();
}
