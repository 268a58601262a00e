// Stand-in for the native engine SKGInfoCenter: the picture (18), attachment (22) and album (85,
// with its picture list 87) controls of the forms (engine.Forms): their serialization, the items
// they hold, and the attachment files they download from and upload to the web server of the
// server stand-in (GET and POST /atm/NAME).
package engine;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mivino.lang.SGByteStream;
import com.mivino.lang.SGMemoryStream;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

final class Pictures {

	private final Forms forms;
	private final Engine engine;
	/** The server's file of each attachment id. */
	private final Map<Integer, String> files = new HashMap<>();
	private int lastAtm;

	/** The list controls start with the server files their "files" name: [{atm, file, size}]. */
	Pictures(Forms forms, Engine engine) {
		this.forms = forms;
		this.engine = engine;
		for (Forms.Ctrl c : forms.ctrls.values()) {
			JSONArray list = c.def.getJSONArray("files");
			for (int i = 0; list != null && i < list.size(); i++) {
				JSONObject f = list.getJSONObject(i);
				Forms.Item item = new Forms.Item();
				item.atmId = f.getIntValue("atm");
				item.remote = true;
				item.name = f.getString("file");
				item.dataLen = f.getIntValue("size");
				c.items.add(item);
				files.put(item.atmId, item.name);
				lastAtm = Math.max(lastAtm, item.atmId);
			}
		}
	}

	/** The control's sub-control of this type (an album's picture list is 87), or null. */
	private Forms.Ctrl sub(Forms.Ctrl c, int type) {
		for (Forms.Ctrl s : forms.ctrls.values()) {
			if (father(s) == c.id() && s.type() == type) {
				return s;
			}
		}
		return null;
	}

	/** The list control's father (an album of its picture list), or -1. */
	private int father(Forms.Ctrl c) {
		return c.def.containsKey("parent") ? c.def.getIntValue("parent") : -1;
	}

	// ---- GlobalSink 1000: what follows the common part ----

	void serialize(SGMemoryStream os, Forms.Ctrl c) {
		JSONObject d = c.def;
		if (c.type() == 18) {
			// the default picture unless the design has one; camera only; fit; avatar; signature
			os.writeInt(d.containsKey("image") ? 0 : 1);
			os.writeInt(d.getBooleanValue("camera") ? 1 : 0);
			os.writeInt(d.getIntValue("fit"));
			os.writeInt(0);
			os.writeInt(d.getBooleanValue("sign") ? 1 : 0);
		} else if (c.type() == 22) {
			// the client reads 1 in these two as "may delete", "may upload"
			os.writeInt(d.getBooleanValue("delete") ? 1 : 0);
			os.writeInt(d.getBooleanValue("upload") ? 1 : 0);
		} else {
			// album: label size, margins, picture size, six unused, extend, banner style, avatar
			for (int v : new int[] { 0, 0, 4, 4, 100, 100, 0, 0, 0, 0, 0, 0, 0 }) {
				os.writeInt(v);
			}
			os.writeInt(d.getIntValue("banner"));
			os.writeInt(0);
		}
	}

	// ---- SKControl.JniCtrlFunction ----

	byte[] ctrlFunction(int cmd, Forms.Ctrl c, SGByteStream is) {
		SGMemoryStream os = Engine.stream();
		switch (cmd) {
		case 2011: {
			Forms.Ctrl sub = sub(c, is.readInt());
			os.writeInt(sub == null ? -1 : sub.id());
			break;
		}
		case 2018:
			os.writeInt(father(c));
			break;
		case 4020:
			// the attachment list is ready (its items came with the design)
			os.writeInt(1);
			break;
		case 4022: {
			int index = is.readInt();
			Forms.Item item = index >= 0 && index < c.items.size() ? c.items.get(index) : null;
			download(c.id(), item == null ? -1 : item.atmId, index, 0, is.readString());
			return null;
		}
		case 4023: {
			// the design's picture of the control (base64 PNG in "image"), or none
			String image = c.def.getString("image");
			byte[] b = image == null ? new byte[0] : Base64.getDecoder().decode(image);
			os.writeInt(b.length);
			os.writeBytes(b, 0, b.length);
			break;
		}
		default:
			return null;
		}
		return Engine.bytes(os);
	}

	// ---- SKCynoDex.JniBEFunction ----

	/** 3000: an attachment or picture to download (thumbnail or original) to the path given. */
	byte[] download(SGByteStream is) {
		int atm = is.readInt();
		int ctrl = is.readInt();
		is.readInt();
		is.readInt();
		is.readBool();
		is.readBool();
		is.readBool();
		String path = is.readString();
		is.readString();
		int index = is.readInt();
		int style = is.readInt();
		download(ctrl, atm, index, style, path);
		SGMemoryStream os = Engine.stream();
		os.writeBool(true);
		return Engine.bytes(os);
	}

	byte[] beFunction(int cmd, Forms.Ctrl c, SGByteStream is) {
		if (cmd == 4004) {
			// a picture control's new source: one local item waiting for upload
			String path = is.readString();
			Forms.Item item = new Forms.Item();
			item.atmId = -1;
			item.uploaded = true;
			item.path = path;
			item.name = new File(path).getName();
			item.dataLen = (int) new File(path).length();
			c.items.clear();
			c.items.add(item);
			c.text = path;
			return null;
		}
		// 4005, an album's photos: count, then per item its index, path and index again
		SGMemoryStream os = Engine.stream();
		Forms.Ctrl list = sub(c, 87);
		int n = list == null ? 0 : list.items.size();
		os.writeInt(n);
		for (int i = 0; i < n; i++) {
			os.writeInt(i);
			os.writeString(list.items.get(i).path);
			os.writeInt(i);
		}
		return Engine.bytes(os);
	}

	// ---- actions of events ----

	/**
	 * "notify": a data notify (GlobalSink 1003) with the action's ot for a control; "upload": the
	 * control's waiting items go to the server (each gets an attachment id), those marked deleted
	 * leave it, then the control (or its father) hears ot 9.
	 */
	void act(JSONObject a) {
		Forms.Ctrl c = forms.ctrls.get(a.getIntValue("ctrl"));
		if ("upload".equals(a.getString("do"))) {
			for (Iterator<Forms.Item> it = c.items.iterator(); it.hasNext(); ) {
				Forms.Item item = it.next();
				if (item.delete) {
					it.remove();
				} else if (!item.remote && upload(item)) {
					item.remote = true;
					item.uploaded = false;
					item.path = "";
				}
			}
			forms.notify(father(c) >= 0 ? forms.ctrls.get(father(c)) : c, 9);
		} else {
			forms.notify(c, a.getIntValue("ot"));
		}
	}

	// ---- the web server's attachment files ----

	private URL url(String file) throws IOException {
		return new URL(engine.globalData.GetDomainWebServer() + "/atm/" + URLEncoder.encode(file, "UTF-8"));
	}

	private boolean upload(Forms.Item item) {
		try {
			byte[] b = Files.readAllBytes(new File(item.path).toPath());
			int atm = lastAtm + 1;
			String file = atm + "_" + item.name;
			HttpURLConnection con = (HttpURLConnection) url(file).openConnection();
			con.setRequestMethod("POST");
			con.setDoOutput(true);
			try (OutputStream out = con.getOutputStream()) {
				out.write(b);
			}
			if (con.getResponseCode() != 200) {
				return false;
			}
			lastAtm = atm;
			item.atmId = atm;
			item.dataLen = b.length;
			files.put(atm, file);
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/** Fetches the attachment's file to the path, then tells the form (GlobalSink 1005). */
	private void download(int ctrl, int atm, int index, int style, String path) {
		String file = files.get(atm);
		byte[] b = new byte[0];
		boolean error = file == null;
		try {
			if (!error) {
				HttpURLConnection con = (HttpURLConnection) url(file).openConnection();
				try (InputStream in = con.getInputStream()) {
					b = in.readAllBytes();
				}
				new File(path).getParentFile().mkdirs();
				Files.write(new File(path).toPath(), b);
			}
		} catch (IOException e) {
			error = true;
		}
		// attachment id, control, download style, error, file name, path, length, item index
		SGMemoryStream os = Engine.stream(atm, ctrl, style, error ? 1 : 0);
		os.writeString(file == null ? "" : file);
		os.writeString(path);
		os.writeInt(b.length);
		os.writeInt(index);
		engine.globalSink(1005, os);
	}
}
