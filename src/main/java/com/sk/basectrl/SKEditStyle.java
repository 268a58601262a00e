/*
 * Integer style codes for edits: zero is normal, one is barcode scanning.
 */
package com.sk.basectrl;

public class SKEditStyle
{
	public static final int STYLE_NORMAL = 0;
	
	public static final int STYLE_BARCODE_SCAN = 1;
}
