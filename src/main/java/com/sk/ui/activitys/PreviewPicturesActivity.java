/*
 * Shows one picture file in a zoomable LargeImageView, with an optional delete action. onCreate
 * reads the "file" path and the "isCouldDeleteImage" flag from the intent, builds the views, then
 * the title bar, then decodes and shows the bitmap. When deletion is allowed, the title bar's
 * right button and a long press on the image both open the same SKDialogView. That dialog takes
 * its delete listener from SKPictureView.FunctionEntity and its cancel listener from this class.
 * The screen also closes itself when an "ExitPreviewPicturesActivity" broadcast arrives.
 */
package com.sk.ui.activitys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selsaria.skimagelib.largeImage.LargeImageView;
import com.sk.cfw.pangzi.R;
import com.sk.ui.views.SKDialogView;
import com.sk.ui.views.SKPictureView;
import com.sk.util.FileUtil;
import com.sk.util.SKLogger;

public class PreviewPicturesActivity extends SKBaseActivity implements
		View.OnClickListener
		{

	private LargeImageView mLargeImageView;
	private Bitmap mBitmap = null;
	private String pictureFilePath;
	private boolean couldDeleteImage = false;
	private TextView titletext;

	
	/**
	 * Tag passed to every SKDialogView.show call made by this screen.
	 */
	public static final String DEL_TAG = PreviewPicturesActivity.class.getSimpleName()+"_DELETEVIEW";
	
	private ImageView imgBack;
	private ImageView imgMenu;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_preview_picture);
		Intent intent = getIntent();
		pictureFilePath = intent.getStringExtra("file");
		couldDeleteImage = intent.getBooleanExtra("isCouldDeleteImage", false);
		// initViews must run before initTitle: initTitle attaches the long-press listener to
		// mLargeImageView, which is only assigned in initViews.
		initViews();
		initTitle();
		setBitmap(pictureFilePath);
	}

	@Override
	protected void onResume() {
		super.onResume();

		IntentFilter filter = new IntentFilter();
		filter.addAction("ExitPreviewPicturesActivity");
		// Lets any other component close this preview by sending a broadcast with this action.
		this.registerReceiver(this.broadcastReceiver, filter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.unregisterReceiver(broadcastReceiver);
	}

	protected BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	};

	private void initTitle(){
		titletext = (TextView)findViewById(com.sk.customize.R.id.title_bar_title);
		titletext.setText(R.string.previre_picture);
		imgBack = (ImageView) findViewById(com.sk.customize.R.id.title_bar_btn_left);
		imgBack.setOnClickListener(this);
		imgMenu = (ImageView) findViewById(com.sk.customize.R.id.title_bar_btn_right);
		imgMenu.setImageResource(R.drawable.btn_titlebar_more);
		imgMenu.setOnClickListener(this);
		// The menu button is hidden by default. It and the long-press delete appear only when the
		// caller passed isCouldDeleteImage as true.
		imgMenu.setVisibility(View.GONE);
		if(couldDeleteImage){
			imgMenu.setVisibility(View.VISIBLE);
			mLargeImageView.setOnLongClickListener(mOnLongClickListener);
		}
		imgBack.setImageResource(com.sk.customize.R.drawable.btn_back);
	}
	@Override
	public void initViews() {
		super.initViews();
		mLargeImageView = (LargeImageView) findViewById(R.id.large_image);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case com.sk.customize.R.id.title_bar_btn_left:
			this.finish();
			break;
		case com.sk.customize.R.id.title_bar_btn_right:
			// Same dialog as the long press, with the same delete and cancel listeners and the
			// same tag.
			SKDialogView.show(this, SKPictureView.FunctionEntity.getDelClickListener(),
					mCancelClick, DEL_TAG);
			break;
		default:
			break;
		}
	}

	/**
	 * 取消按钮
	 */
	private View.OnClickListener mCancelClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			SKDialogView.dismiss();
		}
	};


	/**
	 * 长按弹出删除对话框
	 */
	private View.OnLongClickListener mOnLongClickListener = new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			SKDialogView.show(PreviewPicturesActivity.this,
					SKPictureView.FunctionEntity.getDelClickListener(), mCancelClick,
					DEL_TAG);
			// Returning false leaves the long click unconsumed, so other long-click handling on
			// the view may still run.
			return false;
		}
	};

	public void setBitmap(String pictureFilePath) {
		SKLogger.i(this, "setBitmap,The file path is: " + pictureFilePath);
		// A null path shows the list_photo_error drawable instead of a decoded file.
		if (pictureFilePath != null) {
			mBitmap = FileUtil.safeDecodeFile(pictureFilePath);
		} else {
			mBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.list_photo_error);
		}
		mLargeImageView.setImage(mBitmap);
	}

}
