// Stand-in for the NetEase NIM SDK (not served by any registry): logging in and out of the IM service.
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.AbortableFuture;

public interface AuthService {
	/**
	 * Succeeds with the given info when its account is registered with this token; otherwise
	 * fails with 302.
	 */
	AbortableFuture<LoginInfo> login(LoginInfo info);

	void logout();
}
