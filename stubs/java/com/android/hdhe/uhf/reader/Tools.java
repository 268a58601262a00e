// Stand-in for the HDHE UHF reader SDK's helpers (com.android.hdhe.uhf.reader, not served by any registry).
package com.android.hdhe.uhf.reader;

public class Tools {

	/**
	 * The first len bytes as upper-case hex without spaces.
	 */
	public static String Bytes2HexString(byte[] b, int len) {
		StringBuilder sb = new StringBuilder(len * 2);
		for (int i = 0; i < len && i < b.length; i++) {
			sb.append(String.format("%02X", b[i] & 0xFF));
		}
		return sb.toString();
	}
}
