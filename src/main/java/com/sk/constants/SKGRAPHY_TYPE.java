/*
 * Chart-type codes from 0 to 7 are consecutive, then SKGraph_Circle jumps to 11, so 8 to 10 have
 * no constant.
 */
package com.sk.constants;

public class SKGRAPHY_TYPE {
	public static final int SKGraph_Bar = 0;
	public static final int SKGraph_Pie = 1;
	public static final int SKGraph_Funnel = 2;
	public static final int SKGraph_Meter = 3;
	public static final int SKGrahp_Brokenline = 4;
	
	public static final int SKGraph_Bar2 = 5;
	public static final int SKGraph_ScrollBar = 6;
	public static final int SKGraph_ScrollLine = 7;	
	
	
	public static final int SKGraph_Circle = 11;

}
