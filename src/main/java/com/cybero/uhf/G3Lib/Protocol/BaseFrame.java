package com.cybero.uhf.G3Lib.Protocol;

import com.cybero.uhf.G3Lib.Helper.Helper_Protocol;

/**
 * One frame of the reader protocol:
 * <pre>
 * AA | CW(2) | [ADDR(1)] | LEN(2) | DATA[LEN] | CRC(2)
 * </pre>
 * Two-byte values are high byte first. CW bits 0-7 are the message id (MID), bits 8-11 the
 * message type, bit 12 is 1 for a message the reader sends on its own (an upload) and 0 for a
 * command or its reply, bit 13 is 1 when the RS485 address byte ADDR follows. CRC is the
 * CRC-16/CCITT (polynomial 0x1021, initial value 0) of every byte from CW to the end of DATA.
 * A reply class is named Name_TTTT_MM (type bits 8-11 in binary, MID in hex), which is how
 * BaseConnect.WaitResponse matches it.
 */
public class BaseFrame {
	private static final int HEAD = 0xAA;
	private static final int MAX_DATA_LEN = 1024;

	public ControlWord _CW;
	public byte _Serial_Mac;
	public int _Data_Len;
	public byte[] _Data;
	public int _CRC;

	/**
	 * The bytes this frame was read from; null for a frame built in code.
	 */
	private byte[] raw;

	public BaseFrame() {
		_CW = new ControlWord();
		_Data = new byte[0];
	}

	/**
	 * A command frame (bit 12 clear) of the given type and MID.
	 */
	public BaseFrame(String cw8_11, byte mid, byte[] data) {
		_CW = new ControlWord();
		_CW._CW_8_11 = cw8_11;
		_CW._CW_MID = mid;
		_Data = data == null ? new byte[0] : data;
		_Data_Len = _Data.length;
	}

	/**
	 * Reads a whole frame, head to CRC. A frame whose layout does not add up keeps only what could
	 * be read, and its CheckCRC is false.
	 */
	public BaseFrame(byte[] wholeFrame) {
		this();
		// Seven bytes is the shortest possible frame: head, CW, LEN and CRC, with no address and
		// no data.
		if (wholeFrame == null || wholeFrame.length < 7 || (wholeFrame[0] & 0xFF) != HEAD) {
			return;
		}
		int cw = Helper_Protocol.U16BytesToInt(wholeFrame, 1);
		_CW = ControlWord.fromInt(cw);
		int pos = 3;
		// Bit 13 means ADDR sits at offset 3, which moves LEN one byte on.
		if ((cw & 0x2000) != 0) {
			_Serial_Mac = wholeFrame[pos];
			pos++;
		}
		if (wholeFrame.length < pos + 4) {
			return;
		}
		_Data_Len = Helper_Protocol.U16BytesToInt(wholeFrame, pos);
		pos += 2;
		// The length must match exactly. For example, 3 data bytes without ADDR make a 10-byte
		// frame. Otherwise raw stays null.
		if (wholeFrame.length != pos + _Data_Len + 2) {
			return;
		}
		_Data = new byte[_Data_Len];
		System.arraycopy(wholeFrame, pos, _Data, 0, _Data_Len);
		pos += _Data_Len;
		_CRC = Helper_Protocol.U16BytesToInt(wholeFrame, pos);
		raw = wholeFrame;
	}

	/**
	 * The data byte at i, or -1 when the data is shorter.
	 */
	protected int byteAt(int i) {
		// Masked to 0..255, so -1 can only mean the byte is missing.
		return _Data != null && _Data.length > i ? _Data[i] & 0xFF : -1;
	}

	/**
	 * True when the frame was read from bytes and its CRC matches them.
	 */
	public boolean CheckCRC() {
		if (raw == null) {
			return false;
		}
		// The CRC covers raw[1] up to the byte before the CRC, which is raw.length - 3 bytes: 7
		// for a 10-byte frame.
		return crc16(raw, 1, raw.length - 3) == _CRC;
	}

	/**
	 * The frame as bytes to send, with the RS485 address byte when is485. Also sets _Data_Len and
	 * _CRC. Null when the data is longer than MAX_DATA_LEN or the control word is not valid.
	 */
	public byte[] GetByteData(boolean is485) {
		if (_CW == null) {
			return null;
		}
		byte[] data = _Data == null ? new byte[0] : _Data;
		if (data.length > MAX_DATA_LEN) {
			return null;
		}
		int cw = _CW.toInt();
		if (cw < 0) {
			return null;
		}
		if (is485) {
			// toInt never sets bit 13; it is added here only when ADDR is sent.
			cw |= 0x2000;
		}
		int addrLen = is485 ? 1 : 0;
		byte[] out = new byte[1 + 2 + addrLen + 2 + data.length + 2];
		int pos = 0;
		out[pos++] = (byte) HEAD;
		out[pos++] = (byte) (cw >> 8);
		out[pos++] = (byte) cw;
		if (is485) {
			out[pos++] = _Serial_Mac;
		}
		out[pos++] = (byte) (data.length >> 8);
		out[pos++] = (byte) data.length;
		System.arraycopy(data, 0, out, pos, data.length);
		pos += data.length;
		// This is the same span CheckCRC checks: from CW through the end of DATA.
		int crc = crc16(out, 1, pos - 1);
		out[pos++] = (byte) (crc >> 8);
		out[pos] = (byte) crc;
		_Data_Len = data.length;
		_CRC = crc;
		return out;
	}

	private static int crc16(byte[] b, int off, int len) {
		int crc = 0;
		for (int i = off; i < off + len; i++) {
			// High bit first: each byte goes into the top 8 bits, then eight shifts with 0x1021.
			crc ^= (b[i] & 0xFF) << 8;
			for (int k = 0; k < 8; k++) {
				if ((crc & 0x8000) != 0) {
					crc = (crc << 1) ^ 0x1021;
				} else {
					crc <<= 1;
				}
			}
			// Int shifts run past 16 bits, so the value is cut back after each byte.
			crc &= 0xFFFF;
		}
		return crc;
	}

	/**
	 * The control word, split as the protocol reads it.
	 */
	public static class ControlWord {
		/**
		 * Bit 12: "1" for an upload, "0" for a command or reply.
		 */
		public String _CW_12 = "0";
		/**
		 * Bits 11 to 8 as a binary string, bit 11 first, e.g. "0010".
		 */
		public String _CW_8_11 = "0000";
		/**
		 * Bits 7 to 0.
		 */
		public byte _CW_MID;

		static ControlWord fromInt(int cw) {
			ControlWord w = new ControlWord();
			w._CW_12 = (cw & 0x1000) != 0 ? "1" : "0";
			StringBuilder type = new StringBuilder(4);
			// For example cw 0x0210 gives "0010" and MID 0x10, which matches ReadEPC_0010_10.
			for (int bit = 11; bit >= 8; bit--) {
				type.append((cw >> bit) & 1);
			}
			w._CW_8_11 = type.toString();
			w._CW_MID = (byte) cw;
			return w;
		}

		/**
		 * The 16-bit value without the RS485 bit, or -1 when a field is not a valid bit string.
		 */
		int toInt() {
			if (_CW_12 == null || _CW_8_11 == null || !_CW_12.matches("[01]")
					|| !_CW_8_11.matches("[01]{4}")) {
				return -1;
			}
			// "0010" is 2, which shifts to 0x0200; with MID 0x10 the word is 0x0210.
			int type = Integer.parseInt(_CW_8_11, 2);
			return (_CW_12.equals("1") ? 0x1000 : 0) | (type << 8) | (_CW_MID & 0xFF);
		}
	}
}
