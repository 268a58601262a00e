// Stand-in for the NetEase NIM SDK (not served by any registry): looking up and changing user profiles.
package com.netease.nimlib.sdk.uinfo;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.List;
import java.util.Map;

public interface UserService {
	/**
	 * Answers the profiles of the registered accounts among the given ones. Fails with 1000 when
	 * nobody is logged in and with 404 when none of them is registered.
	 */
	InvocationFuture<List<NimUserInfo>> fetchUserInfo(List<String> accounts);

	/**
	 * The profile of a registered account, or null.
	 */
	NimUserInfo getUserInfo(String account);

	/**
	 * Changes fields of the logged-in account's profile. Fails with 1000 when nobody is logged in.
	 */
	InvocationFuture<Void> updateUserInfo(Map<UserInfoFieldEnum, Object> fields);
}
