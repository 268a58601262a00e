// Stand-in for the NetEase NIM SDK (not served by any registry): the profile fields a user can change.
package com.netease.nimlib.sdk.uinfo.constant;

public enum UserInfoFieldEnum {
	AVATAR
}
