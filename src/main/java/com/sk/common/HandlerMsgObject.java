package com.sk.common;

/**
 * What a Handler message carries in msg.obj: two int parameters, a data block and a string.
 */
public class HandlerMsgObject {

	/**
	 * Unset values read back as 0 or null. The data array is kept as given, not copied.
	 */
	private int wParam = 0;
	private int lParam = 0;
	private byte[] data = null;
	private String stringData = null;

	public int getWParam() {
		return wParam;
	}

	public void setWParam(int wParam) {
		this.wParam = wParam;
	}

	public int getLParam() {
		return lParam;
	}

	public void setLParam(int lParam) {
		this.lParam = lParam;
	}

	public byte[] getData() {
		return data;
	}

	public void setData(byte[] data) {
		this.data = data;
	}

	public String getStringData() {
		return stringData;
	}

	public void setStringData(String stringData) {
		this.stringData = stringData;
	}

}
