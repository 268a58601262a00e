package com.sk.ui.views.phone;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.sk.common.SKEmployee;
import com.sk.customize.R;

import java.util.List;

/**
 * Rows of selectable employees, sorted by first letter: the first row of each letter shows the
 * letter as a section header, and each row shows the selection tick, avatar and name.
 */
public class SideBarAdapter extends BaseAdapter {
	private final LayoutInflater inflater;
	private final List<SKEmployee> employees;
	private final int layoutRes;

	public SideBarAdapter(Context context, List<SKEmployee> employees, int layoutRes) {
		this.inflater = LayoutInflater.from(context);
		this.employees = employees;
		this.layoutRes = layoutRes;
	}

	@Override
	public int getCount() {
		return employees == null ? 0 : employees.size();
	}

	@Override
	public Object getItem(int position) {
		return employees.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(layoutRes, parent, false);
			holder = new ViewHolder();
			holder.letter = (TextView) convertView.findViewById(R.id.tv_letter);
			holder.select = (ImageView) convertView.findViewById(R.id.imgSelect);
			holder.head = (HeadImageView) convertView.findViewById(R.id.img_head);
			holder.name = (TextView) convertView.findViewById(R.id.tv_nickname);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		SKEmployee employee = employees.get(position);
		String letter = employee.getFirstLetter();
		// A header opens each letter group: the first row, or a row whose letter differs from
		// the row above.
		boolean first = position == 0 || letter == null
				|| !letter.equals(employees.get(position - 1).getFirstLetter());
		if (first && letter != null) {
			holder.letter.setVisibility(View.VISIBLE);
			holder.letter.setText(letter);
		} else {
			holder.letter.setVisibility(View.GONE);
		}
		holder.select.setBackgroundResource(employee.isSelect()
				? R.drawable.nim_contact_checkbox_checked_green : R.drawable.nim_contact_checkbox_unchecked);
		holder.head.loadBuddyAvatar(employee.getAccid());
		holder.name.setText(employee.getName());
		return convertView;
	}

	private static class ViewHolder {
		TextView letter;
		ImageView select;
		HeadImageView head;
		TextView name;
	}
}
