/*
 * Feeds a list of SKSpinerItem to a spinner-style view, building each closed row and drop-down row
 * as a TextView in code. Both show the item's text, except that an item whose value is "-1" shows
 * the localized all-items string.
 */
package com.sk.common;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sk.cellctrl.business.SKSpinerItem;
import com.sk.cfw.pangzi.R;
import com.sk.util.DensityUtil;

import java.util.List;

public class ComBoxDataAdapter extends BaseAdapter {
	private Context context;

	private List<SKSpinerItem> data;
	private int textSize;

    /**
     * The constructor replaces this default only with a value above 0, so 0 or a negative keeps
     * left and vertically centered.
     */
    private int  nGravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;

	public ComBoxDataAdapter(Context context, List<SKSpinerItem> data,int textSize,int nGravity) {
		this.context = context;
		this.data = data;
		this.textSize  = textSize;
		if ( nGravity > 0 )
			this.nGravity = nGravity;
	}

	public int getTextSize() {
		return textSize;
	}

	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Position doubles as item id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView t = null;
		// Styling is applied only to new views; a recycled view keeps its old text size, so
		// setTextSize affects only views created afterwards.
		if (convertView == null) {
			t = new TextView(context);
			t.setGravity(nGravity);
			t.setTextSize(TypedValue.COMPLEX_UNIT_SP,textSize);
			t.setText(data.get(position).GetText());
			t.setTextColor(Color.BLACK);
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			t.setLayoutParams(lp);
			t.setPadding(10, 0, 30, 0);
		}else{
			// Recycled views are taken to be TextViews made by this adapter.
			t = (TextView) convertView;
		}

		// 值为"-1"的项显示为"全部"
		SKSpinerItem item = data.get(position);
		if ("-1".equals(item.GetValue())){
			t.setText(context.getString(R.string.all_items));
		}
		else{
			t.setText(item.GetText());
		}
		return t;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		TextView t;
		if (convertView == null) {
			t = new TextView(context);
			t.setGravity(nGravity);
			t.setTextSize(TypedValue.COMPLEX_UNIT_SP,textSize);
			t.setText(data.get(position).GetText());
			t.setBackgroundResource(R.drawable.sinnper_item_frm);
			t.setTextColor(Color.BLACK);
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			t.setLayoutParams(lp);
			// 8 dp of vertical padding, converted to pixels for this screen.
			t.setPadding(0, DensityUtil.dip2px(context, 8), 0,DensityUtil.dip2px(context, 8));
		}else{
			t = (TextView) convertView;
		}
		SKSpinerItem item = data.get(position);
		if ("-1".equals(item.GetValue())){
			t.setText(context.getString(R.string.all_items));
		}
		else{
			t.setText(item.GetText());
		}
		return t;
	}

	/**
	 * Appends to the list passed in and does not call notifyDataSetChanged, so the caller has to
	 * refresh the view.
	 */
	public void add(SKSpinerItem item) {
		data.add(item);
	}
}
