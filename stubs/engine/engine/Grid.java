// Stand-in for the native engine SKGInfoCenter: the data grids, charts and web page controls of the
// cell BUs in stubs/engine/content.json (their columns, rows, pages, selection and commands).
package engine;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mivino.lang.SGByteStream;
import com.mivino.lang.SGMemoryStream;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class Grid {

	/** One row of a grid: its field values and the tick of its auto check column (type 35). */
	private static final class Row {
		final String[] values;
		boolean checked;

		Row(JSONArray values) {
			this.values = values.toArray(new String[0]);
		}
	}

	/** A grid's rows (read from its table when the engine starts) and what the client set. */
	private static final class State {
		final List<Row> rows = new ArrayList<>();
		int pageSize = 20;
		int page;
		int sel = -1;
		/** The row the columns' own texts come from: the one selected or edited last. */
		int current = -1;

		int shown() {
			return Math.min(rows.size(), (page + 1) * pageSize);
		}
	}

	private final Forms forms;
	private final Map<Integer, Forms.Ctrl> ctrls;
	/** Each sub-control (column, tool button, URL) and the control it belongs to. */
	private final Map<Forms.Ctrl, Forms.Ctrl> owners = new HashMap<>();
	private final Map<Forms.Ctrl, List<Forms.Ctrl>> subs = new HashMap<>();
	private final Map<Forms.Ctrl, State> grids = new HashMap<>();

	/** Registers the sub-controls of the grids ("columns") and web page controls ("subs") with the forms. */
	Grid(Forms forms, Engine engine) {
		this.forms = forms;
		this.ctrls = forms.ctrls;
		JSONObject cellbus = engine.content.getJSONObject("cellbus");
		for (Forms.Ctrl c : new ArrayList<>(ctrls.values())) {
			JSONArray defs = c.type() == 26 ? c.def.getJSONArray("columns") : c.type() == 99 ? c.def.getJSONArray("subs") : null;
			if (defs == null) {
				continue;
			}
			List<Forms.Ctrl> list = new ArrayList<>();
			for (int i = 0; i < defs.size(); i++) {
				Forms.Ctrl sub = new Forms.Ctrl(c.bu, defs.getJSONObject(i));
				ctrls.put(sub.id(), sub);
				owners.put(sub, c);
				list.add(sub);
			}
			subs.put(c, list);
			if (c.type() == 26) {
				State g = new State();
				JSONObject tables = cellbus.getJSONObject(String.valueOf(c.bu)).getJSONObject("tables");
				for (Object row : tables.getJSONArray(c.def.getString("table"))) {
					g.rows.add(new Row((JSONArray) row));
				}
				grids.put(c, g);
			}
		}
	}

	/** Whether the control is a grid, a chart, a web page control or one of their sub-controls. */
	boolean owns(Forms.Ctrl c) {
		return owners.containsKey(c) || c.type() == 26 || c.type() == 42 || c.type() == 99;
	}

	private static void writeFloat(SGMemoryStream os, float v) {
		os.writeBytes(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putFloat(v).array(), 0, 4);
	}

	// ---- GlobalSink 1000: the type's own block (CommonTool.OnSerializeAddControl) ----

	/** A grid opens on its first page with nothing selected; columns as they are designed. */
	void control(SGMemoryStream os, Forms.Ctrl c) {
		JSONObject d = c.def;
		if (c.type() == 42) {
			os.writeInt(d.getIntValue("chart"));
			os.writeInt(d.getIntValue("decimals"));
			return;
		}
		if (c.type() == 99) {
			os.writeInt(0);
			return;
		}
		State g = grids.get(c);
		g.page = 0;
		g.sel = -1;
		current(c, -1);
		os.writeInt(d.getIntValue("extend"));
		os.writeInt(d.getBooleanValue("number") ? 1 : 0);
		os.writeInt(0);
		os.writeInt(0);
		os.writeInt(d.getIntValue("style"));
		os.writeInt(d.getIntValue("layout"));
		os.writeInt(d.getIntValue("stat"));
		os.writeInt(0);
		writeFloat(os, d.getFloatValue("rowHeight"));
		List<Forms.Ctrl> columns = new ArrayList<>();
		for (Forms.Ctrl col : subs.get(c)) {
			// the tool buttons reach the client with the grid's data (2028), not as columns
			if (col.type() != 39 && col.type() != 41) {
				columns.add(col);
			}
		}
		os.writeInt(columns.size());
		for (int i = 0; i < columns.size(); i++) {
			JSONObject col = columns.get(i).def;
			JSONArray free = col.getJSONArray("free");
			os.writeInt(col.getIntValue("id"));
			os.writeString(col.getString("name") == null ? "" : col.getString("name"));
			os.writeInt(col.getIntValue("type"));
			os.writeInt(i + 1);
			os.writeInt(col.getBooleanValue("hidden") ? 0 : 1);
			os.writeInt(col.containsKey("width") ? col.getIntValue("width") : 40);
			os.writeInt(0);
			os.writeInt(col.getBooleanValue("grow") ? 1 : 0);
			os.writeInt(col.getBooleanValue("total") ? 1 : 0);
			os.writeInt(col.getIntValue("align"));
			os.writeInt(col.containsKey("size") ? col.getIntValue("size") : 14);
			os.writeInt(col.getBooleanValue("bold") ? 700 : 400);
			os.writeInt(0xFFFFFF);
			os.writeInt(0xFFFFFF);
			os.writeInt(free == null ? 0 : 1);
			for (int k = 0; k < 4; k++) {
				os.writeInt(free == null ? 0 : free.getIntValue(k));
			}
			os.writeInt(0);
		}
	}

	// ---- SKControl.JniCtrlFunction ----

	byte[] ctrlFunction(int cmd, Forms.Ctrl c, SGByteStream is) {
		Forms.Ctrl top = owners.containsKey(c) ? owners.get(c) : c;
		State g = grids.get(top);
		SGMemoryStream os = Engine.stream();
		switch (cmd) {
		case 2006:
			os.writeInt(c.type() == 42 ? c.def.getJSONArray("rows").size() : g == null ? 0 : g.shown());
			break;
		case 2007: {
			int index = is.readInt();
			if (c.type() == 42 && index >= 0 && index < c.def.getJSONArray("rows").size()) {
				List<String> row = c.def.getJSONArray("rows").getJSONArray(index).toJavaList(String.class);
				Forms.item(os, item(row.get(0)), index, row.subList(1, row.size()).toArray(new String[0]));
			} else if (g != null && c != top && index >= 0 && index < g.shown()) {
				Forms.item(os, item(value(c, g.rows.get(index))), index);
			} else {
				os.writeInt(0);
			}
			break;
		}
		case 2011: {
			int type = is.readInt();
			int found = -1;
			for (Forms.Ctrl sub : subs.containsKey(c) ? subs.get(c) : new ArrayList<Forms.Ctrl>()) {
				if (sub.type() == type) {
					found = sub.id();
					break;
				}
			}
			os.writeInt(found);
			break;
		}
		case 2012:
			g.sel = is.readInt();
			current(top, g.sel);
			return null;
		case 2013:
			g.pageSize = is.readInt();
			return null;
		case 2015:
			g.page = is.readInt();
			return null;
		case 2018:
			os.writeInt(c == top ? -1 : top.id());
			break;
		case 2019:
			os.writeString(format(c.def, is.readString()));
			break;
		case 2021: {
			int index = is.readInt();
			is.readInt(); // attachment id, delete, remote, uploaded: a grid row has none
			is.readInt();
			is.readInt();
			is.readInt();
			boolean checked = is.readInt() != 0;
			is.readString();
			is.readString();
			String text = is.readString();
			if (g == null || c == top || index < 0 || index >= g.rows.size()) {
				return null;
			}
			if (c.type() == 35) {
				g.rows.get(index).checked = checked;
			} else {
				g.rows.get(index).values[c.def.getIntValue("field")] = text;
				current(top, index);
			}
			os.writeInt(index);
			break;
		}
		case 2028:
			os.writeInt(1);
			data(os, c, g);
			break;
		case 4030:
			os.writeInt(c.def.getJSONArray("series").size());
			break;
		case 4031:
			os.writeString(c.def.getJSONArray("series").getString(is.readInt()));
			break;
		default:
			return null;
		}
		return Engine.bytes(os);
	}

	/** A column's value in a row: the tick for the auto check column, else its field. */
	private static String value(Forms.Ctrl col, Row row) {
		return col.type() == 35 ? row.checked ? "1" : "0" : row.values[col.def.getIntValue("field")];
	}

	/** A value as the column shows it: numbers with the column's decimals. */
	private static String format(JSONObject col, String text) {
		if (!col.containsKey("decimals")) {
			return text;
		}
		try {
			return String.format(Locale.US, "%." + col.getIntValue("decimals") + "f", Double.parseDouble(text));
		} catch (NumberFormatException e) {
			return text;
		}
	}

	/** The grid's statistic (1 sum, 2 average, 3 maximum, 4 minimum) of a column over all its rows. */
	private String total(Forms.Ctrl col) {
		Forms.Ctrl top = owners.get(col);
		State g = grids.get(top);
		int stat = top.def.getIntValue("stat");
		if (g == null || stat == 0 || !col.def.getBooleanValue("total") || g.rows.isEmpty()) {
			return null;
		}
		double t = stat == 3 ? -Double.MAX_VALUE : stat == 4 ? Double.MAX_VALUE : 0;
		for (Row r : g.rows) {
			double v = Double.parseDouble(value(col, r));
			t = stat == 3 ? Math.max(t, v) : stat == 4 ? Math.min(t, v) : t + v;
		}
		return format(col.def, String.valueOf(stat == 2 ? t / g.rows.size() : t));
	}

	/** Makes a row the current one: each column's own text is then its value there. */
	private void current(Forms.Ctrl grid, int index) {
		State g = grids.get(grid);
		g.current = index >= 0 && index < g.rows.size() ? index : -1;
		for (Forms.Ctrl col : subs.get(grid)) {
			col.text = g.current < 0 || col.type() == 39 || col.type() == 41 ? "" : value(col, g.rows.get(g.current));
		}
	}

	/** A row's item: its text only (no attachment, path or name). */
	private static Forms.Item item(String text) {
		Forms.Item item = new Forms.Item();
		item.text = text;
		return item;
	}

	/**
	 * A control's data (2028): a grid with its page state and its columns and tool buttons, a column
	 * with its value in each row shown.
	 */
	private void data(SGMemoryStream os, Forms.Ctrl c, State g) {
		boolean grid = c.type() == 26;
		String total = owners.containsKey(c) ? total(c) : null;
		os.writeInt(c.id());
		os.writeInt(c.type());
		os.writeString(c.def.getString("name") == null ? "" : c.def.getString("name"));
		os.writeString(c.text);
		os.writeInt(grid ? g.rows.size() : 0);
		os.writeInt(1);
		os.writeInt(grid ? 1 : 0);
		os.writeInt(grid ? g.page : 0);
		os.writeInt(grid ? g.pageSize : 0);
		os.writeInt(0);
		os.writeInt(0);
		os.writeInt(0);
		os.writeInt(grid ? g.sel : -1);
		os.writeInt(total == null ? 0 : 1);
		if (total != null) {
			os.writeString(total);
		}
		for (int i = 0; i < 5; i++) {
			os.writeInt(0);
		}
		List<Forms.Ctrl> list = grid ? subs.get(c) : new ArrayList<Forms.Ctrl>();
		os.writeInt(list.size());
		for (Forms.Ctrl sub : list) {
			data(os, sub, g);
		}
		boolean column = g != null && !grid && c.type() != 39 && c.type() != 41;
		os.writeInt(column ? g.shown() : 0);
		for (int i = 0; column && i < g.shown(); i++) {
			String v = value(c, g.rows.get(i));
			Forms.item(os, item(v), i);
			os.writeString(format(c.def, v));
			os.writeInt(-1);
			os.writeInt(-1);
		}
		os.writeInt(0);
	}

	// ---- SKCynoDex.JniBEFunction ----

	/** 8900: what the web page handed over (SkInvoke) becomes the control's text. */
	byte[] activeXData(Forms.Ctrl c, SGByteStream is) {
		c.text = is.readString();
		return null;
	}

	// ---- SKCynoDex.JniHandleCellCtrlEvent ----

	/**
	 * The grid's own commands, before what the data file says for the event: 8 shows the page the
	 * client set, 13 (Add) inserts the grid's new row on top, 15 deletes the rows ticked; each
	 * ends with a data notify of the grid.
	 */
	void event(int bu, int ctrl, int event) {
		Forms.Ctrl c = ctrls.get(ctrl);
		Forms.Ctrl top = c == null ? null : owners.containsKey(c) ? owners.get(c) : c;
		State g = grids.get(top);
		if (g == null || !(event == 8 && c == top || event == 13 && c.type() == 39 || event == 15 && c == top)) {
			return;
		}
		if (event == 13) {
			g.rows.add(0, new Row(top.def.getJSONArray("new")));
		} else if (event == 15) {
			for (Iterator<Row> it = g.rows.iterator(); it.hasNext(); ) {
				if (it.next().checked) {
					it.remove();
				}
			}
		}
		if (event != 8) {
			g.sel = -1;
			current(top, -1);
		}
		forms.notify(top, 0);
	}
}
