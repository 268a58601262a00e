// Stand-in for the NetEase NIM UI kit (not served by any registry): a round user avatar.
package com.netease.nim.uikit.common.ui.imageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.net.Uri;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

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
	 * Shows the picture of the account's avatar (a file URI in the SDK stand-in); an account with
	 * none, or whose picture cannot be read, gets the default avatar, a grey disc. It replaces
	 * whatever the view showed, as rows are recycled.
	 */
	public void loadBuddyAvatar(String account) {
		NimUserInfo info = NIMClient.getService(UserService.class).getUserInfo(account);
		String uri = info == null ? null : info.getAvatar();
		Bitmap picture = uri == null ? null : BitmapFactory.decodeFile(Uri.parse(uri).getPath());
		if (picture != null) {
			RoundedBitmapDrawable round = RoundedBitmapDrawableFactory.create(getResources(), picture);
			round.setCircular(true);
			setImageDrawable(round);
			return;
		}
		ShapeDrawable avatar = new ShapeDrawable(new OvalShape());
		avatar.getPaint().setColor(DEFAULT_AVATAR_COLOR);
		int size = (int) (DEFAULT_AVATAR_SIZE_DP * getResources().getDisplayMetrics().density);
		avatar.setIntrinsicWidth(size);
		avatar.setIntrinsicHeight(size);
		setImageDrawable(avatar);
	}
}
