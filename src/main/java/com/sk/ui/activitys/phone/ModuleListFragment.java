/*
 * Shows the child entries of one module as a grid, a list or a tabbed pager, chosen in
 * onCreateView from the module's configured view style. A module id of -1 marks the "more" tab,
 * which always uses the grid and lists the tail of the top-level entries. The module id and an
 * optional child list come from setCurrentModuleID or the saved state; initDatas fills cellBUList,
 * and the grid or list adapter is then reset from that list. Tab styles are built later in
 * lazyLoad, which does nothing until onCreateView has set isPrepared, and which adds one child
 * fragment and one title per entry. Taps go through handleClickEvent, which opens a cell activity
 * or CellBUListActivity.
 */
package com.sk.ui.activitys.phone;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import com.cynodex.SKBusinessModule;
import com.cynodex.data.GlobalData;
import com.sk.cfw.pangzi.R;
import com.sk.common.CellInfoEntity;
import com.sk.common.CellInfoList;
import com.sk.common.CommonTool;
import com.sk.sink.ISKLeftMenuAction;
import com.sk.ui.activitys.SKBaseFragment;
import com.sk.ui.adapter.ListViewAdapter;
import com.sk.ui.adapter.ModuleListGridAdapter;
import com.sk.ui.views.ViewPagerIndicator;
import com.sk.ui.views.phone.SKTitleBar;
import com.sk.util.SKLogger;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.TriangularPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class ModuleListFragment extends SKBaseFragment implements ViewPagerIndicator.PageChangeListener {
	/**
	 * Module whose children are shown; -1 means the more tab. It is saved and restored under
	 * "EXA_KEY_MODULE_ID".
	 */
	private int currentModuleID;
	protected View fragmentView;
	private SKTitleBar titleBar;
	// 列表应用对应的controllist
	private ArrayList<CellInfoEntity> cellBUList;
	private ModuleListGridAdapter girdAdapter;
	private GridView gridview;
	private ViewPager mViewPager;
	private FragmentPagerAdapter mAdapter;
	/**
	 * Kept parallel to mDatas: fragment i belongs to title i. Both are cleared in initDatas and
	 * refilled by initTabViewDatas.
	 */
	private List<Fragment> mTabContents = new ArrayList<Fragment>();
	private List<String> mDatas = new ArrayList<String>();
	private MagicIndicator mIndicator;
	/**
	 * When true, the title bar is shown, and tab styles load as soon as the view exists instead of
	 * waiting for visibility.
	 */
	private boolean isMainTabView = false;
	private ListViewAdapter listViewAdapter;
	private boolean isIM;

	public void setMainTabView(boolean mainTabView) {
		isMainTabView = mainTabView;
	}

	private String title="";

	public void setTitle(String title) {
		this.title = title;
	}

	// 显示模式
	// gridview=0,2
	// listview=1
	// tab=3,4
	private int viewStyle = 2;

	/**
	 * True only between inflating a tab-style view and onDestroyView, which keeps lazyLoad from
	 * touching views that do not exist yet.
	 */
	private boolean isPrepared = false;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			// Passing a null list makes initDatas look the children up again by the restored id.
			setCurrentModuleID(savedInstanceState.getInt("EXA_KEY_MODULE_ID"), null);
			title=savedInstanceState.getString("EXA_KEY_MODULE_TITLE");
		}

		// The "more" tab always uses the grid style, whatever the module is configured with. This
		// runs after the saved state is read, so after recreation the style comes from the
		// restored id.
		viewStyle = isMoreTab() ? 2 : SKBusinessModule.getModuleViewstyle(currentModuleID);
		isIM=GlobalData.getInstance().hasIMConfig();

		SKLogger.d(this, "ModuleListFragment onCreateView viewstyle: "+viewStyle
				+",title:"+this.title
				+",currentModuleID:"+currentModuleID+",isVisible:"+isVisible+",isMainTab:"+isMainTabView);

		// For tab styles, any earlier view is emptied and detached before a fresh layout is
		// inflated. The tab data is built by lazyLoad, either right here or later.
		if (viewStyle==4||viewStyle==3) {
			if (fragmentView != null) {
				((ViewGroup)fragmentView).removeAllViews();
				if (fragmentView.getParent() != null) {
					((ViewGroup)fragmentView.getParent()).removeView(fragmentView);
				}
			}
			fragmentView = inflater.inflate(R.layout.vp_indicator, null);
			isPrepared = true;
			if(isVisible||isMainTabView){
				lazyLoad();
			}
			// This early return skips initTitleBar. For tab styles the title bar is set up at the
			// end of lazyLoad, once mDatas and mViewPager exist.
			return fragmentView;
		}else if (viewStyle == 1) {
			// The list style builds a new view and adapter on every call.
			fragmentView = inflater.inflate(R.layout.listview_style,null);
			intiListViewStyle(fragmentView);
			initDatas(viewStyle);
			initListViewDatas();
		} else if (viewStyle == 2  || viewStyle==0) {
			// The instance is retained, but the view is dropped in onDestroyView, so each call
			// builds the grid view and adapter for the current activity and refreshes the data.
			if (fragmentView == null) {
				fragmentView = inflater.inflate(
						R.layout.activity_module_grid, null);
				initGridView(fragmentView);
				// Keeps this instance across configuration changes, so fields such as cellBUList
				// outlive the rebuilt view.
				setRetainInstance(true);
			}

			initDatas(viewStyle);
			initGirdViewDatas();
		}

		initTitleBar(viewStyle);
		return fragmentView;
	}

	/**
	 * Tapping a row goes through the same handleClickEvent path as the grid.
	 */
	private void intiListViewStyle(View view) {
		listViewAdapter=new ListViewAdapter(getActivity(), R.layout.listview_style_item);
		ListView listView = (ListView) view.findViewById(R.id.listview_style_list);
		listView.setAdapter(listViewAdapter);
		listView.setOnItemClickListener(new ItemClickListener());
	}

	@Override
	public void onDestroyView() {
		SKLogger.d(this,"onDestroyView,title:"+this.title+",currentModuleID:"+currentModuleID);
		// Clearing fragmentView makes the next onCreateView inflate a new grid layout. The grid
		// branch reuses fragmentView only while it is still non-null.
		isPrepared = false;
		if (fragmentView != null) {
			if (fragmentView.getParent() != null) {
				((ViewGroup)fragmentView.getParent()).removeView(fragmentView);
			}
			fragmentView = null;
		}
 		super.onDestroyView();
	}
	// 显示模式
	// gridview=0
	// listview=1
	public void initDatas(int viewstyle) {
		SKLogger.d(this,"ModuleListFragment initDatas,currentModuleID:"+currentModuleID
				+",viewstyle:"+viewstyle);
		mTabContents.clear();
		mDatas.clear();

		int nMax=5;
		if(GlobalData.getInstance().hasIMConfig()){
			nMax=nMax-1;
		}

		if (isMoreTab()) {
			cellBUList = new ArrayList<CellInfoEntity>();
			CellInfoList infoList = GlobalData.getInstance().getInfo();

			for (int j = nMax-1; j < infoList.getSize(); j++) {
				CellInfoEntity entity = infoList.getObjectByIndex(j);
				cellBUList.add(entity);
			}
		}else{
			// A list handed in by setCurrentModuleID, for example by a parent tab, is kept as is.
			// Only a null list is looked up by module id.
			if(cellBUList==null){
				CellInfoList infoList = GlobalData.getInstance().getInfo();
				cellBUList = infoList.getChildrenById(currentModuleID);
			}
		}

		SKLogger.d(this, "initFragment current module is: " + currentModuleID
				+",cellBUList:"+cellBUList);
	}

	private void initListViewDatas() {
		listViewAdapter.resetAdapterData(cellBUList);
	}

	private void initGirdViewDatas() {
		girdAdapter.resetAdapterData(cellBUList);
	}

	/**
	 * Needs initDatas first, because that call clears both lists. Entries of cell type 1 become
	 * SKCellBuFragment pages; any other type becomes a nested ModuleListFragment that already
	 * carries its children, so its own initDatas skips the lookup.
	 */
	private void initTabViewDatas() {

		for (int i = 0; i < cellBUList.size(); i++) {
			CellInfoEntity infoEntity = cellBUList.get(i);
			mDatas.add(infoEntity.getTitle());
			if (infoEntity.getCellType() == 1) {
				SKCellBuFragment fragment = SKCellBuFragment
						.newInstance(infoEntity);
				mTabContents.add(fragment);
			} else {
				ModuleListFragment modulefragment = new ModuleListFragment();
				modulefragment.setTitle(infoEntity.getTitle());
				ArrayList<CellInfoEntity> childrenCellBUList = infoEntity
						.getChildren();
				modulefragment.setCurrentModuleID(infoEntity.getId(),
						childrenCellBUList);
				mTabContents.add(modulefragment);
			}
		}

		// The pager adapter is created on the child fragment manager and reads mTabContents at
		// call time.
		mAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {

			@Override
			public int getCount() {
				return mTabContents.size();
			}

			@Override
			public Fragment getItem(int position) {
				return mTabContents.get(position);
			}
		};

	}
	/**
	 * Must run before bindTabData and before the tab branch of initTitleBar, since both
	 * dereference mViewPager and mIndicator.
	 */
	private void initTabView() {
		mViewPager=(ViewPager) fragmentView.findViewById(R.id.id_vp);
		mIndicator=(MagicIndicator) fragmentView.findViewById(R.id.id_indicator);


	}

	/**
	 * Call this before the view is created. A null list means the children are looked up by id; a
	 * non-null list is used directly.
	 */
	public void setCurrentModuleID(int currentModuleID, ArrayList<CellInfoEntity> _cellBUList) {
		this.currentModuleID = currentModuleID;
		this.cellBUList=_cellBUList;
	}

	public int getCurrentModuleID() {
		return currentModuleID;
	}

	/**
	 * The title bar is shown only on the main tab or the more tab, and its left button opens the
	 * left menu. For tab styles, the bar gets one tab per mDatas entry in order, drives
	 * mViewPager, and the MagicIndicator is hidden.
	 */
	private void initTitleBar(int viewstyle) {

		titleBar = (SKTitleBar)fragmentView.findViewById(com.sk.customize.R.id.titlebar);

		if (isMainTabView || isMoreTab()) {
			if(isIM)
				titleBar.setLeftBackgroundResource(com.sk.customize.R.drawable.sort_title_left);
			else
				titleBar.setLeftBackgroundResource(com.sk.customize.R.drawable.sort_title_left);
			titleBar.setVisibility(View.VISIBLE);
			if(viewstyle==4||viewstyle==3){
				titleBar.clearTabs();
				mIndicator.setVisibility(View.GONE);
				for (String title : mDatas) {
					titleBar.addTab(title);
				}
				titleBar.updateNavigatorTab();
				titleBar.setTabViewPager(mViewPager);
			}else {
				titleBar.setTitle(this.title);
			}

			titleBar.setLeftBackgroundResource(com.sk.customize.R.drawable.sort_title_left);
			titleBar.setOnLeftClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showLeftFragment();
				}
			});

		} else {
			titleBar.setVisibility(View.GONE);
		}

	}

	/**
	 * The adapter starts empty; initGirdViewDatas fills it from cellBUList.
	 */
	private void initGridView(View view) {
		gridview = (GridView) view.findViewById(R.id.grid_detail_cell_ctl);
		girdAdapter = new ModuleListGridAdapter(getActivity());
		gridview.setAdapter(girdAdapter);
		gridview.setOnItemClickListener(new ItemClickListener());
	}

	class ItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position,
				long rowid) {
			handleClickEvent(position);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	/**
	 * Keeps the selected title-bar tab in step with the pager page.
	 */
	@Override
	public void onPageSelected(int position) {
		titleBar.setTabSelected(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	/**
	 * index is the adapter position, so it indexes the same cellBUList the adapter was reset with.
	 * Types 0 and 2 open their only child directly, or else the child list screen; type 1 opens
	 * the cell itself; other types are ignored.
	 */
	private void handleClickEvent(int index) {
		CellInfoEntity clickedCell = cellBUList.get(index);

		SKLogger.i(this, "The cell is selected: title="
				+ clickedCell.getTitle() + "; id= " + clickedCell.getId()
				+ "; type=" + clickedCell.getCellType());

		int type = clickedCell.getCellType();
		switch (type) {
		case 0:
		case 2: {
			ArrayList<CellInfoEntity> children = clickedCell.getChildren();
			// A module with no children also goes to the list screen.
			if (children.size() == 1) {
				CellInfoEntity entity = children.get(0);
				SKLogger.i(this, "The module has one child: title="
						+ entity.getTitle());
				CommonTool.goCellBuActivity(entity.getId(), getActivity());
				break;
			}

			showCellBUlistView(clickedCell);

			break;
		}

		case 1:
			CommonTool.goCellBuActivity(clickedCell.getId(), getActivity());
			break;


		default:
			break;
		}
	}

	/**
	 * The child entries travel through GlobalData.setCurrentCellList rather than the intent. Only
	 * the id and title go into the extras, under the keys spelled exactly as here.
	 */
	private void showCellBUlistView(CellInfoEntity clickedCell) {
		GlobalData.getInstance().setCurrentCellList(clickedCell.getChildren());

		Intent intent = new Intent();
		Bundle extra=new Bundle();
		extra.putInt("MoudleID", clickedCell.getId());
		extra.putString("MoudleTitle",clickedCell.getTitle());
		intent.putExtras(extra);
		intent.setClass(getActivity(), CellBUListActivity.class);

		startActivity(intent);

	}

	/**
	 * Does nothing unless the host activity implements ISKLeftMenuAction.
	 */
	protected void showLeftFragment(){

		if(getActivity() instanceof ISKLeftMenuAction){
			((ISKLeftMenuAction)getActivity()).showLeftMainMenu();
		}


	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Only the id and title are saved. After recreation the child list is rebuilt from the id.
		outState.putInt("EXA_KEY_MODULE_ID",currentModuleID);
		outState.putString("EXA_KEY_MODULE_TITLE",title);
		super.onSaveInstanceState(outState);
		SKLogger.d(this,"ModuleListFragment onSaveInstanceState currentModuleID: "+currentModuleID);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// After the detach, the support Fragment's private mChildFragmentManager field is set to
		// null by reflection. If the field is missing or cannot be accessed, the error is rethrown
		// as a RuntimeException.
		try {
			Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public boolean isMoreTab(){
		return currentModuleID==-1;
	};

	@Override
	protected void lazyLoad() {
		if (!isPrepared)return;
		if(viewStyle==3||viewStyle==4)
		{
			initDatas(viewStyle);
			initTabView();
			initTabViewDatas();
			bindTabData();
			initTitleBar(viewStyle);
		}

	}

	/**
	 * Builds an indicator with one title per mDatas entry, spread across the width by adjust mode.
	 * It then sets the pager adapter and links pager scrolling to the indicator.
	 */
	private void bindTabData() {
		CommonNavigator commonNavigator = new CommonNavigator(getContext());
		commonNavigator.setAdjustMode(true);
		commonNavigator.setAdapter(new CommonNavigatorAdapter() {
			@Override
			public int getCount() {
				return mDatas == null ? 0 : mDatas.size();
			}

			@Override
			public IPagerTitleView getTitleView(Context context, final int i) {
				SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
				simplePagerTitleView.setText(mDatas.get(i));
				simplePagerTitleView.setTextSize(14);
				simplePagerTitleView.setNormalColor(Color.GRAY);
				simplePagerTitleView.setSelectedColor(Color.BLACK);
				simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// i is final, so each title view switches the pager to its own page.
						mViewPager.setCurrentItem(i);
					}
				});
				return simplePagerTitleView;
			}

			@Override
			public IPagerIndicator getIndicator(Context context) {
				TriangularPagerIndicator indicator = new TriangularPagerIndicator(context);
				indicator.setLineColor(Color.parseColor("#FF1c8af2"));
				indicator.setLineHeight(0);
				indicator.setTriangleHeight(20);
				return indicator;
			}
		});
		mIndicator.setNavigator(commonNavigator);
		mViewPager.setAdapter(mAdapter);
		ViewPagerHelper.bind(mIndicator, mViewPager);
	}

}
