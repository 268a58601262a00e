/*
 * Adapts grid rows for a RecyclerView: each row holder builds one sub-view per cell control from
 * the data source, chosen by control type, then fills those views from each column's SKJControl
 * item on every bind. Subclasses supply the geometry (items per row, page size, heights) and
 * decide how addSubView places a column view inside the row. The adapter holds the single selected
 * index; holders compare their bindPosition against it, and in edit mode the data source decides
 * alpha and paging colours. The shared touch listener keeps an enclosing ScrollView from taking
 * over presses on cell views.
 */
package com.sk.ui.views.grid;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.cynodex.SKCynoDex;
import com.cynodex.SKControl;
import com.cynodex.SKCtrlItem;
import com.cynodex.SKEventParam;
import com.cynodex.data.SKJControl;
import com.sk.cfw.pangzi.R;
import com.sk.common.CellCtrl;
import com.sk.common.CellCtrlRect;
import com.sk.common.CellCtrlTag;
import com.sk.common.CommonTool;
import com.sk.common.CommonViewType;
import com.sk.constants.SK_CELL_EVENT;
import com.sk.ui.views.SKCellView;
import com.sk.ui.views.SKCheckBox;
import com.sk.ui.views.SKPictureView;
import com.sk.ui.views.SKTextView;
import com.sk.ui.views.editText.SKEditText_New;
import com.sk.util.SKLogger;
import com.sk.util.SKUIUtil;

import java.util.ArrayList;
import java.util.Collection;

public abstract class SKTableViewAdapter extends RecyclerView.Adapter {
    /**
     * Searched by getSubView; when holders share a bindPosition, the first one in list order wins.
     */
    protected ArrayList<SKTableViewHolder> viewHolders = new ArrayList<>();
    protected final SKTableViewDataSource dataSource;
    /**
     * Stays 0 until setPerfectWidth is called; this class only stores and returns it.
     */
    private int perfectWidth = 0;

    public SKTableViewAdapter(SKTableViewDataSource _dataSource) {
        dataSource = _dataSource;
    }

    public abstract float getPerfectOneItemWidth();

    public abstract int getItemSizeOneRow();

    /**
     * Used as the divisor in getPositionPageIndex, so it must not return 0 or that division throws
     * ArithmeticException.
     */
    public abstract int getSizeInOnePage();

    public abstract int getPerfectHeight(int initHeight);

    public int getPerfectWidth() {
        return perfectWidth;
    }

    public void setPerfectWidth(int perfectWidth) {
        this.perfectWidth = perfectWidth;
    }

    /**
     * Linear scan for the holder currently bound to position; returns null when no listed holder
     * has that position, or when that holder's row has no view with the control id.
     */
    public View getSubView(int position, int subCtrlID) {
        for (SKTableViewHolder holder : viewHolders) {
            if (holder.getBindPosition() == position) {
                return holder.findViewByCtrlId(subCtrlID);
            }
        }
        return null;
    }

    /**
     * Integer division, e.g. page size 10 and position 23 give page 2;
     * checkAndSetSelectedBackground uses odd pages to gray rows in edit mode.
     */
    public int getPositionPageIndex(int position) {
        return position / getSizeInOnePage();
    }

    @Override
    public int getItemCount() {
        // Read from the data source on every call, so the count follows the data source without
        // cached state here.
        return dataSource.getRowCount();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders of any other type are left unbound.
        if (holder instanceof SKTableViewHolder) {
            ((SKTableViewHolder) holder).onBindViewHolder(position);
        }
    }

    public abstract void onSizeChanged(int w, int h, int oldw, int oldh, ArrayList<CellCtrl> subCellCtrls);

    // 滚动时如果点到了就不滚动
    protected final View.OnTouchListener touchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Walks up the ancestors to the nearest ScrollView; with none found, the event is
            // still forwarded below.
            int action = event.getAction();
            ViewParent parent = v.getParent();
            while (!(parent instanceof ScrollView) && parent != null) {
                parent = parent.getParent();
            }
            if (parent != null) {
                // Only down and up are handled: down stops the ScrollView intercepting the
                // gesture, up lets it intercept again.
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        parent.requestDisallowInterceptTouchEvent(
                                true);// 当该容器的子控件成为点击事件的接受者时，请求父控制不要拦截某些事件
                        break;
                    case MotionEvent.ACTION_UP:
                        parent.requestDisallowInterceptTouchEvent(
                                false);// 恢复拦截
                        break;
                }
            }
            // The event is passed to the view's own onTouchEvent so its click listener still
            // fires, and true is returned because the view has already consumed it.
            v.onTouchEvent(event);
            return true;
        }
    };
    /**
     * -1 stands for no selected row.
     */
    private int gridSelectSingleIndex = -1;

    public int getGridSelectSingleIndex() {
        return gridSelectSingleIndex;
    }

    /**
     * Returns true only when the index actually changes. The old row is notified before the field
     * is overwritten, so both rows rebind and rerun checkAndSetSelectedBackground; e.g. moving
     * from 3 to 5 refreshes rows 3 and 5, while setting 5 again notifies nothing and returns
     * false.
     */
    public boolean setGridSelectSingleIndex(int gridSelectSingleIndex) {
        SKLogger.i(this, "setGridSelectSingleIndex: " + gridSelectSingleIndex);

        boolean hasSetted = false;
        if (this.gridSelectSingleIndex != gridSelectSingleIndex) {
            notifyItemChanged(this.gridSelectSingleIndex);
            this.gridSelectSingleIndex = gridSelectSingleIndex;
            hasSetted = true;
            notifyItemChanged(this.gridSelectSingleIndex);
        }
        return hasSetted;
    }

    // 复选框、编辑框、图片类型的列高度固定，其余类型高度可变
    protected boolean isFreeHeightType(int ctrlType) {
        switch (ctrlType) {
            case CommonViewType.CELL_GRID_CHECKBOX:
            case CommonViewType.CELL_GRID_EDIT:
            case CommonViewType.CELL_GRID_AUTOCHECKBOX:
            case CommonViewType.CELL_GRID_PICTURE:
                return false;
            default:
                return true;
        }
    }

    // 按该行文字内容计算文本控件所需高度，不小于maxHeight
    protected int getSKTextViewPerfectHeight(int itemIndex, CellCtrl cellCtrl, int maxHeight) {
        SKTextView textView = new SKTextView(dataSource.getContext());
        textView.initWithCellCtrl(cellCtrl);
        textView.setLayoutParams(new LinearLayout.LayoutParams(cellCtrl.GetRect().width, cellCtrl.GetRect().height));
        SKJControl jControl = dataSource.getJControl(cellCtrl.GetID());
        if (jControl == null) {
            return -1;
        }
        SKCtrlItem item = jControl.getItemAtRow(itemIndex);
        if (item == null) {
            return 0;
        }
        textView.setText(item.getFormatText());
        int perfectHeight = textView.getTextViewMHeight(cellCtrl.GetRect().width);
        if (maxHeight == 0) {
            perfectHeight -= textView.getGap(cellCtrl.GetRect().width);
        }
        return Math.max(maxHeight, perfectHeight);
    }

    protected abstract class SKTableViewHolder extends RecyclerView.ViewHolder {
        /**
         * -1 until the first onBindViewHolder call; listeners and selection checks read this
         * value.
         */
        protected int bindPosition = -1;

        /**
         * Gride、Form 分成2次加载，1是初始化（客户端、id、Style）2是值的绑定（Server值）
         */
        public SKTableViewHolder(ViewGroup itemView) {
            // The whole row is clicked through itemClicked; the column views are created once here
            // and only their values change on later binds.
            super(itemView);
            itemView.setOnClickListener(itemClicked);
            generateOneRowViews();
        }

        /**
         * 生成2维列控件
         */
        private void generateOneRowViews() {
            // nIndex counts columns so addSubView is told which one is last in the collection's
            // iteration order.
            int nIndex = 0;
            Collection<CellCtrl> subCellCtrls = dataSource.getSubCellCtrls();
            for (CellCtrl subCellCtrl : subCellCtrls) {

                View subView = null;
                int ctrlType = subCellCtrl.getoCellTag().getnCtrlType();
                switch (ctrlType) {
                    case CommonViewType.CELL_GRID_EDIT:
                        // Edit cells get the holder's focus listener and start empty. Each type
                        // below is disabled when the grid is read-only or the control is disabled;
                        // the empty branch keeps the view's default enabled state.
                        subView = CommonTool.getNormalEdit(itemView.getContext(), subCellCtrl, focusChangeListener);
                        ((SKEditText_New) subView).SetText("");
                        if (!(dataSource.isReadOnlyGrid() || !subCellCtrl.isEnable())) {
                        } else {
                            subView.setEnabled(false);
                        }
                        break;
                    // Both hyperlink types share one view setup, but only the plain hyperlink gets
                    // linkClicked; the super hyperlink receives no click listener here.
                    case CommonViewType.CELL_GRID_HYPERLINK:
                    case CommonViewType.CELL_GRID_SUPERHYPERLINK:
                        SKTextView hyperlinkView = CommonTool.getCellHyperlink(itemView.getContext(), subCellCtrl);
                        if (ctrlType == CommonViewType.CELL_GRID_HYPERLINK) {
                            hyperlinkView.setOnClickListener(linkClicked);
                        }
                        hyperlinkView.setEllipsize(TextUtils.TruncateAt.END);
                        hyperlinkView.setGridCell(true);
                        hyperlinkView.setOnTouchListener(touchListener);
                        subView = hyperlinkView;
                        break;
                    // Check changes are reported straight to the data source, which doubles as the
                    // checkbox listener.
                    case CommonViewType.CELL_GRID_CHECKBOX:
                    case CommonViewType.CELL_GRID_AUTOCHECKBOX:
                        subView = CommonTool.getGridCheckBox(itemView.getContext(), subCellCtrl);
                        ((SKCheckBox) subView).setGridCheckedChangeListener(dataSource);
                        if (!(dataSource.isReadOnlyGrid() || !subCellCtrl.isEnable())) {

                        } else {
                            subView.setEnabled(false);
                        }
                        break;
                    // Pictures take the shared touch listener so a press on them is not taken by
                    // an enclosing ScrollView.
                    case CommonViewType.CELL_GRID_PICTURE:
                        subView = CommonTool.getSKPictureView(itemView.getContext(), subCellCtrl);
                        subView.setOnTouchListener(touchListener);
                        if (!(dataSource.isReadOnlyGrid() || !subCellCtrl.isEnable())) {

                        } else {
                            subView.setEnabled(false);
                        }
                        break;
                    // Any other type becomes a text cell whose click runs itemClicked, so tapping
                    // it acts like tapping the row.
                    default:
                        SKTextView textView = CommonTool.getTextView(itemView.getContext(), subCellCtrl);
                        textView.setOnClickListener(itemClicked);
                        textView.setOnTouchListener(touchListener);
                        textView.setEllipsize(TextUtils.TruncateAt.END);
                        textView.setGridCell(true);
                        textView.setText("");
                        subView = textView;
                        if (!(dataSource.isReadOnlyGrid() || !subCellCtrl.isEnable())) {
                        } else {
                            subView.setEnabled(false);
                        }
                        break;
                }
                if (subView != null) {
                    // isLast is true only for the final control in the collection.
                    addSubView(subView, subCellCtrl, nIndex == subCellCtrls.size() - 1);
                }
                nIndex++;
            }
        }

        /**
         * 添加子view到父控件
         */
        public abstract void addSubView(View subView, CellCtrl ctrl, boolean isLast);

        public int getBindPosition() {
            return bindPosition;
        }

        /*
        根据控件id查找对应的View,用外部object的id去查找
         */
        public View findViewByCtrlId(int ctrlID) {
            return itemView.findViewById(ctrlID);
        }

        /**
         * No-op hook called after text and edit cells are filled, so subclasses can resize a cell
         * to its content.
         */
        protected void updateViewLayout(View subView, CellCtrl subCellCtrl, SKCtrlItem item) {

        }

        /**
         * Only LinearLayout params are adjusted. A positive height below the custom grid height is
         * replaced by fresh params of rect width and custom height, e.g. height 30 with custom 44
         * becomes 44. With a custom height of 0 the test never passes.
         */
        private void updatePCGridViewLayoutParams(View subView, CellCtrl subCellCtrl) {
            CellCtrlRect rect = subCellCtrl.GetRect();
            if (subView.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) subView.getLayoutParams();
                params.gravity = Gravity.CENTER;
                if (params.height > 0 && params.height < dataSource.getCustomGirdHeight()) {
                    params = new LinearLayout.LayoutParams(rect.width, (int) dataSource.getCustomGirdHeight());
                }
                subView.setLayoutParams(params);
            }
        }

        //根据数据加载控件
        public void onBindViewHolder(int position) {
            // Set first because the background check and every click and focus listener read
            // bindPosition.
            bindPosition = position;
            if (dataSource.isFreeGridStyle()) {
            } else {
                // Striped style: position 0 and even positions get bg_two, odd ones bg_one; free
                // style keeps whatever background the row has.
                if (getBindPosition() == 0) {
                    itemView.setBackgroundResource(R.drawable.sktableview_item_bg_two);
                } else if (getBindPosition() % 2 == 0) {
                    itemView.setBackgroundResource(R.drawable.sktableview_item_bg_two);
                } else {
                    itemView.setBackgroundResource(R.drawable.sktableview_item_bg_one);
                }
            }
            // Runs after the stripe so selection and edit-mode colouring override it.
            checkAndSetSelectedBackground();

            Collection<CellCtrl> subCellCtrls = dataSource.getSubCellCtrls();
            for (CellCtrl subCellCtrl : subCellCtrls) {
                // Control id 0 is the row-number column; it has no SKJControl and is matched
                // directly as the view id 0.
                if (subCellCtrl.GetID() == 0) {
                    View subView = findViewByCtrlId(subCellCtrl.GetID());
                    if (subView instanceof SKTextView) {
                        SKTextView skText = (SKTextView) subView;
                        CellCtrlRect ctrlRect = subCellCtrl.GetRect();
                        if (dataSource.isFreeGridStyle()) {
                            // Free style shows a small faded centred label, e.g. bindPosition 2 of
                            // 10 rows gives "- 3/10 -", spanning the row width.
                            skText.setText("- " + (bindPosition + 1) + "/" + dataSource.getRowCount() + " -");
                            skText.setTextColor(Color.parseColor("#88D0D0D0"));
                            ViewGroup.LayoutParams param = skText.getLayoutParams();
                            param.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                            param.width = ViewGroup.LayoutParams.MATCH_PARENT;
                            skText.setGravity(Gravity.CENTER);
                            skText.setLayoutParams(param);
                            skText.setTextSize(8);
                            continue;
                        }

                        // Striped style shows the 1-based row number, sized to the custom grid
                        // height when non-zero, otherwise the rect height.
                        skText.setText((bindPosition + 1) + "");
                        LinearLayout.LayoutParams param = null;

                        if (dataSource.getCustomGirdHeight() != 0) {
                            param = new LinearLayout.LayoutParams(ctrlRect.width, (int) dataSource.getCustomGirdHeight());
                        } else {
                            param = new LinearLayout.LayoutParams(ctrlRect.width, ctrlRect.height);
                        }

                        skText.setGravity(Gravity.CENTER);

                        skText.setLayoutParams(param);
                    }
                    continue;
                } else {
                    //下标也按照行算
                    SKJControl viewJC = dataSource.getJControl(subCellCtrl.GetID());
                    if (viewJC == null) {
                        continue;
                    }
                    // The view is looked up by the SKJControl's own control id; columns with no
                    // item for this row or no matching view are skipped.
                    View subView = findViewByCtrlId(viewJC.getCtrlId());
                    SKCtrlItem ctrlItem = viewJC.getItemAtRow(position);
                    if (ctrlItem != null && subView != null) {
                        if (subView instanceof SKCellView) {
                            ((SKCellView) subView).setGridEditable(dataSource.isEditeStatus());
                        }

                        if (subView instanceof SKTextView) {
                            SKTextView skText = (SKTextView) subView;
                            skText.setText(ctrlItem.getFormatText());
                            // -1 means no special colour; the reset branches matter because
                            // recycled holders would otherwise keep the previous row's colours.
                            if (ctrlItem.getSpecialTextColor() != -1) {
                                skText.setTextColor(SKUIUtil.convertBEColor(ctrlItem.getSpecialTextColor()));
                            } else {
                                skText.resetTextColor();
                            }
                            if (ctrlItem.getSpecialBgColor() != -1) {
                                skText.setBackgroundColor(SKUIUtil.convertBEColor(ctrlItem.getSpecialBgColor()));
                            } else {
                                skText.resetBackgroundColor();
                            }
                            updateViewLayout(skText, subCellCtrl, ctrlItem);
                        } else if (subView instanceof SKPictureView) {
                            SKPictureView skPicture = (SKPictureView) subView;
                            skPicture.loadSeverPictureFromGridItem(ctrlItem);
                            CellCtrlRect ctrlRect = subCellCtrl.GetRect();
                            if (dataSource.isFreeGridStyle()) {
                            } else {
                                // Only the striped style pads pictures, by 6 px on each side.
                                skPicture.setPadding(6, 6, 6, 6);
                            }
                        } else if (subView instanceof SKCheckBox) {
                            SKCheckBox skCheck = (SKCheckBox) subView;
                            // The row index is stored on the checkbox so its change is reported
                            // for the row it now shows.
                            skCheck.setRowIndex(position);
                            skCheck.setChecked(ctrlItem.isChecked());
                            if (skCheck.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) skCheck.getLayoutParams();
                                params.gravity = Gravity.CENTER;
                                skCheck.setGravity(Gravity.CENTER);
                                skCheck.setLayoutParams(params);
                            }
                        } else if (subView instanceof SKEditText_New) {
                            SKEditText_New skEdit = (SKEditText_New) subView;
                            //解决控件回收时，原来有的焦点，重新复用时保留输入内容问题
                            if (skEdit.isFocused()) {
                                skEdit.SetText(ctrlItem.getText());
                            } else {
                                skEdit.SetText(ctrlItem.getFormatText());
                            }
                            CellCtrlTag tag = (CellCtrlTag) skEdit.getTag();
                            // The edit view's tag must be a CellCtrlTag or the cast throws; it is
                            // updated with the row so a recycled edit view reports the row it now
                            // shows.
                            tag.setnGridRowID(position);

                            updateViewLayout(skEdit, subCellCtrl, ctrlItem);
                            skEdit.setGravity(15);
                        }
                        // Applied to every filled view regardless of type.
                        updatePCGridViewLayoutParams(subView, subCellCtrl);
                    }
                }
            }

            //记录一次高度
            int width = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            int height = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            itemView.measure(width, height);
            int measuredHeight = itemView.getMeasuredHeight();
        }

        /**
         * A row shows as selected only outside edit mode and when its position equals the
         * adapter's single index. In edit mode, rows the data source marks selected drop to half
         * alpha, and odd pages turn light gray while even pages become transparent, replacing the
         * stripe drawable. For example, with page size 10, row 15 is gray and row 5 transparent.
         */
        public void checkAndSetSelectedBackground() {
            if (!dataSource.isEditeStatus() && bindPosition == getGridSelectSingleIndex()) {
                itemView.setSelected(true);
            } else {
                itemView.setSelected(false);
            }

            if (dataSource.hasEditStatus()) {
                if (dataSource.isEditeStatus()) {
                    if (dataSource.isSelectedPosition(bindPosition)) {
                        itemView.setAlpha(0.5f);
                    } else {
                        itemView.setAlpha(1f);
                    }
                    int pageIndex = getPositionPageIndex(bindPosition);
                    if (pageIndex % 2 != 0) {
                        setDeleteGrayColor();
                    } else {
                        resetBackground();
                    }
                } else {
                    itemView.setAlpha(1f);
                    // Out of edit mode a striped row keeps its colour; only free-style rows, which
                    // have no stripes, lose the edit-mode gray here.
                    if (dataSource.isFreeGridStyle()) {
                        resetBackground();
                    }
                }
            }
        }

        protected void setDeleteGrayColor() {
            itemView.setBackgroundColor(Color.LTGRAY);
        }

        protected void resetBackground() {
            itemView.setBackgroundColor(Color.TRANSPARENT);
        }

        /**
         * Only this holder's background is refreshed when the data source reports a change; other
         * rows rely on their own rebinds.
         */
        private View.OnClickListener itemClicked = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dataSource.onClickAtPosition(bindPosition)) {
                    checkAndSetSelectedBackground();
                }
            }
        };

        /**
         * Syncs the SKJControl matching the edit view's id and hands it, with the bound row, to
         * CommonTool's shared focus handling.
         */
        private View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (v instanceof SKEditText_New) {
                    SKEditText_New skText = (SKEditText_New) v;
                    SKJControl jcontrol = SKControl.SynchSKJControl((skText.getId()));
                    CommonTool.onGridEditFocusChanged(skText, jcontrol, hasFocus, bindPosition);
                }
            }
        };

        /**
         * Row selection is handled first, exactly as for itemClicked. Outside edit mode, a plain
         * hyperlink then sets the table's single selected index to this row and fires a click
         * event carrying the cell business id, the control id and the row index.
         */
        private View.OnClickListener linkClicked = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SKLogger.i(this, "linkClicked:" + bindPosition);

                if (dataSource.onClickAtPosition(bindPosition)) {
                    checkAndSetSelectedBackground();
                }

                if (!dataSource.isEditeStatus()) {
                    SKJControl jControl = dataSource.getJControl(v.getId());
                    if (jControl != null) {
                        if (jControl.getType() == CommonViewType.CELL_GRID_HYPERLINK) {
                            SKControl.Ctrl_SetSingleSelIndex(dataSource.getId(), bindPosition);
                            SKEventParam eventParm = new SKEventParam();
                            // 设置业务ID
                            eventParm.setCellBUId(dataSource.getCellbuID());
                            eventParm.setControlId(jControl.getCtrlId());
                            eventParm.setEvent(SK_CELL_EVENT.CELL_CTRL_EVENT_CLICK);
                            eventParm.setLineIndex(bindPosition);
                            SKCynoDex.HandleCellCtrlEvent(eventParm);
                        } else if (jControl.getType() == CommonViewType.CELL_GRID_SUPERHYPERLINK) {
                        }
                    }
                }
            }
        };
    }

    /**
     * Also acts as the checkbox listener passed to each grid checkbox, so check changes reach the
     * same object that supplies the data.
     */
    public interface SKTableViewDataSource extends SKTableViewListeners.SKTableViewCheckBoxListener {
        int getRowCount();

        Collection<CellCtrl> getSubCellCtrls();

        SKJControl getJControl(int CtrlID);

        Context getContext();

        int getId(); // tableview id;

        int getCellbuID();

        boolean isReadOnlyGrid();

        /**
         * 0 means no custom row height, falling back to each control's rect height.
         */
        float getCustomGirdHeight();

        /**
         * Returning true tells the clicked holder to recompute its selected and edit-mode
         * appearance.
         */
        boolean onClickAtPosition(int position);

        boolean isNumber();

        boolean isEditeStatus();

        boolean isSelectedPosition(int index);

        boolean hasEditStatus();

        boolean isFreeGridStyle();
    }
}
