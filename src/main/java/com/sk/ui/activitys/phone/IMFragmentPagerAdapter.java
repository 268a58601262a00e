package com.sk.ui.activitys.phone;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Pages of the IM tab, one fragment per page in list order.
 */
public class IMFragmentPagerAdapter extends FragmentPagerAdapter {
	private final ArrayList<Fragment> fragments;

	public IMFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	/** A page's view: the list, over a grey text shown while the list is empty. */
	static View listPage(ListView list, String emptyText) {
		FrameLayout root = new FrameLayout(list.getContext());
		TextView empty = new TextView(list.getContext());
		empty.setGravity(Gravity.CENTER);
		empty.setTextColor(0xFF999999);
		empty.setTextSize(15);
		empty.setText(emptyText);
		root.addView(list, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		root.addView(empty, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		list.setEmptyView(empty);
		return root;
	}
}
