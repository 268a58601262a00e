/*
 * A row-style button that inflates a container and adds a head image, a weighted text label and a
 * fixed-size tail image, in that order. A click anywhere on the container goes to the single
 * listener stored by setOnClickListener, with this button passed as the source view. The setters
 * check for null because RecycleRes clears the children and fields; after it, text and bitmap
 * calls do nothing and GetText returns an empty string.
 */
package com.sk.ui.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sk.basectrl.ISKBaseProperty;
import com.sk.basectrl.ISKButton;
import com.sk.cfw.pangzi.R;
import com.sk.common.SkinInfo;
import com.sk.util.DensityUtil;
import com.sk.util.SKUIUtil;

public class SKNavigateBtn extends LinearLayout implements View.OnClickListener, ISKButton,
		ISKBaseProperty {
	private Context _contContext = null;
	private View _root = null; // 根视图
	private LinearLayout _rootContainer = null; // 根容器容纳所有其他子控件
	private ImageView _oImgViewHead = null; // 头部Imageview
	private TextView _oTextViewText = null; // 中间部位文本
	private ImageView _oImgViewTail = null; // 尾部部位IMAGEVIEW
	private OnClickListener _listenr = null; // 点击事件接口

	/**
	 * 设置点击事件接口
	 * 
	 * @param l
	 *            点击事件接口
	 */
	@Override
	public void setOnClickListener(OnClickListener l) {
		// The listener is stored, not registered on this view; onClick, installed on the inner
		// container, is what calls it.
		_listenr = l;
	}

	/**
	 * 点击事件回调
	 * 
	 * @param v
	 *            视图
	 */
	@Override
	public void onClick(View v) {
		if (_listenr != null) {
			_listenr.onClick(this);
		}
	}

	/**
	 * 构造函数
	 * 
	 * @param context
	 *            上下文
	 * @param attrs
	 *            属性
	 * @param nWidth
	 *            宽度(总宽度)
	 * @param nHeigth
	 *            高度(总高度)
	 * @param bmpHead
	 *            头部Image bitmap
	 * @param strData
	 *            数据
	 * @param nTextClr
	 *            文本颜色
	 * @param nTextSize
	 *            文本字体
	 * @param nTextGravity
	 *            文本对齐模式
	 * @param bgDrawable
	 *            背景Drawable
	 */
	public SKNavigateBtn(Context context, AttributeSet attrs, int nWidth, int nHeigth,
			Bitmap bmpHead, String strData, int nTextSize, int nTextClr, int nTextGravity,
			Drawable bgDrawable) {
		super(context, attrs);
		_contContext = context;
		_root = LayoutInflater.from(context).inflate(R.layout.sk_navigate_btn, this, true);
		_rootContainer = (LinearLayout) _root.findViewById(R.id.id_navigate_root);
		// Without a background drawable, a default gray-and-white rectangle from SkinInfo is used.
		if (bgDrawable == null) {
			_rootContainer.setBackgroundDrawable(SkinInfo.GetRectangleListDrawable(context,
					2, Color.GRAY, Color.WHITE, Color.GRAY, 0, 0, 0, 0));
		} else {
			_rootContainer.setBackgroundDrawable(bgDrawable);
		}
		_rootContainer.setOnClickListener(this);
		// The head image is square and 12 dp shorter than the total height: a height of 60 px at
		// density 2 gives 60 - 24 = 36 px sides.
		int nTmpImageSize = nHeigth - DensityUtil.dip2px(context, 12.0F);

		_oImgViewHead = new ImageView(context);
		if (bmpHead == null) {
			_oImgViewHead.setImageBitmap(SkinInfo.GetSkinBitmap(context, "rowitemhead.png"));
		} else {
			_oImgViewHead.setImageBitmap(bmpHead);
		}
		_oImgViewHead.setLayoutParams(new LinearLayout.LayoutParams(nTmpImageSize, nTmpImageSize));
		_oImgViewHead.setScaleType(ImageView.ScaleType.FIT_CENTER);
		LinearLayout.LayoutParams lplp1 = new LinearLayout.LayoutParams(nTmpImageSize,
				nTmpImageSize);
		// addView applies lplp1, which replaces the params set on the view just above.
		_rootContainer.addView(_oImgViewHead, lplp1);
		_oTextViewText = new TextView(context);
		// A null text is shown as an empty label.
		_oTextViewText.setText(strData == null ? "" : strData);
		_oTextViewText.setTextColor(nTextClr);
		_oTextViewText.setTextSize(TypedValue.COMPLEX_UNIT_SP, nTextSize);
		// A gravity above 0 is combined with vertical centering; 0 or less keeps the TextView
		// default.
		if (nTextGravity > 0) {
			_oTextViewText.setGravity(nTextGravity | Gravity.CENTER_VERTICAL);
		}
		LinearLayout.LayoutParams lplp2 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
		// A weight of 1 makes the label take all the width left between the two images, which
		// pushes the tail image to the far end.
		lplp2.weight = 1;
		lplp2.leftMargin = DensityUtil.dip2px(context, 6.0F);
		lplp2.rightMargin = DensityUtil.dip2px(context, 6.0F);
		_rootContainer.addView(_oTextViewText, lplp2);
		_oImgViewTail = new ImageView(context);
		_oImgViewTail.setBackgroundResource(R.drawable.corner);
		// The tail image uses fixed sizes of 23 by 31 px that are not scaled for density.
		_oImgViewTail.setLayoutParams(new LinearLayout.LayoutParams(23, 31));
		_oImgViewTail.setScaleType(ImageView.ScaleType.FIT_CENTER);
		LinearLayout.LayoutParams lplp3 = new LinearLayout.LayoutParams(23, 31);
		_rootContainer.addView(_oImgViewTail, lplp3);
		
	}

	/**
	 * 构造函数
	 * 
	 * @param context
	 *            上下文
	 * @param nWidth
	 *            宽度(总宽度)
	 * @param nHeigth
	 *            高度(总高度)
	 * @param bmpHead
	 *            头部Image bitmap
	 * @param strData
	 *            数据
	 * @param nTextClr
	 *            文本颜色
	 * @param nTextSize
	 *            文本字体
	 * @param nTextGravity
	 *            文本对齐模式
	 * @param bgDrawable
	 *            背景Drawable
	 */
	public SKNavigateBtn(Context context, int nWidth, int nHeigth, Bitmap bmpHead, String strData,
			int nTextSize, int nTextClr, int nTextGravity, Drawable bgDrawable) {
		this(context, null, nWidth, nHeigth, bmpHead, strData, nTextSize, nTextClr, nTextGravity,
				bgDrawable);
		_contContext = context;
	}

	/**
	 * Has the same effect as SetText.
	 */
	public void SetTextData(String strText) {
		if (_oTextViewText != null) {
			_oTextViewText.setText(strText);
		}
	}

	public void SetHeadBmp(Bitmap bmp) {
		if (_oImgViewHead != null) {
			_oImgViewHead.setImageBitmap(bmp);
		}
	}

	@Override
	public int GetCtrlType() {
		return 2;
	}

	@Override
	public int GetCtrlStyle() {
		return 1;
	}

	@Override
	public void SetText(String strText) {
		if (_oTextViewText != null) {
			_oTextViewText.setText(strText);
		}
	}

	@Override
	public String GetText() {
		if (_oTextViewText != null) {
			return _oTextViewText.getText().toString();
		}
		return "";
	}

	@Override
	public void SetTextColor(int nTextClr) {
		if (_oTextViewText != null) {
			_oTextViewText.setTextColor(nTextClr);
		}
	}

	@Override
	public void RecycleRes() {
		// Child views are detached first; then both image views go to
		// SKUIUtil.safeRecycleImageViewBitmap, and every reference is dropped so the setters
		// become no-ops.
		if (_rootContainer != null) {
			_rootContainer.removeAllViews();
		}
		_oTextViewText = null;
		SKUIUtil.safeRecycleImageViewBitmap(_oImgViewHead);
		_oImgViewHead = null;
		SKUIUtil.safeRecycleImageViewBitmap(_oImgViewTail);
		_oImgViewTail = null;
		_contContext = null;
	}

}
