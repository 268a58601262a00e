// Stand-in for the NetEase NIM SDK (not served by any registry): how people join a team.
package com.netease.nimlib.sdk.team.constant;

public enum VerifyTypeEnum {
	Free
}
