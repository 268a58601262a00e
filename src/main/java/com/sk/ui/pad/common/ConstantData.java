/*
 * Button-type codes built from a private base of 100, giving the values 101 to 106, plus message
 * codes in which MSG_CELL_ALBUM is 1100 and the album button-enable message is 1101.
 */
package com.sk.ui.pad.common;

public class ConstantData {
	/**
	 * btn
	 */
	private static final int BTN_TYPE = 100;
	public static final int BTN_TYPE_PRE = BTN_TYPE + 1;
	public static final int BTN_TYPE_NEX = BTN_TYPE + 2;
	public static final int BTN_TYPE_ADD = BTN_TYPE + 3;
	public static final int BTN_TYPE_SEL = BTN_TYPE + 4;
	public static final int BTN_TYPE_DEL = BTN_TYPE + 5;
	public static final int BTN_TYPE_CANCEL = BTN_TYPE + 6;
	
	/**
	 * msg	
	 */
	public static final int MSG_CELL = 1000;
	public static final int MSG_CELL_ALBUM = MSG_CELL + 100;
	public static final int MSG_CELL_ALBUM_BTN_ENABLE = MSG_CELL_ALBUM + 1;
}
