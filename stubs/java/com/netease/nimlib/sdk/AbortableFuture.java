// Stand-in for the NetEase NIM SDK (not served by any registry): a pending request that can be abandoned before it runs.
package com.netease.nimlib.sdk;

public interface AbortableFuture<T> extends InvocationFuture<T> {
	/**
	 * Drops the request if it has not run yet; its callback is then never called.
	 */
	boolean abort();
}
