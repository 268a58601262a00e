/*
 * Works out each item's offsets from its adapter position and span. It reads span count, span
 * index and orientation from the attached layout manager, and treats any other manager as a single
 * vertical column. The column gap goes on the cross axis and the row gap on the main axis.
 * Cross-axis offsets are split by span so that every item gives up the same total width.
 */
package com.syvolix.gallery;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

/**
 * Even gaps between the items of a list or grid, in pixels: horizontalSpace between columns,
 * verticalSpace between rows. With includeEdge the same gaps are also kept around the outside.
 * Works with linear, grid and staggered layout managers in either orientation.
 */
public class GallerySpacesItemDecoration extends RecyclerView.ItemDecoration {
	private final int horizontalSpace;
	private final int verticalSpace;
	private final boolean includeEdge;

	public GallerySpacesItemDecoration(int horizontalSpace, int verticalSpace, boolean includeEdge) {
		this.horizontalSpace = horizontalSpace;
		this.verticalSpace = verticalSpace;
		this.includeEdge = includeEdge;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		int position = parent.getChildAdapterPosition(view);
		// Views that are being removed or are not yet bound have no adapter position, so they get
		// no offsets.
		if (position == RecyclerView.NO_POSITION) {
			outRect.setEmpty();
			return;
		}
		RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
		int spanCount = 1;
		int spanIndex = -1;
		boolean vertical = true;
		if (layoutManager instanceof GridLayoutManager) {
			GridLayoutManager grid = (GridLayoutManager) layoutManager;
			spanCount = grid.getSpanCount();
			vertical = grid.getOrientation() == GridLayoutManager.VERTICAL;
			if (view.getLayoutParams() instanceof GridLayoutManager.LayoutParams) {
				spanIndex = ((GridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
			}
		} else if (layoutManager instanceof StaggeredGridLayoutManager) {
			StaggeredGridLayoutManager staggered = (StaggeredGridLayoutManager) layoutManager;
			spanCount = staggered.getSpanCount();
			vertical = staggered.getOrientation() == StaggeredGridLayoutManager.VERTICAL;
			if (view.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
				spanIndex = ((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
			}
		} else if (layoutManager instanceof LinearLayoutManager) {
			vertical = ((LinearLayoutManager) layoutManager).getOrientation() == LinearLayoutManager.VERTICAL;
		}
		// Guards the divisions and the modulo below.
		if (spanCount < 1) {
			spanCount = 1;
		}
		// Falls back to position modulo span count when the layout params give no usable index.
		// This matches grids of single-span items, but may differ where items span unequally.
		if (spanIndex < 0 || spanIndex >= spanCount) {
			spanIndex = position % spanCount;
		}
		// Treats the first spanCount positions as the first line, which holds when each of them
		// fills one span.
		boolean firstLine = position < spanCount;
		int crossSpace = vertical ? horizontalSpace : verticalSpace;
		int mainSpace = vertical ? verticalSpace : horizontalSpace;

		int crossStart;
		int crossEnd;
		int mainStart;
		int mainEnd;
		if (includeEdge) {
			// With spanCount 3 and space 12, the columns get (start,end) of (12,4), (8,8) and
			// (4,12). Each item gives up 16, and both the outer edges and the inner gaps come to
			// 12.
			crossStart = crossSpace - spanIndex * crossSpace / spanCount;
			crossEnd = (spanIndex + 1) * crossSpace / spanCount;
			// Only the first line takes the leading edge. Every item takes the trailing gap, so
			// rows end up mainSpace apart and the last row keeps mainSpace after it.
			mainStart = firstLine ? mainSpace : 0;
			mainEnd = mainSpace;
		} else {
			// With spanCount 3 and space 12, this gives (0,8), (4,4) and (8,0). The inner gaps
			// come to 12 and the outer edges to 0.
			crossStart = spanIndex * crossSpace / spanCount;
			crossEnd = crossSpace - (spanIndex + 1) * crossSpace / spanCount;
			// Rows after the first take the gap before them, so nothing is added at either outer
			// edge.
			mainStart = firstLine ? 0 : mainSpace;
			mainEnd = 0;
		}
		if (vertical) {
			outRect.set(crossStart, mainStart, crossEnd, mainEnd);
		} else {
			// In a horizontal layout the main axis runs left to right, so the main offsets go to
			// left and right.
			outRect.set(mainStart, crossStart, mainEnd, crossEnd);
		}
	}
}
