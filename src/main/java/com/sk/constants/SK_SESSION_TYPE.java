/*
 * Session type codes 1 to 5 as static ints, plus a private constructor that stores one code and
 * value() that returns it.
 */
package com.sk.constants;

public final class SK_SESSION_TYPE {
	public static final int	SK_SESSION_CFW = 1;
	public static final int	SK_SESSION_ORG = 2;
	public static final int	SK_SESSION_BE = 3;
	public static final int	SK_SESSION_WF = 4;
	public static final int	SK_SESSION_FAX = 5;
	private  int _value;
	/**
	 * Private, so only code inside this class can create an instance.
	 */
	private SK_SESSION_TYPE(int value)
	{
		_value = value;
	}
	public  int  value()
	{
		return _value;
	}
}
