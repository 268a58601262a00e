/*
 * Integer codes for a cell message group and album buttons, equal to the same-named constants in
 * Constants; MSG_CELL_ALBUM_BTN_ENABLE is 1000 + 100 + 1 = 1101 and the button types run from 101
 * to 106.
 */
package com.sk.util;

public class ConstantData
{
	//ctrltype
	public final static int  MSG_CELL = 1000;
	public final static int  MSG_CELL_ALBUM = MSG_CELL + 100;
	public  final static int  MSG_CELL_ALBUM_BTN_ENABLE = MSG_CELL_ALBUM + 1;
	
	private final static int  BTN_TYPE = 100;
	public  final static int  BTN_TYPE_PRE = BTN_TYPE + 1;
	public  final static int  BTN_TYPE_NEX= BTN_TYPE + 2;
	public  final static int  BTN_TYPE_ADD = BTN_TYPE + 3;
	public  final static int  BTN_TYPE_SEL = BTN_TYPE + 4;
	public  final static int  BTN_TYPE_DEL = BTN_TYPE + 5;
	public  final static int  BTN_TYPE_CANCEL = BTN_TYPE + 6;
}
