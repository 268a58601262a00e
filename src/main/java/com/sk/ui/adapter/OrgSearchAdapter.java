package com.sk.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.sk.common.SKEmployee;
import com.sk.customize.R;

import java.util.List;

/**
 * Employees as rows of avatar and name (the org tree's row layout). The list is kept, not copied,
 * so the owner's changes show after notifyDataSetChanged.
 */
public class OrgSearchAdapter extends BaseAdapter {
	private final LayoutInflater inflater;
	private final List<SKEmployee> employees;

	public OrgSearchAdapter(Context context, List<SKEmployee> employees) {
		this.inflater = LayoutInflater.from(context);
		this.employees = employees;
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
			convertView = inflater.inflate(R.layout.listview_item_tree, parent, false);
			holder = new ViewHolder();
			holder.head = (HeadImageView) convertView.findViewById(R.id.ivIcon);
			holder.name = (TextView) convertView.findViewById(R.id.tvText);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		SKEmployee employee = employees.get(position);
		holder.head.loadBuddyAvatar(employee.getAccid());
		holder.name.setText(employee.getName());
		return convertView;
	}

	private static class ViewHolder {
		HeadImageView head;
		TextView name;
	}
}
