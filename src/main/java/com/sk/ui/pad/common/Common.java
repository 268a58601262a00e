/*
 * Shared integer codes: six operation codes from 0 to 5, and two fragment-type ids built on the
 * 0x1000 base so that they stay apart from those codes.
 */
package com.sk.ui.pad.common;

public class Common {
	public static final int OPERATE_BROWSE = 0;
	public static final int OPERATE_UPLOAD = 1;
	public static final int OPERATE_DELETE = 2;
	public static final int OPERATE_SETMAIN = 3;
	public static final int OPERATE_CLEAR = 4;
	public static final int OPERATE_ROLLBACK = 5;
	
	/**
	 * Identify two different type fragment
	 */
	public static final int Fragment_Type = 0x1000;
	public static final int Fragment_Type_Menu = Fragment_Type + 1;//0x1001
	public static final int Fragment_Type_detail = Fragment_Type + 2;//0x1002
}
