/*
 * A horizontal bar that shows an optional head image followed by a text label, built in code from
 * size, text, color and background arguments. The constructor inflates the bar's layout, sets its
 * background (a skin drawable when none is given) and adds the image and the text to the inner
 * container. SetTextData and SetHeadBmp change the label and image later. RecycleRes empties the
 * bar and recycles the head bitmap, after which both setters do nothing, since they check their
 * views for null.
 */
package com.sk.ui.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sk.basectrl.ISKBaseProperty;
import com.sk.cfw.pangzi.R;
import com.sk.common.SkinInfo;
import com.sk.util.DensityUtil;
import com.sk.util.SKUIUtil;

public class SKDividerBar extends LinearLayout implements ISKBaseProperty{
	
	public SKDividerBar(Context context,
			  AttributeSet attrs, int nWidth, int nHeigth, Bitmap bmpHead, String strData, int nTextSize, int nTextClr, int nTextGravity, Drawable bgDrawable) {		
		super(context,attrs);
		
		_contContext = context;
		
		_root = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.sk_divider_bar, this,true);

		_rootContainer = (LinearLayout) _root.findViewById(R.id.id_divider_bar_root);
		
		if(bgDrawable==null) {
			_rootContainer.setBackgroundDrawable(SkinInfo.GetSkinDrawable(context, "switch_on.png")); 
		} else {
			_rootContainer.setBackgroundDrawable(bgDrawable);
		}
		
		// The image is square and 12 dp smaller than the bar's height: a 48 px bar at 2 px per dp
		// gives 48 - 24 = 24 px.
		int nImgViewSize = nHeigth - DensityUtil.dip2px(context, 12);
		_oImgViewHead = new ImageView(context);		
		_oImgViewHead.setLayoutParams(new LinearLayout.LayoutParams(nImgViewSize, nImgViewSize));		
		_oImgViewHead.setScaleType(ImageView.ScaleType.FIT_XY);
		
		if(bmpHead!=null){
			_oImgViewHead.setImageBitmap(bmpHead);
		} else {
			// GONE keeps the image in the container but gives it no space, so SetHeadBmp can show
			// it again later.
			_oImgViewHead.setVisibility(GONE);
		}
		
		LinearLayout.LayoutParams lplp1 
		  = new LinearLayout.LayoutParams(nImgViewSize, nImgViewSize);		
		// Leaves a 6 dp gap between the image and the text.
		lplp1.rightMargin = DensityUtil.dip2px(context, 6);		
		_rootContainer.addView(_oImgViewHead, lplp1);
  
		_oTextViewText = new TextView(context);
		_oTextViewText.setText(strData==null ? "" : strData);
		_oTextViewText.setTextColor(nTextClr);
		_oTextViewText.setTextSize(TypedValue.COMPLEX_UNIT_SP, nTextSize);
		
		// Gravity is applied only when positive, always with vertical centering added; zero keeps
		// the TextView's default.
		if(nTextGravity>0) {
			_oTextViewText.setGravity(nTextGravity | Gravity.CENTER_VERTICAL);
		}

		LinearLayout.LayoutParams lplp2 
		  = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		// A weight of 1 lets the text take all the width the image leaves free.
		lplp2.weight = 1;
		_rootContainer.addView(_oTextViewText, lplp2);		
	}
	
	public SKDividerBar(Context context, int nWidth, int nHeigth, Bitmap bmpHead, String strData, int nTextSize, int nTextClr, int nTextGravity, Drawable bgDrawable) {
		this(context, null, nWidth, nHeigth, bmpHead, strData, nTextSize, nTextClr, nTextGravity, bgDrawable);
		_contContext = context;
	}
	
	public void SetTextData(String strText) {
		if(_oTextViewText!=null) {
			_oTextViewText.setText(strText);
		}
	}
	
	public void SetHeadBmp(Bitmap bmpHead) {
		if(_oImgViewHead!=null){
			if(bmpHead==null) {
			  // The view's own visibility is checked, so it is hidden even while an ancestor is
			  // hidden or the bar is not attached.
			  if(_oImgViewHead.getVisibility()!=GONE) {
			    _oImgViewHead.setVisibility(GONE);
			  }
			} else {
			  _oImgViewHead.setVisibility(VISIBLE);
			  _oImgViewHead.setImageBitmap(bmpHead);
			}
		}
	}
	
	@Override
	public void RecycleRes() {		
		if(_rootContainer!=null) {
			_rootContainer.removeAllViews();
		}
		
		_oTextViewText = null;
		
		SKUIUtil.safeRecycleImageViewBitmap(_oImgViewHead);
		_oImgViewHead = null;
		
		_contContext = null;
	}

	private Context _contContext = null;
	
	private View           _root              = null;
	private LinearLayout   _rootContainer     = null;
	private TextView       _oTextViewText     = null;
	private ImageView      _oImgViewHead      = null;
}
