package com.sk.ui.views;

/**
 * Holds the page-change callback that pager hosts (ModuleListFragment) implement to follow the
 * selected tab.
 */
public class ViewPagerIndicator {
	/**
	 * The same three callbacks as ViewPager.OnPageChangeListener, so hosts can forward them one to
	 * one.
	 */
	public interface PageChangeListener {
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

		public void onPageSelected(int position);

		public void onPageScrollStateChanged(int state);
	}
}
