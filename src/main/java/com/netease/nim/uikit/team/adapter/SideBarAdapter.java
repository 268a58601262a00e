package com.netease.nim.uikit.team.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.sk.common.SKEmployee;

import java.util.List;

/**
 * Employees as rows of avatar and name in the given row layout. Where the layout has them, the
 * first row of each letter shows the letter as a section header (for lists sorted by first
 * letter) and each row the selection tick. The list is kept, not copied, so the owner's changes
 * show after notifyDataSetChanged.
 */
public class SideBarAdapter extends ArrayAdapter<SKEmployee> {

	public SideBarAdapter(Context context, List<SKEmployee> employees, int layoutRes) {
		// tvText is the field ArrayAdapter fills from toString; getView writes the name over it.
		super(context, layoutRes, R.id.tvText, employees);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// super reuses convertView, so each state below must be set both ways.
		View row = super.getView(position, convertView, parent);
		SKEmployee employee = getItem(position);
		TextView letter = (TextView) row.findViewById(R.id.tv_letter);
		ImageView select = (ImageView) row.findViewById(R.id.imgSelect);
		if (letter != null) {
			// A header opens each letter group: the first row, or a row whose letter differs from
			// the row above.
			String first = employee.getFirstLetter();
			// Both VISIBLE and GONE are set because rows are reused. A null letter never shows a
			// header.
			letter.setVisibility(first != null && (position == 0
					|| !first.equals(getItem(position - 1).getFirstLetter())) ? View.VISIBLE : View.GONE);
			letter.setText(first);
		}
		if (select != null) {
			// Both drawables are set for the same reason.
			select.setBackgroundResource(employee.isSelect()
					? R.drawable.nim_contact_checkbox_checked_green : R.drawable.nim_contact_checkbox_unchecked);
		}
		((HeadImageView) row.findViewById(R.id.ivIcon)).loadBuddyAvatar(employee.getAccid());
		((TextView) row.findViewById(R.id.tvText)).setText(employee.getName());
		return row;
	}
}
