// Stand-in for the MagicIndicator library (not served by any registry): one title view per adapter item in a horizontal row, the indicator under them.
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import java.util.ArrayList;
import java.util.List;

public class CommonNavigator extends FrameLayout implements IPagerNavigator {
	private CommonNavigatorAdapter mAdapter;
	private boolean mAdjustMode;
	private HorizontalScrollView mScrollView;
	private LinearLayout mTitleContainer;
	private IPagerIndicator mIndicator;
	private final List<Rect> mPositions = new ArrayList<Rect>();
	private int mSelectedIndex;
	private int mCurrentIndex;
	private float mCurrentOffset;
	private int mScrollState = ViewPager.SCROLL_STATE_IDLE;

	public CommonNavigator(Context context) {
		super(context);
	}

	/** true: the titles share the width by weight; false: they keep their own width and scroll. */
	public void setAdjustMode(boolean adjustMode) {
		mAdjustMode = adjustMode;
	}

	/**
	 * Titles are rebuilt only here or on attach; in the library the adapter also has
	 * notifyDataSetChanged, which rebuilds them, but this stub's adapter has no such hook.
	 */
	public void setAdapter(CommonNavigatorAdapter adapter) {
		mAdapter = adapter;
		if (mTitleContainer != null) {
			init();
		}
	}

	public LinearLayout getTitleContainer() {
		return mTitleContainer;
	}

	@Override
	public void onAttachToMagicIndicator() {
		init();
	}

	private void init() {
		removeAllViews();
		mPositions.clear();
		Context context = getContext();
		FrameLayout content = new FrameLayout(context);
		mTitleContainer = new LinearLayout(context);
		mTitleContainer.setOrientation(LinearLayout.HORIZONTAL);
		int count = mAdapter == null ? 0 : mAdapter.getCount();
		for (int i = 0; i < count; i++) {
			View title = (View) mAdapter.getTitleView(context, i);
			LinearLayout.LayoutParams lp;
			if (mAdjustMode) {
				lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, mAdapter.getTitleWeight(context, i));
			} else {
				lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
			}
			mTitleContainer.addView(title, lp);
		}
		mIndicator = mAdapter == null ? null : mAdapter.getIndicator(context);
		if (mIndicator instanceof View) {
			content.addView((View) mIndicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}
		content.addView(mTitleContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		if (mAdjustMode) {
			mScrollView = null;
			addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		} else {
			mScrollView = new HorizontalScrollView(context);
			mScrollView.setHorizontalScrollBarEnabled(false);
			mScrollView.setFillViewport(true);
			mScrollView.addView(content, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
			addView(mScrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}
		if (mSelectedIndex >= count) {
			mSelectedIndex = Math.max(0, count - 1);
		}
		dispatchSelected();
		moveTo(mSelectedIndex, 0, 0);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (mTitleContainer == null) {
			return;
		}
		mPositions.clear();
		for (int i = 0; i < mTitleContainer.getChildCount(); i++) {
			View title = mTitleContainer.getChildAt(i);
			mPositions.add(new Rect(title.getLeft(), title.getTop(), title.getRight(), title.getBottom()));
		}
		if (mIndicator != null) {
			mIndicator.onPositionDataProvide(mPositions);
		}
		scrollToCurrent();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		moveTo(position, positionOffset, positionOffsetPixels);
	}

	@Override
	public void onPageSelected(int position) {
		mSelectedIndex = position;
		dispatchSelected();
		if (mScrollState == ViewPager.SCROLL_STATE_IDLE) {
			moveTo(position, 0, 0);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		mScrollState = state;
	}

	private void dispatchSelected() {
		if (mTitleContainer == null) {
			return;
		}
		for (int i = 0; i < mTitleContainer.getChildCount(); i++) {
			IPagerTitleView title = (IPagerTitleView) mTitleContainer.getChildAt(i);
			if (i == mSelectedIndex) {
				title.onSelected(i);
			} else {
				title.onDeselected(i);
			}
		}
	}

	private void moveTo(int position, float positionOffset, int positionOffsetPixels) {
		mCurrentIndex = position;
		mCurrentOffset = positionOffset;
		if (mTitleContainer == null) {
			return;
		}
		for (int i = 0; i < mTitleContainer.getChildCount(); i++) {
			IPagerTitleView title = (IPagerTitleView) mTitleContainer.getChildAt(i);
			if (i == position) {
				title.onLeave(i, positionOffset);
			} else if (i == position + 1) {
				title.onEnter(i, positionOffset);
			} else {
				title.onLeave(i, 1f);
			}
		}
		if (mIndicator != null) {
			mIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
		scrollToCurrent();
	}

	/** In scroll mode, keeps the current title in the middle of the strip. */
	private void scrollToCurrent() {
		if (mScrollView == null || mPositions.isEmpty()) {
			return;
		}
		int index = Math.min(Math.max(mCurrentIndex, 0), mPositions.size() - 1);
		float center = mPositions.get(index).exactCenterX();
		if (index + 1 < mPositions.size()) {
			center += (mPositions.get(index + 1).exactCenterX() - center) * mCurrentOffset;
		}
		mScrollView.scrollTo((int) (center - mScrollView.getWidth() / 2f), 0);
	}
}
