package com.sk.constants;

public final class SK_COMPRESS_FLAG 
{
	/**
	 * This flag is one byte. NULL (0) and NOCOMPRESS (2) both mean the data is not compressed, so
	 * a check for raw data must accept either value.
	 */
	public static final byte COMPRESS_NULL       = 0x00;//not compressed
	public static final byte COMPRESS_ZIP        = 0x01;//compressed by zip
	public static final byte COMPRESS_NOCOMPRESS = 0x02; //no compressed by zip
	public static final byte COMPRESS_7ZIP	 	 = 0x03; //compressed by 7zip
}
