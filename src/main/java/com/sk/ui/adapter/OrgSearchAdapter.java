package com.sk.ui.adapter;

import android.content.Context;

import com.netease.nim.uikit.team.adapter.SideBarAdapter;
import com.sk.common.SKEmployee;
import com.sk.customize.R;

import java.util.List;

/**
 * Employees as rows of avatar and name in the org tree's row layout.
 */
public class OrgSearchAdapter extends SideBarAdapter {

	public OrgSearchAdapter(Context context, List<SKEmployee> employees) {
		// Rows use the org tree's layout; callers keep the list and notify after changing it.
		super(context, employees, R.layout.listview_item_tree);
	}
}
