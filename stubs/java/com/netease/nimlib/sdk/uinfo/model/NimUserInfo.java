// Stand-in for the NetEase NIM SDK (not served by any registry): a user's profile.
package com.netease.nimlib.sdk.uinfo.model;

public interface NimUserInfo {
	String getAccount();
}
