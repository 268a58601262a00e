// Stand-in for the Huawei HMS SDK (not served by any registry): names an API a HuaweiApiClient is built with.
package com.huawei.hms.api;

public final class Api {
	private final String name;

	public Api(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return name;
	}
}
