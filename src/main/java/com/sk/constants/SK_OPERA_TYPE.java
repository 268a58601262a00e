/*
 * Operation type codes from 0 to 43, each a distinct literal in ascending order, covering schema
 * changes, row operations, control actions, attachments, workflow steps and other actions.
 * SK_OPERA_NULL at 0 stands for no operation.
 */
package com.sk.constants;

public final class SK_OPERA_TYPE {
	public final static int 	SK_OPERA_NULL	= 0;
	/**
	 * Codes 1 to 5 are schema operations on fields and tables, while 6 to 9 are the row operations
	 * insert, delete, select and update.
	 */
	public final static int 	SK_OPERA_FIELD_ADD	= 1;
	public final static int 	SK_OPERA_TABLE_CREATE	= 2;
	public final static int 	SK_OPERA_TABLE_DROP	= 3;
	public final static int 	SK_OPERA_FIELD_ALTER	= 4;
	public final static int 	SK_OPERA_FIELD_DROP	= 5;
	public final static int 	SK_OPERA_INSERT	= 6;
	public final static int 	SK_OPERA_DELETE	= 7;
	public final static int 	SK_OPERA_SELECT	= 8;
	public final static int 	SK_OPERA_UPDATE	= 9;
	/**
	 * From 10 upward the codes name control and attachment actions; attachment upload, download
	 * and remove take 15 to 17 consecutively.
	 */
	public final static int 	SK_OPERA_CLEAR_CONTROLS_DATA    = 10;
    public final static int 	SK_OPERA_INIT_SN_DATA_CONTROLS    = 11;
    public final static int 	SK_OPERA_INIT_COMBOBOX_CONTROLS   = 12;
    public final static int 	SK_OPERA_SWITCH_CELLBU = 13;
    public final static int 	SK_OPERA_INIT_PAGELIST_CONTROLS     = 14;
    public final static int 	SK_OPERA_UPLOAD_ATM = 15;
    public final static int 	SK_OPERA_DOWNLOAD_ATM = 16;
    public final static int 	SK_OPERA_REMOVE_ATM = 17;
    public final static int 	SK_OPERA_WF_SELECT	= 18;
    public final static int 	SK_OPERA_ENABLE_CTRL	= 19;
	public final static int 	SK_OPERA_DISABLE_CTRL	= 20;
	/**
	 * Table and field rename sit at 21 and 22, apart from the other schema codes at 1 to 5.
	 */
	public final static int 	SK_OPERA_TABLE_RENAME	= 21;
	public final static int 	SK_OPERA_FIELD_RENAME	= 22;
	public final static int 	SK_OPERA_CROSS_SELECT	= 23;
	public final static int 	SK_OPERA_INIT_CROSSTAB	= 24;
	public final static int 	SK_OPERA_FORMAT_SELECT	= 25;
	public final static int 	SK_OPERA_CHART	= 26;
	public final static int 	SK_OPERA_IMPORT_DATA	= 27;
	public final static int 	SK_OPERA_EXPORT_DATA	= 28;
	public final static int 	SK_OPERA_CLOSE_WIN	= 29;
	public final static int 	SK_OPERA_PROC	    = 30;
	public final static int 	SK_OPERA_PRINT	    = 31;
	public final static int 	SK_OPERA_WFROLLBACK	= 32;
	public final static int 	SK_OPERA_WFFIGHTBACK	= 33;
	public final static int 	SK_OPERA_SEND_MESSAGE	= 34;
	public final static int 	SK_OPERA_IMPORTMODULE	= 35;
	public final static int 	SK_OPERA_DEVICE		= 36;
	public final static int 	SK_OPERA_SET_CTRL_FOCUS	 = 37;
	public final static int		SK_OPERA_HIDE_CTRL		= 38;
	public final static int		SK_OPERA_SELECT_GROUP_COMBO = 39;
	public final static int		SK_OPERA_SET_MOVE_DATA = 40;
	public final static int		SK_OPERA_BUILD_MAIL = 41;
	public final static int		SK_OPERA_NAVIGATE_DATA = 42;
	/**
	 * At 43 this is the highest code, so a new operation would take 44 to keep every value
	 * distinct.
	 */
	public final static int		SK_OPERA_AUTO_STATISTICS = 43;
}
