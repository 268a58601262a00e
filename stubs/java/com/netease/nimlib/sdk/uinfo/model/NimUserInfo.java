// Stand-in for the NetEase NIM SDK (not served by any registry): a user's profile.
package com.netease.nimlib.sdk.uinfo.model;

public interface NimUserInfo {
	String getAccount();

	/**
	 * Where the avatar picture is (a URI), or null when the user has set none.
	 */
	String getAvatar();
}
