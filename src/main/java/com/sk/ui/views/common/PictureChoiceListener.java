/*
 * Gets the chosen path or a cancellation for the control identified by getId.
 */
package com.sk.ui.views.common;

public interface PictureChoiceListener {
	public void onPictureChoiced(String picturePath);
	public void onPictureCancelled();
	public int getId();
}
