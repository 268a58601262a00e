// Stand-in for the NetEase NIM UI kit (not served by any registry): the UI kit's caches of users and teams.
package com.netease.nim.uikit.cache;

public class DataCacheManager {
	/**
	 * The in-memory SDK stand-in answers every lookup directly, so there is no cache to build.
	 */
	public static void buildDataCacheAsync() {
	}
}
