/*
 * Codes 0 to 4 for the data-fill kinds noted below; they are consecutive, not bit flags, so 0x0003
 * is its own kind rather than FIXDATA combined with SERIALNUMBERDATA.
 */
package com.sk.constants;

public final class SK_FORMATDATA_TYPE
{
	public static final int  SK_FORMATDATA_NULL					= 0x0000;	// 初始状态
	public static final int  SK_FORMATDATA_FIXDATA				= 0x0001;	// 固定数据
	public static final int  SK_FORMATDATA_SERIALNUMBERDATA		= 0x0002;	// 流水号
	public static final int  SK_FORMATDATA_COMBODATA			= 0x0003;	// 下拉框填充方式
	public static final int  SK_FORMATDATA_FUNCDATA				= 0x0004;	// 函数
}
