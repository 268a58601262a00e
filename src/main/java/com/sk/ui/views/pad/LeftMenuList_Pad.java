/*
 * Left menu panel for the pad layout. It inflates its own layout, shows a CellInfoList through a
 * PadMainMenuAdapter, and reports row taps to an ISKLeftMenuAction. A tap first marks the row as
 * selected in the adapter and invalidates the list so the rows redraw. The position is then passed
 * to the action's LeftMainMenuClick.
 */
package com.sk.ui.views.pad;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.sk.cfw.pangzi.R;
import com.sk.common.CellInfoList;
import com.sk.sink.ISKLeftMenuAction;
import com.sk.ui.adapter.PadMainMenuAdapter;

/**
 * 左侧菜单栏
 *
 */
public class LeftMenuList_Pad extends RelativeLayout {

	private LinearLayout menuMidLayout;	

	private ListView _listView;
	
	/**
	 * Must be set through setMenuAction before any row is tapped, because the item click handler
	 * calls it directly.
	 */
	private ISKLeftMenuAction _menuAction = null;
	
	public LeftMenuList_Pad(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public LeftMenuList_Pad(Context context) {
		super(context);
		init(context);
	}

	public void setMenuAction(ISKLeftMenuAction menuAction)
	{
		_menuAction = menuAction;
	}
	
	private void init(Context context) {
		LayoutInflater.from(context).inflate(R.layout.left_menu_pad, this, true);

		menuMidLayout = (LinearLayout) findViewById(R.id.main_list_menu_layout);
		// The hosting Context must implement View.OnClickListener. Otherwise this cast throws
		// ClassCastException while the view is being constructed.
		menuMidLayout.setOnClickListener((OnClickListener) getContext());	
		
		_listView = (ListView)findViewById(R.id.main_list);
		_listView.setOnItemClickListener(new MenuItemClickListener());
	}	
	
	public void setData(CellInfoList _info)
	{
		// Each call creates a new adapter, so the selection held by the previous adapter is
		// discarded.
		PadMainMenuAdapter menuAdapter = new PadMainMenuAdapter(getContext(), _info);
		_listView.setAdapter(menuAdapter);
	}
	
	// 显示首页
	private void showFirstPage() {
		if(_menuAction != null)
		{
			_menuAction.showFirstPage();
		}
	}	
	
	public void setHomeIconEnable(boolean isEnable){		
	}

	//菜单条目点击
	class MenuItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int position,
				long itemid) {
			
			Adapter adapter = adapterView.getAdapter();
			// Selection highlighting applies only when the list holds a PadMainMenuAdapter.
			// notifyDataSetInvalidated makes the list rebuild its rows so the new selection shows.
			if (adapter instanceof PadMainMenuAdapter) {
				((PadMainMenuAdapter)adapter).setSelectedItem(position);
				((PadMainMenuAdapter)adapter).notifyDataSetInvalidated();
			}			

			_menuAction.LeftMainMenuClick(position);

		}
		
	}

}
