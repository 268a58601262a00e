/*
 * Frame type codes 0 to 4 with MFT_NULL as 0; unlike its neighbours this class is not final.
 */
package com.sk.constants;

public class SK_MOBILE_FRAMETYPE {
public static final int MFT_NULL	= 0;
public static final int MFT_LIST	= 1;
public static final int MFT_ICON	= 2;
public static final int MFT_TAB     = 3;
public static final int MFT_NAVTAB     = 4;
}
