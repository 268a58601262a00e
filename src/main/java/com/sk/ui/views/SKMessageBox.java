/*
 * Shows a title and text in a floating window added directly through WindowManager, optionally
 * removed after a number of seconds. ShowMessage inflates the layout, places it with one of five
 * position codes, and registers this object as click listener on every part, so a tap anywhere
 * dismisses it. The tap path and the timer path both remove the view and reset the shared fields
 * to null and -1. ShowMessageBox creates a new instance for every call, at a default size.
 */
package com.sk.ui.views;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.sk.cfw.pangzi.R;
import com.sk.common.SkinInfo;
import com.sk.util.DensityUtil;

public class SKMessageBox implements View.OnClickListener {
	private View _rootLay = null;
	private WindowManager _wManager = null;
	private Handler _handler = null;
	private Runnable _runnable = null;
	/**
	 * -1 means no timer is pending; a positive value is the delay in seconds, which onClick checks
	 * before cancelling the removal.
	 */
	private int _nShowTime = -1;
	public static final int LEFT_TOP = 0; // 左上
	public static final int RIGHT_TOP = 1; // 右上
	public static final int CENTER = 2; // 中间
	public static final int LEFT_BOTTOM = 3; // 左下
	public static final int RIGHT_BOTTOM = 4; // 右下

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.id_msg_box_root ||
				v.getId() == R.id.id_message_text_table ||
				v.getId() == R.id.id_message_title_table ||
				v.getId() == R.id.id_message_title_row ||
				v.getId() == R.id.id_message_text_row ||
				v.getId() == R.id.id_message_titile ||
				v.getId() == R.id.id_message_text) {
			if (_nShowTime > 0 && _handler != null && _runnable != null) {
				// Cancelling the pending removal keeps the timer from running after the box is
				// already gone.
				_handler.removeCallbacks(_runnable);
				_handler = null;
				_runnable = null;
			}
			if (_rootLay != null) {
				// The parent check skips removeView for a view that is no longer attached.
				if (_rootLay.getParent() != null) {
					_wManager.removeView(_rootLay);
				}
			}
			_rootLay = null;
			_wManager = null;
			_nShowTime = -1;
		}
	}

	/**
	 * 弹出消息窗口
	 * 
	 * @param strTitle
	 *            标题
	 * @param strText
	 *            文本
	 * @param nShowSecondTime
	 *            显示秒数
	 * @param nShowPos
	 *            显示位置 要求以下值0左上角缺省；1右上角，2中间，3左下角，4右下角；
	 * @param nBoxWidth
	 *            窗口宽度
	 * @param nBoxHeigth
	 *            窗口高度
	 * @param context
	 *            窗口Context
	 */
	public void ShowMessage(String strTitle, String strText, int nShowSecondTime, int nShowPos,
			int nBoxWidth, int nBoxHeigth, Context context) {
		_rootLay = View.inflate(context, R.layout.sk_msg_box, null);
		_wManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		WindowManager.LayoutParams lplp = new WindowManager.LayoutParams();
		lplp.x = 0;
		lplp.y = 0;
		lplp.width = nBoxWidth;
		lplp.height = nBoxHeigth;
		lplp.type = WindowManager.LayoutParams.TYPE_PHONE;
		// The window never takes key focus, and touches outside it go to the windows behind, so
		// the rest of the screen stays usable while the box is shown.
		lplp.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
		// Values outside 0 to 4 match no case and leave the LayoutParams default gravity.
		switch (nShowPos) {
		case LEFT_TOP:
			lplp.gravity = Gravity.LEFT | Gravity.TOP;
			break;
		case RIGHT_TOP:
			lplp.gravity = Gravity.RIGHT | Gravity.TOP;
			break;
		case LEFT_BOTTOM:
			lplp.gravity = Gravity.LEFT | Gravity.BOTTOM;
			break;
		case RIGHT_BOTTOM:
			lplp.gravity = Gravity.RIGHT | Gravity.BOTTOM;
			break;
		case CENTER:
			lplp.gravity = Gravity.CENTER;
			break;
		}

		// The root, both tables, both rows and both text views all use this object as click
		// listener, and each of their ids is listed in onClick, so a tap on any part closes the
		// box.
		LinearLayout rootLayout = (LinearLayout) _rootLay.findViewById(R.id.id_msg_box_root);
		rootLayout.setBackgroundDrawable(SkinInfo.GetSkinDrawable(context, "switch_on.png"));
		rootLayout.setOnClickListener(this);

		/* 标题和内文 Begin */
		TableLayout tTableLayout = (TableLayout) _rootLay
				.findViewById(R.id.id_message_title_table);
		tTableLayout.setOnClickListener(this);
		TableLayout tTableLayout2 = (TableLayout) _rootLay.findViewById(R.id.id_message_text_table);
		tTableLayout2.setOnClickListener(this);

		TableRow tRowT = (TableRow) _rootLay.findViewById(R.id.id_message_title_row);
		tRowT.setOnClickListener(this);
		TableRow tRow = (TableRow) _rootLay.findViewById(R.id.id_message_text_row);
		tRow.setOnClickListener(this);

		TextView tTitle = (TextView) _rootLay.findViewById(R.id.id_message_titile);
		tTitle.setText(strTitle);
		tTitle.setOnClickListener(this);
		TextView tText = (TextView) _rootLay.findViewById(R.id.id_message_text);
		tText.setText(strText);
		tText.setOnClickListener(this);
		/* 标题和内文 End */
		if (_rootLay.getParent() == null) {
			_wManager.addView(_rootLay, lplp);
		}
		// Zero or negative seconds set no timer, and the box then closes only when tapped.
		if (nShowSecondTime > 0) {
			_nShowTime = nShowSecondTime;
			_handler = new Handler();
			_runnable = new Runnable() {
				@Override
				public void run() {
					_handler.removeCallbacks(_runnable);
					if (_rootLay != null) {
						if (_rootLay.getParent() != null) {
							_wManager.removeView(_rootLay);
						}
					}
					_rootLay = null;
					_wManager = null;
					_handler = null;
					_runnable = null;
					_nShowTime = -1;
				}
			};
			// Seconds become milliseconds: 3 gives a delay of 3000.
			_handler.postDelayed(_runnable, _nShowTime * 1000);
		}
	}

	/**
	 * 显示缺省尺寸弹窗
	 * 
	 * @param strTitle
	 *            标题
	 * @param strText
	 *            文本
	 * @param nShowSecondTime
	 *            显示秒数
	 * @param nShowPos
	 *            显示位置 要求以下值0左上角缺省；1右上角，2中间，3左下角，4右下角；
	 * @param context
	 *            窗口Context
	 */
	public static void ShowMessageBox(String strTitle, String strText, int nShowSecondTime,
			int nShowPos, Context context) {
		SKMessageBox oBox = new SKMessageBox();
		// The default box is 120 by 100 dp, converted to pixels for the screen density.
		oBox.ShowMessage(strTitle, strText, nShowSecondTime, nShowPos,
				DensityUtil.dip2px(context, 120.0F), DensityUtil.dip2px(context, 100.0F), context);
	}
}
