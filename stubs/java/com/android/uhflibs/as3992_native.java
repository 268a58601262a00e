// Stand-in for the AS3992 UHF module's native SDK (com.android.uhflibs, not served by any registry): keeps the module's frequency, timing, gen2 (sensitivity) and register (output level) settings across port openings, and answers from a settable in-memory list of tags (addTag/clearTags) with their memory banks.
package com.android.uhflibs;

import com.android.hdhe.uhf.reader.Tools;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class as3992_native {
	private static final Object lock = new Object();
	private static final List<Tag> tags = new ArrayList<Tag>();
	private static final int[] gen2 = new int[]{6, 1, 0, 1, 0, -72, 0, 0};
	private static final Map<Integer, byte[]> regs = new HashMap<Integer, byte[]>();
	private static Freq_Msg freq = defaultFreq();

	private boolean open;
	private Tag selected;

	static {
		regs.put(0x15, new byte[]{0x08, 0x00, 0x00});
	}

	public static class Freq_Msg {
		public int start;
		public int stop;
		public int inc;
		public int rssi;
		public int listentime;
		public int allocationtime;
		public int idletime;
	}

	public static class Tag_Data {
		public byte[] epc;
	}

	public static class Tag_Data_Rssi {
		public Tag_Data tdata;
	}

	/**
	 * Memory banks of one tag: 0 reserved (kill and access passwords), 1 EPC (CRC, PC, EPC),
	 * 2 TID, 3 user.
	 */
	private static class Tag {
		byte[][] banks = new byte[4][];
		boolean[] locked = new boolean[4];

		Tag(byte[] epc, int n) {
			banks[0] = new byte[8];
			banks[1] = new byte[4 + epc.length];
			int pc = (epc.length / 2) << 11;
			banks[1][2] = (byte) (pc >> 8);
			banks[1][3] = (byte) pc;
			System.arraycopy(epc, 0, banks[1], 4, epc.length);
			banks[2] = new byte[]{(byte) 0xE2, (byte) 0x80, 0x11, 0x00, 0x20, 0x00, 0x00, 0x00, 0x00, 0x00,
					(byte) (n >> 8), (byte) n};
			banks[3] = new byte[16];
		}

		byte[] epc() {
			int words = ((banks[1][2] & 0xFF) >> 3);
			int len = Math.min(words * 2, banks[1].length - 4);
			return Arrays.copyOfRange(banks[1], 4, 4 + len);
		}
	}

	/**
	 * Adds a tag in range; epc is hex, an even number of bytes.
	 */
	public static void addTag(String epcHex) {
		byte[] b = Tools.HexString2Bytes(epcHex);
		synchronized (lock) {
			tags.add(new Tag(b, tags.size() + 1));
		}
	}

	public static void clearTags() {
		synchronized (lock) {
			tags.clear();
		}
	}

	private static Freq_Msg defaultFreq() {
		Freq_Msg f = new Freq_Msg();
		f.start = 920625;
		f.stop = 924375;
		f.inc = 750;
		f.rssi = -40;
		f.listentime = 1;
		f.allocationtime = 10000;
		f.idletime = 0;
		return f;
	}

	public int OpenComPort(String port) {
		open = true;
		return 0;
	}

	public void CloseComPort() {
		open = false;
		selected = null;
	}

	/**
	 * Pumps the module's answers; here it only waits a little (keeping the thread's interrupt).
	 */
	public void read_thread() {
		try {
			Thread.sleep(20);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	public byte[] get_version(int which) {
		return open ? "AS3992-STANDIN 1.0".getBytes() : null;
	}

	public int set_gen2(int index, byte value) {
		if (!open || index < 0 || index >= gen2.length) {
			return -1;
		}
		synchronized (lock) {
			gen2[index] = value;
		}
		return 0;
	}

	/**
	 * The gen2 setting, or 0x3E8 on failure.
	 */
	public int get_gen2(int index) {
		if (!open || index < 0 || index >= gen2.length) {
			return 0x3E8;
		}
		synchronized (lock) {
			return gen2[index];
		}
	}

	/**
	 * 0 when set, -2 for a band that cannot be (start not above 0, stop below start, or no step
	 * between two different ends), -1 when the port is closed.
	 */
	public int set_freq(int start, int stop, int inc, int rssi, int mode) {
		if (!open) {
			return -1;
		}
		if (start <= 0 || stop < start || (stop > start && inc <= 0)) {
			return -2;
		}
		synchronized (lock) {
			freq.start = start;
			freq.stop = stop;
			freq.inc = inc;
			freq.rssi = rssi;
		}
		return 0;
	}

	public Freq_Msg get_freq() {
		if (!open) {
			return null;
		}
		synchronized (lock) {
			Freq_Msg f = new Freq_Msg();
			f.start = freq.start;
			f.stop = freq.stop;
			f.inc = freq.inc;
			f.rssi = freq.rssi;
			f.listentime = freq.listentime;
			f.allocationtime = freq.allocationtime;
			f.idletime = freq.idletime;
			return f;
		}
	}

	public int set_alloc_param(int listentime, int allocationtime, int idletime) {
		if (!open || listentime < 0 || allocationtime < 0 || idletime < 0) {
			return -1;
		}
		synchronized (lock) {
			freq.listentime = listentime;
			freq.allocationtime = allocationtime;
			freq.idletime = idletime;
		}
		return 0;
	}

	/**
	 * Every tag in range, or null when the port is closed.
	 */
	public List<Tag_Data_Rssi> search_card_rssi() {
		if (!open) {
			return null;
		}
		List<Tag_Data_Rssi> out = new ArrayList<Tag_Data_Rssi>();
		synchronized (lock) {
			for (Tag t : tags) {
				Tag_Data_Rssi r = new Tag_Data_Rssi();
				r.tdata = new Tag_Data();
				r.tdata.epc = t.epc();
				out.add(r);
			}
		}
		return out;
	}

	public int select_card(byte[] epc) {
		if (!open) {
			return -1;
		}
		synchronized (lock) {
			for (Tag t : tags) {
				if (Arrays.equals(t.epc(), epc)) {
					selected = t;
					return 0;
				}
			}
		}
		return -1;
	}

	public int set_antenna_power(boolean on) {
		if (!open) {
			return -1;
		}
		return 0;
	}

	/**
	 * Locks (type non-zero) or unlocks (type 0) a bank of the selected tag; needs its access
	 * password.
	 */
	public int setlock(byte type, byte area, byte[] pw) {
		synchronized (lock) {
			Tag t = target();
			if (t == null || area < 0 || area > 3 || !password(t, 4, pw)) {
				return -1;
			}
			t.locked[area] = type != 0;
			return 0;
		}
	}

	/**
	 * Kills the selected tag (it leaves the list); needs its non-zero kill password.
	 */
	public int setkill(byte[] pw, byte recom) {
		synchronized (lock) {
			Tag t = target();
			if (t == null || !password(t, 0, pw) || Arrays.equals(pw, new byte[4])) {
				return -1;
			}
			tags.remove(t);
			selected = null;
			return 0;
		}
	}

	public byte[] get_reg(int addr) {
		if (!open) {
			return null;
		}
		synchronized (lock) {
			byte[] v = regs.get(addr);
			return v == null ? new byte[3] : v.clone();
		}
	}

	public int set_reg(int addr, byte[] value) {
		if (!open || value == null) {
			return -1;
		}
		synchronized (lock) {
			regs.put(addr, value.clone());
		}
		return 0;
	}

	/**
	 * words words from word addr of a bank of the selected tag (the first tag when none is
	 * selected), or null.
	 */
	public byte[] read_area(int area, int addr, int words) {
		synchronized (lock) {
			Tag t = target();
			if (t == null || area < 0 || area > 3 || addr < 0 || words <= 0
					|| (addr + words) * 2 > t.banks[area].length) {
				return null;
			}
			return Arrays.copyOfRange(t.banks[area], addr * 2, (addr + words) * 2);
		}
	}

	/**
	 * Writes words words of data at word addr of a bank of the selected tag; a locked bank needs
	 * the access password. Returns the words written, or -1.
	 */
	public int write_area(int area, int addr, int words, byte[] pw, byte[] data) {
		synchronized (lock) {
			Tag t = target();
			if (t == null || area < 0 || area > 3 || addr < 0 || words <= 0 || data == null
					|| data.length < words * 2) {
				return -1;
			}
			if (t.locked[area] && !password(t, 4, pw)) {
				return -1;
			}
			int end = (addr + words) * 2;
			if (end > t.banks[area].length) {
				if (area != 1) {
					return -1;
				}
				t.banks[area] = Arrays.copyOf(t.banks[area], end);
			}
			System.arraycopy(data, 0, t.banks[area], addr * 2, words * 2);
			return words;
		}
	}

	private Tag target() {
		if (!open) {
			return null;
		}
		if (selected != null && tags.contains(selected)) {
			return selected;
		}
		return tags.isEmpty() ? null : tags.get(0);
	}

	private static boolean password(Tag t, int off, byte[] pw) {
		return pw != null && pw.length == 4 && Arrays.equals(Arrays.copyOfRange(t.banks[0], off, off + 4), pw);
	}
}
