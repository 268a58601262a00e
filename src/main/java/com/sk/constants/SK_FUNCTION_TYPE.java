/*
 * Integer function codes, grouped by numeric range: 1000 and 3000s, 2000s for the Ctrl-prefixed
 * codes, 4000 plus an offset for the deal group, 5000, 6000s for Org, 7000s, and 8000 and up for
 * scanner, NFC, RFID, EPCSense and payment codes. Every member is a static final int constant, so
 * its value is inlined at each use and callers compiled against an old value keep it until they
 * are recompiled.
 */
package com.sk.constants;

public final class SK_FUNCTION_TYPE {
	public static final int	e_Function_NULL = 0;
	public static final int	e_Function_SetSKSrvCoreInfo = 1000;
	public static final int	e_Function_BE_DownloadAtmToLocal = 3000;
	public static final int	e_Function_BE_RestartOperaQueue = 3001;
	/**
	 * Base of the relative group: each following code is this base plus a fixed offset, e.g.
	 * e_Function_LoadComboData is 4000 + 1 = 4001, so changing the base moves the whole group
	 * together.
	 */
	public static final int e_Function_deal = (4000);
	public static final int	e_Function_LoadComboData = (e_Function_deal + 1);
	public static final int	e_Function_EditChangeDeal = (e_Function_deal + 2);
	public static final int	e_Function_ModifyBindValue = (e_Function_deal + 3);
	public static final int	e_Function_ImageSourceChange = (e_Function_deal + 4);
	public static final int	e_Function_LoadAlbumFromBE = (e_Function_deal + 5);
	public static final int	e_Function_LoadEditDataDeal = (e_Function_deal + 6);
	public static final int	e_Function_LoadStaticDataDeal = (e_Function_deal + 7);
	public static final int	e_Function_LoadCheckBoxDataDeal = (e_Function_deal + 8);
	/**
	 * Offsets jump from 8 to 20 here, leaving 4009 to 4019 unassigned in this class.
	 */
	public static final int	e_Function_InitAtmFiles = (e_Function_deal + 20);
	public static final int	e_Function_DownloadAttachToLocal = (e_Function_deal + 22);
	public static final int	e_Function_ImageFromContentObjectByName = (e_Function_deal + 23);
	/**
	 * Declared after 4022 and 4023 but valued 4021; declaration order has no effect on the values.
	 */
	public static final int	e_Function_LoadAttachmentDataDeal = (e_Function_deal + 21);
	/**
	 * Chart column codes sit at offsets 30 and 31, i.e. 4030 and 4031.
	 */
	public static final int e_Function_GetChartMultiColumnSize = (e_Function_deal + 30);
	public static final int e_Function_GetChartMultiColumnInfoAtIndex = (e_Function_deal + 31);

	/**
	 * Ctrl codes run consecutively from 2000 to 2031, then e_Function_Ctrl_GetIsVisiable stands
	 * apart at 2100.
	 */
	public static final int e_Function_Ctrl_GetType = 2000;
	public static final int e_Function_Ctrl_SetComboxCtrlText = 2001;
	public static final int e_Function_Ctrl_GetHyperLinkText = 2002;
	public static final int e_Function_Ctrl_GetCtrlText = 2003;
	public static final int e_Function_Ctrl_SetCtrlText = 2004;
	public static final int e_Function_Ctrl_EnumSubCtrl = 2005;
	public static final int e_Function_Ctrl_GetItemCount = 2006;
	public static final int e_Function_Ctrl_GetItem = 2007;
	public static final int e_Function_Ctrl_GetDefValue = 2008;
	public static final int e_Function_Ctrl_GetFormatDataID = 2009;
	public static final int e_Function_Ctrl_IsGetSelectAllData = 2010;
	public static final int e_Function_Ctrl_GetSubCtrlByType = 2011;
	public static final int e_Function_Ctrl_SetSingleSelIndex = 2012;
	public static final int e_Function_Ctrl_SetPerPageCount = 2013;
	public static final int e_Function_Ctrl_GetPerPageCount = 2014;
	public static final int e_Function_Ctrl_SetCurrentPage = 2015;
	public static final int e_Function_Ctrl_GetCurrentPage = 2016;
	public static final int e_Function_Ctrl_GetRecordCount = 2017;
	public static final int e_Function_Ctrl_GetFatherID = 2018;
	public static final int e_Function_Ctrl_GetFormatText = 2019;
	public static final int e_Function_Ctrl_GetStringFormatType = 2020;
	public static final int e_Function_Ctrl_SetItem = 2021;
	public static final int e_Function_Ctrl_ClearItem = 2022;
	public static final int e_Function_Ctrl_SetGetAllData = 2023;
	public static final int e_Function_Ctrl_TransStringFormatText = 2024;
	public static final int e_Function_Ctrl_RemoveItem = 2025;
	public static final int e_Function_Ctrl_StatisticsItemData = 2026;
	public static final int e_Function_Ctrl_GetDataFormatType = 2027;
	public static final int e_Function_Ctrl_GetAllDataToSKJ = 2028;
	public static final int e_Function_Ctrl_SetGridOrder = 2029;
	public static final int e_Function_Ctrl_SetAllItemCheckedOrNot = 2030;
	public static final int e_Function_Ctrl_SetOriText = 2031;
	public static final int e_Function_Ctrl_GetIsVisiable = 2100;

	public static final int e_Function_FormatData = 5000;

	/**
	 * Codes 7000 to 7005, with the CK-prefixed ones following position and log.
	 */
	public static final int e_Function_Get_Current_Position = 7000;
	public static final int e_Function_Write_Log = 7001;
	public static final int e_Function_CK_Pay = 7002;
	public static final int e_Function_CK_Query = 7003;
	public static final int e_Function_CK_Cancel = 7004;
	public static final int e_Function_CK_ZK_Finger = 7005;

	/**
	 * The Org block (6000 to 6005) is declared after the 7000 block; only the literal values
	 * matter.
	 */
	public static final int e_Function_Org_GetTopDept = 6000;
	public static final int e_Function_Org_GetChildDeptEmployee = 6001;
	public static final int e_Function_Org_GetDeptEmployee = 6002;
	public static final int e_Function_Org_GetNoDeptEmployee = 6003;
	public static final int e_Function_Org_GetPost = 6004;
	public static final int e_Function_Org_OutUserYxDept = 6005;
	public static final int e_Function_Start_Scanner = 8000;
	public final static int e_Function_Start_NFC = 8500;

	public final static int e_Function_Read_RFID = 8600;
	public final static int e_Function_Read_CLOURFID = 8601;

	/**
	 * e_Function_ZK_Finger (8750) is declared before the EPCSense block (8700 to 8705) yet is
	 * numerically above it, and it differs from e_Function_CK_ZK_Finger at 7005.
	 */
	public static final int e_Function_ZK_Finger = 8750;

	public static final int 	e_Function_EPCSense_Init = 8700;
	public static final int 	e_Function_EPCSense_Start = 8701;
	public static final int 	e_Function_EPCSense_Read = 8702;
	public static final int 	e_Function_EPCSense_Stop = 8703;
	public static final int 	e_Function_EPCSense_Exit = 8704;
	public static final int 	e_Function_EPCSense_Clear = 8705;

	/**
	 * 8800 and 8900 close the list; a new code must avoid every value above, including those
	 * derived from e_Function_deal.
	 */
	public final static int 	e_Function_DO_REAL_PAY	= 8800;
	public final static int e_Function_SetActiveX_Cache = 8900;
}
