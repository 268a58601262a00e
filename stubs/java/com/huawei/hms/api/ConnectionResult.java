// Stand-in for the Huawei HMS SDK (not served by any registry): why a HuaweiApiClient could not connect.
package com.huawei.hms.api;

public class ConnectionResult {
	/** No API was added to the client before connect. */
	public static final int API_UNAVAILABLE = 16;

	private final int errorCode;

	public ConnectionResult(int errorCode) {
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
