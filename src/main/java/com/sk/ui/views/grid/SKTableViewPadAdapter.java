/*
 * Lays out a table on a pad screen as rows of three cells. Each cell is a RelativeLayout whose
 * sub-views are placed at absolute offsets taken from their CellCtrl rectangles. onSizeChanged
 * rescales the cell rectangles horizontally so that one cell's content fits a third of the width.
 * getPerfectHeight sizes the list from the row count and the lowest cell bottom. Each created
 * holder is also kept in the inherited viewHolders list.
 */
package com.sk.ui.views.grid;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.sk.common.CellCtrl;
import com.sk.common.CellCtrlRect;
import com.sk.util.SKLogger;

import java.util.ArrayList;
import java.util.Collection;

public class SKTableViewPadAdapter extends SKTableViewAdapter {

	public SKTableViewPadAdapter(SKTableViewDataSource _dataSource) {
		super(_dataSource);
	}
	
	//每行3个单元
	public static final int ITEMS_IN_ONE_ROW = 3;

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		ViewGroup holderView = new RelativeLayout(parent.getContext());
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		holderView.setLayoutParams(layoutParams);
		SKTableViewHolder holder = new SKTableViewPadHolder(holderView);
		this.viewHolders.add(holder);
		return holder;
	}
	
	protected class SKTableViewPadHolder extends SKTableViewHolder{
	
		public SKTableViewPadHolder(ViewGroup itemView) {
			super(itemView);
		}
		
		@Override
		public void addSubView(View subView, CellCtrl subCellCtrl, boolean isLastItem)
		{
			if(subView == null || subCellCtrl == null)
				return;
			
			CellCtrlRect cellCtrlRect = subCellCtrl.GetRect();
			// Width and height come straight from the rectangle, and x and y become the left and
			// top margins, so the rectangle is read as pixel positions inside the cell.
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(cellCtrlRect.width, cellCtrlRect.height);
			layoutParams.setMargins(cellCtrlRect.x, cellCtrlRect.y, 0, 0);
				
			((ViewGroup)itemView).addView(subView, layoutParams);
		}
	}

	
	@Override
	public float getPerfectOneItemWidth() {
		return this.getPerfectWidth() * 1.0f / ITEMS_IN_ONE_ROW;
	}
	
	@Override
	public int getItemSizeOneRow()
	{
		return ITEMS_IN_ONE_ROW;
	}
	@Override
	public int getSizeInOnePage()
	{
		return 12;
	}
	
	@Override
	public int getPerfectHeight(int maxListHeight)
	{
		// Ceiling division: 7 items give 7 / 3 = 2, plus 1 for the remainder, so 3 rows.
		int rowSize = this.getItemCount() / ITEMS_IN_ONE_ROW + (this.getItemCount() % ITEMS_IN_ONE_ROW == 0 ? 0 : 1);
		int itemHeight = 0;
		Collection<CellCtrl> subCellCtrls = dataSource.getSubCellCtrls();
		for (CellCtrl cellCtrl : subCellCtrls) {
			int endy = cellCtrl.GetRect().y + cellCtrl.GetRect().height;
			itemHeight = itemHeight > endy ? itemHeight : endy;
		}
		// With 3 rows and a lowest bottom edge of 80 the result is 240, capped at maxListHeight;
		// with no items the single cell height is returned without the cap.
		if(rowSize != 0)
		{
			itemHeight = rowSize * itemHeight;
			itemHeight = itemHeight > maxListHeight ? maxListHeight : itemHeight;
		}
		return itemHeight;
	}


	//根据给定的控件的宽度和组织内所有控件的坐标宽度、间隔，重新生成该组织内各个控件的坐标信息
	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh, ArrayList<CellCtrl> cellCtrls)
	{
		setPerfectWidth(w);
		ArrayList<CellCtrl> subCellCtrls = new ArrayList<CellCtrl>();
		int maxWidth = 0;
		
        for(CellCtrl subCellCtrl: cellCtrls)
        {
        	CellCtrlRect ctrlRect = subCellCtrl.GetRect();
        	//宽度小于等于0则不考虑
        	if(ctrlRect.width <= 0)
        		continue;
        	// The rightmost edge over cells with positive width, e.g. x 50 and width 400 give 450.
        	maxWidth = Math.max(ctrlRect.width + ctrlRect.x, maxWidth);
        	subCellCtrls.add(subCellCtrl);
        }
        //调整坐标
        SKLogger.d(this, "onSizeChanged w:" + w + ",maxWidth:" + maxWidth 
        		+ ",OneItemWidth:" + this.getPerfectOneItemWidth());
        
        // Only x and width are scaled; y and height stay unchanged. Example: a one-item width of
        // 300 and a rightmost edge of 450 give a ratio of 0.667, so x 50 and width 400 become 33
        // and 266, truncated toward zero by the int compound assignment.
        if(maxWidth > 0 && this.getPerfectOneItemWidth() != maxWidth)
        {
        	float ratio = this.getPerfectOneItemWidth() / maxWidth;
        	for (CellCtrl subCellCtrl : subCellCtrls) {
        		CellCtrlRect ctrlRect = subCellCtrl.GetRect();

        		ctrlRect.width *= ratio;
				ctrlRect.x *= ratio;
				subCellCtrl.SetRect(ctrlRect);
			}
        }
   }
	
}
