/*
 * Codes for the base point of a date relative to today, the current month or the current year,
 * with 0 meaning none.
 */
package com.sk.constants;

public final class SK_DATETIME_BASIC_TYPE
{
	public static final int BASIC_NULL					= 0;
	public static final int BASIC_CURRENTDAY_BEFORE		= 1;
	public static final int BASIC_CURRENTDAY_AFTER		= 2;
	public static final int BASIC_CURRENTMONTH_DAY		= 3;
	public static final int BASIC_CURRENTMONTH_AFTER	= 4;
	public static final int BASIC_CURRENTMONTH_BEFORE	= 5;
	public static final int BASIC_CURRENTYEAR_AFTER		= 6;
	public static final int BASIC_CURRENTYEAR_BEFORE    = 7;
	public static final int BASIC_CURRENTDAY            = 8;
	public static final int BASIC_FIRST_YEAR_DAY        = 9;
	public static final int BASIC_LAST_YEAR_DAY         = 10;
	/**
	 * The value 11 has no constant, and this last code is 12.
	 */
	public static final int BASIC_CURRENMONTH_LAST_TDAY = 12;
}
