// Stand-in for the Xintong PAD UHF SDK's reader (uhf.api, not served by any registry): answers the firmware query as 1.3.0 and runs inventories over a settable in-memory list of tags (addTag/clearTags).
package uhf.api;

import com.android.hdhe.uhf.reader.Tools;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UHF {
	private static final List<byte[]> tags = new CopyOnWriteArrayList<byte[]>();

	private boolean open;
	private volatile MultiLableCallBack callBack;
	private volatile Thread inventory;

	/**
	 * Adds a tag in range; epc is hex, an even number of bytes.
	 */
	public static void addTag(String epcHex) {
		tags.add(Tools.HexString2Bytes(epcHex));
	}

	public static void clearTags() {
		tags.clear();
	}

	public UHF(String port, int baud) {
	}

	public boolean open() {
		open = true;
		return true;
	}

	public void close() {
		stopInventory();
		open = false;
	}

	public void setCallBack(MultiLableCallBack callBack) {
		this.callBack = callBack;
	}

	/**
	 * 0x0B fills the Ware argument with the firmware version; 0x17 starts a multi-tag inventory
	 * (Multi_query_epc argument) whose tags go to the callback; 0x18 stops it.
	 */
	public boolean command(char code, Object arg) {
		if (!open) {
			return false;
		}
		switch (code) {
			case 0x0B:
				if (!(arg instanceof Ware)) {
					return false;
				}
				Ware w = (Ware) arg;
				w.major_version = 1;
				w.minor_version = 3;
				w.revision_version = 0;
				return true;
			case 0x17:
				if (!(arg instanceof Multi_query_epc)) {
					return false;
				}
				startInventory(((Multi_query_epc) arg).query_total);
				return true;
			case 0x18:
				stopInventory();
				return true;
			default:
				return false;
		}
	}

	private synchronized void startInventory(final int rounds) {
		stopInventory();
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				int done = 0;
				while (inventory == Thread.currentThread() && (rounds == 0 || done < rounds)) {
					for (byte[] epc : new ArrayList<byte[]>(tags)) {
						MultiLableCallBack cb = callBack;
						if (cb != null) {
							cb.method(record(epc));
						}
					}
					done++;
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		});
		t.setDaemon(true);
		inventory = t;
		t.start();
	}

	private synchronized void stopInventory() {
		Thread t = inventory;
		inventory = null;
		if (t != null) {
			t.interrupt();
		}
	}

	private static char[] record(byte[] epc) {
		int words = epc.length / 2;
		int pc = words << 11;
		char[] data = new char[2 + words * 2];
		data[0] = (char) ((pc >> 8) & 0xFF);
		data[1] = (char) (pc & 0xFF);
		for (int i = 0; i < words * 2; i++) {
			data[2 + i] = (char) (epc[i] & 0xFF);
		}
		return data;
	}
}
