// Stand-in for the NetEase NIM SDK (not served by any registry): a team (group chat).
package com.netease.nimlib.sdk.team.model;

import com.netease.nimlib.sdk.team.constant.TeamTypeEnum;

public interface Team {
	String getId();

	String getName();

	TeamTypeEnum getType();

	String getCreator();

	int getMemberCount();
}
