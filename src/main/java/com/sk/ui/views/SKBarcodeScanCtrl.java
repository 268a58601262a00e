/*
 * Builds a one-row scan input: a scan icon picked by control type, a weighted EditText and a
 * fixed-size corner image, added in that order into the container found inside the inflated
 * layout. The control registers itself as the EditText's TextWatcher and passes finished edits to
 * one optional ITextChangeListener. An edit is passed on when it is flagged through _nOperateType
 * or when it happens while the field has focus. ClearFocus sets the input type to 0 and
 * RequestFocus restores the saved type. RecycleRes detaches the children and nulls the EditText,
 * after which SetText, SetTextColor and SetInputType do nothing and GetText returns an empty
 * string.
 */
package com.sk.ui.views;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sk.basectrl.ISKBaseProperty;
import com.sk.basectrl.ISKEdit;
import com.sk.cfw.pangzi.R;
import com.sk.common.SkinInfo;
import com.sk.ui.views.common.ITextChangeListener;
import com.sk.util.DensityUtil;
import com.sk.util.SKLogger;
import com.sk.util.SKUIUtil;

/*
 * 此控件为包含一个EditText扫描控件,条形码扫描及二维码扫描
 */
public class SKBarcodeScanCtrl extends LinearLayout implements ISKEdit, TextWatcher, ISKBaseProperty
{
	/**
	 * The constructor checks nCtrlType only against TWODIMENCODE_SCANNING, so any other value,
	 * BARCODE_SCANNING included, gets the barcode icon.
	 */
	public static final int BARCODE_SCANNING = 0;	//条形码扫描控件类型
	public static final int TWODIMENCODE_SCANNING = 1;	//二维码扫描控件类型
	
	private Context _contContext;
	private View _root;
	private LinearLayout _rootContainer ;
	private ImageView _oImgViewHead;
	private EditText _oEditTextView; 
 	private ImageView _oImgViewTail;
 	/**
 	 * Saved by SetInputType and applied again by RequestFocus after ClearFocus has set the type to
 	 * 0; the starting value 1 is InputType.TYPE_CLASS_TEXT.
 	 */
 	private int _nInputType = 1;
 	private int _nCtrlType =0;		//0:条形码扫描控件   1:二维码扫描控件
 	private View.OnClickListener _listenr = null;    //按钮单击事件监听
 	
 	private ITextChangeListener _TextChangeListener = null;
 	/**
 	 * afterTextChanged treats the value 1 as a change to report even when the field has no focus.
 	 */
 	private int _nOperateType = -1;     //文本标志，每次操作完后置为-1
 	private int _nWidth = -1;   		//文本框的宽度
 	private int _nTextSize = -1;		//文本字体大小    	
 	
 	/**
 	 * nHeigth sets the square icon size as the height minus 6 dp; for example, if dip2px(context,
 	 * 6) returns 12, a height of 60 gives a 48 by 48 icon.
 	 */
 	public  SKBarcodeScanCtrl(Context context, AttributeSet attrs, int nCtrlType, int nWidth, int nHeigth,String strData, int nTextSize, int nTextClr,int nTextGravity, Drawable bgDrawable)
 	{
		super(context, attrs);
		_nWidth = nWidth;
		_nTextSize = nTextSize;
		_nCtrlType = nCtrlType;
		_contContext = context;
		// Inflating with attachToRoot true returns this control itself, so the container has to be
		// looked up by id inside it.
		_root = (ViewGroup)LayoutInflater.from(context).inflate(R.layout.sk_barcode_scan_ctrl, this, true);
		
		_rootContainer = (LinearLayout)_root.findViewById(R.id.id_barcode_root);
		// Without a supplied drawable, a SkinInfo rectangle built from gray and white is used as
		// the default border.
		if(bgDrawable == null)
			_rootContainer.setBackgroundDrawable(SkinInfo.GetRectangleListDrawable(context, 2, Color.GRAY, Color.WHITE, Color.GRAY, 0, 0, 0, 0));
		else
			_rootContainer.setBackgroundDrawable(bgDrawable);
		int nImgViewSize = nHeigth - DensityUtil.dip2px(context, 6);
		_oImgViewHead = new ImageView(context);
		if(_nCtrlType == TWODIMENCODE_SCANNING)
			_oImgViewHead.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.twodimencode));
		else
			_oImgViewHead.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.barcode));
		// addView below passes lplp1, which gives the same square size and also centers the icon
		// vertically.
		_oImgViewHead.setLayoutParams(new android.widget.LinearLayout.LayoutParams(nImgViewSize, nImgViewSize));
		_oImgViewHead.setScaleType(ImageView.ScaleType.FIT_XY);
		LinearLayout.LayoutParams lplp1 = new LinearLayout.LayoutParams(nImgViewSize, nImgViewSize);
		lplp1.gravity = Gravity.CENTER_VERTICAL;
		_rootContainer.addView(_oImgViewHead, lplp1);
		_oEditTextView = new EditText(context);
		// A null background removes the stock EditText underline, so only the container's
		// background frames the text.
		_oEditTextView.setBackgroundDrawable(null);
		_oEditTextView.setText(strData == null ? "" : strData);
		_oEditTextView.setTextColor(nTextClr);
		_oEditTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, nTextSize);
		// A gravity of 0 or less falls back to bottom-left, and lplp2 below applies the same
		// fallback.
		_oEditTextView.setGravity(nTextGravity > 0 ? nTextGravity : (Gravity.BOTTOM|Gravity.LEFT));
		// The watcher is added after the initial setText, so the constructor's own text never
		// reaches afterTextChanged.
		_oEditTextView.addTextChangedListener(this);
		// Weight 1 makes the edit text take up the width left between the icon and the tail image.
		LinearLayout.LayoutParams lplp2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		lplp2.gravity = nTextGravity <= 0? (Gravity.BOTTOM|Gravity.LEFT) : nTextGravity;
		lplp2.weight = 1;
		lplp2.leftMargin = DensityUtil.dip2px(context, 1);
		lplp2.rightMargin = DensityUtil.dip2px(context, 6);
		_rootContainer.addView(_oEditTextView, lplp2);
		_oImgViewTail = new ImageView(context);
		_oImgViewTail.setBackgroundResource(R.drawable.corner);
		// The tail image uses a fixed 23 by 31 pixels with no density scaling, unlike the head
		// icon.
		_oImgViewTail.setLayoutParams(new android.widget.LinearLayout.LayoutParams(23, 31));
		_oImgViewTail.setScaleType(ImageView.ScaleType.FIT_XY);
		LinearLayout.LayoutParams lplp3 = new LinearLayout.LayoutParams(23, 31);
		lplp3.gravity = Gravity.CENTER_VERTICAL;
		_rootContainer.addView(_oImgViewTail, lplp3);
 	}
 	
 	public  SKBarcodeScanCtrl(Context context, int nCtrlType, int nWidth, int nHeigth,String strData, int nTextSize, int nTextClr,int nTextGravity, Drawable bgDrawable)
 	{
		this(context, (AttributeSet)null, nCtrlType, nWidth, nHeigth,strData,  nTextSize,  nTextClr, nTextGravity, bgDrawable);
		_contContext = context;
 	}
 	
 	/**
 	 * Only one listener is held: a new call replaces the old one, and null stops all
 	 * notifications.
 	 */
 	public void SetTextChangedListener(ITextChangeListener ol){
 		_TextChangeListener = ol;
 	}
 	
 	/**
 	 * A flagged change (_nOperateType is 1) is always reported and then resets the flag to -1. Any
 	 * other change is reported only while the EditText has focus, so text set from code while the
 	 * field is unfocused is not passed on.
 	 */
 	@Override
	public void afterTextChanged(Editable s) {
 		SKLogger.i(this, "afterTextChanged");
 		if(_TextChangeListener != null)
		{
			if(_nOperateType == 1)
			{
				_TextChangeListener.TextChanged(this, s);
				_nOperateType = -1;
			}
			else{ //人为操作触发该事件
				if(_oEditTextView != null && _oEditTextView.isFocused()){
					_TextChangeListener.TextChanged(this, s);
				}
			}
		}
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
	}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		SKLogger.i(this, "onTextChanged s:" + s +",start:" +start + ",before:" + before +",count:" + count);
		
	}

	/**
	 * Returns the fixed code 4 whatever nCtrlType was; GetCtrlStyle below likewise returns a fixed
	 * 1.
	 */
	@Override
	public int GetCtrlType() {
		return 4;
	}
	
	@Override
	public int GetCtrlStyle() {
		return 1;
	}

	@Override
	public void SetText(String strText) {
		if(_oEditTextView != null)
			_oEditTextView.setText(strText);
	}

	@Override
	public String GetText() {
		return _oEditTextView != null ? _oEditTextView.getText().toString() : "";
	}

	@Override
	public void RequestFocus() {
		if(_oEditTextView != null){
			_oEditTextView.setInputType(_nInputType);//恢复输入模式
			int nSize = _oEditTextView.getText().length();
			_oEditTextView.requestFocus();
			_oEditTextView.setSelection(nSize); 
		}
	}

	@Override
	public void ClearFocus() {
		if(_oEditTextView != null){
			_oEditTextView.setInputType(0);//暂不接受输入，同时隐藏光标
			_oEditTextView.clearFocus();
		}
	}

	@Override
	public void SetTextColor(int nTextClr) {
		if(_oEditTextView != null){
			_oEditTextView.setTextColor(nTextClr);
		}
	}

	@Override
	public void SetInputType(int nType) {
		// The type is recorded only while the EditText exists, so after RecycleRes the call is
		// ignored and RequestFocus has nothing to restore.
		if(_oEditTextView != null){
			_oEditTextView.setInputType(nType);
			_nInputType = nType;
		}
	}
	
	@Override
	public void RecycleRes()
	{
		// Children are removed before the fields are nulled; the two image views are handed to
		// SKUIUtil.safeRecycleImageViewBitmap after detaching.
		if(_rootContainer != null)
			_rootContainer.removeAllViews();
		_oEditTextView = null;
		SKUIUtil.safeRecycleImageViewBitmap(_oImgViewHead);
		_oImgViewHead = null;
		SKUIUtil.safeRecycleImageViewBitmap(_oImgViewTail);
		_oImgViewTail = null;
		_contContext = null;
	}
	
}
