// Stand-in for the NetEase NIM SDK (not served by any registry): a chat message, as carried by a notification intent.
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.io.Serializable;

public interface IMMessage extends Serializable {
	/**
	 * The other account for a P2P message, the team id for a team message.
	 */
	String getSessionId();

	SessionTypeEnum getSessionType();
}
