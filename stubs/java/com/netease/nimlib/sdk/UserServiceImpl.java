// Stand-in for the NetEase NIM SDK (not served by any registry): profiles answered from AccountStore.
package com.netease.nimlib.sdk;

import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.List;

final class UserServiceImpl implements UserService {
	@Override
	public InvocationFuture<List<NimUserInfo>> fetchUserInfo(List<String> accounts) {
		final List<String> wanted = accounts == null ? new ArrayList<String>() : new ArrayList<String>(accounts);
		return new LocalRequest<List<NimUserInfo>>() {
			@Override
			protected List<NimUserInfo> execute() {
				if (AccountStore.getLoggedIn() == null) {
					fail(TeamServiceImpl.CODE_NOT_LOGGED_IN);
					return null;
				}
				List<NimUserInfo> infos = new ArrayList<NimUserInfo>();
				for (String account : wanted) {
					if (AccountStore.isRegistered(account)) {
						infos.add(new UserInfo(account));
					}
				}
				// An empty answer is a failure, so onSuccess always gets at least one profile.
				if (infos.isEmpty()) {
					fail(TeamServiceImpl.CODE_NO_SUCH_ACCOUNT);
					return null;
				}
				return infos;
			}
		};
	}

	private static final class UserInfo implements NimUserInfo {
		private final String account;

		UserInfo(String account) {
			this.account = account;
		}

		@Override
		public String getAccount() {
			return account;
		}
	}
}
