/*
 * Integer sink event codes: one code at 2000 and the rest in the 1000s, each a distinct literal.
 * Values are not in declaration order, so the next free number must be read from the whole list
 * rather than from the last line.
 */
package com.sk.constants;


public final class SK_GLOBAL_SINK_TYPE {
	/**
	 * eSink_UpdateText is the only code outside the 1000 range.
	 */
	public static final int eSink_UpdateText = 2000;

	public static final int eSink_OnSerializeAddControl = 1000;

	public static final int eSink_onBEMgrDBOperaResult = 1001;
	public static final int eSink_onBEMgrStartNextEvent = 1002;
	public static final int eSink_onBEMgrDataNotify = 1003;
	public static final int eSink_onBEMgrStartNextOpera = 1004;
	public static final int eSink_onBEMgrAtmCompelete = 1005;
	public static final int eSink_onBEMgrFocusCtrl = 1006;
	public static final int eSink_onBEMgrHideCtrl = 1007;
	public static final int eSink_onBEMgrShowSelectCellBU = 1008;
	public static final int eSink_OnSerializeEnd = 1009;
	public static final int eSink_onBEMgrCloseCellBU = 1010;
	public static final int eSink_setBEMgrWaitingStatus = 1011;
	public static final int eSink_onBEMgrValidateData = 1012;
	public static final int eSink_onBEMgrClearControlsData = 1013;
	public static final int eSink_onBEMgrEnableControl = 1014;
	/**
	 * Holds 1026, the highest value in the 1000 block, and sits next to the other BEMgr codes
	 * although 1015 to 1025 are declared below it.
	 */
	public static final int eSink_onBEMgrPrintCellbu = 1026;
	
	public static final int eSink_onDataReady = 1015;
	public static final int eSink_onErrorMessage = 1016;

	public final static int eSink_onNotifyUIStartLoading = 1017;
	public final static int eSink_onNotifyUIStopLoading = 1018;
	public final static int eSink_onProcessChanged = 1019;
	public final static int eSink_onBaiduGPSInfo = 1020;
	public final static int eSink_onCellEventEnd = 1021;
	public final static int eSink_ImportData	= 1022;
	public final static int eSink_User_And_YXDept	= 1023;
	public final static int eSink_onPostExportDataToWebService	= 1024;
	public final static int eSink_onScollToTop	= 1025;
}
