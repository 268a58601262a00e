package com.sk.ui.views.dateView;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sk.util.DensityUtil;
import com.wx.wheelview.adapter.BaseWheelAdapter;

/**
 * Text rows for the date and time wheels: one centred single-line TextView per value. The wheel
 * applies the colours and sizes of its style to it.
 */
public class MyWheelAdapter extends BaseWheelAdapter<String> {
	private Context mContext;

	public MyWheelAdapter(Context context) {
		mContext = context;
	}

	@Override
	protected View bindView(int position, View convertView, ViewGroup parent) {
		TextView textView;
		// Only a TextView is reused; it keeps the styling set when it was made.
		if (convertView instanceof TextView) {
			textView = (TextView) convertView;
		} else {
			textView = new TextView(mContext);
			textView.setGravity(Gravity.CENTER);
			textView.setSingleLine(true);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			// 8 dp above and below set the row's height around the text.
			int pad = DensityUtil.dip2px(mContext, 8);
			textView.setPadding(0, pad, 0, pad);
		}
		// mList belongs to BaseWheelAdapter; position is within its bounds.
		textView.setText(mList.get(position));
		return textView;
	}
}
