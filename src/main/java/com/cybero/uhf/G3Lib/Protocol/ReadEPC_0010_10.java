package com.cybero.uhf.G3Lib.Protocol;

/**
 * Reply to Read EPC (type 0010, MID 0x10): starts reading 6C tags; the tags come as uploads.
 * Data: STATUS(1), 0 meaning done (see CLReader for the other codes).
 */
public class ReadEPC_0010_10 extends BaseFrame {

	/**
	 * The status byte, or -1 when the reply has no data.
	 */
	public int GetStatus() {
		// CLReader turns -1, meaning no status byte, into "Error:-1".
		return byteAt(0);
	}
}
