package com.cybero.uhf.G3Lib.Protocol;

/**
 * Reply to Stop (type 0001, MID 0x01): ends any read in progress and leaves the reader idle.
 * Data: STATUS(1), 0 meaning done (see CLReader for the other codes).
 */
public class Stop_0001_01 extends BaseFrame {

	/**
	 * The status byte, or -1 when the reply has no data.
	 */
	public int GetStatus() {
		// Byte 0; CLReader.status maps the values 0 to 3 to names.
		return byteAt(0);
	}
}
