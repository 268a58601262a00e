// Stand-in for the native engine SKGInfoCenter: the cell BUs (forms) of stubs/engine/content.json,
// their serialization (GlobalSink 1000 per control, then 1009), the values the controls keep and
// what their events do.
package engine;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mivino.lang.SGByteStream;
import com.mivino.lang.SGMemoryStream;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Forms {

	/** One control: its definition, the cell BU it belongs to and what it holds now. */
	static final class Ctrl {
		final int bu;
		final JSONObject def;
		String text;
		int sel = -1;
		final List<Item> items = new ArrayList<>();

		Ctrl(int bu, JSONObject def) {
			this.bu = bu;
			this.def = def;
			text = def.getString("text") == null ? "" : def.getString("text");
		}

		int type() {
			return def.getIntValue("type");
		}

		int id() {
			return def.getIntValue("id");
		}
	}

	/** An item of a list control as SKControl.SetItem writes it. */
	static final class Item {
		int atmId;
		boolean delete;
		boolean remote;
		boolean uploaded;
		String path;
		String name;
		String text;
		int dataLen;
	}

	private final Engine engine;
	private final JSONObject cellbus;
	final Map<Integer, Ctrl> ctrls = new HashMap<>();
	private final Pictures pictures;
	private final Grid grid;

	Forms(Engine engine) {
		this.engine = engine;
		JSONObject bus = engine.content.getJSONObject("cellbus");
		cellbus = bus == null ? new JSONObject() : bus;
		for (String key : cellbus.keySet()) {
			for (Object o : controls(Integer.parseInt(key))) {
				JSONObject def = (JSONObject) o;
				ctrls.put(def.getIntValue("id"), new Ctrl(Integer.parseInt(key), def));
			}
		}
		pictures = new Pictures(this, engine);
		grid = new Grid(this, engine);
	}

	private JSONObject form(int bu) {
		JSONObject f = cellbus.getJSONObject(String.valueOf(bu));
		return f == null ? new JSONObject() : f;
	}

	private JSONArray controls(int bu) {
		JSONArray a = form(bu).getJSONArray("controls");
		return a == null ? new JSONArray() : a;
	}

	/** The controls of the cell BU, in the order of its design. */
	List<Ctrl> ctrls(int bu) {
		List<Ctrl> list = new ArrayList<>();
		for (Object o : controls(bu)) {
			list.add(ctrls.get(((JSONObject) o).getIntValue("id")));
		}
		return list;
	}

	/** The module whose children hold the cell BU (0 when none does). */
	private int moduleOf(int bu) {
		return moduleOf(engine.content.getJSONArray("modules"), bu, 0);
	}

	private static int moduleOf(JSONArray nodes, int bu, int parent) {
		for (Object o : nodes) {
			JSONObject n = (JSONObject) o;
			if (n.getIntValue("id") == bu && "cellbu".equals(n.getString("type"))) {
				return parent;
			}
			JSONArray children = n.getJSONArray("children");
			int found = children == null ? -1 : moduleOf(children, bu, n.getIntValue("id"));
			if (found >= 0) {
				return found;
			}
		}
		return -1;
	}

	// ---- colours: the file says #RRGGBB, the wire carries COLORREF 0x00BBGGRR ----

	private static int rgb(String c, int def) {
		return c == null ? def : Integer.parseInt(c.substring(1), 16);
	}

	private static int colorref(String c, int def) {
		int v = rgb(c, def);
		return (v & 0xFF) << 16 | (v & 0xFF00) | (v >> 16 & 0xFF);
	}

	private static void writeUShort(SGByteStream os, int v) {
		os.writeBytes(new byte[] { (byte) v, (byte) (v >> 8) }, 0, 2);
	}

	private static void writeDouble(SGByteStream os, double v) {
		os.writeBytes(ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putDouble(v).array(), 0, 8);
	}

	// ---- SKCellBU.JniSerializeBU ----

	/**
	 * Sends GlobalSink 1000 for each control in the layout CommonTool.OnSerializeAddControl reads,
	 * then 1009. The design is in dp (density / 160 pixels each), narrowed to fit the screen width.
	 */
	synchronized boolean serialize(int bu, int width, int dpi) {
		JSONObject form = form(bu);
		double ratio = dpi > 0 ? dpi / 160.0 : 1;
		if (width > 0 && form.getIntValue("width") * ratio > width) {
			ratio = (double) width / form.getIntValue("width");
		}
		for (Ctrl c : ctrls(bu)) {
			SGMemoryStream os = control(c, ratio);
			if (os != null) {
				engine.globalSink(1000, os);
			}
		}
		// a combo that holds a value has the form ask for its init (event 7), answered by data notifies
		boolean init = form.getBooleanValue("init") || !combosHeld(bu).isEmpty();
		engine.globalSink(1009, Engine.stream(0, init ? 1 : 0, rgb(form.getString("bg"), 0xFFFFFF)));
		return true;
	}

	/** The combos of the cell BU that hold a value: they show it only from a data notify. */
	private List<Ctrl> combosHeld(int bu) {
		List<Ctrl> held = new ArrayList<>();
		for (Ctrl c : ctrls(bu)) {
			if (c.type() == 8 && !c.text.isEmpty()) {
				held.add(c);
			}
		}
		return held;
	}

	/** A control's 1000 data (null for a type not served yet). */
	private SGMemoryStream control(Ctrl c, double ratio) {
		JSONObject d = c.def;
		int type = c.type();
		JSONArray r = d.getJSONArray("rect");
		// a group box scales its own rectangle by the ratio; every other control comes scaled
		double s = type == 23 ? 1 : ratio;
		SGMemoryStream os = Engine.stream(type);
		for (int i = 0; i < 4; i++) {
			writeUShort(os, (int) Math.round(r.getIntValue(i) * s));
		}
		writeDouble(os, ratio);
		os.writeInt(c.id());
		os.writeInt(0);
		os.writeInt(colorref(d.getString("fill"), 0xFFFFFF));
		os.writeInt(1);
		os.writeInt(d.getBooleanValue("readonly") ? 0 : 1);
		os.writeInt(d.containsKey("visible") && !d.getBooleanValue("visible") ? 0 : 1);
		os.writeInt(d.containsKey("enable") && !d.getBooleanValue("enable") ? 0 : 1);
		os.writeInt(d.getIntValue("border"));
		int color = colorref(d.getString("color"), 0x333333);
		int bg = colorref(d.getString("bg"), 0xFFFFFF);
		switch (type) {
		case 0:
			os.writeInt(bg);
			break;
		case 1:
			os.writeString(c.text);
			os.writeInt(color);
			os.writeInt(bg);
			os.writeInt(d.getIntValue("align"));
			os.writeInt(d.getIntValue("align"));
			break;
		case 2:
			os.writeString(c.text);
			os.writeInt(1);
			os.writeInt(0);
			os.writeInt(color);
			os.writeString("");
			os.writeInt(d.getIntValue("nav"));
			for (int i = 0; i < 16; i++) {
				os.writeInt(i < 2 ? 0 : i < 12 ? 0xFFFFFF : 0);
			}
			break;
		case 3:
			os.writeString(c.text);
			os.writeInt(0);
			os.writeInt(color);
			os.writeInt(bg);
			os.writeInt(d.getIntValue("align"));
			os.writeInt(d.getIntValue("align"));
			break;
		case 4:
		case 5:
			os.writeInt(color);
			os.writeInt(0xFFFFFF);
			os.writeInt(bg);
			os.writeInt(d.getIntValue("align"));
			os.writeInt(d.getIntValue("align"));
			os.writeInt(d.getBooleanValue("digits") ? 1 : 0);
			os.writeInt(0);
			os.writeInt(d.getBooleanValue("password") ? 1 : 0);
			os.writeInt(0);
			os.writeInt(d.getBooleanValue("multi") ? 1 : 0);
			os.writeInt(d.getIntValue("show"));
			os.writeString(d.getString("alias") == null ? "" : d.getString("alias"));
			os.writeInt(0);
			os.writeInt(0);
			os.writeString("");
			os.writeString(d.getString("alias") == null ? "" : d.getString("alias"));
			os.writeInt(0);
			os.writeInt(0);
			os.writeInt(0);
			os.writeString("");
			os.writeString("");
			os.writeInt(0);
			os.writeInt(0xFFFFFF);
			os.writeString(d.getString("hint") == null ? "" : d.getString("hint"));
			os.writeInt(d.getIntValue("display"));
			break;
		case 6:
			os.writeString(d.getString("caption") == null ? "" : d.getString("caption"));
			os.writeInt("1".equals(c.text) ? 1 : 0);
			os.writeInt(color);
			break;
		case 8:
			os.writeInt(color);
			os.writeString(d.getString("allName") == null ? "" : d.getString("allName"));
			os.writeInt(0);
			break;
		case 11:
			os.writeString(c.text);
			os.writeString(d.getString("link") == null ? "" : d.getString("link"));
			break;
		case 16:
			os.writeString(c.text);
			os.writeInt(d.getIntValue("min"));
			os.writeInt(d.getIntValue("max"));
			break;
		case 17:
			date(os, c, color);
			break;
		case 26:
		case 42:
		case 99:
			grid.control(os, c);
			break;
		case 45:
			// a timer: its period, and nothing after it
			os.writeInt(d.getIntValue("period"));
			return os;
		case 18:
		case 22:
		case 85:
			pictures.serialize(os, c);
			break;
		case 23:
		case 104:
		case 4100:
			// group box, rating, divider: nothing of their own
			break;
		default:
			// a type no form of the data file has
			return null;
		}
		os.writeInt(d.containsKey("size") ? d.getIntValue("size") : 14);
		os.writeInt(d.getBooleanValue("bold") ? 700 : 400);
		return os;
	}

	/**
	 * A date control: its format, then the date it starts from. A date it holds goes as a fixed
	 * date (base type 0); none gives the file's base type (8, now) or, with "empty", none shown.
	 */
	private static void date(SGMemoryStream os, Ctrl c, int color) {
		os.writeInt(color);
		os.writeInt(c.def.containsKey("format") ? c.def.getIntValue("format") : 1);
		int[] f = new int[6];
		String[] parts = c.text.split("[^0-9]+");
		boolean fixed = c.text.matches("\\d{4}-\\d{2}-\\d{2}.*");
		for (int i = 0; fixed && i < parts.length && i < 6; i++) {
			f[i] = Integer.parseInt(parts[i]);
		}
		os.writeInt(fixed ? 0 : c.def.containsKey("base") ? c.def.getIntValue("base") : 8);
		os.writeInt(f[2]);
		os.writeInt(f[1]);
		os.writeInt(f[0]);
		os.writeInt(f[3]);
		os.writeInt(f[4]);
		os.writeInt(f[5]);
		os.writeInt(0);
		os.writeInt(!fixed && c.def.getBooleanValue("empty") ? 1 : 0);
		os.writeInt(f[3]);
		os.writeInt(f[4]);
		os.writeInt(f[5]);
	}

	// ---- SKControl.JniCtrlFunction ----

	synchronized byte[] ctrlFunction(byte[] in, int len) {
		SGByteStream is = new SGByteStream(in, 0, len, true);
		int cmd = is.readInt();
		Ctrl c = ctrls.get(is.readInt());
		if (c == null) {
			return null;
		}
		if (grid.owns(c) && !Arrays.asList(2000, 2001, 2003, 2004, 2031).contains(cmd)) {
			return grid.ctrlFunction(cmd, c, is);
		}
		SGMemoryStream os = Engine.stream();
		switch (cmd) {
		case 2000:
			os.writeInt(c.type());
			break;
		case 2001:
		case 2004:
		case 2031:
			c.text = is.readString();
			return null;
		case 2003:
			// a URL on the domain's web server is kept as its path
			os.writeString(c.type() == 100 && c.text.startsWith("/") ? engine.globalData.GetDomainWebServer() + c.text : c.text);
			break;
		case 2006:
			os.writeInt(c.items.size());
			break;
		case 2007: {
			int index = is.readInt();
			if (index < 0 || index >= c.items.size()) {
				os.writeInt(0);
			} else {
				item(os, c.items.get(index), index);
			}
			break;
		}
		case 2012:
			c.sel = is.readInt();
			return null;
		case 2019:
			os.writeString(is.readString());
			break;
		case 2021: {
			int index = is.readInt();
			Item item = new Item();
			item.atmId = is.readInt();
			item.delete = is.readInt() != 0;
			item.remote = is.readInt() != 0;
			item.uploaded = is.readInt() != 0;
			is.readInt(); // checked: the text below says it again
			item.path = is.readString();
			item.name = is.readString();
			item.text = is.readString();
			item.dataLen = is.readInt();
			if (index < 0 || index >= c.items.size()) {
				index = c.items.size();
				c.items.add(item);
			} else {
				c.items.set(index, item);
			}
			os.writeInt(index);
			break;
		}
		case 2025: {
			int index = is.readInt();
			if (index < 0) {
				// DeleteUploadItem: the items waiting for upload
				c.items.removeIf(i -> !i.remote);
			} else if (index < c.items.size()) {
				c.items.remove(index);
			}
			return null;
		}
		case 2028:
			os.writeInt(1);
			allData(os, c);
			break;
		case 2011:
		case 2018:
		case 4020:
		case 4022:
		case 4023:
			return pictures.ctrlFunction(cmd, c, is);
		default:
			return null;
		}
		return Engine.bytes(os);
	}

	/** An item reply in the order SKControl reads it, with its column texts. */
	static void item(SGMemoryStream os, Item item, int index, String... texts) {
		os.writeInt(1);
		os.writeInt(item.atmId);
		os.writeInt(item.remote ? 1 : 0);
		os.writeInt(item.uploaded ? 1 : 0);
		os.writeInt(item.delete ? 1 : 0);
		os.writeInt(index);
		os.writeInt(-1);
		os.writeInt(index);
		os.writeString(item.text);
		os.writeString(item.path);
		os.writeString(item.name);
		os.writeInt(item.dataLen);
		os.writeInt(texts.length);
		for (String t : texts) {
			os.writeString(t);
		}
	}

	private static void allData(SGMemoryStream os, Ctrl c) {
		JSONObject d = c.def;
		os.writeInt(c.id());
		os.writeInt(c.type());
		os.writeString(d.getString("alias") == null ? "" : d.getString("alias"));
		os.writeString(c.text);
		os.writeInt(c.items.size());
		os.writeInt(1);
		os.writeInt(0);
		os.writeInt(0);
		os.writeInt(0);
		os.writeInt(d.getBooleanValue("all") ? 1 : 0);
		os.writeInt(0);
		os.writeInt(d.getBooleanValue("multi") ? 1 : 0);
		os.writeInt(c.sel);
		os.writeInt(0);
		for (int i = 0; i < 5; i++) {
			os.writeInt(0);
		}
		os.writeInt(0);
		os.writeInt(c.items.size());
		for (int i = 0; i < c.items.size(); i++) {
			item(os, c.items.get(i), i);
			os.writeString(c.items.get(i).text);
			os.writeInt(-1);
			os.writeInt(-1);
		}
		JSONArray options = d.getJSONArray("items");
		os.writeInt(options == null ? 0 : options.size());
		for (int i = 0; options != null && i < options.size(); i++) {
			os.writeString(options.getJSONArray(i).getString(0));
			os.writeString(options.getJSONArray(i).getString(1));
		}
	}

	synchronized boolean supportsEvent(int ctrl, int event) {
		Ctrl c = ctrls.get(ctrl);
		JSONObject on = c == null ? null : c.def.getJSONObject("on");
		return on != null && on.containsKey(String.valueOf(event));
	}

	// ---- SKCynoDex.JniBEFunction ----

	synchronized byte[] beFunction(byte[] in, int len) {
		SGByteStream is = new SGByteStream(in, 0, len, true);
		int cmd = is.readInt();
		if (cmd == 3000) {
			return pictures.download(is);
		}
		Ctrl c = ctrls.get(is.readInt());
		if (c == null) {
			return null;
		}
		SGMemoryStream os = Engine.stream();
		switch (cmd) {
		case 4004:
		case 4005:
			return pictures.beFunction(cmd, c, is);
		case 4002:
			c.text = is.readString();
			return null;
		case 4006:
			// edit data: text colour, background (0x00FFFFFF: keep the view's), text, fill
			os.writeInt(c.def.containsKey("color") ? colorref(c.def.getString("color"), 0) : 0xFFFFFF);
			os.writeInt(c.def.containsKey("bg") ? colorref(c.def.getString("bg"), 0) : 0xFFFFFF);
			os.writeString(c.text);
			os.writeInt(0xFFFFFF);
			break;
		case 8900:
			return grid.activeXData(c, is);
		case 4007:
			// static data: text colour, background (-1: the design's), text
			os.writeInt(c.def.containsKey("color") ? colorref(c.def.getString("color"), 0) : -1);
			os.writeInt(c.def.containsKey("bg") ? colorref(c.def.getString("bg"), 0) : -1);
			os.writeString(c.text);
			break;
		default:
			return null;
		}
		return Engine.bytes(os);
	}

	// ---- SKCynoDex.JniHandleCellCtrlEvent ----

	/**
	 * Runs what the data file says for this event of the control (or of the cell BU itself), then
	 * tells the end of the event (GlobalSink 1021).
	 */
	synchronized boolean event(int bu, int ctrl, int event) {
		grid.event(bu, ctrl, event);
		if (ctrl == bu && event == 7) {
			combosHeld(bu).forEach(this::show);
		}
		Ctrl c = ctrls.get(ctrl);
		JSONObject on = ctrl == bu ? form(bu).getJSONObject("on") : c == null ? null : c.def.getJSONObject("on");
		JSONArray actions = on == null ? null : on.getJSONArray(String.valueOf(event));
		for (int i = 0; actions != null && i < actions.size(); i++) {
			if (!act(bu, actions.getJSONObject(i))) {
				break;
			}
		}
		engine.globalSink(1021, Engine.stream(event, bu));
		return true;
	}

	/** One action; false stops the rest of the event (a failed check). */
	private boolean act(int bu, JSONObject a) {
		String what = a.getString("do");
		if ("open".equals(what)) {
			int target = a.getIntValue("cellbu");
			engine.globalSink(1008, Engine.stream(moduleOf(target), target));
		} else if ("close".equals(what)) {
			int target = a.containsKey("cellbu") ? a.getIntValue("cellbu") : bu;
			engine.globalSink(1010, Engine.stream(moduleOf(target), target));
		} else if ("require".equals(what)) {
			for (Object id : a.getJSONArray("ctrls")) {
				Ctrl c = ctrls.get((Integer) id);
				if (c.text.trim().isEmpty()) {
					// validation: cell BU, control, field alias, error 1 (cannot be empty)
					SGMemoryStream os = Engine.stream(bu, c.id());
					os.writeString(c.def.getString("alias") == null ? "" : c.def.getString("alias"));
					os.writeInt(1);
					engine.globalSink(1012, os);
					return false;
				}
			}
		} else if ("error".equals(what)) {
			SGMemoryStream os = Engine.stream(a.getIntValue("code"));
			os.writeString(a.getString("info") == null ? "" : a.getString("info"));
			engine.globalSink(1016, os);
			return false;
		} else if ("set".equals(what) || "count".equals(what)) {
			Ctrl c = ctrls.get(a.getIntValue("ctrl"));
			if ("count".equals(what)) {
				c.text = String.valueOf(c.text.isEmpty() ? 1 : Integer.parseInt(c.text) + 1);
			} else {
				c.text = fill(a.getString("text"));
			}
			show(c);
		} else if ("notify".equals(what) || "upload".equals(what)) {
			pictures.act(a);
		} else {
			engine.deviceCalls.act(this, bu, a);
		}
		return true;
	}

	/** The text with each {id} replaced by what that control holds. */
	String fill(String text) {
		Matcher m = Pattern.compile("\\{(\\d+)\\}").matcher(text);
		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			Ctrl c = ctrls.get(Integer.parseInt(m.group(1)));
			m.appendReplacement(sb, Matcher.quoteReplacement(c == null ? "" : c.text));
		}
		return m.appendTail(sb).toString();
	}

	/** A value the engine set reaches the form: texts by 2000, other controls by a data notify. */
	void show(Ctrl c) {
		if (c.type() == 3 || c.type() == 4 || c.type() == 5) {
			SGMemoryStream os = Engine.stream(c.id());
			os.writeString(c.text);
			engine.globalSink(2000, os);
		} else {
			notify(c, 0);
		}
	}

	/** A data notify (GlobalSink 1003) of the control with this ot. */
	void notify(Ctrl c, int ot) {
		engine.globalSink(1003, Engine.stream(ot, c.bu, c.id(), 0, 0));
	}
}
