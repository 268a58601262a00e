/*
 * Opens the gallery on first creation, decodes the chosen picture into an AVATAR_SIZE square
 * preview, and on save writes it as a PNG and sets it as the IM avatar. A cancelled first pick
 * closes the screen. A failed decode or save shows a toast and keeps the screen open. Only a
 * successful profile update finishes it.
 */
package com.sk.ui.activitys.phone;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;
import com.sk.common.SKEmployee;
import com.sk.customize.R;
import com.sk.org.SKOrg;
import com.sk.ui.activitys.BaseActivity;
import com.sk.ui.views.phone.SKHeadTitleBar;
import com.sk.util.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Picks a picture from the gallery, shows it cut to a centred square, and saves it as the
 * user's IM avatar. Nothing is handed back: UserHeadActivity reloads the avatar when it resumes.
 */
public class ChangeUserHeadActivity extends BaseActivity implements View.OnClickListener {
	private static final int REQUEST_PICK = 1;
	/**
	 * Side in pixels of the saved square avatar, and the target size that the decoder scales down
	 * toward.
	 */
	private static final int AVATAR_SIZE = 256;

	private HeadImageView preview;
	private Button saveButton;
	/**
	 * Stays null until a picture has been decoded; save refuses without it.
	 */
	private Bitmap avatar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_userhead);
		SKHeadTitleBar bar = (SKHeadTitleBar) findViewById(R.id.titlebar);
		bar.setLeftBackgroundResource(R.drawable.btn_back);
		bar.setTitle("更换头像");
		bar.setOnLeftClickListener(this);
		preview = (HeadImageView) findViewById(R.id.change_head_preview);
		SKEmployee self = SKOrg.GetSelf();
		if (self != null) {
			preview.loadBuddyAvatar(self.getAccid());
		}
		findViewById(R.id.change_head_pick).setOnClickListener(this);
		saveButton = (Button) findViewById(R.id.change_head_save);
		saveButton.setOnClickListener(this);
		// Picks only on first creation, so a recreated screen does not open the gallery again.
		if (savedInstanceState == null) {
			pick();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.change_head_pick:
			pick();
			break;
		case R.id.change_head_save:
			save();
			break;
		// Any other click, such as the title bar's left button, closes the screen.
		default:
			finish();
		}
	}

	private void pick() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		try {
			startActivityForResult(intent, REQUEST_PICK);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, "没有可选择图片的应用", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != REQUEST_PICK) {
			return;
		}
		if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
			// Leaving the first pick without a picture leaves nothing to do here.
			if (avatar == null) {
				finish();
			}
			return;
		}
		Bitmap picked = decodeSquare(data.getData());
		if (picked == null) {
			Toast.makeText(this, "无法读取图片", Toast.LENGTH_SHORT).show();
			return;
		}
		avatar = picked;
		preview.setImageBitmap(avatar);
		// Save becomes usable once there is a picture to store.
		saveButton.setEnabled(true);
	}

	/**
	 * Reads the picture scaled down by a power of two to at least the avatar size, then cuts the
	 * centred square and scales it to AVATAR_SIZE. Null when it cannot be read.
	 */
	private Bitmap decodeSquare(Uri uri) {
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		// The first pass reads only the picture's size, without allocating pixels.
		bounds.inJustDecodeBounds = true;
		decode(uri, bounds);
		// A size of zero or less means the data could not be read as a picture.
		if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = FileUtil.calculateInSampleSize(bounds, AVATAR_SIZE, AVATAR_SIZE);
		Bitmap full = decode(uri, options);
		if (full == null) {
			return null;
		}
		// Example: a 400×300 decode gives a square of 300 cut at x 50, y 0, which is then scaled
		// to 256×256.
		int square = Math.min(full.getWidth(), full.getHeight());
		Bitmap cut = Bitmap.createBitmap(full, (full.getWidth() - square) / 2, (full.getHeight() - square) / 2,
				square, square);
		Bitmap scaled = Bitmap.createScaledBitmap(cut, AVATAR_SIZE, AVATAR_SIZE, true);
		// Only intermediates that are distinct objects are recycled, since createBitmap and
		// createScaledBitmap can return their source.
		if (cut != full) {
			full.recycle();
		}
		if (scaled != cut) {
			cut.recycle();
		}
		return scaled;
	}

	private Bitmap decode(Uri uri, BitmapFactory.Options options) {
		InputStream in = null;
		try {
			in = getContentResolver().openInputStream(uri);
			// openInputStream can return null; that is treated like a failed decode.
			return in == null ? null : BitmapFactory.decodeStream(in, null, options);
		} catch (IOException e) {
			return null;
		} catch (SecurityException e) {
			return null;
		} finally {
			// Closes the stream on every path, including the exceptions returned as null.
			FileUtil.closeQuietly(in);
		}
	}

	/**
	 * Keeps the avatar as avatar/<accid>.png in the app's files and makes it the IM profile's
	 * avatar, then closes the screen.
	 */
	private void save() {
		SKEmployee self = SKOrg.GetSelf();
		if (avatar == null || self == null || self.getAccid() == null) {
			Toast.makeText(this, "未取到用户信息", Toast.LENGTH_SHORT).show();
			return;
		}
		File folder = new File(getFilesDir(), "avatar");
		// Stops if the folder is missing and cannot be created.
		if (!folder.exists() && !folder.mkdirs()) {
			Toast.makeText(this, "头像保存失败", Toast.LENGTH_SHORT).show();
			return;
		}
		File file = new File(folder, self.getAccid() + ".png");
		FileOutputStream out = null;
		boolean saved;
		try {
			out = new FileOutputStream(file);
			// PNG is lossless, so the quality value of 100 has no effect; the result depends only
			// on compress succeeding.
			saved = avatar.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			saved = false;
		} finally {
			FileUtil.closeQuietly(out);
		}
		if (!saved) {
			Toast.makeText(this, "头像保存失败", Toast.LENGTH_SHORT).show();
			return;
		}
		Map<UserInfoFieldEnum, Object> fields = new HashMap<UserInfoFieldEnum, Object>();
		// The avatar field is set to the saved file's file URI string.
		fields.put(UserInfoFieldEnum.AVATAR, Uri.fromFile(file).toString());
		NIMClient.getService(UserService.class).updateUserInfo(fields).setCallback(new RequestCallback<Void>() {
			@Override
			public void onSuccess(Void param) {
				Toast.makeText(ChangeUserHeadActivity.this, "头像已更换", Toast.LENGTH_SHORT).show();
				// Finishes only on success; on failure the screen stays open so the user can save
				// again.
				finish();
			}

			@Override
			public void onFailed(int code) {
				Toast.makeText(ChangeUserHeadActivity.this, "头像保存失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onException(Throwable exception) {
				Toast.makeText(ChangeUserHeadActivity.this, "头像保存失败", Toast.LENGTH_SHORT).show();
			}
		});
	}
}
