/*
 * Host contract a cell control uses to reach its screen: the activity and context, loaded cell
 * data, view lookup by ID, and the scroll and root layouts. It also covers navigation and
 * search-button toggles, an end-of-event notice, and text-change callbacks inherited from
 * ITextChangeListener.
 */
package com.sk.sink;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ScrollView;

import com.sk.cellctrl.business.CellCtrlLoadData;
import com.sk.ui.views.common.ITextChangeListener;

public interface ISKCellCtrlSink extends ITextChangeListener {
	
	public void onCellEventEnd();
	
	public Activity getActivity(); 
	public int getCellBuID();
	public Context getContext();
	public CellCtrlLoadData getCellCtrlData();
	public View findSubViewById(int nId);
	public ScrollView getScrollView();
	public AbsoluteLayout getRootGroupLayout();
	public View getMainView();
	public void initNavigateButton();
	public void enableNavigateButtonById(int nId,Boolean enabled);
	public void setSearchButtonEnable(boolean enable);
}
