// Stand-in for the Baidu location SDK (not served by any registry): one location result, with the SDK's result codes.
package com.baidu.location;

public class BDLocation {
	public static final int TypeGpsLocation = 61;
	public static final int TypeCriteriaException = 62;
	public static final int TypeNetWorkException = 63;
	public static final int TypeOffLineLocation = 66;
	public static final int TypeNetWorkLocation = 161;

	private int locType = TypeCriteriaException;
	private double latitude = Double.MIN_VALUE;
	private double longitude = Double.MIN_VALUE;
	private String addrStr;
	private String locationDescribe;
	private String locTypeDescription;

	public int getLocType() {
		return locType;
	}

	public void setLocType(int locType) {
		this.locType = locType;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public String getAddrStr() {
		return addrStr;
	}

	public void setAddrStr(String addrStr) {
		this.addrStr = addrStr;
	}

	public String getLocationDescribe() {
		return locationDescribe;
	}

	public void setLocationDescribe(String locationDescribe) {
		this.locationDescribe = locationDescribe;
	}

	public String getLocTypeDescription() {
		return locTypeDescription;
	}

	public void setLocTypeDescription(String locTypeDescription) {
		this.locTypeDescription = locTypeDescription;
	}
}
