/*
 * Two integer tags for GPS data: 1 for a position and 2 for an X/Y pair.
 */
package com.sk.constants;


public final class SK_GPS_DATA_TYPE {
public static final int GPS_POSITION = 1;
public static final int GPS_X_Y = 2;
}
