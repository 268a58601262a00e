/*
 * Handles a relayout message that carries a cell view's new bounds as a Rect, and moves the
 * sibling views in the cell's AbsoluteLayout parent so they follow its height change. The cell
 * comes from setSkview, and nothing happens until it is set. The handler makes two passes over the
 * children. The first pass puts views that started below the cell back at their original top. It
 * also aborts the whole relayout if a view that started inside the cell's original band already
 * reaches past the cell's bottom. The second pass moves views below the cell by the height change,
 * adjusted for views above the cell whose height differs from their original.
 */
package com.sk.ui.views.common;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewParent;
import android.widget.AbsoluteLayout;

import com.sk.common.CellCtrlTag;
import com.sk.ui.views.SKCellView;
import com.sk.util.SKLogger;

public class AutoAdjustHeightHander extends Handler {
	public static final int MSG_RELAYOUT = 1999;
	private SKCellView skview = null;

	public void setSkview(SKCellView skview) {
		this.skview = skview;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case AutoAdjustHeightHander.MSG_RELAYOUT: {
			if (skview == null) {
				return;
			}
			Rect rect = (Rect) msg.obj;
			ViewParent vp = skview.getParent();
			if (vp instanceof AbsoluteLayout) {
				AbsoluteLayout absoluteLayout = (AbsoluteLayout) vp;
				// This is the new height minus the original height. For example, top 100, bottom
				// 260 and an original height of 120 give 40.
				int changedheight = rect.bottom - rect.top
						- skview.getOriginHeight();
				for (int ai = 0; ai < 2; ai++) {
					for (int i = 0; i < absoluteLayout.getChildCount(); i++) {
						final View childView = absoluteLayout.getChildAt(i);
						if (childView.getId() == skview.getId()) {
							continue;
						}
						int childOriginTop = childView.getTop();
						int childOriginBottom = childView.getBottom();
						int childOriginHeight = childView.getHeight();
						// Non-negative values from the tag replace the child's live top and
						// height, so positions come from the layout as first placed.
						if (childView.getTag() instanceof CellCtrlTag) {
							final CellCtrlTag tag = (CellCtrlTag) childView
									.getTag();
							final int originY = tag.getOriginY();
							if (tag.getOriginHeight() >= 0) {
								childOriginHeight = tag.getOriginHeight();
							}
							if (originY >= 0) {
								childOriginTop = originY;
							}
							childOriginBottom = originY + childOriginHeight;
						}
						if (ai == 0) {

							if (childOriginTop >= skview.getOriginY()
									&& childOriginTop < skview.getOriginY()
											+ skview.getOriginHeight()) {// 原在编辑框上
								
								SKLogger.i(this, "id:"+childView.getId()+",childView.getBottom() :"+childView.getBottom()+",skview.getBottom():"+skview.getBottom());
								if (childView.getBottom() >= skview.getBottom()) {
									// Returning skips the second pass and super.handleMessage.
									return;
								}
							} else if (childOriginTop >= skview.getOriginY()
									+ skview.getOriginHeight()) {// 原在编辑框下
								AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) childView
										.getLayoutParams();
								if (lp != null) {
									// The original top is restored so the second pass shifts from
									// an unmoved position.
									lp.y = childOriginTop;
									childView.setLayoutParams(lp);
								}
							}
						} else {
							// 编辑区高度变化过

							if (childOriginBottom > skview.getOriginY()
									+ skview.getOriginHeight()) {// 原在编辑框下

								SKLogger.i(this, "id:"+childView.getId()+",childOriginBottom:"+childOriginBottom+",height:"+childView.getHeight()
										+ ",childOriginHeight:"+childOriginHeight
										+ ",rect.bottom:"+rect.bottom);
										
								AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) childView
										.getLayoutParams();
								if (lp != null) {
									// For example, an original top of 300 with changedheight 40
									// gives y = 340.
									lp.y = childOriginTop + changedheight;
									childView.setLayoutParams(lp);
								}
							} else if (childOriginBottom < skview.getOriginY()) {// 原在编辑框上
								if (childView.getVisibility() == View.VISIBLE) {
									if (childView.getHeight() > 0
											&& childView.getHeight() != childOriginHeight) {
										// The difference is added to the shared offset, so it
										// reaches only the children below the cell that come later
										// in child order.
										changedheight = changedheight
												+ childView.getHeight()
												- childOriginHeight;
									}
								}
							} else {
								continue;
							}
						}
					}
				}
				SKLogger.i(this,
						"-------------------------------------------------------");
			} else {
				return;
			}
		}
			break;
		default:
			break;
		}
		// This is reached only after the break, not after any early return.
		super.handleMessage(msg);
	}
}
