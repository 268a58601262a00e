// Stand-in for JakeWharton's ViewPagerIndicator (not served by any registry): draws an underline under the current page of a ViewPager.
package com.viewpagerindicator;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * The underline slides with the pager's scroll offset and is always drawn, with no fading and no
 * touch handling, both of which the library has.
 */
public class UnderlinePageIndicator extends View {
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ViewPager mViewPager;
	private int mCurrentPage;
	private float mPositionOffset;
	private int mScrollState = ViewPager.SCROLL_STATE_IDLE;

	public UnderlinePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setColor(0xFF33B5E5);
	}

	public void setViewPager(ViewPager viewPager) {
		if (mViewPager == viewPager) {
			return;
		}
		mViewPager = viewPager;
		// A listener of its own, so that the pager's single setOnPageChangeListener stays free for the caller.
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				mCurrentPage = position;
				mPositionOffset = positionOffset;
				invalidate();
			}

			@Override
			public void onPageSelected(int position) {
				if (mScrollState == ViewPager.SCROLL_STATE_IDLE) {
					mCurrentPage = position;
					mPositionOffset = 0;
					invalidate();
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				mScrollState = state;
			}
		});
		// A pager without an adapter is accepted here and then nothing is drawn, whereas the
		// library throws IllegalStateException.
		PagerAdapter adapter = viewPager.getAdapter();
		if (adapter != null) {
			adapter.registerDataSetObserver(new DataSetObserver() {
				@Override
				public void onChanged() {
					invalidate();
				}
			});
		}
		mCurrentPage = viewPager.getCurrentItem();
		mPositionOffset = 0;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mViewPager == null || mViewPager.getAdapter() == null) {
			return;
		}
		int count = mViewPager.getAdapter().getCount();
		if (count == 0) {
			return;
		}
		if (mCurrentPage >= count) {
			mCurrentPage = count - 1;
			mPositionOffset = 0;
		}
		float pageWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) count;
		float left = getPaddingLeft() + pageWidth * (mCurrentPage + mPositionOffset);
		canvas.drawRect(left, getPaddingTop(), left + pageWidth, getHeight() - getPaddingBottom(), mPaint);
	}
}
