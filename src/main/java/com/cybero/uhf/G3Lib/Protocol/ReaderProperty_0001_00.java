package com.cybero.uhf.G3Lib.Protocol;

/**
 * Reply to Get reader property (type 0001, MID 0x00, no data).
 * Data: MIN_POWER(1, dBm) | MAX_POWER(1, dBm) | ANTENNA_COUNT(1).
 */
public class ReaderProperty_0001_00 extends BaseFrame {

	public int GetMinPower() {
		return byteAt(0);
	}

	public int GetMaxPower() {
		return byteAt(1);
	}

	/**
	 * This is -1 when the reply holds fewer than three data bytes; GetReaderProperty then returns
	 * null.
	 */
	public int GetAntennaCount() {
		return byteAt(2);
	}
}
