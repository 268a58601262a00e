package com.cybero.uhf.G3Lib.Protocol;

import com.cybero.uhf.G3Lib.Helper.Helper_Protocol;
import com.cybero.uhf.G3Lib.Helper.Helper_String;

/**
 * A tag the reader uploaded (type 0010, MID 0x00 for ISO 18000-6C, 0x20 for 6B). Its data is
 * <pre>
 * ID_LEN(2) | ID[ID_LEN] | { PID(1) | LEN(2) | VALUE[LEN] }...
 * </pre>
 * where ID is the EPC (6C) or the UID (6B) and the optional parameters that follow are told apart
 * by PID: 0x02 carries the TID that a read with TID asked for; others are passed over.
 */
public class EPCModel {
	private static final int PID_TID = 0x02;

	public String _EPC = "";
	public String _TID = "";
	public int _TotalCount = 1;

	/**
	 * @param tagType 0 for a 6C tag, 1 for a 6B tag
	 */
	public EPCModel(byte[] data, int tagType) {
		if (data == null || data.length < 2) {
			return;
		}
		// ID_LEN is cut to the bytes present, so a short frame gives a shorter EPC instead of an
		// exception.
		int idLen = Math.min(Helper_Protocol.U16BytesToInt(data, 0), data.length - 2);
		_EPC = hex(data, 2, idLen);
		int pos = 2 + idLen;
		// Each parameter needs PID and LEN, three bytes, so a shorter tail is ignored. LEN is cut
		// the same way as ID_LEN.
		while (pos + 3 <= data.length) {
			int pid = data[pos] & 0xFF;
			int len = Math.min(Helper_Protocol.U16BytesToInt(data, pos + 1), data.length - pos - 3);
			if (pid == PID_TID && tagType == 0) {
				_TID = hex(data, pos + 3, len);
			}
			pos += 3 + len;
		}
	}

	private static String hex(byte[] b, int off, int len) {
		byte[] part = new byte[len];
		System.arraycopy(b, off, part, 0, len);
		return Helper_String.PrintHexString(part).replace(" ", "");
	}
}
