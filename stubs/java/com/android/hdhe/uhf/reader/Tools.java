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

	/**
	 * Hex (spaces allowed, an even number of digits) as bytes.
	 */
	public static byte[] HexString2Bytes(String hex) {
		String s = hex.replace(" ", "");
		byte[] b = new byte[s.length() / 2];
		for (int i = 0; i < b.length; i++) {
			b[i] = (byte) Integer.parseInt(s.substring(i * 2, i * 2 + 2), 16);
		}
		return b;
	}
}
