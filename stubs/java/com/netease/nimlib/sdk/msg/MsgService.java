// Stand-in for the NetEase NIM SDK (not served by any registry): the conversations of the logged-in account.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.List;

public interface MsgService {
	/**
	 * The conversations the logged-in account takes part in, the latest message first. Fails with
	 * 1000 when nobody is logged in.
	 */
	InvocationFuture<List<RecentContact>> queryRecentContacts();
}
