// Stand-in for the NetEase NIM SDK (not served by any registry): logins checked against AccountStore.
package com.netease.nimlib.sdk;

import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;

final class AuthServiceImpl implements AuthService {
	/**
	 * The SDK's code for a wrong account or token.
	 */
	private static final int CODE_WRONG_ACCOUNT_OR_TOKEN = 302;

	@Override
	public AbortableFuture<LoginInfo> login(final LoginInfo info) {
		return new LocalRequest<LoginInfo>() {
			@Override
			protected LoginInfo execute() {
				// A failed login leaves nobody logged in.
				if (info == null || !AccountStore.matches(info.getAccount(), info.getToken())) {
					AccountStore.setLoggedIn(null);
					fail(CODE_WRONG_ACCOUNT_OR_TOKEN);
					return null;
				}
				AccountStore.setLoggedIn(info.getAccount());
				return info;
			}
		};
	}

	@Override
	public void logout() {
		AccountStore.setLoggedIn(null);
	}
}
