/*
 * Versions packed with the major number in the high 16 bits and the minor in the low bits, so
 * plain int comparison orders by major then minor.
 */
package com.sk.constants;

public final class SK_SERVER_VERSION {
	/**
	 * (1 << 16) | 4 is 65536 + 4 = 65540; likewise 18 is 65544, 19 is 65545 and (2 << 16) | 1 is
	 * 131073.
	 */
	public static final int SK_SERVER_VERSION_14 = (1 << 16) | 4;
	public static final int	SK_SERVER_VERSION_18 = (1 << 16) | 8;
	public static final int	SK_SERVER_VERSION_19 = (1 << 16) | 9;
	public static final int	SK_SERVER_VERSION_21 = (2 << 16) | 1;
	
	/**
	 * Client versions reuse the server values unchanged, so a client and server constant of the
	 * same number compare equal.
	 */
	public static final int	SK_CLIENT_VERSION_18 = (SK_SERVER_VERSION_18);
	public static final int	SK_CLIENT_VERSION_19 = (SK_SERVER_VERSION_19);
	public static final int	SK_CLIENT_VERSION_21 = (SK_SERVER_VERSION_21);
}
