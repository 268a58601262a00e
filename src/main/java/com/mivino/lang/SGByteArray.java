/*
 * Holds a window of a byte array (buffer, offset, length) and moves it through a byte stream as a
 * length prefix followed by the bytes; reading replaces the window with a new array starting at
 * offset 0.
 */
package com.mivino.lang;

import java.io.IOException;

public class SGByteArray implements SGStreamObject {

	private byte[] buffer = null;
	private int offset = 0;
	private int len = 0;

	public SGByteArray() {
		this.buffer = new byte[1];
		this.offset = 0;
		this.len = buffer.length;
	}
		
	public SGByteArray(byte[] buf) {
		this.buffer = buf;
		this.offset = 0;
		this.len = buffer.length;
	}

	/**
	 * The array is kept as given, not copied.
	 */
	public SGByteArray(byte[] buf, int offset, int len) {
		this.buffer = buf;
		this.offset = offset;
		this.len = len;
	}

	public byte[] getBuffer() {
		return this.buffer;
	}

	public int getOffset() {
		return this.offset;
	}

	public int getLength() {
		return this.len;
	}

	@Override
	public void serializeFrom(SGByteStream is) {
		try {
			int l = is.readLength();
			// A negative length keeps the previous contents.
			if (l > 0) {
				buffer = new byte[l];
				is.readBytes(buffer, 0, l);
				offset = 0;
				len = l;
			} else if (l == 0) {
				buffer = new byte[0];
				offset = 0;
				len = 0;
			}
		} catch (IOException e) {
		}
	}

	@Override
	public void serializeTo(SGByteStream os) {
		// Null or empty content is sent as a bare zero length.
		if (this.buffer == null || this.len <= 0) {
			os.writeLength(0);
		} else {
			os.writeLength(len);
			os.writeBytes(buffer, offset, len);
		}
	}

}
