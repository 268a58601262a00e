// Stand-in for the Baidu location SDK (not served by any registry): the request options a LocationClient uses.
package com.baidu.location;

public class LocationClientOption {
	String coorType = "gcj02";
	boolean isNeedAddress;
	boolean isNeedLocationDescribe;

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setIsNeedAddress(boolean isNeedAddress) {
		this.isNeedAddress = isNeedAddress;
	}

	public void setIsNeedLocationDescribe(boolean isNeedLocationDescribe) {
		this.isNeedLocationDescribe = isNeedLocationDescribe;
	}
}
