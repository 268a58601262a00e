/*
 * Grid-extension directions as single-bit flags that can be OR-ed together, so LEFT | TOP gives
 * 0x0003, and 0 means none.
 */
package com.sk.constants;

public final class SK_EXTEND_TYPE
{
	public static final int GRID_EXTEND_NULL		= 0x0000;
	public static final int GRID_EXTEND_LEFT       	= 0x0001;
	public static final int GRID_EXTEND_TOP        	= 0x0002;
	public static final int GRID_EXTEND_RIGHT      	= 0x0004;
	public static final int GRID_EXTEND_BOTTOM     	= 0x0008;
}
