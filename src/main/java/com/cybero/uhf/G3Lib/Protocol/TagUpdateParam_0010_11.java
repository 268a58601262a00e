package com.cybero.uhf.G3Lib.Protocol;

/**
 * Reply to Set tag upload parameters (type 0010, MID 0x11).
 * Data: STATUS(1), 0 meaning done (see CLReader for the other codes).
 */
public class TagUpdateParam_0010_11 extends BaseFrame {

	/**
	 * The status byte, or -1 when the reply has no data.
	 */
	public int GetStatus() {
		// SetTagUpdateParam turns status 0 into "0"; other values name the failure.
		return byteAt(0);
	}
}
