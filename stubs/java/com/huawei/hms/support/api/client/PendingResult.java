// Stand-in for the Huawei HMS SDK (not served by any registry): a request result, answered at once since nothing goes over the network.
package com.huawei.hms.support.api.client;

import android.os.Handler;
import android.os.Looper;

public class PendingResult<R> {
	private final R result;

	public PendingResult(R result) {
		this.result = result;
	}

	public R await() {
		return result;
	}

	public void setResultCallback(final ResultCallback<R> callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onResult(result);
			}
		});
	}
}
