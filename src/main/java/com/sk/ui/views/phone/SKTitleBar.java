/*
 * A LinearLayout title bar that inflates one layout and gives setters for a left view, a right
 * icon or text button, a right navigate button, and a centre title that can give way to a
 * MagicIndicator tab strip. The icon and text buttons on the right share one slot: each setter for
 * one hides the other. Tab titles collect in the shared `tabs` list through `addTab`.
 * `updateNavigatorTab` swaps the title for the strip and `clearTabs` swaps it back.
 * `setTabViewPager` builds a navigator whose adapter reads that same list and binds it to the
 * pager.
 */
package com.sk.ui.views.phone;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selsaria.skcommonui.R;

import java.util.ArrayList;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView;

public class SKTitleBar extends LinearLayout
{
	/**
	 * Holds whatever view is current. After `updateLeftHeadView` it points at the custom view, so
	 * later listeners and backgrounds go there and not to the inflated button.
	 */
	private	View			btnLeft;	// 或者是背景图片，或者可选自定义的视图
	private RelativeLayout  leftContainer;
	private ImageView		btnRight;
	private Button			btnTextRight;
	private Button          btnTextRightNavigate;
	private TextView 		title;

	/**
	 * Shares the title's place: shown with the title hidden by `updateNavigatorTab`, and hidden
	 * with the title restored by `clearTabs`.
	 */
	private MagicIndicator	navigationTabBar;
	
	 public SKTitleBar(Context context)
     {
         super(context);
         init(context);
     }

     public SKTitleBar(Context context, @Nullable AttributeSet attrs)
     {
         super(context, attrs);
         init(context);
     }

     public SKTitleBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
     {
         super(context, attrs, defStyleAttr);
         init(context);
     }
     
     private void init(Context context)
     {
    	 LayoutInflater mInflater = LayoutInflater.from(context);
    	 // With a null root, the layout's root `layout_` attributes are not turned into
    	 // LayoutParams, so `addView` gives the view this LinearLayout's default params.
    	 View mView = mInflater.inflate(R.layout.title_bar, null);  
    	 this.addView(mView);
    	 
    	 // The lookups run after `addView` so that `findViewById` on this view reaches the
    	 // inflated children.
    	 btnLeft = findViewById(R.id.title_bar_btn_left);
    	 btnRight = (ImageView) findViewById(R.id.title_bar_btn_right);
    	 btnTextRight = (Button) findViewById(R.id.title_bar_txtbtn_right);
    	 btnTextRightNavigate = (Button) findViewById(R.id.title_bar_txtbtn_right_navigate);
		 title = (TextView) findViewById(R.id.title_bar_title);

		 navigationTabBar = (MagicIndicator) findViewById(R.id.navigator_tab);

         leftContainer = ((RelativeLayout) findViewById(R.id.title_bar_left_container));
     }

    public void setOnLeftClickListener(OnClickListener l)
    {
    	btnLeft.setOnClickListener(l);
    }
    
    /**
     * Showing the icon button always hides the text button, so only one right-hand action is
     * visible.
     */
    public void setOnRightClickListener(OnClickListener l)
    {
    	btnTextRight.setVisibility(GONE);
    	btnRight.setVisibility(VISIBLE);
    	btnRight.setOnClickListener(l);
    }
    
    /**
     * 设置文字按钮的点击事件
     * @param l
     */
    public void setTextRigtButtonOnClickListner(OnClickListener l)
    {
    	btnRight.setVisibility(GONE);
    	btnTextRight.setVisibility(VISIBLE);
    	btnTextRight.setOnClickListener(l);
    }

    /**
     * The navigate button is independent of the icon/text pair: it is shown here and never hidden
     * by this class.
     */
    public  void setTextRightNavigateButtonOnClickListener(OnClickListener l)
	{
		btnTextRightNavigate.setOnClickListener(l);
		btnTextRightNavigate.setVisibility(VISIBLE);
	}
    
    public void setLeftBackgroundResource(int resourID)
    {
    	btnLeft.setBackgroundResource(resourID);
    }
    
    // 设置右侧图标按钮的BackgroundResource
    public void setRightBackgroundResource(int resourID)
    {
    	btnTextRight.setVisibility(GONE);
    	btnRight.setVisibility(VISIBLE);
    	btnRight.setBackgroundResource(resourID);
    }
    
    public void setTitle(String txt)
    {
    	title.setText(txt);
    }
    
    /**
     * The id is a string resource, resolved by `TextView.setText(int)`.
     */
    public void setTitle(int id)
    {
    	title.setText(id);
    }
    
    /**
     * 设置右侧按钮的文字
     * @param text
     */
    public void setRightButtonText(String text)
    {
    	btnRight.setVisibility(GONE);
    	btnTextRight.setVisibility(VISIBLE);
    	btnTextRight.setText(text);
    }
    
    /**
     * 设置右侧导航按钮的文字
     * @param text
     */
    public void setRightNavigateButtonTest(String text)
	{
		btnTextRightNavigate.setVisibility(VISIBLE);
		btnTextRightNavigate.setText(text);
	}

	/**
     * 设置右侧按钮是否可以点击
     * @param bEnable
     */
    public void setRightButtonEnable(Boolean bEnable)
    {
    	// This affects only the text button, not the icon button.
    	btnTextRight.setEnabled(bEnable);
    }

	/**
	 * 设置右侧导航按钮是否可以点击
	 * @param bEnable
	 */
	public void setRightNavigateButtonEnable(Boolean bEnable)
	{
		btnTextRightNavigate.setEnabled(bEnable);
	}

    /**
     * 用来替换标题条左侧按钮的视图达到自定义效果
     */
    public void updateLeftHeadView(View view, RelativeLayout.LayoutParams layoutParams)
    {
        // Removes the default left button or an earlier custom view, so the container holds only
        // the new one.
        leftContainer.removeAllViews();

        int size5 = (int)getContext().getResources().getDimension(R.dimen.size5);

        // The caller's params object is changed in place, and any margins it had are replaced by a
        // left margin of `size5`.
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.setMargins(size5, 0, 0, 0);

        int size2 = (int)getContext().getResources().getDimension(R.dimen.size2);
        // Overwrites any padding the view already had with `size2` on every side.
        view.setPadding(size2, size2, size2, size2);

        // Listeners set on the previous left view are not carried over, so
        // `setOnLeftClickListener` must be called again after this.
        btnLeft = view;
        leftContainer.addView(view, layoutParams);
    }



     /**
      * 往Tab Bar增加一个标签
      * @param tabTitle 标签的标题
      */
	final ArrayList<String> tabs = new ArrayList<String>();
    /**
     * Only appends, and duplicates are kept. The strip changes only when `updateNavigatorTab` or
     * `setTabViewPager` runs.
     */
    public void addTab(String tabTitle)
    {
    	tabs.add(tabTitle);
	}

	public void updateNavigatorTab()
	{
		navigationTabBar.setVisibility(VISIBLE);
		title.setVisibility(GONE);

		String [] strings = tabs.toArray(new String[0]);
	}

	/**
	 * 清空Tab
	 */
	public void clearTabs()
	{
		tabs.clear();
		// The list is emptied before the strip is hidden, so the adapter's count drops to 0.
		navigationTabBar.setVisibility(GONE);
		title.setVisibility(VISIBLE);
	}

	/**
	 * 设置Tab对应的viewpager并重新绑定Tab数据
	 * @param viewPager
	 */
	public  void setTabViewPager(final ViewPager viewPager)
	{
		// Each call builds a fresh navigator and replaces the one set before.
		bindTabData(viewPager);
	}

	public void setTabSelected(int index)
	{

	}

	////////////////////////////////////////////////////以下为Tab设置

	private void bindTabData(final ViewPager viewPager)
	{
		final CommonNavigator commonNavigator = new CommonNavigator(getContext());
		// In adjust mode the titles share the bar's width instead of scrolling.
		commonNavigator.setAdjustMode(true);
		commonNavigator.setBackgroundResource(R.drawable.indicator_bg);

		commonNavigator.setAdapter(new CommonNavigatorAdapter() {
			@Override
			public int getCount() {
				return tabs == null ? 0 : tabs.size();
			}

			@Override
			public IPagerTitleView getTitleView(Context context, final int i) {
				ClipPagerTitleView clipPagerTitleView = new ClipPagerTitleView(context);
				clipPagerTitleView.setText(tabs.get(i));
				clipPagerTitleView.setTextSize(UIUtil.dip2px(context, 12));
				clipPagerTitleView.setTextColor(0xffffffff);
				// Text is white, and it is drawn in the clip colour where the moving indicator
				// covers it.
				clipPagerTitleView.setClipColor(Color.parseColor("#FF1c8af2"));
				clipPagerTitleView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						viewPager.setCurrentItem(i);
					}
				});
				return clipPagerTitleView;
			}

			@Override
			public float getTitleWeight(Context context, int index) {
				return super.getTitleWeight(context, index);
			}

			@Override
			public IPagerIndicator getIndicator(Context context) {
				LinePagerIndicator indicator = new LinePagerIndicator(context);

				float navigatorHeight = context.getResources().getDimension(R.dimen.size30);
				float borderWidth = UIUtil.dip2px(context, 1);
				// For example, if `size30` resolves to 30px and 1dp is 2px, the line is 30 − 4 =
				// 26px high and offset by 2px. The white block then fills the bar inside a 2px
				// band at top and bottom.
				float lineHeight = navigatorHeight - 2 * borderWidth;
				indicator.setLineHeight(lineHeight);
				indicator.setRoundRadius(0);
				indicator.setYOffset(borderWidth);
				indicator.setColors(0xffffffff);
				return indicator;
			}
		});
		navigationTabBar.setNavigator(commonNavigator);

		// The title container exists only once `setNavigator` has attached the navigator, so this
		// must come after that call.
		LinearLayout titleContainer = commonNavigator.getTitleContainer(); // must after setNavigator
		titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
		titleContainer.setDividerDrawable(getResources().getDrawable(R.drawable.simple_splitter));

		// Forwards the pager's scroll and selection events to the strip, so the indicator follows
		// swipes.
		ViewPagerHelper.bind(navigationTabBar, viewPager);

	}
}
