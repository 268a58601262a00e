/*
 * Shows the children of one CellInfoEntity as submenu rows, each with an icon and a title. The
 * parent entity is final, so showing another submenu needs a new adapter. getChildren is read
 * again on every call, so count and items follow the current children list.
 */
package com.sk.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sk.cfw.pangzi.R;
import com.sk.common.CellInfoEntity;

public class PadSubMenuAdapter extends BaseAdapter {

	protected Context context;
	private final CellInfoEntity sub_cellinfo;

	public PadSubMenuAdapter(Context context, CellInfoEntity _cellinfo) {
		super();
		this.context = context;
		this.sub_cellinfo = _cellinfo;
	}

	/**
	 * A null parent gives zero rows. With a non-null parent, getChildren must not return null.
	 */
	public int getCount() {
		return sub_cellinfo != null ? sub_cellinfo.getChildren().size() : 0;
	}

	/**
	 * Positions at or past the child count return null. getView relies on the view asking only for
	 * positions below getCount.
	 */
	public Object getItem(int position) {
		if (position < getCount())
			return sub_cellinfo.getChildren().get(position);
		return null;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.menu_list_item_sub, null);
		}

		ImageView img = (ImageView) convertView
				.findViewById(R.id.sub_list_item_icon);
		CellInfoEntity entity_i = (CellInfoEntity) getItem(position);
		// Entries without an icon drawable show their default drawable instead.
		if (entity_i.getIconDrawable(convertView.getResources()) == null) {
			img.setImageDrawable(entity_i.getDefaultDrawble(convertView
					.getResources()));
		} else {
			img.setImageDrawable(entity_i.getIconDrawable(convertView
					.getResources()));
		}

		TextView txt = (TextView) convertView.findViewById(R.id.sub_list_item_txt);
		txt.setText(entity_i.getTitle());

		return convertView;
	}
}
