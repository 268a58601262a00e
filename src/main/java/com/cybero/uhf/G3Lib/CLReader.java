package com.cybero.uhf.G3Lib;

import android.util.Log;

import com.cybero.uhf.G3Lib.ClouInterface.IAsynchronousMessage;
import com.cybero.uhf.G3Lib.Connect.BaseConnect;
import com.cybero.uhf.G3Lib.Connect.Serial_Everay;
import com.cybero.uhf.G3Lib.Helper.Helper_String;
import com.cybero.uhf.G3Lib.Protocol.BaseFrame;
import com.cybero.uhf.G3Lib.Protocol.ReadEPC_0010_10;
import com.cybero.uhf.G3Lib.Protocol.ReaderProperty_0001_00;
import com.cybero.uhf.G3Lib.Protocol.Stop_0001_01;
import com.cybero.uhf.G3Lib.Protocol.TagUpdateParam_0010_11;

import java.io.ByteArrayOutputStream;

/**
 * The reader API: one connection (the built-in serial reader) shared by the whole app. Each call
 * sends one command frame and waits for its reply, one call at a time. Tags read come through the
 * IAsynchronousMessage given to CreateSerialConn.
 * Calls that answer with a String give "0" when done, otherwise what went wrong:
 * "Disconnected", "NoReply", "ParamError", "PortError" (antenna), "Busy" or "Error:&lt;code&gt;".
 */
public class CLReader {
	private static final String TAG = "CLReader";
	private static final String OK = "0";
	private static BaseConnect conn;

	/**
	 * Opens the built-in serial reader and starts receiving; tags go to log. Any connection held
	 * before is closed first. False when the port cannot be switched to the reader or opened.
	 */
	public static synchronized boolean CreateSerialConn(IAsynchronousMessage log) {
		// Closing first means at most one connection is held; when the new one fails, none is.
		CloseConn();
		try {
			BaseConnect c = new Serial_Everay();
			if (!c.IsConnected()) {
				return false;
			}
			// The listener is set before OpenConnect starts receiving, so it is in place for the
			// first upload.
			c.myLog = log;
			if (!c.OpenConnect()) {
				c.CloseConnect();
				return false;
			}
			conn = c;
			return true;
		} catch (Throwable t) {
			// A device without the cl7202g library fails here with an Error, not an Exception.
			Log.e(TAG, "CreateSerialConn: " + t);
			return false;
		}
	}

	public static synchronized void CloseConn() {
		if (conn == null) {
			return;
		}
		// conn is cleared before anything that can throw, so from here on request() fails and
		// noReply() gives "Disconnected", even when closing goes wrong.
		BaseConnect c = conn;
		conn = null;
		try {
			// A Stop frame ends any read in progress; its reply is not waited for.
			c.SendSingleFrame(new BaseFrame("0001", (byte) 0x01, null));
			c.CloseConnect();
		} catch (Exception e) {
			Log.e(TAG, "CloseConn: " + e.getMessage());
		}
		// Wakes the frame thread so that it sees the connection is closed and ends.
		synchronized (c._LockReceiveBuffer) {
			c._LockReceiveBuffer.notifyAll();
		}
	}

	/**
	 * Reader property as "minPower|maxPower|antennaCount" (dBm, dBm, count), null without a reply.
	 */
	public static synchronized String GetReaderProperty() {
		ReaderProperty_0001_00 rf = request(new BaseFrame("0001", (byte) 0x00, null), ReaderProperty_0001_00.class);
		// An antenna count of -1 means the reply had fewer than three data bytes.
		if (rf == null || rf.GetAntennaCount() < 0) {
			return null;
		}
		return rf.GetMinPower() + "|" + rf.GetMaxPower() + "|" + rf.GetAntennaCount();
	}

	/**
	 * @param repeatTimeMs  a tag seen again within this time is not uploaded again (0: every read)
	 * @param rssiThreshold tags weaker than this are not uploaded (0: no filter)
	 */
	public static synchronized String SetTagUpdateParam(int repeatTimeMs, int rssiThreshold) {
		if (repeatTimeMs < 0 || repeatTimeMs > 0xFFFF || rssiThreshold < 0 || rssiThreshold > 0xFF) {
			return "ParamError";
		}
		// The repeat time goes high byte first, then the threshold: 1000 ms and 0 give 03 E8 00.
		byte[] data = new byte[]{(byte) (repeatTimeMs >> 8), (byte) repeatTimeMs, (byte) rssiThreshold};
		TagUpdateParam_0010_11 rf = request(new BaseFrame("0010", (byte) 0x11, data), TagUpdateParam_0010_11.class);
		return rf == null ? noReply() : status(rf.GetStatus());
	}

	/**
	 * Starts reading 6C tags.
	 *
	 * @param param "ANT|MODE" then any "|PID,HEX": ANT the antenna mask (1 is antenna 1), MODE 0 to
	 *              read once or 1 to read until Stop, PID 2 to read the TID too (HEX: mode byte and
	 *              word count, e.g. "2,0006"), PID 3 user data (HEX: start word (2 bytes) and word
	 *              count, e.g. "3,000006").
	 */
	public static synchronized String Read_EPC(String param) {
		byte[] data = readParamToData(param);
		if (data == null) {
			return "ParamError";
		}
		ReadEPC_0010_10 rf = request(new BaseFrame("0010", (byte) 0x10, data), ReadEPC_0010_10.class);
		return rf == null ? noReply() : status(rf.GetStatus());
	}

	/**
	 * Ends the read in progress.
	 */
	public static synchronized String Stop() {
		Stop_0001_01 rf = request(new BaseFrame("0001", (byte) 0x01, null), Stop_0001_01.class);
		return rf == null ? noReply() : status(rf.GetStatus());
	}

	private static <T extends BaseFrame> T request(BaseFrame cmd, Class<T> reply) {
		// The caller turns a null from here into "Disconnected" or "NoReply".
		if (conn == null || !conn.IsConnected()) {
			return null;
		}
		if (!conn.SendSingleFrame(cmd)) {
			return null;
		}
		return conn.WaitResponse(reply);
	}

	private static String noReply() {
		return conn == null ? "Disconnected" : "NoReply";
	}

	/**
	 * A reply without a status byte gives -1, which is returned as "Error:-1".
	 */
	private static String status(int code) {
		switch (code) {
			case 0:
				return OK;
			case 1:
				return "PortError";
			case 2:
				return "ParamError";
			case 3:
				return "Busy";
			default:
				return "Error:" + code;
		}
	}

	/**
	 * ANT(1) | MODE(1) | { PID(1) | LEN(2) | VALUE[LEN] }..., or null when param does not parse.
	 */
	private static byte[] readParamToData(String param) {
		if (param == null) {
			return null;
		}
		// For example "1|1|2,0006" gives 01 01 02 00 02 00 06.
		String[] parts = param.split("\\|");
		if (parts.length < 2) {
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			int ant = Integer.parseInt(parts[0].trim());
			int mode = Integer.parseInt(parts[1].trim());
			// ANT must set at least one antenna bit and fit in one byte.
			if (ant < 1 || ant > 0xFF || mode < 0 || mode > 1) {
				return null;
			}
			out.write(ant);
			out.write(mode);
			for (int i = 2; i < parts.length; i++) {
				String[] pv = parts[i].split(",");
				if (pv.length != 2) {
					return null;
				}
				int pid = Integer.parseInt(pv[0].trim());
				byte[] value = Helper_String.hexStringToBytes(pv[1].trim());
				// Empty HEX text gives null from hexStringToBytes and fails the whole param.
				if (pid < 0 || pid > 0xFF || value == null) {
					return null;
				}
				out.write(pid);
				// LEN is the byte count of VALUE, high byte first; write(int) keeps only the low 8
				// bits.
				out.write(value.length >> 8);
				out.write(value.length);
				out.write(value, 0, value.length);
			}
		} catch (NumberFormatException e) {
			return null;
		}
		return out.toByteArray();
	}
}
