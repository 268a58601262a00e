// Stand-in for the venshine WheelView library (com.wx.wheelview, not served by any registry): a ListView that snaps one item into its middle row.
package com.wx.wheelview.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.wx.wheelview.adapter.BaseWheelAdapter;

import java.util.List;

public class WheelView<T> extends ListView {
	/**
	 * Only Holo exists here; the library's Skin also has Common and None, and Holo is the one skin
	 * this stub draws, as two lines round the middle row.
	 */
	public enum Skin {
		Holo
	}

	public static class WheelViewStyle {
		public int textColor = 0xFF999999;
		public int selectedTextColor = 0xFF000000;
		/** In sp. */
		public int textSize = 16;
		/** In sp. */
		public int selectedTextSize = 16;
	}

	public interface OnWheelItemSelectedListener<T> {
		void onItemSelected(int position, T t);
	}

	private BaseWheelAdapter<T> mWheelAdapter;
	private List<T> mList;
	private int mWheelSize = 3;
	private int mItemH;
	private int mCurrentPosition;
	private Skin mSkin;
	private WheelViewStyle mStyle = new WheelViewStyle();
	private String mExtraText;
	private int mExtraTextColor;
	private int mExtraTextSize;
	private int mExtraMargin;
	private OnWheelItemSelectedListener<T> mOnWheelItemSelectedListener;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private final Runnable mNotifyRunnable = new Runnable() {
		@Override
		public void run() {
			notifySelected();
		}
	};

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setVerticalScrollBarEnabled(false);
		setScrollingCacheEnabled(false);
		setCacheColorHint(Color.TRANSPARENT);
		setOverScrollMode(OVER_SCROLL_NEVER);
		setDivider(null);
		setDividerHeight(0);
		setSelector(new ColorDrawable(Color.TRANSPARENT));
		// Taking focus outside touch mode would move the list to a "resurrected" selection.
		setFocusable(false);
		setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == SCROLL_STATE_IDLE) {
					settle();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				refreshVisibleItems();
			}
		});
	}

	public void setWheelAdapter(BaseWheelAdapter<T> adapter) {
		mWheelAdapter = adapter;
		mItemH = 0;
		adapter.setWheelSize(mWheelSize);
		if (mList != null) {
			adapter.setData(mList);
		}
		setAdapter(new RowAdapter());
	}

	public void setSkin(Skin skin) {
		mSkin = skin;
		invalidate();
	}

	public void setStyle(WheelViewStyle style) {
		mStyle = style;
		mItemH = 0;
		requestLayout();
		refreshVisibleItems();
	}

	public void setWheelData(List<T> list) {
		mList = list;
		if (mWheelAdapter != null) {
			mWheelAdapter.setData(list);
		}
		mCurrentPosition = clamp(mCurrentPosition);
		super.setSelection(mCurrentPosition);
	}

	public void setWheelSize(int wheelSize) {
		if (wheelSize < 3 || wheelSize % 2 == 0) {
			throw new IllegalArgumentException("wheel size must be an odd number of at least 3");
		}
		mWheelSize = wheelSize;
		if (mWheelAdapter != null) {
			mWheelAdapter.setWheelSize(wheelSize);
		}
		requestLayout();
		super.setSelection(mCurrentPosition);
	}

	/** Puts the item at the data position into the middle row; the listener hears of it once the pending work has run. */
	@Override
	public void setSelection(int selection) {
		mCurrentPosition = clamp(selection);
		super.setSelection(mCurrentPosition);
		refreshVisibleItems();
		removeCallbacks(mNotifyRunnable);
		post(mNotifyRunnable);
	}

	/** Text drawn right of the middle row, margin pixels from the centre; textSize in pixels. */
	public void setExtraText(String text, int textColor, int textSize, int margin) {
		mExtraText = text;
		mExtraTextColor = textColor;
		mExtraTextSize = textSize;
		mExtraMargin = margin;
		invalidate();
	}

	public T getSelectionItem() {
		if (mList == null || mList.isEmpty()) {
			return null;
		}
		return mList.get(clamp(mCurrentPosition));
	}

	public void setOnWheelItemSelectedListener(OnWheelItemSelectedListener<T> onWheelItemSelectedListener) {
		mOnWheelItemSelectedListener = onWheelItemSelectedListener;
	}

	private int clamp(int position) {
		int size = mList == null ? 0 : mList.size();
		return Math.max(0, Math.min(position, size - 1));
	}

	private void notifySelected() {
		T item = getSelectionItem();
		if (mOnWheelItemSelectedListener != null && item != null) {
			mOnWheelItemSelectedListener.onItemSelected(mCurrentPosition, item);
		}
	}

	/** Once scrolling stops, lines a row up with the middle and takes it as the selection. */
	private void settle() {
		View first = getChildAt(0);
		if (first == null || mItemH == 0) {
			return;
		}
		int top = first.getTop() - getPaddingTop();
		if (top != 0) {
			smoothScrollBy(-top > mItemH / 2 ? mItemH + top : top, 100);
			return;
		}
		int position = clamp(getFirstVisiblePosition());
		if (position != mCurrentPosition) {
			mCurrentPosition = position;
			refreshVisibleItems();
			notifySelected();
		}
	}

	private void refreshVisibleItems() {
		int center = getPaddingTop() + mItemH * (mWheelSize / 2) + mItemH / 2;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int childCenter = (child.getTop() + child.getBottom()) / 2;
			refreshTextView(child, Math.abs(childCenter - center) <= mItemH / 2);
		}
	}

	private void refreshTextView(View view, boolean selected) {
		if (view instanceof TextView) {
			TextView textView = (TextView) view;
			textView.setTextColor(selected ? mStyle.selectedTextColor : mStyle.textColor);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, selected ? mStyle.selectedTextSize : mStyle.textSize);
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				refreshTextView(group.getChildAt(i), selected);
			}
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Touch mode may differ from the one the list saw before it was attached; ask again.
		super.setSelection(mCurrentPosition);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (mItemH == 0 && mWheelAdapter != null && mWheelAdapter.getCount() > 0) {
			// Every row gets the height of an item drawn in the (larger) selected style.
			View item = mWheelAdapter.getView(mWheelSize / 2, null, this);
			refreshTextView(item, true);
			ViewGroup.LayoutParams lp = item.getLayoutParams();
			int width = lp == null ? ViewGroup.LayoutParams.MATCH_PARENT : lp.width;
			int childWidthSpec = getChildMeasureSpec(widthMeasureSpec, getPaddingLeft() + getPaddingRight(), width);
			int childHeightSpec = lp != null && lp.height > 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY) : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			item.measure(childWidthSpec, childHeightSpec);
			mItemH = item.getMeasuredHeight();
		}
		if (mItemH > 0) {
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(mItemH * mWheelSize + getPaddingTop() + getPaddingBottom(), MeasureSpec.EXACTLY);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mItemH == 0) {
			return;
		}
		float top = getPaddingTop() + mItemH * (mWheelSize / 2);
		float bottom = top + mItemH;
		if (mSkin == Skin.Holo) {
			mPaint.setColor(mStyle.selectedTextColor);
			mPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
			canvas.drawLine(0, top, getWidth(), top, mPaint);
			canvas.drawLine(0, bottom, getWidth(), bottom, mPaint);
		}
		if (mExtraText != null) {
			mPaint.setColor(mExtraTextColor);
			mPaint.setTextSize(mExtraTextSize);
			Paint.FontMetrics fm = mPaint.getFontMetrics();
			float y = (top + bottom) / 2 - (fm.ascent + fm.descent) / 2;
			canvas.drawText(mExtraText, getWidth() / 2f + mExtraMargin, y, mPaint);
		}
	}

	/** Gives every row the same height and the style of its place (middle row or not). */
	private class RowAdapter extends BaseAdapter {
		RowAdapter() {
			mWheelAdapter.registerDataSetObserver(new DataSetObserver() {
				@Override
				public void onChanged() {
					notifyDataSetChanged();
				}

				@Override
				public void onInvalidated() {
					notifyDataSetInvalidated();
				}
			});
		}

		@Override
		public int getCount() {
			return mWheelAdapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			return mWheelAdapter.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = mWheelAdapter.getView(position, convertView, parent);
			int height = mItemH > 0 ? mItemH : ViewGroup.LayoutParams.WRAP_CONTENT;
			ViewGroup.LayoutParams lp = view.getLayoutParams();
			if (lp == null) {
				view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
			} else {
				lp.height = height;
			}
			refreshTextView(view, position - mWheelSize / 2 == mCurrentPosition);
			return view;
		}
	}
}
