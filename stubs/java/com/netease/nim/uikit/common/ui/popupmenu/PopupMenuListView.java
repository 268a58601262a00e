// Stand-in for the NetEase NIM UI kit (not served by any registry): the list of a popup menu, as wide as its widest item.
package com.netease.nim.uikit.common.ui.popupmenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

public class PopupMenuListView extends ListView {
	public PopupMenuListView(Context context) {
		super(context);
	}

	public PopupMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PopupMenuListView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// A ListView measures only its first item for a wrap_content width; a menu needs the
		// widest one.
		if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
			int width = widestItem() + getPaddingLeft() + getPaddingRight();
			if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.AT_MOST) {
				width = Math.min(width, MeasureSpec.getSize(widthMeasureSpec));
			}
			widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	private int widestItem() {
		ListAdapter adapter = getAdapter();
		if (adapter == null) {
			return 0;
		}
		int widest = 0;
		int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, this);
			if (item.getLayoutParams() == null) {
				item.setLayoutParams(generateDefaultLayoutParams());
			}
			item.measure(unspecified, unspecified);
			widest = Math.max(widest, item.getMeasuredWidth());
		}
		return widest;
	}
}
