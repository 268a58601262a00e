/*
 * Builds main-menu rows from a CellInfoList, giving each row the entry's title and icon, or a
 * default drawable when the entry has no icon. Each row's item id is its position. Rows inflate
 * menu_list_item_main and look up their child views on every getView call, because no holder is
 * kept.
 */
package com.sk.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sk.cfw.pangzi.R;
import com.sk.common.CellInfoEntity;
import com.sk.common.CellInfoList;

public class PadMainMenuAdapter extends BaseAdapter {

	private Context context;
	private CellInfoList cellInfoList;

	private int currentSelectedIndex = -1;

	public PadMainMenuAdapter(Context _context, CellInfoList _cellinfo) {
		super();
		context = _context;
		cellInfoList = _cellinfo;
	}

	/**
	 * Only stores the index. It does not ask the view to redraw.
	 */
	public void setSelectedItem(int index) {
		currentSelectedIndex = index;
	}

	public int getCount() {
		return cellInfoList != null ? cellInfoList.getSize() : 0;
	}

	/**
	 * Positions at or past the count return null. Any other position goes straight to
	 * getObjectByIndex.
	 */
	public Object getItem(int position) {
		if (position < getCount()) {
			return cellInfoList.getObjectByIndex(position);
		}
		return null;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.menu_list_item_main, null);
		}
		// The cast and the calls below expect getItem to return a non-null CellInfoEntity for each
		// position the view asks for.
		CellInfoEntity entity_i = (CellInfoEntity) getItem(position);

		ImageView img = (ImageView) convertView
				.findViewById(R.id.main_list_item_icon);
		TextView textView = (TextView) convertView
				.findViewById(R.id.main_list_item_text);
		textView.setText(entity_i.getTitle());

		Drawable imageDrawable = entity_i
				.getIconDrawable(convertView.getResources());
		if (imageDrawable != null) {
			img.setImageDrawable(imageDrawable);
		} else {
			// The default drawable here comes from the overload that takes an extra -1 argument.
			img.setImageDrawable(entity_i.getDefaultDrawble(
					convertView.getResources(), -1));
		}
		return convertView;
	}
}
