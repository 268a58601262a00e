/*
 * Shows one attachment's name, size and type thumbnail, and a button that hands the file to
 * another app to open. onCreate sets the title, then reads the "islocal", "filename" and
 * "filesize" extras in initDatas, then builds the views in initViews. The title bar and button
 * backgrounds are skin drawables loaded by file name through SkinInfo. The open button builds a
 * file URI from fileName and sends an ACTION_VIEW intent with the MIME type that FileUtil derives
 * from the file.
 */
package com.sk.ui.activitys;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sk.cfw.pangzi.R;
import com.sk.common.SkinInfo;
import com.sk.util.FileUtil;
import com.sk.util.SKLogger;
import com.sk.util.SKUIUtil;

import java.io.File;

public class ShowFileActivity extends SKBaseActivity {
	private static final String TAG = ShowFileActivity.class.getSimpleName();

	private boolean isLocal;
	private String fileName;
	private String fileSize;

	private byte[] fileData;
	private File currFile;
	TextView titletext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_file_preview);
		inittitle();

		Log.d(TAG, "ShowFile Activity onCreate()");

		// initDatas must run before initViews, which reads fileSize and fileName.
		initDatas();
		initViews();
	}

	private void inittitle() {
		titletext = (TextView)findViewById(com.sk.customize.R.id.title_bar_title);
		titletext.setText((int)R.string.attach_title);
	}
	@Override
	public void initViews() {
		super.initViews();

		// find the title bar item ,and init the titleBar ctrl
		View v = findViewById(R.id.title_without);
		v.setBackground(SkinInfo.GetSkinDrawable(this,
				"navgationbar_bg.png"));

		v = findViewById(com.sk.customize.R.id.title_bar_btn_left);
		// The back button's background is built from two skin images by
		// SkinInfo.GetBtnListDrawable, as is the open button's below.
		v.setBackground(SkinInfo.GetBtnListDrawable(this,
				"navgation_returnbtn_2x.png", "navgation_returnbtn_2x_down.png"));
		v.setOnClickListener(mOnClickListener);

		v = findViewById(R.id.btn_attach_third);
		v.setBackground(SkinInfo.GetBtnListDrawable(this,
				"skbutton_bg_normal.png", "skbutton_bg.png"));
		v.setOnClickListener(mOnClickListener);

		// initcomponents value
		TextView tv = (TextView) findViewById(R.id.txt_attach_filesize);
		tv.setText(fileSize);

		TextView tv1 = (TextView) findViewById(R.id.txt_attach_filename);
		// Shows only the part after the last '/', e.g. "/sdcard/docs/report.pdf" gives
		// "report.pdf". With no '/', lastIndexOf returns -1 and substring(0) keeps the whole name.
		int index = fileName.lastIndexOf('/');
		String realName = new String(fileName.substring(index + 1, fileName
				.length()));
		tv1.setText(realName);

		ImageView iv = (ImageView) findViewById(R.id.iv_attach_filethubnail);
		setTheFileThubnail(iv);

	}

	@Override
	public void initDatas() {
		// get the datas from the intent parameter
		Log.d(TAG, "int the data is called!");
		Bundle bundlCell = getIntent().getExtras();
		// The caller must supply a "filename" extra. Without extras the fields stay null, and
		// initViews dereferences fileName.
		if (bundlCell != null) {
			isLocal = bundlCell.getBoolean("islocal");
			fileName = bundlCell.getString("filename");
			fileSize = bundlCell.getString("filesize");
		}
	}


	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case com.sk.customize.R.id.title_bar_btn_left:
				finish();
				break;

			case R.id.btn_attach_third:
				// open the file
				File temp = new File(fileName);
				openFile(temp);
				break;
			default:
				break;
			}
		}
	};

	private void openFile(File f) {
		Intent intent = new Intent();
		// NEW_TASK lets the viewer app open in its own task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(android.content.Intent.ACTION_VIEW);
		// set the dataput and typeput ,then start the intent
		String type = FileUtil.getMIMEType(f);

		// Any failure, such as no installed app handling the MIME type, is caught and shown to the
		// user as a toast instead of crashing.
		try {
			intent.setDataAndType(Uri.fromFile(f), type);
			startActivity(intent);
		} catch (Exception e) {
			SKLogger.e(this, "can't open the  file");
			String error = getString(R.string.show_file_error_desc);
			SKUIUtil.showCustomToast(this, error);
		}

	}

	private void setTheFileThubnail(ImageView iv) {

		// The thumbnail is picked by FileUtil from the file name alone, not from the file's
		// content.
		Drawable type = FileUtil.getFileThubnail(this, fileName);
		iv.setImageDrawable(type);

	}

}
