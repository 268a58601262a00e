// Stand-in for the NetEase NIM SDK (not served by any registry): the fields given when a team is created.
package com.netease.nimlib.sdk.team.constant;

public enum TeamFieldEnum {
	Name,
	Introduce,
	VerifyType
}
