// Stand-in for the NetEase NIM SDK (not served by any registry): the IM accounts the in-memory service knows, and who is logged in.
package com.netease.nimlib.sdk;

import java.util.HashMap;
import java.util.Map;

/**
 * Accounts are registered from outside (the engine stand-in registers each employee's accid and
 * token). Logins, user info and team members are checked against this list.
 */
public final class AccountStore {
	private static final Map<String, String> tokens = new HashMap<String, String>();
	private static String loggedIn;

	private AccountStore() {
	}

	/**
	 * Adds an account, or replaces the token of a known one. An empty accid is ignored.
	 */
	public static synchronized void register(String accid, String token) {
		if (isEmpty(accid)) {
			return;
		}
		tokens.put(accid, token);
	}

	static synchronized boolean matches(String accid, String token) {
		return !isEmpty(accid) && !isEmpty(token) && token.equals(tokens.get(accid));
	}

	static synchronized boolean isRegistered(String accid) {
		return !isEmpty(accid) && tokens.containsKey(accid);
	}

	static synchronized String getLoggedIn() {
		return loggedIn;
	}

	static synchronized void setLoggedIn(String accid) {
		loggedIn = accid;
	}

	private static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}
}
