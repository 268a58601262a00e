package com.cybero.uhf.G3Lib.Helper;

/**
 * Byte-order helpers of the reader protocol (network byte order: high byte first).
 */
public class Helper_Protocol {

	/**
	 * Reads the unsigned 16-bit value at off, high byte first.
	 */
	public static int U16BytesToInt(byte[] b, int off) {
		// Bytes 01 F4 give 500. The masks keep bytes of 0x80 and up from reading as negative.
		return ((b[off] & 0xFF) << 8) | (b[off + 1] & 0xFF);
	}
}
