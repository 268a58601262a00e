package com.cybero.lib.cl7202g;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A serial port (tty device file) seen as a pair of streams. The library declares no native for
 * the line settings, so setOption only logs them; the port keeps the settings the system gave it.
 */
public class Serial {
	private static final String TAG = "Serial";
	private File device;
	private InputStream input;
	private OutputStream output;

	/**
	 * The input stream is closed when the output cannot be opened, so a failed constructor leaves
	 * no stream open.
	 */
	public Serial(File device) throws IOException {
		this.device = device;
		input = new FileInputStream(device);
		try {
			output = new FileOutputStream(device);
		} catch (IOException e) {
			input.close();
			throw e;
		}
	}

	/**
	 * @param baud     bits per second, e.g. 115200
	 * @param parity   0 none, 1 odd, 2 even
	 * @param dataBits 5..8
	 * @param stopBits 1 or 2
	 */
	public void setOption(int baud, int parity, int dataBits, int stopBits) {
		Log.d(TAG, device.getPath() + " " + baud + "," + parity + "," + dataBits + "," + stopBits);
	}

	public InputStream getInputStream() {
		return input;
	}

	public OutputStream getOutputStream() {
		return output;
	}

	/**
	 * Drops the bytes already received and not read yet.
	 */
	public void flushInput() {
		try {
			byte[] scratch = new byte[256];
			int n;
			while ((n = input.available()) > 0) {
				// A read of zero or less ends the loop even if available() still reports bytes, so
				// the loop cannot spin.
				if (input.read(scratch, 0, Math.min(n, scratch.length)) <= 0) {
					break;
				}
			}
		} catch (IOException e) {
			Log.e(TAG, "flushInput: " + e.getMessage());
		}
	}

	/**
	 * Each close has its own try, so output is still closed when closing input fails.
	 */
	public void close() {
		try {
			input.close();
		} catch (IOException e) {
			Log.e(TAG, "close input: " + e.getMessage());
		}
		try {
			output.close();
		} catch (IOException e) {
			Log.e(TAG, "close output: " + e.getMessage());
		}
	}
}
