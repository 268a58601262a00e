// Stand-in for the NetEase NIM UI kit (not served by any registry): a round user avatar.
package com.netease.nim.uikit.common.ui.imageview;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.widget.ImageView;

public class HeadImageView extends ImageView {
	private static final int DEFAULT_AVATAR_COLOR = 0xFFC8C8C8;
	private static final int DEFAULT_AVATAR_SIZE_DP = 40;

	public HeadImageView(Context context) {
		super(context);
	}

	public HeadImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HeadImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * The SDK stand-in keeps no avatar pictures, so every account gets the default avatar, a grey
	 * disc. It replaces whatever the view showed, as rows are recycled.
	 */
	public void loadBuddyAvatar(String account) {
		ShapeDrawable avatar = new ShapeDrawable(new OvalShape());
		avatar.getPaint().setColor(DEFAULT_AVATAR_COLOR);
		int size = (int) (DEFAULT_AVATAR_SIZE_DP * getResources().getDisplayMetrics().density);
		avatar.setIntrinsicWidth(size);
		avatar.setIntrinsicHeight(size);
		setImageDrawable(avatar);
	}
}
