// Stand-in for the Clou G3 UHF reader module behind the handheld's serial port: answers the G3 frames (AA | CW(2) | LEN(2) | DATA | CRC16-CCITT) with the tags it holds, while the port is switched to the UHF module.
package engine;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class SerialReader {

	static final Map<String, SerialReader> attached = new ConcurrentHashMap<>();
	private static final int ANTENNAS = 4;
	private static final int MIN_POWER = 0;
	private static final int MAX_POWER = 33;

	/** Tags in range: {EPC hex, TID hex}. */
	private final List<String[]> tags = new CopyOnWriteArrayList<>();

	/** A reader with no tags, reached through the serial port at this device path from now on. */
	public static SerialReader attach(String devicePath) {
		SerialReader reader = new SerialReader();
		attached.put(devicePath, reader);
		return reader;
	}

	public static void detach(String devicePath) {
		attached.remove(devicePath);
	}

	static SerialReader at(String devicePath) {
		return attached.get(devicePath);
	}

	public SerialReader addTag(String epcHex, String tidHex) {
		tags.add(new String[]{epcHex, tidHex});
		return this;
	}

	/** The serial port's end of a loopback socket pair; a reader thread answers the other end. */
	Socket connect() throws IOException {
		try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			Socket port = new Socket(InetAddress.getLoopbackAddress(), server.getLocalPort());
			final Socket module = server.accept();
			Thread t = new Thread(() -> serve(module), "serial-reader");
			t.setDaemon(true);
			t.start();
			return port;
		}
	}

	private void serve(Socket module) {
		Session session = null;
		try {
			DataInputStream in = new DataInputStream(module.getInputStream());
			session = new Session(module.getOutputStream());
			while (true) {
				int head = in.read();
				if (head < 0) {
					return;
				}
				if (head != 0xAA) {
					continue;
				}
				int cw = in.readUnsignedShort();
				int addr = (cw & 0x2000) != 0 ? in.readUnsignedByte() : -1;
				int len = in.readUnsignedShort();
				if (len > 1024) {
					continue;
				}
				byte[] data = new byte[len];
				in.readFully(data);
				int crc = in.readUnsignedShort();
				if (crc != crc16(body(cw, addr, data)) || ShadowDevice.routed() != 1) {
					continue;
				}
				session.answer(cw & 0x0FFF, data);
			}
		} catch (IOException e) {
			// the app closed the port
		} finally {
			if (session != null) {
				session.stopRead();
			}
			try {
				module.close();
			} catch (IOException e) {
				// closed already
			}
		}
	}

	/** One opened port: replies, and the tag uploads of a read. */
	private final class Session {
		private final OutputStream out;
		private volatile Thread reading;

		Session(OutputStream out) {
			this.out = out;
		}

		void answer(int cw, byte[] data) throws IOException {
			int type = (cw >> 8) & 0x0F;
			int mid = cw & 0xFF;
			if (type == 1 && mid == 0x00) {
				send(cw, new byte[]{MIN_POWER, MAX_POWER, ANTENNAS});
			} else if (type == 1 && mid == 0x01) {
				stopRead();
				send(cw, new byte[]{0});
			} else if (type == 2 && mid == 0x11) {
				send(cw, new byte[]{(byte) (data.length == 3 ? 0 : 2)});
			} else if (type == 2 && mid == 0x10) {
				startRead(cw, data);
			}
		}

		/** Read EPC: ANT(1) | MODE(1) | { PID(1) | LEN(2) | VALUE }..., PID 2 asks for VALUE[1] words of TID. */
		private void startRead(int cw, byte[] data) throws IOException {
			if (data.length < 2) {
				send(cw, new byte[]{2});
				return;
			}
			int ant = data[0] & 0xFF;
			int mode = data[1];
			if (ant == 0 || ant >= 1 << ANTENNAS) {
				send(cw, new byte[]{1});
				return;
			}
			int tidWords = 0;
			for (int pos = 2; pos + 3 <= data.length; ) {
				int pid = data[pos] & 0xFF;
				int len = ((data[pos + 1] & 0xFF) << 8) | (data[pos + 2] & 0xFF);
				if (pid == 2 && len == 2 && pos + 5 <= data.length) {
					tidWords = data[pos + 4] & 0xFF;
				}
				pos += 3 + len;
			}
			if (mode != 0 && mode != 1) {
				send(cw, new byte[]{2});
				return;
			}
			stopRead();
			send(cw, new byte[]{0});
			final int words = tidWords;
			final boolean once = mode == 0;
			Thread t = new Thread(() -> upload(words, once), "serial-reader-read");
			t.setDaemon(true);
			reading = t;
			t.start();
		}

		private void upload(int tidWords, boolean once) {
			try {
				do {
					for (String[] tag : tags) {
						if (reading != Thread.currentThread()) {
							return;
						}
						send(0x1200, tagData(tag[0], tidWords == 0 ? null : tag[1], tidWords * 2));
					}
					Thread.sleep(50);
				} while (!once && reading == Thread.currentThread());
			} catch (IOException | InterruptedException e) {
				// stopped, or the port is closed
			}
		}

		void stopRead() {
			Thread t = reading;
			reading = null;
			if (t != null) {
				t.interrupt();
			}
		}

		private void send(int cw, byte[] data) throws IOException {
			byte[] body = body(cw, -1, data);
			int crc = crc16(body);
			synchronized (out) {
				out.write(0xAA);
				out.write(body);
				out.write(crc >> 8);
				out.write(crc);
				out.flush();
			}
		}
	}

	/** A 6C tag upload: ID_LEN(2) | EPC | and with a TID, PID 2 | LEN(2) | TID. */
	private static byte[] tagData(String epcHex, String tidHex, int tidBytes) {
		byte[] epc = hex(epcHex);
		byte[] tid = tidHex == null ? new byte[0] : hex(tidHex);
		int tidLen = tidHex == null ? -1 : Math.min(tid.length, tidBytes);
		byte[] d = new byte[2 + epc.length + (tidLen < 0 ? 0 : 3 + tidLen)];
		d[0] = (byte) (epc.length >> 8);
		d[1] = (byte) epc.length;
		System.arraycopy(epc, 0, d, 2, epc.length);
		if (tidLen >= 0) {
			int pos = 2 + epc.length;
			d[pos] = 2;
			d[pos + 1] = (byte) (tidLen >> 8);
			d[pos + 2] = (byte) tidLen;
			System.arraycopy(tid, 0, d, pos + 3, tidLen);
		}
		return d;
	}

	/** CW(2) | [ADDR] | LEN(2) | DATA: what the CRC covers. */
	private static byte[] body(int cw, int addr, byte[] data) {
		int a = addr < 0 ? 0 : 1;
		byte[] b = new byte[4 + a + data.length];
		b[0] = (byte) (cw >> 8);
		b[1] = (byte) cw;
		if (a == 1) {
			b[2] = (byte) addr;
		}
		b[2 + a] = (byte) (data.length >> 8);
		b[3 + a] = (byte) data.length;
		System.arraycopy(data, 0, b, 4 + a, data.length);
		return b;
	}

	/** CRC-16/CCITT: polynomial 0x1021, initial value 0. */
	private static int crc16(byte[] b) {
		int crc = 0;
		for (byte x : b) {
			crc ^= (x & 0xFF) << 8;
			for (int k = 0; k < 8; k++) {
				crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
			}
			crc &= 0xFFFF;
		}
		return crc;
	}

	private static byte[] hex(String s) {
		byte[] b = new byte[s.length() / 2];
		for (int i = 0; i < b.length; i++) {
			b[i] = (byte) Integer.parseInt(s.substring(i * 2, i * 2 + 2), 16);
		}
		return b;
	}
}
