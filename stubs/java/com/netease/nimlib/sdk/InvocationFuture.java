// Stand-in for the NetEase NIM SDK (not served by any registry): a pending request; the callback gets its answer.
package com.netease.nimlib.sdk;

public interface InvocationFuture<T> {
	void setCallback(RequestCallback<T> callback);
}
