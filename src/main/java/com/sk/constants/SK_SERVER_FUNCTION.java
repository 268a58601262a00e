/*
 * Server function flags filling bits 0 to 8 without gaps, so one value can carry several
 * functions: the mask with all set is 511, and a single function is tested by and-ing with its
 * flag.
 */
package com.sk.constants;

public final class SK_SERVER_FUNCTION {
	public static final int	SK_SERVER_FUNCTION_CORE = (1<<0);
	public static final int	SK_SERVER_FUNCTION_SMS = (1<<1);
	public static final int	SK_SERVER_FUNCTION_FAX = (1<<2);
	public static final int	SK_SERVER_FUNCTION_EMAIL = (1<<3);
	public static final int	SK_SERVER_FUNCTION_WF = (1<<4);
	public static final int	SK_SERVER_FUNCTION_WEB = (1<<5);
	public static final int	SK_SERVER_FUNCTION_AUTHCENTER = (1<<6);
	public static final int SK_SERVER_FUNCTION_GROUPHOST = (1<<7);
	public static final int SK_SERVER_FUNCTION_SMSCENTER = (1<<8);
}
