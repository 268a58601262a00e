/*
 * Lays out each row of a RecyclerView grid as one item whose cells sit side by side in a
 * horizontal LinearLayout, with optional header and totals rows passed in through setHeadView and
 * setTotalView. onSizeChanged scales the column widths so they sum to the view width, then builds
 * or resizes matching header and total cells and records their heights. getPerfectHeight adds
 * those heights to the rows, each as tall as its tallest cell after measuring text. The totals row
 * is filled from control texts and the label chosen by setStatsLineType whenever row 0 is bound.
 */
package com.sk.ui.views.grid;

import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.cynodex.SKCtrlItem;
import com.cynodex.data.SKJControl;
import com.sk.cfw.pangzi.R;
import com.sk.common.CellCtrl;
import com.sk.common.CellCtrlRect;
import com.sk.ui.views.SKTextView;
import com.sk.ui.views.editText.SKEditText_New;
import com.sk.util.SKLogger;

import java.util.ArrayList;
import java.util.Collection;

/**
 * List模式的SKRecyclerView以Row为单位，自动适应SKRecyclerView 宽度和高度
 * 每一个Item可以包含多个SubView,这些SubView为平行布局方式 所有的SubView 共享Item的宽度
 * 如包含了listToolBar,则占用一定的高度
 */
public class SKTableViewListAdapter extends SKTableViewAdapter {

    public SKTableViewListAdapter(SKTableViewDataSource _dataSource) {
        super(_dataSource);
    }

    /**
     * External header and totals rows; when null, the matching cells are neither built nor filled.
     */
    private LinearLayout hHeadView, hTotalView;
    /**
     * headHeight is the tallest measured header title, recomputed in onSizeChanged; totalHeight is
     * read from a dimension resource once a totals row is built; both add to getPerfectHeight.
     */
    private int headHeight = 0, totalHeight = 0;
    /**
     * Stored by setStatsLineType; a statsLineTextResID of 0 means no label is written.
     */
    private int statsLineType = 0;
    private int statsLineTextResID = 0;


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Horizontal, so cells line up as columns across the full width.
        LinearLayout holderView = new LinearLayout(parent.getContext());
        holderView.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        holderView.setLayoutParams(layoutParams);
        SKTableViewListHolder holder = new SKTableViewListHolder(holderView);
        holder.resetBackground();
        viewHolders.add(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Base binding runs before the totals row is filled.
        super.onBindViewHolder(holder, position);
        //填充 totalView的内容
        if (hTotalView != null && position == 0) {
            View view;
            SKTextView textView;
            boolean setTotalText = false;
            SKJControl skjControl;
            Collection<CellCtrl> subCellCtrls = dataSource.getSubCellCtrls();
            for (CellCtrl subCellCtrl : subCellCtrls) {
                // Total cells are found by the ID that addTotalView set on them; null or
                // non-SKTextView matches are skipped.
                view = hTotalView.findViewById(subCellCtrl.GetID());
                if (view instanceof SKTextView) {
                    textView = (SKTextView) view;
                    // A cell with ID 0 always takes the label slot, even when no label is
                    // configured, which stops a later empty column from taking it.
                    if (subCellCtrl.GetID() == 0) {
                        setTotalText = true;
                        if (statsLineTextResID != 0)
                            textView.setText(statsLineTextResID);
                    } else {
                        // Cells without a control are left unchanged.
                        skjControl = dataSource.getJControl(subCellCtrl.GetID());
                        if (skjControl != null) {
                            // A control with text shows it; the first empty control column before
                            // any label gets the label. Example with no ID-0 cell and a label set:
                            // texts "", "12", "" show the label, then "12", and the third keeps
                            // its text.
                            if (skjControl.getCtrlText().length() > 0)
                                textView.setText(skjControl.getCtrlText());
                            else {
                                if (!setTotalText && statsLineTextResID != 0) {
                                    setTotalText = true;
                                    textView.setText(statsLineTextResID);
                                }
                            }
                        }
                    }
                }
            }
        }

    }

    protected class SKTableViewListHolder extends SKTableViewAdapter.SKTableViewHolder {
        public SKTableViewListHolder(ViewGroup itemView) {
            super(itemView);
        }

        @Override
        public void addSubView(View subView, CellCtrl subCellCtrl, boolean isLastItem) {
            if (subView == null || subCellCtrl == null)
                return;
            CellCtrlRect cellCtrlRect = subCellCtrl.GetRect();
            LinearLayout.LayoutParams layoutParams;
            // Edit fields fill the row height so they stretch with the tallest cell; other views
            // wrap their content.
            if (subView instanceof SKEditText_New)
                layoutParams = new LinearLayout.LayoutParams(cellCtrlRect.width, ViewGroup.LayoutParams.MATCH_PARENT);
            else
                layoutParams = new LinearLayout.LayoutParams(cellCtrlRect.width, ViewGroup.LayoutParams.WRAP_CONTENT);

            subView.setLayoutParams(layoutParams);
            ((ViewGroup) itemView).addView(subView, layoutParams);
            // A divider is inflated after every cell but the last, so a row of n cells gets n-1
            // dividers.
            if (!isLastItem)
                LayoutInflater.from(itemView.getContext()).inflate(R.layout.sk_tableview_v_divider, ((ViewGroup) itemView), true);
        }

        @Override
        protected void updateViewLayout(View subView, CellCtrl subCellCtrl, SKCtrlItem item) {
            // Text cells are resized to fit the bound text; other views get their rectangle
            // height.
            if (subView instanceof SKTextView) {
                SKTextView textView = (SKTextView) subView;
                updateSKTextViewLayout(textView, subCellCtrl, item.getFormatText());
            } else {
                updateSubViewLayout(subView, subCellCtrl);
            }
        }

        @Override
        protected void setDeleteGrayColor() {
            itemView.setBackgroundResource(R.drawable.sktableview_dividerline_itemgraybackground);
        }

        @Override
        protected void resetBackground() {
            itemView.setBackgroundResource(R.drawable.sktableview_dividerline_itembackground);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getPerfectHeight(int maxListHeight) {
        // The base row height is the tallest cell height; y is ignored because cells sit in one
        // line.
        int itemHeight = 0;
        Collection<CellCtrl> subCellCtrls = dataSource.getSubCellCtrls();
        //开始计算单行高度
        for (CellCtrl cellCtrl : subCellCtrls) {
            int endy = cellCtrl.GetRect().height;
            if (itemHeight <= endy)
                itemHeight = endy;
        }

        // With no rows, only the template row height is returned.
        if (getItemCount() == 0)
            return itemHeight;

        // One extra pixel per row, matching the per-row pixel added below.
        itemHeight++;
        // Example: 2 rows with cell heights 40 and 30 give 41 each; with headHeight 50 and
        // totalHeight 48 the estimate is 82 + 98 = 180.
        int itemsHeight = getItemCount() * itemHeight + headHeight + totalHeight;
        // If the estimate already exceeds maxListHeight, maxListHeight is returned unchanged.
        if (itemsHeight <= maxListHeight) {
            int freeItemsHeight = 0;
            int perfectHeight;
            int maxHeight;
            for (int i = 0; i < getItemCount(); i++) {
                maxHeight = 0;
                for (CellCtrl cellCtrl : subCellCtrls) {
                    // Free-height cells are measured against their text with the rectangle height
                    // passed along; others use the rectangle height.
                    if (!isFreeHeightType(cellCtrl.GetCtrlType())) {
                        perfectHeight = cellCtrl.GetRect().height;
                    } else {
                        perfectHeight = getSKTextViewPerfectHeight(i, cellCtrl, cellCtrl.GetRect().height);
                    }
                    if (perfectHeight > maxHeight)
                        maxHeight = perfectHeight;
                }
                // Each row counts as its tallest cell plus one pixel.
                freeItemsHeight += maxHeight + 1;
            }
            SKLogger.d(this, "notifyParentRelayout1: itemHeight=" + itemHeight + "; headHeight:" + headHeight + ",totalHeight:" + totalHeight);
            // The measured total is still capped by maxListHeight.
            maxListHeight = Math.min(freeItemsHeight + headHeight + totalHeight, maxListHeight);
        }
        return maxListHeight;
    }

    protected int getSKTextViewPerfectHeight(SKTextView subView, CellCtrl subCellCtrl, String text) {
        if (subCellCtrl == null) {
            return 0;
        }
        int perfectHeight;
        // Sets the text on the view itself, so measuring also changes what it shows.
        subView.setText(text);
        perfectHeight = subView.getTextViewMHeight(subCellCtrl.GetRect().width);
        // The rectangle height is a floor: a measured 25 with a rectangle of 40 gives 40.
        perfectHeight = Math.max(perfectHeight, subCellCtrl.GetRect().height);
        return perfectHeight;
    }

    /**
     * 修改SKTextView的height
     *
     * @param subView
     * @param subCellCtrl
     * @param text
     */
    protected int updateSKTextViewLayout(SKTextView subView, CellCtrl subCellCtrl, String text) {
        if (subCellCtrl == null) {
            return 0;
        }
        int perfectHeight = getSKTextViewPerfectHeight(subView, subCellCtrl, text);
        // The cast requires the view's params to be LinearLayout params or none.
        LinearLayout.LayoutParams layoutParams = (android.widget.LinearLayout.LayoutParams) subView.getLayoutParams();
        // New params are set only when the height differs, so unchanged cells request no relayout.
        if (layoutParams == null || layoutParams.height != perfectHeight) {
            // The width is reset to the rectangle width together with the height.
            layoutParams = new LinearLayout.LayoutParams(subCellCtrl.GetRect().width, perfectHeight);
            SKLogger.d(this, "perfectHeight:" + perfectHeight + ",layoutParams.height:" + layoutParams.height + ",text:" + text);
            subView.setLayoutParams(layoutParams);
        }
        return perfectHeight;
    }

    private void updateSubViewLayout(View view, CellCtrl subCellCtrl) {
        if (subCellCtrl == null) {
            return;
        }
        // Non-text cells use their rectangle height, replaced below by the data source's custom
        // grid height when that is nonzero.
        int perfectHeight = subCellCtrl.GetRect().height;
        LinearLayout.LayoutParams layoutParams = (android.widget.LinearLayout.LayoutParams) view.getLayoutParams();
        if (layoutParams == null || layoutParams.height != perfectHeight) {
            layoutParams = new LinearLayout.LayoutParams(subCellCtrl.GetRect().width, perfectHeight);
            SKLogger.d(this, "perfectHeight:" + perfectHeight + ",layoutParams.height:" + layoutParams.height);
            if (dataSource.getCustomGirdHeight() != 0)
                layoutParams.height = (int) dataSource.getCustomGirdHeight();
            view.setLayoutParams(layoutParams);
        }
    }

    //重置ViewHolder 根据实际宽度，进行按比例缩放
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh, ArrayList<CellCtrl> cellCtrls) {
        int maxWidth = 0;
        CellCtrlRect ctrlRect;
        ArrayList<CellCtrl> subCellCtrls = new ArrayList<>();
        // Total cells are removed so addTotalView recreates them with the new widths and empty
        // text; header cells are kept and resized instead.
        if (hTotalView != null)
            hTotalView.removeAllViews();
        for (CellCtrl subCellCtrl : cellCtrls) {
            ctrlRect = subCellCtrl.GetRect();
            // Columns share the width, so widths are summed rather than taking the furthest edge;
            // zero-width columns are left out.
            if (ctrlRect.width > 0) {
                maxWidth += ctrlRect.width;
                subCellCtrls.add(subCellCtrl);
            }
        }
        setPerfectWidth(w);
        if (maxWidth > 0 && getPerfectOneItemWidth() != maxWidth) {
            // Example: widths 100, 200 and 100 sum to 400; a view width of 800 gives ratio 2 and
            // widths 200, 400 and 200.
            float ratio = getPerfectOneItemWidth() / maxWidth;
            for (CellCtrl subCellCtrl : subCellCtrls) {
                ctrlRect = subCellCtrl.GetRect();
                ctrlRect.width = (int) (ctrlRect.width * ratio);
                ctrlRect.x = (int) (ctrlRect.x * ratio);
                subCellCtrl.SetRect(ctrlRect);
            }
        }

        int i = 0;
        // Reset so headHeight reflects only the current titles.
        headHeight = 0;
        // Every cell, including zero-width ones, gets a header and a total cell; the last gets no
        // trailing divider.
        for (CellCtrl subCellCtrl : cellCtrls) {
            boolean islastItem = i == cellCtrls.size() - 1;
            addHeadView(subCellCtrl, islastItem);
            addTotalView(subCellCtrl, islastItem);
            i++;
        }
        // Shown once their cells exist.
        if (hHeadView != null)
            hHeadView.setVisibility(View.VISIBLE);
        if (hTotalView != null)
            hTotalView.setVisibility(View.VISIBLE);
    }

    private void addHeadView(CellCtrl subCellCtrl, boolean islastItem) {
        if (hHeadView == null)
            return;
        CellCtrlRect ctrlRect = subCellCtrl.GetRect();
        // Header cells take the scaled rectangle size; the headHeight computed below is used only
        // by getPerfectHeight.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ctrlRect.width,
                ctrlRect.height);
        // initWithCellCtrl gives a new head view the column ID, so later size changes reuse it.
        SKTextView textView = (SKTextView) hHeadView.findViewById(subCellCtrl.GetID());
        // A new title is bold, centered and ends with an ellipsis when cut.
        if (textView == null) {
            textView = new SKTextView(hHeadView.getContext());
            textView.initWithCellCtrl(subCellCtrl);
            textView.setText(subCellCtrl.GetStrText());
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setTypeface(Typeface.DEFAULT_BOLD);
            textView.setGravity(Gravity.CENTER | Gravity.CENTER_HORIZONTAL);
            textView.setLayoutParams(layoutParams);
            hHeadView.addView(textView);
            if (!islastItem)
                LayoutInflater.from(hHeadView.getContext()).inflate(R.layout.sk_tableview_v_divider, hHeadView, true);
        } else {
            textView.setLayoutParams(layoutParams);
        }
        // Measures the title at the scaled width; headHeight keeps the tallest.
        int perfectHeight = getSKTextViewPerfectHeight(textView, subCellCtrl, subCellCtrl.GetStrText());
        if (perfectHeight > headHeight)
            headHeight = perfectHeight;
        SKLogger.d(this, "hHeadView,title:" + subCellCtrl.GetStrText() + ",headHeight:" + headHeight + ",fontsize:" + subCellCtrl.getTextSize());
    }

    public void setStatsLineType(int statsLineType) {
        // Types 1 to 4 pick a label; any other value keeps the previous label, which starts as
        // none.
        this.statsLineType = statsLineType;
        switch (statsLineType) {
            case 1:
                statsLineTextResID = R.string.grid_table_view_total1;
                break;
            case 2:
                statsLineTextResID = R.string.grid_table_view_total2;
                break;
            case 3:
                statsLineTextResID = R.string.grid_table_view_total3;
                break;
            case 4:
                statsLineTextResID = R.string.grid_table_view_total4;
                break;
        }
    }

    private void addTotalView(CellCtrl subCellCtrl, boolean islastItem) {
        if (hTotalView == null)
            return;
        CellCtrlRect ctrlRect = subCellCtrl.GetRect();

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ctrlRect.width,
                ctrlRect.height);
        // Read on every call, always from the same dimension.
        totalHeight = (int) hTotalView.getContext().getResources().getDimension(R.dimen.list_tool_height);
        // onSizeChanged clears this row first, so on that path a new cell is built each time.
        SKTextView textView = (SKTextView) hTotalView.findViewById(subCellCtrl.GetID());
        if (textView == null) {
            textView = new SKTextView(hTotalView.getContext());
            textView.initWithCellCtrl(subCellCtrl);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setLayoutParams(layoutParams);
            textView.setGravity(Gravity.CENTER | Gravity.CENTER_HORIZONTAL);
            // The ID is set here so onBindViewHolder can find the cell.
            textView.setId(subCellCtrl.GetID());
            textView.setText("");
            hTotalView.addView(textView);
            if (!islastItem)
                LayoutInflater.from(hTotalView.getContext()).inflate(R.layout.sk_tableview_v_divider, hTotalView, true);
        } else {
            textView.setLayoutParams(layoutParams);
        }
    }

    @Override
    public float getPerfectOneItemWidth() {
        return getPerfectWidth();
    }

    @Override
    public int getItemSizeOneRow() {
        return 1;
    }

    @Override
    public int getSizeInOnePage() {
        return 20;
    }

    /**
     * Must be set before onSizeChanged for the header cells to be built.
     */
    public void setHeadView(LinearLayout view) {
        hHeadView = view;
    }

    /**
     * Must be set before onSizeChanged for the total cells to be built and later filled.
     */
    public void setTotalView(LinearLayout view) {
        hTotalView = view;
    }
}
