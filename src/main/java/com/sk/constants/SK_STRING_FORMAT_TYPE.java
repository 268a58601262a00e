/*
 * Data format codes 0 to 12: general kinds at 1 to 6, then date-time precisions from year only (7)
 * to year through seconds (12).
 */
package com.sk.constants;

public final class SK_STRING_FORMAT_TYPE {
	public static final int SK_DATAFORMAT_NULL = 0;
	public static final int	SK_DATAFORMAT_NUMERICAL = 1;
	public static final int	SK_DATAFORMAT_CURRENCY = 2;
	public static final int	SK_DATAFORMAT_DATE = 3;
	public static final int	SK_DATAFORMAT_TIME = 4;
	public static final int	SK_DATAFORMAT_PERCENT = 5;
	public static final int	SK_DATAFORMAT_MIL = 6;
	public static final int	SK_DATAFORMAT_YY = 7;
	public static final int	SK_DATAFORMAT_YY_MM = 8;
	/**
	 * Each step from 7 to 12 adds one more date or time field to the previous format.
	 */
	public static final int	SK_DATAFORMAT_YY_MM_DD = 9;
	public static final int	SK_DATAFORMAT_YY_MM_DD_HH = 10;
	public static final int	SK_DATAFORMAT_YY_MM_DD_HH_MM = 11;
	public static final int	SK_DATAFORMAT_YY_MM_DD_HH_MM_SS = 12;

}
