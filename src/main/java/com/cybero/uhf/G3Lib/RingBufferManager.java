package com.cybero.uhf.G3Lib;

/**
 * Fixed-size FIFO of bytes. Not thread-safe: BaseConnect guards it with its receive lock.
 */
public class RingBufferManager {
	private byte[] buffer;
	private int head;
	private int count;

	public RingBufferManager(int capacity) {
		buffer = new byte[capacity];
		head = 0;
		count = 0;
	}

	public int getDataCount() {
		return count;
	}

	/**
	 * The byte at position i from the head, without removing it.
	 */
	public byte Index(int i) {
		if (i < 0 || i >= count) {
			throw new IndexOutOfBoundsException("index " + i + ", count " + count);
		}
		// Positions wrap: with capacity 8, head 6 and i 3, the byte is at index 1.
		return buffer[(head + i) % buffer.length];
	}

	/**
	 * Removes n bytes from the head (all of them if fewer are held).
	 */
	public void Clear(int n) {
		if (n >= count) {
			// Emptying resets head to 0, so the next write lies in one piece.
			head = 0;
			count = 0;
			return;
		}
		head = (head + n) % buffer.length;
		count -= n;
	}

	/**
	 * Copies the first n bytes from the head into dst at off, without removing them.
	 */
	public void ReadBuffer(byte[] dst, int off, int n) {
		if (n > count) {
			throw new IndexOutOfBoundsException("read " + n + ", count " + count);
		}
		// Wrapped data is copied in two parts: with capacity 8, head 6 and n 5, 2 bytes come from
		// 6-7 and 3 from 0-2.
		int first = Math.min(n, buffer.length - head);
		System.arraycopy(buffer, head, dst, off, first);
		System.arraycopy(buffer, 0, dst, off + first, n - first);
	}

	/**
	 * Appends n bytes of src from off at the tail.
	 */
	public void WriteBuffer(byte[] src, int off, int n) {
		// A write larger than the free space throws instead of overwriting unread bytes.
		if (n > buffer.length - count) {
			throw new IndexOutOfBoundsException("write " + n + ", free " + (buffer.length - count));
		}
		int tail = (head + count) % buffer.length;
		int first = Math.min(n, buffer.length - tail);
		System.arraycopy(src, off, buffer, tail, first);
		System.arraycopy(src, off + first, buffer, 0, n - first);
		count += n;
	}
}
