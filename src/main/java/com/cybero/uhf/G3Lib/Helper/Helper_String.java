package com.cybero.uhf.G3Lib.Helper;

/**
 * Hex text helpers.
 */
public class Helper_String {
	private static final char[] HEX = "0123456789ABCDEF".toCharArray();

	/**
	 * Upper-case hex, one space between bytes, e.g. "AA 01 00".
	 */
	public static String PrintHexString(byte[] b) {
		if (b == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder(b.length * 3);
		for (int i = 0; i < b.length; i++) {
			if (i > 0) {
				sb.append(' ');
			}
			// The shift comes before the mask because byte is signed: 0xAB shifts to -6, and -6 &
			// 0x0F is 10, which gives "A".
			sb.append(HEX[(b[i] >> 4) & 0x0F]).append(HEX[b[i] & 0x0F]);
		}
		return sb.toString();
	}

	/**
	 * Parses hex text, two digits a byte ("0006" gives 00 06); spaces are ignored and an odd
	 * count of digits is read as if it had a leading 0. Returns null for null or empty text.
	 *
	 * @throws NumberFormatException on a character that is not a hex digit
	 */
	public static byte[] hexStringToBytes(String hex) {
		if (hex == null) {
			return null;
		}
		String s = hex.replace(" ", "");
		if (s.length() == 0) {
			return null;
		}
		if (s.length() % 2 != 0) {
			// For example "ABC" becomes "0ABC", which gives 0A BC.
			s = "0" + s;
		}
		byte[] out = new byte[s.length() / 2];
		for (int i = 0; i < out.length; i++) {
			// digit() gives -1 for a non-hex character and accepts lower case.
			int hi = Character.digit(s.charAt(i * 2), 16);
			int lo = Character.digit(s.charAt(i * 2 + 1), 16);
			if (hi < 0 || lo < 0) {
				throw new NumberFormatException("not hex: " + hex);
			}
			out[i] = (byte) ((hi << 4) | lo);
		}
		return out;
	}
}
