package com.sk.ui.views.phone;

import android.content.Context;

import com.sk.common.SKEmployee;

import java.util.List;

/**
 * Rows of selectable employees for contact select: the same rows as the UI kit's side-bar adapter.
 */
public class SideBarAdapter extends com.netease.nim.uikit.team.adapter.SideBarAdapter {

	/**
	 * layoutRes picks the row layout and is passed on unchanged.
	 */
	public SideBarAdapter(Context context, List<SKEmployee> employees, int layoutRes) {
		super(context, employees, layoutRes);
	}
}
