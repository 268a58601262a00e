// Stand-in for the NetEase NIM SDK (not served by any registry): the kind of team.
package com.netease.nimlib.sdk.team.constant;

public enum TeamTypeEnum {
	Advanced
}
