/*
 * Shows the cells of one module in one of three layouts, chosen by the module's view style: a
 * list, a tabbed pager with one fragment per cell, or a grid. The cells come from the shared
 * GlobalData current cell list, and the module id and title come from the starting intent. Tapping
 * a list or grid item opens CellCtrlGroup for a type 1 cell. For a type 2 cell it opens another
 * instance of this activity on the cell's children, handing them over through GlobalData. onResume
 * writes this screen's list back into GlobalData, so the shared list matches whichever screen is
 * in front.
 */
package com.sk.ui.activitys.phone;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import com.cynodex.SKBusinessModule;
import com.cynodex.data.GlobalData;
import com.sk.cfw.pangzi.R;
import com.sk.common.CellInfoEntity;
import com.sk.ui.activitys.SKBaseActivity;
import com.sk.ui.adapter.ListViewAdapter;
import com.sk.ui.adapter.ModuleListGridAdapter;
import com.sk.ui.views.phone.SKTitleBar;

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

public class CellBUListActivity extends SKBaseActivity {
	private SKTitleBar titleBar;
	private ModuleListGridAdapter girdAdapter;
	private GridView gridview;
	private ArrayList<CellInfoEntity> cellBUList;
	private Integer currentModuleID;
	private String currentModuleTitle;
	private ListView mListView;
	private ListViewAdapter listViewAdapter;
	private List<String> mDatas = new ArrayList<String>();//指示器的集合
    private List<Fragment> mTabContents = new ArrayList<Fragment>();//Fragment集合
    private FragmentPagerAdapter mAdapter;
    private ViewPager mViewPager;
    private MagicIndicator mIndicator;
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// This must run first, because the style lookup needs currentModuleID and every init
		// method below reads cellBUList.
		getDataFromIntent();
		int currentViewStyle = SKBusinessModule.getModuleViewstyle(currentModuleID);
		// Styles 1 and 4 use the list layout, 3 uses the tabbed pager, and 2 and 0 use the grid;
		// any other value sets no layout here.
		if(currentViewStyle == 1||currentViewStyle ==4 ){
			this.setContentView(R.layout.listview_style);
			initListView();	
		} else if(currentViewStyle == 3){
			this.setContentView(R.layout.vp_indicator);
			// The order matters: initTabView finds the pager and indicator, initTabViewDatas then
			// builds mAdapter and adds a listener to that pager, and only then can bindTabData
			// hand mAdapter to the pager.
			initTabView();	
			initTabViewDatas();
			bindTabData();
		}else if(currentViewStyle == 2||currentViewStyle ==0){				
			this.setContentView(R.layout.activity_module_grid);			
			initGridView();
		}
		// The title bar is looked up inside whichever layout was just inflated, so this call comes
		// after setContentView.
		initTitleBar();		
	}
	
	@Override
	protected void initViews() {
		super.initViews();
		initTitleBar();		
		initGridView();		
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// When the user comes back from a child screen that replaced the shared list, this puts
		// this screen's own cells back.
		GlobalData.getInstance().setCurrentCellList(cellBUList);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	
	/**
	 * The left button only finishes the activity, which returns the user to the previous screen.
	 */
	private void initTitleBar() {		
		titleBar = (SKTitleBar)findViewById(com.sk.customize.R.id.titlebar);
		titleBar.setTitle(currentModuleTitle);		
		titleBar.setLeftBackgroundResource(com.sk.customize.R.drawable.title_bar_returnbtn);		
        titleBar.setOnLeftClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});        
	}
	/*
     * 初始化 GridView 控件
     */
    private void initGridView()
    {
    	gridview = (GridView) findViewById(R.id.grid_detail_cell_ctl);              
        //为GridView设置适配器        
        girdAdapter = new ModuleListGridAdapter(CellBUListActivity.this);
        // The grid shows cellBUList in order, so a grid position is also an index into cellBUList.
        girdAdapter.resetAdapterData(cellBUList);
        gridview.setAdapter(girdAdapter); 
        
        gridview.setOnItemClickListener(new ItemClickListener());
        
    }
    /*初始化listview*/
    private void initListView()
    {
    	mListView = (ListView)findViewById(R.id.listview_style_list);
    	// The list is filled from the same cellBUList as the grid, so ItemClickListener can treat
    	// positions the same way for both.
    	listViewAdapter =new ListViewAdapter(CellBUListActivity.this,  R.layout.listview_style_item);
    	mListView.setAdapter(listViewAdapter);    	
    	mListView.setOnItemClickListener(new ItemClickListener());
    	listViewAdapter.resetAdapterData(cellBUList);
    }
    
    private void initTabView()
    {
    	mViewPager = (ViewPager) findViewById(R.id.id_vp);
        mIndicator=(MagicIndicator) findViewById(R.id.id_indicator);  
    }
    private void bindTabData()
    {
    	final CommonNavigator commonNavigator = new CommonNavigator(this);
        // With adjust mode off, the titles are not stretched to share the width evenly.
        commonNavigator.setAdjustMode(false);
        //指示器标题适配器
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The tab count follows mDatas, which holds one title per cell, so it equals the
                // number of pages in mTabContents.
                return mDatas == null ? 0 : mDatas.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int i) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);//设置标题颜色
                simplePagerTitleView.setText(mDatas.get(i));
                simplePagerTitleView.setTextSize(14);//字体大小
                simplePagerTitleView.setNormalColor(Color.GRAY);//正常状态下颜色  设置普通状态下文字颜色
                simplePagerTitleView.setSelectedColor(Color.BLACK);//被选中的文字的颜色 设置选中时候的文字颜色
                // Each title captures its own final index, so tapping the title at index 2 moves
                // the pager to page 2.
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mViewPager.setCurrentItem(i);//按照 i 的值点击第几个标题就显示第几个
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                TriangularPagerIndicator indicator = new TriangularPagerIndicator(context);
                indicator.setLineColor(Color.parseColor("#FF1c8af2"));//设置指示器颜色
                // A zero line height with a triangle height of 20 leaves only the triangle marker
                // under the selected title.
                indicator.setLineHeight(0);//指示器的高度
                indicator.setTriangleHeight(20);//三角形指示器的高
                return indicator;
            }
        });
        mIndicator.setNavigator(commonNavigator);
        //标题编辑器与ViewPager绑定
        //绑定ViewPager    
        mViewPager.setAdapter(mAdapter);//得到指示器标题和ViewPager 控件  加载  FragmentPagerAdapter   这个对象
        //使用 ViewPagerHelper  中的 方法   bind  用来绑定 MagicIndicator  和 ViewPager
        ViewPagerHelper.bind(mIndicator, mViewPager);
    }
    /**
     * This listener is shared by the grid and the list, and it passes the raw position on to
     * handleClickEvent.
     */
    class ItemClickListener implements AdapterView.OnItemClickListener
    {
		@Override
		public void onItemClick(AdapterView<?> parent, // The AdapterView where the
											// click happened.
										View view,// The view within the AdapterView that was clicked
										int position,// The position of the view in the adapter.
										long rowid// The row id of the item that was clicked.
		) {
			handleClickEvent(position);
		}
	}    
    private void initTabViewDatas(){
		// Each cell gets one title and one fragment in the same order, so tab i and page i both
		// stand for cellBUList entry i. A type 1 cell gets an SKCellBuFragment; every other type
		// gets a ModuleListFragment built from the cell's children.
		for(int i=0;i<cellBUList.size();i++){
			CellInfoEntity item = cellBUList.get(i);
			mDatas.add(item.getTitle());//添加标题到指示器集合中
			if(item.getCellType()==1){
				//添加Fragment
				SKCellBuFragment mContentFragment = SKCellBuFragment.newInstance(item);//调用 静态的 newInstance　方法 得到 SKCellBuFragment
				mTabContents.add(mContentFragment);//将Fragment  添加到 集合中
			}else{
				ModuleListFragment mContentFragment = new ModuleListFragment();
				mContentFragment.setTitle(item.getTitle());
				ArrayList<CellInfoEntity> childrenCellBUList = item.getChildren();
				mContentFragment.setCurrentModuleID(item.getId(),childrenCellBUList);
				mTabContents.add(mContentFragment);//将Fragment  添加到 集合中
			}
			
		}
         // 设置Fragment（内容视图）  所以要先加载FragmentPagerAdapter
         mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {//这个类是继承 FragmentPagerAdapter 而且是抽象类 所以要实现 getCount和getItem
             @Override
             public int getCount() {
                 return mTabContents.size();
             }

             @Override
             public Fragment getItem(int position) {//按照  position  得到对应的 List  中的 Fragment  对象
                 return mTabContents.get(position);
             }
         };
         //实现页面改变事件监听器
         mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
             @Override
             public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                 mIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
             }

             @Override
             public void onPageSelected(int position) {
                 mIndicator.onPageSelected(position);  //按照位置得到 选中的页面
             }

             @Override
             public void onPageScrollStateChanged(int state) {
                 mIndicator.onPageScrollStateChanged(state); //监听已经滚动到哪儿
             }
         });
 		mViewPager.setCurrentItem(1);  
	}
    
    private void getDataFromIntent(){
    	// These keys must match the ones handleClickEvent puts in the bundle; if the id is missing
    	// it defaults to 0.
    	currentModuleID = getIntent().getIntExtra("MoudleID", 0);
    	currentModuleTitle = getIntent().getStringExtra("MoudleTitle");
    	// The cells do not travel in the intent. They are read from GlobalData, which the caller
    	// must set before starting this activity.
    	cellBUList = GlobalData.getInstance().getCurrentCellList();
    }
    /*按照GirdView中点击事件一致*/
    private void handleClickEvent(int position){
    	// A type 1 cell opens CellCtrlGroup with its id under "id". A type 2 cell opens a nested
    	// list of its children. A click on any other type does nothing.
    	CellInfoEntity clickedCell = cellBUList.get(position);
    	Bundle bundle = new Bundle();
    	Intent i = new Intent();   
    	if(clickedCell.getCellType() == 1){
	    	bundle.putInt("id", clickedCell.getId());
    		i.putExtras(bundle);
    		i.setClass(CellBUListActivity.this, CellCtrlGroup.class);
	        startActivity(i);
    	}else if(clickedCell.getCellType() == 2){    		
    		// The children replace the shared current list before the new instance reads it in
    		// getDataFromIntent; going back puts this screen's list back in onResume, so a later
    		// recreation reads its own cells again.
    		GlobalData.getInstance().setCurrentCellList(clickedCell.getChildren());
    		// For example, a type 2 cell with id 12 and title "Pumps" starts a new screen whose
    		// getDataFromIntent reads module 12, the title "Pumps" and that cell's children.
    		bundle.putInt("MoudleID", clickedCell.getId());
	        bundle.putString("MoudleTitle", clickedCell.getTitle());
	        i.putExtras(bundle);
	        i.setClass(CellBUListActivity.this, CellBUListActivity.class);
	        startActivity(i);
    	}
    }
    
}
