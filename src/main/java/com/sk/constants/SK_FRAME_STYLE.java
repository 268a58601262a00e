/*
 * Frame sides as single-bit flags, so all four sides OR-ed together give 0x000F (15), and 0 means
 * no frame.
 */
package com.sk.constants;

public class SK_FRAME_STYLE {
	public static final int CELL_FRAME_NULL					= 0x0000;
	public static final int CELL_FRAME_LEFT					= 0x0001;
	public static final int CELL_FRAME_TOP					= 0x0002;
	public static final int CELL_FRAME_RIGHT				= 0x0004;
	public static final int CELL_FRAME_BOTTOM				= 0x0008;
}
