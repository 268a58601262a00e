/*
 * A star-rating cell that keeps the RatingBar and the control's text in sync. The text is parsed
 * into a rating on setup and on load, and every rating change is written back to the text as a
 * float string.
 */
package com.sk.ui.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RatingBar;

import com.cynodex.SKControl;
import com.sk.cfw.pangzi.R;
import com.sk.common.CellCtrl;
import com.sk.util.SKLogger;

public class SKRatingBar extends SKCellView implements	RatingBar.OnRatingBarChangeListener {
	private RatingBar ratingbar;
	public SKRatingBar(Context context) {
		super(context);
	}
	protected void init(Context context){
		super.init(context);
		LayoutInflater flater = LayoutInflater.from(context);
		View contentview = flater.inflate(R.layout.sk_rating_bar, this,true);
		ratingbar = (RatingBar)contentview.findViewById(R.id.skview_ratingbar);
		ratingbar.setOnRatingBarChangeListener(this);
	}

	@Override
	public void initWithCellCtrl(CellCtrl clCtrl) {
		super.initWithCellCtrl(clCtrl);
		try{
			// Text that does not parse leaves the rating at its current value.
			ratingbar.setRating(Float.valueOf(clCtrl.GetStrText()));
		}catch(NumberFormatException e){
		}
		ratingbar.setEnabled(clCtrl.isEnable());
		// A disabled cell becomes indicator-only, so it shows the rating but cannot be changed.
		ratingbar.setIsIndicator(!clCtrl.isEnable());
	}
	public void loadDataFromBE() {
		String value = SKControl.GetCtrlText(getId());
		// Null, empty or unparseable text gives 0.
		float rating = 0.0f;
		
		//   解析控件上保存的"评分"数据；
		 if (value!=null && value.length()>0) {
			 try {
				 rating = Float.valueOf(value);
			} catch (NumberFormatException e) {
				SKLogger.e(this, "the score is: "+value+" couldn't value to float.");
			}
		}
		 //  根据评分设置控件状态；
		 setRating(rating);
	}
	
	public void setRating(float rating) {
		ratingbar.setRating(rating);
	}

	@Override
	public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
		// 将评分值写回控件文本
		final int nCtrlID = getId();
		// fromUser is not checked, so any rating change that reaches this listener writes its
		// value back, e.g. 3.5 as "3.5".
		final String valueStr = Float.toString(rating);
		SKControl.SetCtrlText(nCtrlID,valueStr);
		SKLogger.i(this, "MarkScoreChanged:nCtrlID = "+nCtrlID + " rating="+rating+"; valueStr= "+valueStr);
	}
}
