// Stand-in for the Baidu location SDK (not served by any registry): the request options a LocationClient uses.
package com.baidu.location;

public class LocationClientOption {
	boolean isNeedAddress;
	boolean isNeedLocationDescribe;

	/**
	 * The coordinate type is ignored here; the Baidu SDK gives results in the type set.
	 */
	public void setCoorType(String coorType) {
	}

	public void setIsNeedAddress(boolean isNeedAddress) {
		this.isNeedAddress = isNeedAddress;
	}

	public void setIsNeedLocationDescribe(boolean isNeedLocationDescribe) {
		this.isNeedLocationDescribe = isNeedLocationDescribe;
	}
}
