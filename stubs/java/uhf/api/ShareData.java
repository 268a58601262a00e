// Stand-in for the Xintong PAD UHF SDK (uhf.api, not served by any registry): its data helpers.
package uhf.api;

public class ShareData {

	/**
	 * The first len chars, one byte each, as upper-case hex with a space between bytes.
	 */
	public static String CharToString(char[] data, int len) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < len && i < data.length; i++) {
			if (i > 0) {
				sb.append(' ');
			}
			sb.append(String.format("%02X", data[i] & 0xFF));
		}
		return sb.toString();
	}
}
