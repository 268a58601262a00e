/*
 * Reads and writes fixed-width values at a cursor inside the window from offset to end of one
 * array. Every read checks the window through need, and every write through reserve, which a
 * subclass can override to grow the buffer. tell and the error messages count from the window
 * start, not from index 0 of the array.
 */
package com.mivino.lang;

import java.io.IOException;

/**
 * A little-endian byte stream over a window of a byte array. Strings are an int count of chars
 * followed by the chars as UTF-16LE, bools are one byte, lengths are ints.
 */
public class SGByteStream {

	protected byte[] buffer;
	protected int offset;
	protected int end;
	/**
	 * pos is an absolute index into buffer, kept between offset and end.
	 */
	protected int pos;

	// flag only says whether the caller means to read (true) or write (false); both work on the
	// caller's array in place.
	public SGByteStream(byte[] buf, int off, int len, boolean flag) {
		attach(buf, off, len);
	}

	protected void attach(byte[] buf, int off, int len) {
		if (buf == null) {
			throw new NullPointerException("buffer");
		}
		// Keeps the window inside the array: a 10-byte array with off 4 and len 6 passes, while
		// len 7 throws.
		if (off < 0 || len < 0 || off + len > buf.length) {
			throw new IndexOutOfBoundsException("off " + off + ", len " + len + ", size " + buf.length);
		}
		this.buffer = buf;
		this.offset = off;
		this.end = off + len;
		this.pos = off;
	}

	public byte[] getData() {
		return buffer;
	}

	public int tell() {
		return pos - offset;
	}

	protected void need(int n) {
		if (n < 0 || pos + n > end) {
			throw new IndexOutOfBoundsException("need " + n + " bytes at " + tell() + ", stream size " + (end - offset));
		}
	}

	/**
	 * Here reserve only bounds-checks, so a write past end throws before any byte changes.
	 */
	protected void reserve(int n) {
		need(n);
	}

	public byte readByte() {
		need(1);
		return buffer[pos++];
	}

	public boolean readBool() {
		return readByte() != 0;
	}

	public int readUShort() {
		need(2);
		int v = (buffer[pos] & 0xFF) | (buffer[pos + 1] & 0xFF) << 8;
		pos += 2;
		return v;
	}

	public int readInt() {
		need(4);
		int v = (buffer[pos] & 0xFF) | (buffer[pos + 1] & 0xFF) << 8
				| (buffer[pos + 2] & 0xFF) << 16 | (buffer[pos + 3] & 0xFF) << 24;
		pos += 4;
		return v;
	}

	public float readFloat() {
		return Float.intBitsToFloat(readInt());
	}

	public double readDouble() {
		// The low int comes first, so all 8 bytes stay little-endian.
		long lo = readInt() & 0xFFFFFFFFL;
		long hi = readInt() & 0xFFFFFFFFL;
		return Double.longBitsToDouble(hi << 32 | lo);
	}

	public String readString() {
		int n = readInt();
		// Comparing against half the bytes left rejects a corrupt count before the char array is
		// made; 10 bytes left allow at most 5 chars.
		if (n < 0 || n > (end - pos) / 2) {
			throw new IndexOutOfBoundsException("bad string length " + n + " at " + (tell() - 4));
		}
		char[] chars = new char[n];
		for (int i = 0; i < n; i++) {
			chars[i] = (char) ((buffer[pos] & 0xFF) | (buffer[pos + 1] & 0xFF) << 8);
			pos += 2;
		}
		return new String(chars);
	}

	public void readBytes(byte[] dst, int off, int len) {
		need(len);
		System.arraycopy(buffer, pos, dst, off, len);
		pos += len;
	}

	public int readLength() throws IOException {
		// Unlike the other reads, a short or out-of-range length raises IOException, and the count
		// may not exceed the bytes still left.
		if (end - pos < 4) {
			throw new IOException("no length at " + tell());
		}
		int n = readInt();
		if (n < 0 || n > end - pos) {
			throw new IOException("bad length " + n + " at " + (tell() - 4));
		}
		return n;
	}

	public void writeByte(byte v) {
		reserve(1);
		buffer[pos++] = v;
	}

	public void writeBool(boolean v) {
		writeByte((byte) (v ? 1 : 0));
	}

	public void writeInt(int v) {
		reserve(4);
		buffer[pos] = (byte) v;
		buffer[pos + 1] = (byte) (v >> 8);
		buffer[pos + 2] = (byte) (v >> 16);
		buffer[pos + 3] = (byte) (v >> 24);
		pos += 4;
	}

	// null is written like "".
	public void writeString(String s) {
		int n = (s == null) ? 0 : s.length();
		// Reserving the whole string first means a full fixed buffer throws before the count is
		// written.
		reserve(4 + n * 2);
		writeInt(n);
		for (int i = 0; i < n; i++) {
			char c = s.charAt(i);
			buffer[pos] = (byte) c;
			buffer[pos + 1] = (byte) (c >> 8);
			pos += 2;
		}
	}

	public void writeBytes(byte[] src, int off, int len) {
		reserve(len);
		System.arraycopy(src, off, buffer, pos, len);
		pos += len;
	}

	public void writeLength(int n) {
		writeInt(n);
	}

}
