/*
 * Lays out each row of a RecyclerView grid as one item whose cells are placed freely by their
 * rectangles inside a RelativeLayout. onSizeChanged has to run first: it sorts the cells top to
 * bottom, then left to right, records in relativeYMap which cells sit below a dynamic-height cell,
 * and scales x and width so the furthest right edge matches the view width. getPerfectHeight reads
 * relativeYMap to add text growth to the row height. addSubView reads it to anchor those cells
 * below their dynamic neighbour instead of at a fixed y.
 */
package com.sk.ui.views.grid;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.sk.cfw.pangzi.R;
import com.sk.common.CellCtrl;
import com.sk.common.CellCtrlRect;
import com.sk.util.SKLogger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

/**
 * Free模式的SKRecyclerView以Row为单位，自动适应SKRecyclerView 宽度和高度
 * 每一个Item可以包含多个SubView,这些SubView按CellCtrl的坐标自由布局
 * 位于动态高度SubView下方的SubView相对于该SubView定位
 */
public class SKTableViewFreeAdapter extends SKTableViewAdapter {

    /**
     * Only passes the data source on; the cell layout is built later by onSizeChanged.
     */
    public SKTableViewFreeAdapter(SKTableViewDataSource _dataSource) {
        super(_dataSource);
    }

    /**
     * Each row is a single item, so an item takes the whole width stored by onSizeChanged.
     */
    @Override
    public float getPerfectOneItemWidth() {
        return getPerfectWidth();
    }

    /**
     * One item per row; cells are placed inside the item, not spread across items.
     */
    @Override
    public int getItemSizeOneRow() {
        return 1;
    }

    @Override
    public int getSizeInOnePage() {
        return 20;
    }

    /**
     * Orders cells by y, then by x, so the loop in onSizeChanged meets each dynamic-height cell
     * before any cell further down; equal positions compare as 0. For example (x=10,y=0) sorts
     * before (x=0,y=20), and (x=0,y=20) before (x=30,y=20).
     */
    private static Comparator<CellCtrl> relativeYComparator = new Comparator<CellCtrl>() {
        @Override
        public int compare(CellCtrl o1, CellCtrl o2) {
            CellCtrlRect o1Rect = o1.GetRect();
            CellCtrlRect o2Rect = o2.GetRect();
            // Only the sign of each difference is used.
            long sticky;
            int result = 1;
            sticky = o1Rect.y - o2Rect.y;
            if (sticky != 0) {
                result = (sticky <= 0 ? -1 : 1);
            } else {
                sticky = o1Rect.x - o2Rect.x;
                if (sticky == 0) {
                    result = 0;
                } else {
                    result = (sticky <= 0 ? -1 : 1);
                }
            }
            return result;
        }
    };

    /**
     * Maps a cell ID to the most recent earlier dynamic-height cell whose bottom is at or above
     * that cell's top; rebuilt on every onSizeChanged and read by getPerfectHeight and addSubView.
     */
    private HashMap<Integer, CellCtrl> relativeYMap = new HashMap<>();

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh, ArrayList<CellCtrl> cellCtrls) {
        //相当于初始化 控件的margin,重新计算居相对位置
        int maxWidth = 0;
        // Stored before the scaling below, which reads it back through getPerfectOneItemWidth.
        setPerfectWidth(w);

        // Sorts the caller's list in place, so the caller sees the new order too.
        Collections.sort(cellCtrls, relativeYComparator);

        // Cleared so links from the previous size do not carry over.
        relativeYMap.clear();
        CellCtrlRect ctrlRect;
        ArrayList<CellCtrl> subCellCtrls = new ArrayList<>();
        CellCtrl previousFreeCellCtrl = null;
        for (CellCtrl subCellCtrl : cellCtrls) {
            ctrlRect = subCellCtrl.GetRect();
            SKLogger.d(this, "onSizeChanged subCellCtrl:" + subCellCtrl.GetStrText() + ",ctrlRect:" + ctrlRect.toString() + ",isFreeDynamicHeight:" + subCellCtrl.isFreeDynamicHeight() + ",textsize:" + subCellCtrl.getTextSize());

            // Zero-width cells take no part in the width scaling, but still enter the
            // dynamic-height linking below.
            if (ctrlRect.width > 0) {
                // The row width is the furthest right edge, since free cells may overlap
                // horizontally.
                maxWidth = Math.max(ctrlRect.width + ctrlRect.x, maxWidth);
                subCellCtrls.add(subCellCtrl);
            }

            // Only the latest dynamic-height cell in sort order serves as anchor; e.g. an anchor
            // at y=0 with height 40 and a cell at y=50 gives 40 <= 50, so the cell is linked,
            // while a cell at y=30 is not.
            if (previousFreeCellCtrl != null) {
                CellCtrlRect dynamicRect = previousFreeCellCtrl.GetRect();
                //如果在previousFreeCellCtrl的下面，则需要用margin 来控制位置
                if (dynamicRect.y + dynamicRect.height <= ctrlRect.y) {
                    SKLogger.d(this, "onSizeChanged subCellCtrl:" + subCellCtrl.GetStrText() + ",previousFreeCellCtrl:" + previousFreeCellCtrl.GetStrText());
                    relativeYMap.put(subCellCtrl.GetID(), previousFreeCellCtrl);
                }
            }
            // Updated after the check, so a dynamic cell is never linked to itself.
            if (subCellCtrl.isFreeDynamicHeight())
                previousFreeCellCtrl = subCellCtrl;
        }

        //需要根据实际情况跟新
        if (maxWidth > 0 && getPerfectOneItemWidth() != maxWidth) {
            // Example: perfect width 720 and furthest right edge 360 give ratio 2, so a cell at
            // x=100 with width 80 becomes x=200 with width 160; y and height stay unchanged.
            float ratio = getPerfectOneItemWidth() / maxWidth;
            for (CellCtrl subCellCtrl : subCellCtrls) {
                ctrlRect = subCellCtrl.GetRect();
                ctrlRect.width = (int) (ctrlRect.width * ratio);
                ctrlRect.x = (int) (ctrlRect.x * ratio);
                subCellCtrl.SetRect(ctrlRect);
            }
        }
    }

    @Override
    public int getPerfectHeight(int maxListHeight) {
        // The single-row height is the lowest bottom edge (y + height) among the cells.
        int itemHeight = 0;
        int freeItemsHeight;
        Collection<CellCtrl> subCellCtrls = dataSource.getSubCellCtrls();
        //开始计算单行高度
        for (CellCtrl cellCtrl : subCellCtrls) {
            int endy = cellCtrl.GetRect().y + cellCtrl.GetRect().height;
            if (itemHeight <= endy)
                itemHeight = endy;
        }

        // With no rows, the template row height is returned whatever maxListHeight is.
        if (getItemCount() == 0)
            return itemHeight;

        // One extra pixel is counted per row.
        itemHeight++;
        int itemsHeight = getItemCount() * itemHeight;
        // If the rows already exceed maxListHeight, maxListHeight is returned as is.
        if (itemsHeight <= maxListHeight) {
            // Text growth is added only when some cell sits below a dynamic-height cell; otherwise
            // the fixed total is used, e.g. 3 rows of 60 become 61 each, giving 183.
            if (relativeYMap.size() > 0) {
                freeItemsHeight = 0;
                for (int i = 0; i < getItemCount(); i++) {
                    int perfectHeight;
                    int changeHeight;
                    // Growth is grouped by the cell's y, keeping the largest, so dynamic cells
                    // side by side count once: growths of 20 and 30 at the same y add 30.
                    HashMap<Integer, Integer> dynamicChangeHeights = new HashMap<>();
                    for (CellCtrl cellCtrl : subCellCtrls) {
                        if (!isFreeHeightType(cellCtrl.GetCtrlType()) || !cellCtrl.isFreeDynamicHeight())
                            continue;

                        // Negative perfect heights are skipped, but a perfect height below the
                        // rectangle height still gives a negative change that reduces this row's
                        // total.
                        perfectHeight = getSKTextViewPerfectHeight(i, cellCtrl, 0);
                        if (perfectHeight < 0)
                            continue;
                        changeHeight = perfectHeight - cellCtrl.GetRect().height;
                        Integer keyY = Integer.valueOf(cellCtrl.GetRect().y);
                        if (dynamicChangeHeights.containsKey(keyY)) {
                            if (changeHeight > dynamicChangeHeights.get(keyY).intValue())
                                dynamicChangeHeights.put(keyY, changeHeight);
                        } else {
                            dynamicChangeHeights.put(keyY, changeHeight);
                        }
                    }
                    for (Integer dynamicChangeHeight : dynamicChangeHeights.values()) {
                        freeItemsHeight += dynamicChangeHeight;
                    }
                    freeItemsHeight += itemHeight;
                }
                // The measured total is still capped by maxListHeight.
                maxListHeight = Math.min(freeItemsHeight, maxListHeight);
            } else
                maxListHeight = itemsHeight;
        }
        return maxListHeight;
    }

    @Override
    public boolean setGridSelectSingleIndex(int gridSelectSingleIndex) {
        return false;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Children are positioned by margins and BELOW rules, which needs a RelativeLayout.
        RelativeLayout holderView = new RelativeLayout(parent.getContext());
        holderView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        SKTableViewFreeHolder holder = new SKTableViewFreeHolder(holderView);
        holder.resetBackground();
        viewHolders.add(holder);
        return holder;
    }

    protected class SKTableViewFreeHolder extends SKTableViewAdapter.SKTableViewHolder {
        public SKTableViewFreeHolder(ViewGroup itemView) {
            super(itemView);
        }

        @Override
        public void addSubView(View subView, CellCtrl subCellCtrl, boolean isLastItem) {
            // A null view or cell adds nothing.
            if (subView == null || subCellCtrl == null)
                return;
            CellCtrlRect cellCtrlRect = subCellCtrl.GetRect();
            // Dynamic-height cells wrap their content so text can grow; the others keep the
            // rectangle height.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(cellCtrlRect.width,
                    subCellCtrl.isFreeDynamicHeight() ? ViewGroup.LayoutParams.WRAP_CONTENT : cellCtrlRect.height);
            // The lookup uses the view's ID against the cell IDs stored by onSizeChanged, so the
            // view must carry its cell's ID for the link to apply.
            if (relativeYMap.containsKey(subView.getId())) {
                CellCtrl previousFreeCellCtrl = relativeYMap.get(subView.getId());
                layoutParams.addRule(RelativeLayout.BELOW, previousFreeCellCtrl.GetID());
                CellCtrlRect dynamicRect = previousFreeCellCtrl.GetRect();
                // The top margin is the original gap below the anchor; e.g. anchor y=0 height 40
                // and cell y=50 give 10, so the cell follows the anchor however tall it grows.
                int newmargin = cellCtrlRect.y - dynamicRect.y - dynamicRect.height;
                layoutParams.setMargins(cellCtrlRect.x, newmargin, 0, 0);
            } else {
                // Unlinked cells sit at their absolute x and y within the item.
                layoutParams.setMargins(cellCtrlRect.x, cellCtrlRect.y, 0, 0);
            }
            ((ViewGroup) itemView).addView(subView, layoutParams);
        }

        @Override
        protected void setDeleteGrayColor() {
            // Gray background variant; resetBackground restores the normal one.
            itemView.setBackgroundResource(R.drawable.sktableview_free_dividerline_itemgraybackground);
        }

        @Override
        protected void resetBackground() {
            itemView.setBackgroundResource(R.drawable.sktableview_free_dividerline_itembackground);
        }
    }
}
