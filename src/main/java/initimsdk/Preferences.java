/*
 * Both getters read through DemoCache's context, so DemoCache.setContext must run first. Until
 * then, getSharedPreferences throws a NullPointerException.
 */
package initimsdk;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The IM account and token kept for auto-login, in the "Demo" preferences file.
 */
public class Preferences {
	private static final String KEY_USER_ACCOUNT = "account";
	private static final String KEY_USER_TOKEN = "token";

	public static String getUserAccount() {
		return getString(KEY_USER_ACCOUNT);
	}

	public static String getUserToken() {
		return getString(KEY_USER_TOKEN);
	}

	private static String getString(String key) {
		// A key that was never written gives null, not an empty string.
		return getSharedPreferences().getString(key, null);
	}

	private static SharedPreferences getSharedPreferences() {
		return DemoCache.getContext().getSharedPreferences("Demo", Context.MODE_PRIVATE);
	}
}
