/*
 * Cuts one state frame out of a button image whose states sit side by side in equal-width columns.
 */
package com.sk.common;

import android.graphics.Bitmap;

public class BtnStateBitmapFactory {
    public static final int STATUS_NORMAL = 0;
    public static final int STATUS_PUSHED = 1;
    public static final int STATUS_FOCUS1 = 1;
    public static final int STATUS_HOVER = 2;
    public static final int STATUS_FOCUS = 3;
    public static final int STATUS_DISABLED = 4;
    
    public final static int statecount = 5;
    public final static int statecount1 = 2;
    
	public static Bitmap GetBitmap(Bitmap bmpSour, int state){
		return GetBitmap(bmpSour, state, statecount);
	}

	/**
	 * Frame width is w / count. For example, a 500-wide strip with count 5 gives 100-wide frames,
	 * and state 3 starts at x 300.
	 */
	public static Bitmap GetBitmap(Bitmap bmpSour,int state,
			int count) {
		int w = bmpSour.getWidth();
		int h = bmpSour.getHeight();
		int eachW = w / count;
		int x = eachW*state;
	   return Bitmap.createBitmap(bmpSour, x, 0, eachW, h);
	}

}
