/*
 * Shows a grid control's rows in a RecyclerView, either as a desktop-style list with an optional
 * header and total line or as a staggered mobile/free layout, and reads its data from the native
 * control store through SKControl. initWithCellCtrl sorts the column cell controls, picks the
 * adapter and layout manager, and prepares the scroll listener. LoadGridDataFromBE later reads the
 * synced control, counts rows from the auto-checkbox column, updates the page bar and row count,
 * and resizes the view. Scrolling or tapping the page bar calls loadMoreData, which sends a
 * page-change event and sets a loading flag that the next data-notifying load clears. In delete
 * mode, tapped positions from a single page are collected, and DeleteButtonClicked checks them
 * before sending a grid-delete event.
 */
package com.sk.ui.views.grid;

import android.content.Context;
import android.graphics.Rect;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.widget.AbsoluteLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cynodex.SKCynoDex;
import com.cynodex.SKControl;
import com.cynodex.SKCtrlItem;
import com.cynodex.SKEventParam;
import com.cynodex.data.GlobalData;
import com.cynodex.data.SKJControl;
import com.syvolix.gallery.GallerySpacesItemDecoration;
import com.sk.cfw.pangzi.R;
import com.sk.common.CellCtrl;
import com.sk.common.CommonTool;
import com.sk.common.CommonViewType;
import com.sk.constants.SK_CELL_EVENT;
import com.sk.sink.pad.ISKGridCellCtrl;
import com.sk.ui.views.SKCellView;
import com.sk.ui.views.SKCheckBox;
import com.sk.ui.views.common.AutoAdjustHeightHander;
import com.sk.util.DeviceInfo;
import com.sk.util.SKLogger;
import com.sk.util.SKUIUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

/**
 * Acts as the data source of its own adapter, the delete listener of its top toolbar and the page
 * callback of its scroll listeners, so all three call back into this one instance.
 */
public class SKTableView extends SKCellView implements ISKGridCellCtrl, SKTableViewTopTool.DeleteButtonClickedListener, SKTableViewAdapter.SKTableViewDataSource, SKTableViewListeners.SKTableViewScrollPageLister {
    private LinearLayout pcHeadView; //桌面版的标题行视图
    private LinearLayout pcTotalView; //桌面版的合计统计行视图

    private SKTableViewAdapter recyclerAdapter;
    private SKTableViewTopTool topToolBar;
    private RecyclerView recyclerView;
    private View emptyView;  //无数据时候显示的View

    private View pageToolBar;
    private TextView pageTextView;
    private TextView pageDragView;
    private View mainView;

    private boolean isLoadingMoreData = false;
    private boolean isEditeStatus = false;
    /**
     * Stays -1 while nothing is selected; onClickAtPosition sets it to the page of the first
     * picked row and resets it when the last one is removed.
     */
    private int selectedEditingPage = -1; //标识当前被选中的所有ID在哪个页面
    private int curBEPageIndex;  //Grid 当前的翻页页号
    private int recordCountAll = 0; //总记录数
    /**
     * Holds adapter positions, not backend row IDs; they are boxed as Integer so that remove()
     * removes the value instead of the element at that index.
     */
    ArrayList<Integer> arrSelectRowsID = new ArrayList<>();

    /**
     * Set from the auto-checkbox item count in LoadGridDataFromBE and reset to 0 by RemoveAllRows;
     * loadMoreData compares it with recordCountAll to decide whether more pages exist.
     */
    private int rowCount = 0;
    private boolean isListStyle = false;
    private RecyclerView.OnScrollListener loadMoreListener = null; //滚动加载更多
    private boolean isWithOutHead = false;
    /**
     * Column cell controls without the button types, ordered by grid column order index except in
     * mobile style; filled only by initWithCellCtrl and passed to the adapter on width changes.
     */
    private final ArrayList<CellCtrl> listSubCellCtrl = new ArrayList<>();
    public SKTableView(Context context) {
        super(context);
    }

    public SKTableView(Context context, CellCtrl clCtrl) {
        super(context);
        nStyle = clCtrl.getStyle();
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        // Attaching the layout to this view must happen first, since every findViewById below
        // looks inside the inflated layout.
        LayoutInflater.from(context).inflate(R.layout.sk_tableview, this, true);
        topToolBar = (SKTableViewTopTool) findViewById(R.id.table_toptool);
        topToolBar.setDeleteButtonClickedListener(this);

        pageToolBar = findViewById(R.id.table_pagetool);
        pageToolBar.setVisibility(GONE);
        // One listener is shared by the page bar and both of its text views, so a tap anywhere in
        // the bar asks for the next page; loadMoreData itself drops the request when it cannot
        // load.
        OnClickListener loadmoreLier = new OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMoreData();
            }
        };
        pageToolBar.setOnClickListener(loadmoreLier);

        pageTextView = (TextView) findViewById(R.id.table_pagetextview);
        pageDragView = (TextView) findViewById(R.id.table_dragpage);
        pageTextView.setOnClickListener(loadmoreLier);
        pageDragView.setOnClickListener(loadmoreLier);

        recyclerView = (RecyclerView) findViewById(R.id.table_recyclerview);
        emptyView = findViewById(R.id.table_emptyview);
        mainView = findViewById(R.id.table_mainview);
        pcHeadView = (LinearLayout) findViewById(R.id.table_pcheadview);
        pcTotalView = (LinearLayout) findViewById(R.id.table_pctotalview);
    }

    @Override
    public void initWithCellCtrl(CellCtrl clCtrl) {
        super.initWithCellCtrl(clCtrl);
        if (clCtrl.isMobileGridStyle() || clCtrl.isFreeGridStyle()) {
            isListStyle = true;
        }
        if (topToolBar != null) {
            topToolBar.setCellbuID(clCtrl.getCellbeID());
            topToolBar.setTextSize(clCtrl.getTextSize());
        }

        isWithOutHead = clCtrl.isGridWithoutHead();
        // Insert, delete, custom-button, save and refresh columns are skipped here;
        // LoadGridDataFromBE hands the first three to the top toolbar instead.
        for (CellCtrl subCellCtrl : clCtrl.GetSubArray()) {
            int nType = subCellCtrl.getoCellTag().getnCtrlType();
            if (nType == CommonViewType.CELL_GRID_INSERT || nType == CommonViewType.CELL_GRID_DELETE || nType == CommonViewType.CELL_GRID_CUSTOM_BUTTON || nType == CommonViewType.CELL_GRID_SAVE || nType == CommonViewType.CELL_GRID_FRESH) {
                continue;
            }

            boolean isinsert = false;
            if (clCtrl.isMobileGridStyle()) {//手机版列表样式不排序
                listSubCellCtrl.add(subCellCtrl);
                continue;
            }
            // Insertion sort: the new column goes before the first one with a larger order index,
            // so equal indexes keep arrival order. Example: indexes [1,3,5] plus a new 3 gives
            // [1,3,3,5].
            for (int i = 0; i < listSubCellCtrl.size(); i++) {
                CellCtrl cellCtrl_i = listSubCellCtrl.get(i);
                if (subCellCtrl.getGridColOrderIndex() < cellCtrl_i.getGridColOrderIndex()) {
                    isinsert = true;
                    listSubCellCtrl.add(i, subCellCtrl);
                    break;
                }
            }
            if (!isinsert) {
                listSubCellCtrl.add(subCellCtrl);
            }
        }

        if (clCtrl.isMobileGridStyle()) { //手机端列表样式
            // On a pad with a picture column the pad adapter is used; otherwise mobile style
            // shares the free adapter with the free-grid style.
            if (clCtrl.isContainPictureCloumn() && DeviceInfo.isPad()) {  //Pad上存在图片列时使用Pad适配器
                recyclerAdapter = new SKTableViewPadAdapter(this);
            } else {
                recyclerAdapter = new SKTableViewFreeAdapter(this);
            }
            recyclerView.setAdapter(recyclerAdapter);
            // The staggered grid uses as many spans as the adapter puts items in one row.
            recyclerView.setLayoutManager(new StaggeredGridLayoutManager(recyclerAdapter.getItemSizeOneRow(), StaggeredGridLayoutManager.VERTICAL));
            loadMoreListener = new SKTableViewListeners.SKTableViewStaggeredGridListener(this);
        } else if (clCtrl.isFreeGridStyle()) { //自由列表样式
            recyclerAdapter = new SKTableViewFreeAdapter(this);
            recyclerView.setAdapter(recyclerAdapter);
            recyclerView.setLayoutManager(new StaggeredGridLayoutManager(recyclerAdapter.getItemSizeOneRow(), StaggeredGridLayoutManager.VERTICAL));
            loadMoreListener = new SKTableViewListeners.SKTableViewStaggeredGridListener(this);
        } else {//桌面版使用ListView
            SKTableViewListAdapter listAdapter = new SKTableViewListAdapter(this);
            // The desktop header is attached only for grids with a head, and the total view only
            // when the cell control has a total line.
            if (!isWithOutHead) {
                listAdapter.setHeadView(pcHeadView);
            }
            if (_cellctrl.hasGridTotalLine()) {//存在合计统计行，初始化
                listAdapter.setStatsLineType(_cellctrl.getnColumnTotalType());
                listAdapter.setTotalView(pcTotalView);
            }
            recyclerAdapter = listAdapter;
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
            recyclerView.setAdapter(recyclerAdapter);
            loadMoreListener = new SKTableViewListeners.SKTableViewLinearListener(this);
        }

        // False because the content size depends on the loaded rows, so the RecyclerView
        // re-measures itself when items change.
        recyclerView.setHasFixedSize(false);

        recyclerView.addItemDecoration(new GallerySpacesItemDecoration(0, 0, true));
        // The native store is told the adapter's page size; loadMoreData uses the same value to
        // compute start indexes.
        SKControl.Ctrl_SetPerPageCount(getId(), recyclerAdapter.getSizeInOnePage());
        // The scroll listener is attached only for multi-page grids; RecycleRes detaches it again.
        if (clCtrl.isGridMutilPage()) {
            recyclerView.addOnScrollListener(loadMoreListener);
        }
    }

    @Override
    public void onTableViewDeleteButtonClicked() {
        // Entering selection mode clears any earlier selection inside SetSelectOperateStatus
        // before the selection tool is shown.
        SetSelectOperateStatus(true, 0);
        //设置勾选工具栏功能显示状态
        notifyTableViewEditSelectTool(true);
    }

    @Override
    public void RecycleRes() {
        super.RecycleRes();
        notifyTableViewEditSelectTool(false);
        if (loadMoreListener != null) {
            recyclerView.removeOnScrollListener(loadMoreListener); //解除滑动加载更多的的监听器
        }
        // Clears the storage held by SKControl after the selection tool is hidden and the scroll
        // listener is detached.
        SKControl.cleanStorage();
    }

    @Override
    public void RemoveAllRows() {
        // Only the counter is reset; showEmptyView then refreshes the adapter so that it draws
        // against the new count.
        rowCount = 0;
        showEmptyView();
    }

    @Override
    public void showEmptyView() {
        // Only mobile style hides the main view; the other styles keep it visible next to the
        // empty view.
        if (_cellctrl.isMobileGridStyle()) {
            mainView.setVisibility(View.GONE);
        }
        pageToolBar.setVisibility(GONE);
        emptyView.setVisibility(VISIBLE);
        recyclerAdapter.notifyDataSetChanged();
        topToolBar.reload(true);
    }

    private void removeEmptyView() {
        mainView.setVisibility(View.VISIBLE);
        if (recyclerAdapter != null)
            recyclerAdapter.notifyDataSetChanged();
        // The top toolbar is reloaded with false here and with true in showEmptyView, so it
        // follows the empty or filled state.
        emptyView.setVisibility(GONE);
        // The bottom page bar is shown again for multi-page grids and for grids that show their total item count.
        if (_cellctrl.isGridMutilPage() || _cellctrl.isGridShowTotalItems()) { //多页显示，需要显示底部页面信息条
            pageToolBar.setVisibility(VISIBLE);
        } else {
            pageToolBar.setVisibility(GONE);
        }
        topToolBar.reload(false);
    }

    @Override
    public boolean AddNewGridRow(int nGridRowID, HashMap<Integer, SKCtrlItem> arrColumnItems, boolean bLastRow) {
        return false;
    }

    @Override
    public void SetRowsOfOnePage(int nRowsOfOnePage) {

    }

    @Override
    public void SetPageNums(int nPageNums) {

    }

    @Override
    public void SetCurPageIndex(int nCurPageIndex) {
        curBEPageIndex = nCurPageIndex;
    }

    @Override
    public void SetSelectOperateStatus(boolean bSel, int btnType) {
        // Nothing happens when the state does not change; each real toggle clears the selection,
        // so no picks carry over between edit sessions.
        if (bSel != isEditeStatus) {
            clearSelectedData();
            isEditeStatus = bSel;
            if (isEditeStatus) {
                topToolBar.setVisibility(INVISIBLE);
                // The page bar is hidden only for multi-page grids while editing, so loading more
                // cannot be triggered through it.
                if (_cellctrl.isGridMutilPage()) {
                    pageToolBar.setVisibility(GONE);
                }
            } else {
                //勾选状态恢复
                topToolBar.setVisibility(VISIBLE);
                if (_cellctrl.isGridMutilPage()) {
                    pageToolBar.setVisibility(VISIBLE);
                }
            }
            recyclerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public int GetRowsOfOnePage() {
        return 0;
    }

    @Override
    public int GetCurPageIndex() {
        return curBEPageIndex;
    }

    @Override
    public void setRecordCount(int recordCount) {
        recordCountAll = recordCount;
    }

    @Override
    public void GetSelectRows(ArrayList<Integer> arrRowsID) {

    }

    @Override
    public boolean IsSelectStatus() {
        return false;
    }

    @Override
    public void ChangeRowSelStatus(int nRowID) {

    }

    @Override
    public View GetColPictureView(int nRow, int nColCtrlID) {
        return recyclerAdapter.getSubView(nRow, nColCtrlID);
    }

    public void setLoadingMoreData(boolean loadingMoreData) {
        SKLogger.i(this, "setLoadingMoreData:" + loadingMoreData);
        isLoadingMoreData = loadingMoreData;
        if (topToolBar != null)
            topToolBar.setLoadMore(isLoadingMoreData); //显示或隐藏加载更多控件
    }

    //是否滑动列表最底部了，需要加载更多了
    @Override
    public boolean draggingToLastVisibleItem(int lastVisibleItem, int totalItemCount) {
        // True once the last visible item is within the last row. Example: 20 items and 2 per row
        // give true when the last visible index is 18 or higher.
        return (lastVisibleItem >= totalItemCount - recyclerAdapter.getItemSizeOneRow());
    }

    @Override
    public void loadMoreData() {
        //需要判断是否可以加载更多
        if (isLoadingMoreData || isEditeStatus() || getRowCount() >= recordCountAll) {
            return;//已经加载到最后了
        }
        setLoadingMoreData(true);//显示加载更多控件
        pageDragView.setText(R.string.loading_prompt);

        // Example: current page 2 and 20 rows per page give next page 3 and start index 60.
        int nextPage = GetCurPageIndex() + 1;
        int perPageCount = recyclerAdapter.getSizeInOnePage();
        SKLogger.i(this, "loadMoreData nextPage:" + nextPage + ",perPageCount:" + perPageCount + ",getCellbuID():" + getCellbuID() + ",getId():" + getId());
        // The store's current page is set before the event is dispatched; curBEPageIndex changes
        // only when LoadGridDataFromBE reads the page back.
        SKControl.Ctrl_SetCurPage(getId(), nextPage);
        SKEventParam CellEvent = new SKEventParam();
        CellEvent.setCellBUId(getCellbuID());
        CellEvent.setControlId(getId());
        CellEvent.setRecordCount(perPageCount);
        CellEvent.setStartIndex(nextPage * perPageCount); //起始索引为下一页页号乘以每页数量

        CellEvent.setEvent(SK_CELL_EVENT.CELL_CTRL_EVENT_PAGECHANGE);
        SKCynoDex.HandleCellCtrlEvent(CellEvent);
    }

    /**
     * Rebuilds the view from the synced control: page bar text, row count, toolbar buttons, empty
     * or filled state and height. Only when bDataNotify is set does it hide the loading indicator
     * and recalculate column values.
     */
    public void LoadGridDataFromBE(int nCellCondID, int nControlID, int otherCellGridConId, boolean bDataNotify) {
        long startTime = System.currentTimeMillis();
        if (bDataNotify) {
            setLoadingMoreData(false); //隐藏加载更多控件
        }

        SKJControl skjcontrol = SKControl.SynchSKJControl(getId());
        // When the control cannot be synced, the view is left as it was.
        if (skjcontrol == null) {
            SKLogger.e(this, "LoadGridDataFromBE Can't find skjcontrol id: " + getId());
            return;
        }
        recyclerAdapter.setGridSelectSingleIndex(skjcontrol.getSingleIndex());

        // The row count comes from the auto-checkbox column's items; a grid without that column
        // counts as 0 rows and shows the empty view.
        SKJControl autoCheckControl = skjcontrol.getSubCtrlByType(CommonViewType.CELL_GRID_AUTOCHECKBOX);
        int nRows = 0;
        if (autoCheckControl != null) {
            nRows = autoCheckControl.items.size();
        }

        if (skjcontrol.isMutilPage()) {
            int nRecordCount = skjcontrol.getRecordCount();
            setRecordCount(nRecordCount);
            SetCurPageIndex(skjcontrol.getCurrentPage());
            if (nRecordCount == 0) {
                pageTextView.setText(getContext().getResources().getString(R.string.grid_scrollmun1));
            } else {
                // Each '0' in the resource text becomes a %d placeholder, which is filled with the
                // loaded rows and then the total records.
                pageTextView.setText(String.format(getContext().getResources().getString(R.string.grid_scrollmun).replace("0", "%d"), nRows, nRecordCount));
            }

            // Example: 45 records with 20 rows loaded shows the prompt for scrolling to get more;
            // 20 of 20 shows the no-more prompt.
            if (nRecordCount > nRows) { //还有更多数据
                pageDragView.setText(R.string.grid_callscroll);
            } else {
                pageDragView.setText(R.string.grid_callnotscroll);
            }

            // The multi-page flag on the cell control is overwritten from the backend value;
            // removeEmptyView, SetSelectOperateStatus and resetLayoutParams read it later.
            _cellctrl.setGridMutilPage(true);
            pageToolBar.setVisibility(View.VISIBLE);

        } else { //非可分页的grid
            _cellctrl.setGridMutilPage(false);
            if (_cellctrl.isGridShowTotalItems()) { //显示子项目总数
                pageDragView.setVisibility(View.GONE);
                pageToolBar.setVisibility(View.VISIBLE);
                // For a single-page grid that only shows its item count, the click listeners are
                // removed so that tapping the bar does not call loadMoreData.
                pageToolBar.setOnClickListener(null);
                pageDragView.setOnClickListener(null);
                pageTextView.setOnClickListener(null);
                pageTextView.setText(String.format(getContext().getResources().getString(R.string.grid_scrollmun1).replace("0", "%d"), nRows));
            } else {
                pageToolBar.setVisibility(View.GONE);
            }
        }

        // The empty view is shown first; the path with rows switches back through removeEmptyView
        // after the columns are processed.
        RemoveAllRows();
        if (nRows < 1) {
            SKLogger.d(this, "LoadGridDataFromBE: noData");
            showEmptyView();
            resetLayoutParams();
        } else {
            setRowCount(nRows);
            SKLogger.d(this, "LoadGridDataFromBE，controlID：" + nCellCondID + " subCtrl,num=" + skjcontrol.subCtrls.size() + ";nRows=" + nRows + ",ot:" + otherCellGridConId);
            // Loops over the backend subcontrols rather than the sorted cell list, since a cell
            // control may have no backend match.
            for (SKJControl subjctrl : skjcontrol.subCtrls) {//不能直接for循环 listSubCellCtrl，因为可能单元格没有匹配到
                int nType = subjctrl.getType();
                if (nType == CommonViewType.CELL_GRID_SAVE || nType == CommonViewType.CELL_GRID_FRESH) {
                    continue;
                }
                int id = subjctrl.getCtrlId();
                // Button columns configure the toolbar only when command buttons are enabled, and
                // are never recalculated as data columns.
                if (nType == CommonViewType.CELL_GRID_INSERT || nType == CommonViewType.CELL_GRID_DELETE || nType == CommonViewType.CELL_GRID_CUSTOM_BUTTON) {
                    if (_cellctrl.enableCMDButton()) {
                        topToolBar.setButtonColumnInfo(subjctrl);
                    }
                    continue;
                }

                // When nCellCondID equals nControlID, every data column is recalculated; otherwise
                // only the column whose ID equals nControlID is. Example: 5 and 9 recalculate
                // column 9 alone.
                if (nCellCondID != nControlID && id != nControlID) {
                    continue;
                }
                if (!bDataNotify) {
                    continue;
                }
                GlobalData.getInstance().JniCalculateControlValue(id, false);
            }
            removeEmptyView();
            // Resizing comes after the visibility changes so that the page bar and toolbar heights
            // are measured in their final state.
            resetLayoutParams();

            long endTime = System.currentTimeMillis();
            SKLogger.i(this, "LoadGridDataFromBE span time " + (endTime - startTime) + "ms");
        }
    }

    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
    }

    @Override
    public int getRowCount() {
        return rowCount;
    }

    @Override
    public SKJControl getJControl(int ctrlID) {
        // The grid's own subcontrols are searched first; if none has ctrlID, the ID is looked up
        // directly in SKControl.
        SKJControl skjControl = SKControl.GetSKJControl(getId());
        for (SKJControl subctrl : skjControl.subCtrls) {
            if (subctrl.getCtrlId() == ctrlID) {
                return subctrl;
            }
        }
        skjControl = SKControl.GetSKJControl(ctrlID);
        return skjControl;
    }

    @Override
    public Collection<CellCtrl> getSubCellCtrls() {
        return listSubCellCtrl;
    }

    //获取对应类型的SKJControl
    public SKJControl getJControlByType(int ctrlTpe) {
        // The grid's subcontrols are searched by type first, then the sorted cell controls by tag
        // type, resolved through getJControl; null if neither matches.
        SKJControl skjControl = SKControl.GetSKJControl(getId());
        for (SKJControl subctrl : skjControl.subCtrls) {
            if (subctrl.getType() == ctrlTpe) {
                return subctrl;
            }
        }

        for (int i = 0; i < listSubCellCtrl.size(); i++) {
            CellCtrl cellCtrl_i = listSubCellCtrl.get(i);
            if (cellCtrl_i.getoCellTag().getnCtrlType() == ctrlTpe) {
                return getJControl(cellCtrl_i.GetID());
            }
        }
        return null;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only width changes are passed on, together with the sorted columns, so that the adapter
        // can recompute column sizes.
        if (recyclerAdapter != null && w != oldw) {//如果宽度变化，才会做这种处理
            recyclerAdapter.onSizeChanged(w, h, oldw, oldh, listSubCellCtrl);
        }
    }

    @Override
    public boolean hasEditStatus() {
        return _cellctrl.enableCMDButton();
    }

    @Override
    public boolean isEditeStatus() {
        return isEditeStatus;
    }

    @Override
    public boolean onClickAtPosition(int position) {
        // The result tells the caller whether the selection changed and the list needs redrawing;
        // nothing happens at all while the cell control is disabled.
        boolean ischange = false; //是否需要刷新列表
        if (_cellctrl.isEnable()) {
            if (isEditeStatus()) { //标识在编辑状态，那么需要存储已经选择的数据，与判断是否需要存储
                int positionPage = recyclerAdapter.getPositionPageIndex(position);
                Integer rowID = position;
                if (isSelectedPosition(position)) {
                    ischange = true;
                    arrSelectRowsID.remove(rowID);
                    if (arrSelectRowsID.isEmpty()) {
                        selectedEditingPage = -1;
                    }
                } else if (selectedEditingPage == -1 || selectedEditingPage == positionPage) { //是相同页面的bill被选中
                    ischange = true;
                    selectedEditingPage = positionPage;
                    arrSelectRowsID.add(rowID);
                } else {
                    SKUIUtil.showCustomToast(getContext(), R.string.delete_in_same_color);
                }
            } else {
                //未处于编辑状态
                if (!isLoadingMoreData) {
                    recyclerAdapter.setGridSelectSingleIndex(position);

                    CommonTool.sendGridRowClickedEvent(getId(), position, getCellbuID());
                }
            }
        }

        return ischange;
    }

    @Override
    public boolean isSelectedPosition(int position) {
        Integer rowID = position;
        return arrSelectRowsID.contains(rowID);
    }

    @Override
    public void DeleteButtonClicked() {
        // Each stored position is used as an index into the auto-checkbox items; the item is
        // checked and written back through SetItem before the delete event is sent with the
        // selection's page.
        if (!arrSelectRowsID.isEmpty()) {
            SKJControl autoControl = getJControlByType(CommonViewType.CELL_GRID_AUTOCHECKBOX);
            for (int i = 0; i < arrSelectRowsID.size(); i++) {
                int nIndex = arrSelectRowsID.get(i);
                SKCtrlItem item = autoControl.items.get(nIndex);
                item.setChecked(true);
                SKControl.SetItem(autoControl.getCtrlId(), nIndex, item);
            }

            SKEventParam cellEvent = new SKEventParam();
            cellEvent.setCellBUId(getCellbuID());
            cellEvent.setControlId(getId());
            cellEvent.setPageIndex(selectedEditingPage); //所选行所在的页面
            cellEvent.setEvent(SK_CELL_EVENT.CELL_CTRL_EVENT_GRIDDELETE);
            SKCynoDex.HandleCellCtrlEvent(cellEvent);
        }
    }

    private void clearSelectedData() {
        arrSelectRowsID.clear();
        selectedEditingPage = -1;
    }

    @Override
    public boolean isFreeGridStyle() {
        return isListStyle;
    }

    @Override
    public float getCustomGirdHeight() {
        return _cellctrl.getCustomGirdHeight();
    }

    @Override
    public boolean isNumber() {
        return _cellctrl.isnNumber();
    }

    //根据内容调整整个视图的高度
    private int maxHeight = 0; //当前视图可用区域最大高度
    /**
     * Grows the view to fit its content but never below maxHeight. Example: maxHeight 800, toolbar
     * 60 and page bar 40 give the adapter 700; if it returns 300, the total of 400 is raised to
     * 800.
     */
    private void resetLayoutParams() {
        int listTitleHeight = topToolBar.getPerfectHeight();
        int listPageHeight = 0;
        if (_cellctrl.isGridMutilPage()) { //多页显示，需要显示底部页面信息条
            listPageHeight = pageToolBar.getHeight();
        } else if (_cellctrl.isGridShowTotalItems()) { //显示全部子项目的总数
            listPageHeight = pageTextView.getHeight();
        }
        int listViewHeight = recyclerAdapter.getPerfectHeight(maxHeight - listPageHeight - listTitleHeight);
        int totalHeight = listViewHeight + listTitleHeight + listPageHeight;
        // The cast requires the parent to give this view AbsoluteLayout params.
        AbsoluteLayout.LayoutParams selfLayoutParams = (AbsoluteLayout.LayoutParams) getLayoutParams();
        SKLogger.d(this, "resetLayoutParams: totalHeight=" + totalHeight + "; listViewHeight:" + listViewHeight + ",listPageHeight:" + listPageHeight + "; listTitleHeight= " + listTitleHeight + ",maxHeight:" + maxHeight + ",selfLayoutParams.height:" + selfLayoutParams.height);
        if (totalHeight < maxHeight) totalHeight = maxHeight;
        if (selfLayoutParams.height != totalHeight) {
            SKLogger.i(this, "resetLayoutParams: listViewHeight=" + listViewHeight + "; maxHeight:" + maxHeight + ",listPageHeight:" + listPageHeight + "; totalHeight= " + totalHeight);
            selfLayoutParams.height = totalHeight;//调整自己的最新大小
            // New params are set only when the height actually changes, since each call starts
            // another layout pass.
            setLayoutParams(selfLayoutParams); //设置新的高度，会重新走onLayout()流程
        }
    }

    private AutoAdjustHeightHander handler = new AutoAdjustHeightHander();
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Only for changed bounds inside an AbsoluteLayout, the new bounds are posted to the
        // height handler instead of being handled during the layout pass.
        if (changed){
            ViewParent parentLayout = getParent();
            if (parentLayout instanceof AbsoluteLayout) {
                handler.setSkview(this);
                Message msg = handler.obtainMessage(1999, 0, 0, new Rect(l, t, r, b));
                handler.sendMessage(msg);
            }
        }
    }

    //为grid固定最大高度
    @Override
    protected void convertCellCtrlRect(CellCtrl cellCtrl) {
        super.convertCellCtrlRect(cellCtrl);
        int nExtend = cellCtrl.getExtend();
        // With auto height, the maximum is the screen space below the grid's top. Example: screen
        // 1920 and top 400 give 1520; a top at or past 1920 gives the full screen height. The rect
        // height is cut to that maximum.
        if ((nExtend & 8) == 8) {//是否自适应高度
            if (cellCtrl.GetRect().y < GlobalData.getInstance().getScreenHeight()) {
                this.maxHeight = GlobalData.getInstance().getScreenHeight() - cellCtrl.GetRect().y;
            } else {
                this.maxHeight = GlobalData.getInstance().getScreenHeight();
            }
            if (cellCtrl.GetRect().height > this.maxHeight) {
                cellCtrl.GetRect().height = this.maxHeight;

            }
        } else {
            // Without auto height, the configured height is the maximum, so resetLayoutParams
            // keeps the grid at least this tall.
            this.maxHeight = cellCtrl.GetRect().height;
        }
    }

    /**
     * 子checkbox勾选事件
     */
    @Override
    public void onCheckedChanged(SKCheckBox skCheckBox, boolean isChecked) {
        // The checked flag is written straight into the item at the checkbox's row; no event is
        // sent from here.
        SKJControl skjControl = getJControl(skCheckBox.getId());
        if (skjControl != null) {
            SKCtrlItem item = skjControl.getItemAtRow(skCheckBox.getRowIndex());
            if (item != null) {
               item.setChecked(isChecked);
            }
        }
    }

    private boolean loading =false;
    @Override
    public void startLoading() {
       loading = true;
    }

    @Override
    public void stopLoading() {
        // Only after a startLoading call: if syncing changed the backend's single-select row, the
        // adapter takes the new index and redraws. The flag is cleared in every case.
        if (loading && recyclerAdapter != null) {
            //同步后若单选行发生变化，需要手动刷新
            int oldselectindex =recyclerAdapter.getGridSelectSingleIndex();
            SKJControl skjcontrol = SKControl.SynchSKJControl(getId());
            if (skjcontrol != null && oldselectindex != skjcontrol.getSingleIndex()) {
                recyclerAdapter.setGridSelectSingleIndex(skjcontrol.getSingleIndex());
                recyclerAdapter.notifyDataSetChanged();
            }
        }
        loading = false;
    }

    @Override
    public boolean isReadOnlyGrid() {
        // Style value 1 of the cell control marks the grid read-only.
        return _cellctrl.getGridStyle() == 1;
    }
}
