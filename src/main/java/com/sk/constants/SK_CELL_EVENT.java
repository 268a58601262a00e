/*
 * Event codes for cell controls, numbered from 0 upward, with 0 (CELL_CTRL_EVENT_NULL) as the
 * no-event value. Codes 0 to 31 are consecutive, then 35 to 37 follow, so 32 to 34 have no
 * constant, and a new code must not reuse any existing number.
 */
package com.sk.constants;

public final class SK_CELL_EVENT {
	public static final int CELL_CTRL_EVENT_NULL = 0;
	public static final int CELL_CTRL_EVENT_COMBO_INIT = 1;
	public static final int CELL_CTRL_EVENT_CLICK = 2;
	public static final int CELL_CTRL_EVENT_DBCLICK = 3;
	public static final int CELL_CTRL_EVENT_RETURN = 4;
	public static final int CELL_CTRL_EVENT_TEXTCHANGE = 5;
	public static final int CELL_CTRL_EVENT_ITEMSELECTCHANGE = 6;
	public static final int CELL_CTRL_EVENT_CELLBU_INIT = 7;
	public static final int CELL_CTRL_EVENT_PAGECHANGE = 8;
	public static final int CELL_CTRL_EVENT_LISTPAGE_INIT = 9;
	public static final int CELL_CTRL_EVENT_ATTACHMENT_INIT = 10;
	public static final int CELL_CTRL_EVENT_TASKSELECTCHANGE = 11;
	public static final int CELL_CTRL_EVENT_DATESELECTCHANGE = 12;
	public static final int CELL_CTRL_EVENT_GRIDINSERT = 13;
	public static final int CELL_CTRL_EVENT_GRIDUPDATE = 14;
	public static final int CELL_CTRL_EVENT_GRIDDELETE = 15;
	public static final int CELL_CTRL_EVENT_PAGESElECTCHANGED = 16;
	public static final int CELL_CTRL_EVENT_GRIDITEMSELECT = 17;
	public static final int CELL_CTRL_EVENT_CELLBU_CLOSE = 18;
	public static final int CELL_CTRL_EVENT_CELLBU_CREATE = 19;
	
	/**
	 * Device events take 20 and 21, and the focus, map, sort, upload and primary-key events
	 * continue without a gap from 22 to 29.
	 */
	public static final int CELL_CTRL_EVENT_DEVICE_CALLIN = 20;
	public static final int CELL_CTRL_EVENT_DEVICE_ICCARD_GETID = 21;
	
	public static final int CELL_CTRL_EVENT_SET_FOCUS = 22;
	public static final int CELL_CTRL_EVENT_KILL_FOCUS = 23;
	public static final int CELL_CTRL_EVENT_MAP_INIT = 24;
	public static final int CELL_CTRL_EVENT_RCLICK = 25;
	public static final int CELL_CTRL_EVENT_MAP_UPDATE = 26;
	public static final int CELL_CTRL_EVENT_SORT_BY_COLUMN = 27;
	public static final int CELL_CTRL_EVENT_UPLOAD = 28;
	public static final int CELL_CTRL_EVENT_SET_PRIMARY	= 29;
	
	public static final int CELL_CTRL_EVENT_GRID_ITEMCHANGED = 30;
	public static final int CELL_CTRL_EVENT_UPDATE = 31;
	/**
	 * The three ActiveX codes, 35, 36 and 37, are the highest values in the class.
	 */
	public static final int CELL_CTRL_EVENT_ACTIVEX_LOADCOMPLETE = 35;

	public static final int CELL_CTRL_EVENT_ACTIVEX_NAVIGATE = 36;
	public static final int CELL_CTRL_EVENT_ACTIVEX_CUSTOM = 37;	

}
