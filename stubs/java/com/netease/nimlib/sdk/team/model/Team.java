// Stand-in for the NetEase NIM SDK (not served by any registry): a team (group chat).
package com.netease.nimlib.sdk.team.model;

public interface Team {
	String getId();

	String getName();

	int getMemberCount();
}
