/*
 * Delivers a photo list as a back reference, a bitmap array and info strings.
 */
package com.sk.sink;

import android.graphics.Bitmap;

public interface ISKPhotoListSink {
	public void GetPhotoList(int nBackRef,Bitmap[] ppImg,String[] szPhotoInfoList);
}
