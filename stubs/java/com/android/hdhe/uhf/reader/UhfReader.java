// Stand-in for the HDHE UHF reader SDK (com.android.hdhe.uhf.reader, not served by any registry): one reader that keeps its power state and inventories a settable in-memory list of tags (addTag/clearTags).
package com.android.hdhe.uhf.reader;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UhfReader {
	private static final List<byte[]> tags = new CopyOnWriteArrayList<byte[]>();
	private static UhfReader instance;

	private boolean powered = true;

	public static void addTag(String epcHex) {
		tags.add(Tools.HexString2Bytes(epcHex));
	}

	public static void clearTags() {
		tags.clear();
	}

	public static synchronized UhfReader getInstance() {
		if (instance == null) {
			instance = new UhfReader();
		}
		return instance;
	}

	public byte[] getFirmware() {
		return powered ? "HDHE-STANDIN 1.0".getBytes() : null;
	}

	public boolean setOutputPower(int value) {
		return powered && value >= 0 && value <= 33;
	}

	/**
	 * Every tag in range, once; empty when the reader is powered off.
	 */
	public List<byte[]> inventoryRealTime() {
		List<byte[]> out = new ArrayList<byte[]>();
		if (powered) {
			for (byte[] epc : tags) {
				out.add(epc.clone());
			}
		}
		return out;
	}

	public void powerOn() {
		powered = true;
	}

	public void powerOff() {
		powered = false;
	}

	public void close() {
		synchronized (UhfReader.class) {
			if (instance == this) {
				instance = null;
			}
		}
	}
}
