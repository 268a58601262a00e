// Stand-in for the NetEase NIM SDK (not served by any registry): a request that runs on the main Looper and answers its callback there.
package com.netease.nimlib.sdk;

import android.os.Handler;
import android.os.Looper;

/**
 * The work runs in a message posted to the main Looper when the request is made, so callers can
 * set the callback afterwards, as with the SDK. A callback set after the work is done is answered
 * in a message of its own. Each request answers once.
 */
abstract class LocalRequest<T> implements AbortableFuture<T> {
	static final int CODE_SUCCESS = 200;

	private RequestCallback<T> callback;
	private boolean done;
	private int code = CODE_SUCCESS;
	private T result;
	private RuntimeException exception;

	LocalRequest() {
		post(new Runnable() {
			@Override
			public void run() {
				synchronized (LocalRequest.this) {
					try {
						result = execute();
					} catch (RuntimeException e) {
						exception = e;
					}
					done = true;
				}
				deliver();
			}
		});
	}

	/**
	 * Does the work on the main thread. A failure calls fail(code) and returns null.
	 */
	protected abstract T execute();

	protected final void fail(int code) {
		this.code = code;
	}

	@Override
	public synchronized void setCallback(RequestCallback<T> callback) {
		this.callback = callback;
		if (done) {
			post(new Runnable() {
				@Override
				public void run() {
					deliver();
				}
			});
		}
	}

	private void deliver() {
		RequestCallback<T> target;
		synchronized (this) {
			target = callback;
			callback = null;
		}
		if (target == null) {
			return;
		}
		if (exception != null) {
			target.onException(exception);
		} else if (code == CODE_SUCCESS) {
			target.onSuccess(result);
		} else {
			target.onFailed(code);
		}
	}

	private static void post(Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}
}
