// Stand-in for the Huawei HMS SDK (not served by any registry): receives a PendingResult's result on the main looper.
package com.huawei.hms.support.api.client;

public interface ResultCallback<R> {
	void onResult(R result);
}
