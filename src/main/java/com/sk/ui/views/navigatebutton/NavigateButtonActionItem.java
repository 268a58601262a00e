package com.sk.ui.views.navigatebutton;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One entry of NavigateButtonPopup: the quick-menu button's title, its icon (may be null) and the
 * control id sent with the click event. Items start enabled.
 */
public class NavigateButtonActionItem {
	public String mTitle;
	public Drawable mDrawable;
	public int mCtrlID;
	/**
	 * Set to false to disable the entry; nothing in this class changes it.
	 */
	public boolean mIsEnable = true;

	public NavigateButtonActionItem(Context context, String title, Drawable drawable, int ctrlID) {
		mTitle = title;
		mDrawable = drawable;
		mCtrlID = ctrlID;
	}
}
