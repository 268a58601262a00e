// Stand-in for the native engine SKGInfoCenter: the device calls that the buttons of a form start
// (GlobalMethod scan, NFC, RFID, UHF, location, pay, fingerprint; GlobalSink print, export, import)
// and what the devices hand back, kept with the engine's device data and shown in the control
// waiting for it.
package engine;

import com.alibaba.fastjson.JSONObject;
import com.mivino.lang.SGByteStream;
import com.mivino.lang.SGMemoryStream;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

final class DeviceCalls {

	private final Engine engine;
	/** The control each kind of device answer goes to ("scan", "rfid", "gps", "pay", "finger"). */
	private final Map<String, Integer> waiting = new ConcurrentHashMap<>();
	/** The cell BU whose import is under way (-1: none). */
	private volatile int importing = -1;

	DeviceCalls(Engine engine) {
		this.engine = engine;
	}

	/** Starts the device call of an action of a form's event (other kinds are passed over). */
	void act(Forms forms, int bu, JSONObject a) {
		String what = a.getString("do");
		Integer ctrl = a.getInteger("ctrl");
		switch (what) {
		case "scan":
			// 0: a barcode, otherwise a QR code
			expect("scan", ctrl);
			method(8000, Engine.stream(a.getIntValue("symbol")));
			break;
		case "nfc":
			expect("scan", ctrl);
			method(8500, Engine.stream());
			break;
		case "rfid": {
			// the app answers {0} when no reader is behind the UHF calls: its read screen does it
			byte[] r = method(8601, Engine.stream());
			if (r != null && r.length > 0 && r[0] == 0) {
				expect("rfid", ctrl);
				engine.globalSink(8601, Engine.stream());
			}
			break;
		}
		case "uhf": {
			// a type that is no number is no reader's (the app answers that it cannot open it)
			String device = forms.fill(a.getString("device")).trim();
			uhf(forms, device.matches("\\d{1,9}") ? Integer.parseInt(device) : 0,
					a.containsKey("ms") ? a.getIntValue("ms") : 1000, ctrl);
			break;
		}
		case "locate": {
			expect("gps", ctrl);
			byte[] label = method(7000, Engine.stream(0));
			if (label != null) {
				show(forms, ctrl, new String(label, StandardCharsets.UTF_8));
			}
			break;
		}
		case "pay": {
			expect("pay", ctrl);
			SGMemoryStream os = Engine.stream(a.getIntValue("type"));
			os.writeString(forms.fill(a.getString("code")));
			method(7002, os);
			break;
		}
		case "finger":
			// the fingerprint reader's template comes back by JniSetSKFingerResopnse
			expect("finger", ctrl);
			method(7005, Engine.stream());
			break;
		case "print": {
			SGMemoryStream os = Engine.stream(bu);
			os.writeBool(a.getBooleanValue("all"));
			os.writeBool(a.getBooleanValue("bt"));
			engine.globalSink(1026, os);
			break;
		}
		case "export": {
			SGMemoryStream os = Engine.stream();
			os.writeString(exportXml(forms, bu, a.getString("file")));
			os.writeString(a.getString("file"));
			engine.globalSink(1024, os);
			break;
		}
		case "import":
			importing = bu;
			engine.globalSink(1022, Engine.stream());
			break;
		default:
			break;
		}
	}

	private void expect(String kind, Integer ctrl) {
		if (ctrl == null) {
			waiting.remove(kind);
		} else {
			waiting.put(kind, ctrl);
		}
	}

	private byte[] method(int type, SGMemoryStream os) {
		byte[] data = Engine.bytes(os);
		return engine.globalData.GlobalMethod(type, data, data.length);
	}

	private static void show(Forms forms, Integer ctrl, String text) {
		synchronized (forms) {
			Forms.Ctrl c = ctrl == null ? null : forms.ctrls.get(ctrl);
			if (c != null) {
				c.text = text;
				forms.show(c);
			}
		}
	}

	/**
	 * A device's answer: kept as "KIND DATA" with the device data; the text shown (null: none)
	 * goes to the control that waits for this kind of answer.
	 */
	void back(String kind, String data, String shown) {
		engine.deviceData.add(kind + " " + data);
		Integer ctrl = waiting.remove(kind);
		if (shown != null) {
			show(engine.forms, ctrl, shown);
		}
	}

	/** JniSetGPSInfo: [int status (1 found), str address or description, str longitude, str latitude]. */
	void position(byte[] info) {
		SGByteStream is = new SGByteStream(info, 0, info.length, true);
		int status = is.readInt();
		String place = is.readString();
		String longitude = is.readString();
		String latitude = is.readString();
		back("gps", status + " " + longitude + " " + latitude + " " + place, place);
	}

	/**
	 * UHF inventory on the engine's worker: open the reader of this device type (8700), start
	 * (8701), collect the new tags (8702) for the read time, stop (8703) and release it (8704).
	 */
	private void uhf(final Forms forms, final int device, final int ms, final Integer ctrl) {
		engine.worker.execute(() -> {
			byte[] r = method(8700, Engine.stream(device));
			if (r.length != 1) {
				SGByteStream is = new SGByteStream(r, 0, r.length, true);
				is.readInt();
				String error = is.readString();
				engine.deviceData.add("uhf error " + error);
				show(forms, ctrl, error);
				return;
			}
			method(8701, Engine.stream());
			Set<String> tags = new LinkedHashSet<>();
			long end = System.currentTimeMillis() + ms;
			do {
				byte[] reply = method(8702, Engine.stream());
				SGByteStream is = new SGByteStream(reply, 0, reply.length, true);
				for (int n = is.readInt(); n > 0; n--) {
					tags.add(is.readString());
				}
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					return;
				}
			} while (System.currentTimeMillis() < end);
			method(8703, Engine.stream());
			method(8704, Engine.stream());
			engine.deviceData.add("uhf " + String.join(" ", tags));
			show(forms, ctrl, String.join(", ", tags));
		});
	}

	/** The form's fields (the controls with an alias) and the file the server is to make of them. */
	private static String exportXml(Forms forms, int bu, String file) {
		StringBuilder x = new StringBuilder("<export cellbu=\"").append(bu).append("\" file=\"").append(xml(file))
				.append("\">");
		synchronized (forms) {
			for (Forms.Ctrl c : forms.ctrls(bu)) {
				String alias = c.def.getString("alias");
				if (alias != null) {
					x.append("<field name=\"").append(xml(alias)).append("\">").append(xml(c.text)).append("</field>");
				}
			}
		}
		return x.append("</export>").toString();
	}

	private static String xml(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/**
	 * jniRealImportData: the chosen text file's lines "field,value" fill the fields of that alias
	 * in the form that asked for the import.
	 */
	void importFile(String path, boolean selected) {
		Forms forms = engine.forms;
		int bu = importing;
		importing = -1;
		if (!selected || bu < 0) {
			engine.deviceData.add("import cancel");
			return;
		}
		int n = 0;
		try {
			List<String> lines = Files.readAllLines(Paths.get(path), StandardCharsets.UTF_8);
			for (Forms.Ctrl c : forms.ctrls(bu)) {
				String alias = c.def.getString("alias");
				for (String line : lines) {
					if (alias != null && line.startsWith(alias + ",")) {
						show(forms, c.id(), line.substring(alias.length() + 1));
						n++;
					}
				}
			}
		} catch (IOException e) {
			engine.deviceData.add("import error " + e.getMessage());
			return;
		}
		engine.deviceData.add("import " + n);
	}
}
