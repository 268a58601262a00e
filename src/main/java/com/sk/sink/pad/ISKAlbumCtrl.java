/*
 * Contract for an album control that shows images with thumbnails, appends photos from a
 * directory, clears them, toggles the OK button and exposes its AlbumProperty.
 */
package com.sk.sink.pad;

import android.graphics.Bitmap;

import com.sk.common.AlbumProperty;

public interface ISKAlbumCtrl {
	void onclickImageView();
	void updateSelectPhotoInfo();
	void showImageInContainer(String imageData, Bitmap thumbNailBmp, boolean isEnable);
	void AppendPhotos(String dir, int destID);
	void RemoveAllPhotos();
	void setOKBtnEnable(boolean isEnable);
	void UpLoadSuccess();
	void notifyBEData(int destID);
	AlbumProperty GetAlbumProperty();
}
