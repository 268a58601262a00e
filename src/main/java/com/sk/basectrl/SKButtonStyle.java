/*
 * Integer style codes: zero for the normal style, then six navigate variants numbered one through
 * six.
 */
package com.sk.basectrl;

public class SKButtonStyle
{
	public static final int STYLE_NORMAL = 0;
	public static final int STYLE_NAVIGATE = 1;
	public static final int STYLE_NAVIGATE_2 = 2;
	public static final int STYLE_NAVIGATE_3 = 3;
	public static final int STYLE_NAVIGATE_4 = 4;
	public static final int STYLE_NAVIGATE_5 = 5;
	public static final int STYLE_NAVIGATE_6 = 6;
}
