// Stand-in for the NetEase NIM SDK (not served by any registry): profiles answered from AccountStore.
package com.netease.nimlib.sdk;

import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Profiles are built on each call from AccountStore's registered accounts plus this object's
 * avatar map, which updateUserInfo fills.
 */
final class UserServiceImpl implements UserService {
	private final Map<String, String> avatars = new HashMap<String, String>();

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
					NimUserInfo info = getUserInfo(account);
					if (info != null) {
						infos.add(info);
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

	/**
	 * Here any registered account gets a profile, unlike the SDK, which reads its local cache and
	 * gives null for profiles not fetched yet.
	 */
	@Override
	public synchronized NimUserInfo getUserInfo(String account) {
		return AccountStore.isRegistered(account) ? new UserInfo(account, avatars.get(account)) : null;
	}

	@Override
	public InvocationFuture<Void> updateUserInfo(Map<UserInfoFieldEnum, Object> fields) {
		final Map<UserInfoFieldEnum, Object> values = fields == null
				? new HashMap<UserInfoFieldEnum, Object>() : new HashMap<UserInfoFieldEnum, Object>(fields);
		return new LocalRequest<Void>() {
			@Override
			protected Void execute() {
				String self = AccountStore.getLoggedIn();
				if (self == null) {
					fail(TeamServiceImpl.CODE_NOT_LOGGED_IN);
				} else if (values.containsKey(UserInfoFieldEnum.AVATAR)) {
					synchronized (UserServiceImpl.this) {
						Object avatar = values.get(UserInfoFieldEnum.AVATAR);
						avatars.put(self, avatar == null ? null : avatar.toString());
					}
				}
				return null;
			}
		};
	}

	private static final class UserInfo implements NimUserInfo {
		private final String account;
		private final String avatar;

		UserInfo(String account, String avatar) {
			this.account = account;
			this.avatar = avatar;
		}

		@Override
		public String getAccount() {
			return account;
		}

		@Override
		public String getAvatar() {
			return avatar;
		}
	}
}
