// Stand-in for the NetEase NIM SDK (not served by any registry): the pending request a login returns.
package com.netease.nimlib.sdk;

/**
 * No abort method is declared here, unlike the NIM SDK, whose AbortableFuture can abort the
 * request.
 */
public interface AbortableFuture<T> extends InvocationFuture<T> {
}
