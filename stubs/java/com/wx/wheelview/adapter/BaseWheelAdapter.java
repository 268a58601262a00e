// Stand-in for the venshine WheelView library (com.wx.wheelview, not served by any registry): the adapter base a wheel's items come from.
package com.wx.wheelview.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Subclasses bind the item at a data position in {@link #bindView}; the wheel adds wheelSize / 2
 * blank rows before and after the data so that the first and last items can reach the middle.
 */
public abstract class BaseWheelAdapter<T> extends BaseAdapter {
	protected List<T> mList;
	protected int mWheelSize = 3;

	public final void setData(List<T> list) {
		mList = list;
		notifyDataSetChanged();
	}

	public final void setWheelSize(int wheelSize) {
		mWheelSize = wheelSize;
		notifyDataSetChanged();
	}

	@Override
	public final int getCount() {
		return mList == null || mList.isEmpty() ? 0 : mList.size() + mWheelSize - 1;
	}

	@Override
	public final T getItem(int position) {
		int index = position - mWheelSize / 2;
		return mList != null && index >= 0 && index < mList.size() ? mList.get(index) : null;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		int index = position - mWheelSize / 2;
		boolean blank = index < 0 || index >= mList.size();
		View view = bindView(blank ? 0 : index, convertView, parent);
		view.setVisibility(blank ? View.INVISIBLE : View.VISIBLE);
		return view;
	}

	protected abstract View bindView(int position, View convertView, ViewGroup parent);
}
