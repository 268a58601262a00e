package com.mivino.lang;

import java.util.Arrays;

/**
 * An SGByteStream whose buffer grows as it is written. getData() returns the whole buffer, so
 * only the first tell() bytes of it are written data.
 */
public class SGMemoryStream extends SGByteStream {

	public SGMemoryStream() {
		super(new byte[0], 0, 0, false);
	}

	public SGMemoryStream(byte[] buf, int off, int len, boolean flag) {
		super(buf, off, len, flag);
	}

	public void init(int capacity, boolean flag) {
		// A negative capacity is taken as 0.
		attach(new byte[Math.max(capacity, 0)], 0, Math.max(capacity, 0));
	}

	public void init(byte[] buf, int off, int len, boolean flag) {
		attach(buf, off, len);
	}

	@Override
	protected void reserve(int n) {
		if (n < 0) {
			throw new IndexOutOfBoundsException("need " + n + " bytes");
		}
		if (pos + n <= end) {
			return;
		}
		// The buffer doubles, or grows enough to fit the write, with 16 bytes as the minimum. An
		// empty stream writing an int grows to 16 bytes, then to 32.
		int size = Math.max(Math.max(buffer.length, end) * 2, Math.max(pos + n, 16));
		buffer = Arrays.copyOf(buffer, size);
		end = size;
	}

}
