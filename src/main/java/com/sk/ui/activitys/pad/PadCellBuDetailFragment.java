/*
 * Pad detail pane for one cell business unit (BU). init resolves the BU id, onCreateView inflates
 * a scroll view, and after the first layout pass the pane builds an AbsoluteLayout root, registers
 * with the GlobalData singleton and asks SKCellCtrlHandler to reload. GlobalSink callbacks are
 * packed into messages with what 5 and queued on that handler rather than handled in place.
 * onResume re-registers the pane as sink, UI handler and active BU. onPause and onDestroyView
 * unregister it; onDestroyView also stops message handling, drops image tasks and recycles every
 * cell control view. init must run before the view is created so getCellBuID returns the right id.
 */
package com.sk.ui.activitys.pad;

import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.cynodex.SKCynoDex;
import com.cynodex.data.GlobalData;
import com.sk.basectrl.ISKBaseProperty;
import com.sk.cellctrl.business.CellCtrlLoadData;
import com.sk.cfw.pangzi.R;
import com.sk.common.CellCtrl;
import com.sk.common.CellCtrlTag;
import com.sk.common.CellInfoEntity;
import com.sk.common.HandlerMsgObject;
import com.sk.common.SKImageLoader;
import com.sk.sink.ISKCellCtrlSink;
import com.sk.sink.ISKGlobalSink;
import com.sk.sink.ISKLeftMenuAction;
import com.sk.sink.SKCellCtrlHandler;
import com.sk.ui.views.common.ITextChangeListener;
import com.sk.ui.views.grid.SKTableViewSelTool;
import com.sk.util.SKLogger;

/**
 * Acts both as the sink GlobalData calls and as the owner SKCellCtrlHandler works against, through
 * the two interfaces.
 */
public class PadCellBuDetailFragment extends PadDetailFragment implements ITextChangeListener
        , View.OnTouchListener,ISKCellCtrlSink,ISKGlobalSink {
	private View layout_main;
    private ScrollView scrollContainer ; //底层 ScrollView
    private AbsoluteLayout _rootGroup;   // 顶层 绝对布局
    /**
     * This class's own field, written by its setMenuAction override and read by the scroll-view
     * touch listener.
     */
    private ISKLeftMenuAction _menuAction;
    private ImageView _searchButton;

    private CellInfoEntity cellInfoEntity;
    @Override
    public boolean init(CellInfoEntity _cellInfoEntity) {
        this.cellInfoEntity = _cellInfoEntity;
        boolean result = true;
        if(_cellInfoEntity.getCellType() != 1){
            CellInfoEntity firstCellBu = _cellInfoEntity.getFirstCellBu();
            if(firstCellBu == null){
                result = false;
            }else{
                _CellBUId = firstCellBu.getId();
            }
        }else{
            _CellBUId = _cellInfoEntity.getId();
        }

        return result;
    }

    /**
     * Set through setRestartOperaQueue and consumed once: whichever of onResume or onDestroyView
     * runs next resets it and calls jniRestartLastOpera.
     */
    private boolean _bRestartOperaQueue = false;
    @Override
    public void setRestartOperaQueue(){
        _bRestartOperaQueue = true;
    }

    /**
     * -1 until init resolves a BU.
     */
    private int _CellBUId = -1;

    /**
     * Both helpers are built with a reference to this fragment while the fragment is being
     * constructed.
     */
    private SKCellCtrlHandler handler = new SKCellCtrlHandler(this);
    // 自定义界面模块控制工具
    private CellCtrlLoadData _LoadData = new CellCtrlLoadData(this); // 校验

    @Override
    public boolean GlobalSink(int nType, byte[] lpData, int nLen) {

        // The type goes in wParam and the bytes as data; lpData must be non-null because its
        // length is logged, while nLen is only logged.
        Message msg = new Message();
        msg.what = 5;
        HandlerMsgObject msgObj = new HandlerMsgObject();
        msgObj.setWParam(nType);
        msgObj.setData(lpData);
        SKLogger.i(this,"GlobakSink,Type : " + nType + ",Len : " + nLen + "; lpData= " + lpData.length);
        msg.obj = msgObj;
        handler.sendMessage(msg);
        return true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 布局完成后初始化数据与界面，只执行一次
        ViewTreeObserver vto = scrollContainer.getViewTreeObserver();
        // Waits for the first layout pass and then removes itself. It clears old controls and
        // events, builds a fresh root and only then calls reloadData, so reloading always finds
        // the new root.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                initDataModule(true);
                initUIComponent();
                handler.reloadData();
                ViewTreeObserver obs = scrollContainer.getViewTreeObserver();
                obs.removeOnGlobalLayoutListener(this);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // scrollContainer has to be found here because onViewCreated hangs its layout listener on
        // it.
        layout_main = inflater.inflate(R.layout.cellctrl_pad, container, false);
        scrollContainer = (ScrollView) layout_main.findViewById(R.id.id_cell_ctrl_scroll);
        scrollContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Any touch on the scroll area asks the menu callback to show the left menu;
                // returning false lets the scroll view still scroll.
                if(null!=_menuAction)
                    _menuAction.showLeftMainMenu();
                return false;
            }
        });
        // 网格选取工具
        SKTableViewSelTool _gridSelectTool = (SKTableViewSelTool) layout_main.findViewById(R.id.cell_ctrl_select_tool);
        handler.setGridSelectTool(_gridSelectTool);
        return layout_main;
    }
    @Override
    public ScrollView getScrollView(){
        return scrollContainer;
    }

    @Override
    public void onResume() {
        super.onResume();
        // HandleLogOut has an empty body here, so a logged-out resume registers nothing.
        if (!GlobalData.getInstance().isIsLogIn()) {
            HandleLogOut();
        }
        else {
            if(_bRestartOperaQueue){
                SKLogger.i(this,"onDestroyView onResume,cellbu"+getCellBuID());
                _bRestartOperaQueue = false;
                GlobalData.getInstance().jniRestartLastOpera();
            }
            GlobalData gData = GlobalData.getInstance();
            // Re-added on each resume because onPause removes the sink; this BU becomes the active
            // one and paused image loads continue.
            gData.addSink(this);
            gData.setUiHandler(handler);
            gData.setCurActiveBUID(getCellBuID());
            SKImageLoader.getInstance().continuedAllImageLoadTask();
        }
    }

    @Override
    public void onDestroyView() {
        SKLogger.i(this,"onDestroyView onDestroyView,cellbu"+getCellBuID()+",_bRestartOperaQueue:"+_bRestartOperaQueue);
        // 忽略之后到达的所有消息
        handler.setDissmissAllMessage(true);
        GlobalData.getInstance().deleteSink(this);
        SKImageLoader.getInstance().removeAllImageLoadTask();
        if(GlobalData.getInstance().getCurActiveBUID() == getCellBuID()){
            GlobalData.getInstance().setCurActiveBUID(getCellBuID());
        }
        // Controls are recycled before super.onDestroyView, while getView still returns the tree,
        // so findViewById can still reach them.
        RemoveAllViewCtrl();

        handler.DestroyGridTableSelTool();
        if(_bRestartOperaQueue){
            _bRestartOperaQueue = false;
            GlobalData.getInstance().jniRestartLastOpera();
        }
        super.onDestroyView();

    }

    @Override
    public void onPause() {
        super.onPause();

        // Stops sink delivery while paused; onResume adds it back.
        GlobalData.getInstance().deleteSink(this);
    }

    @Override
    public void HandleLogOut(){} ;
    @Override
    public void setMenuAction(ISKLeftMenuAction callBack){
        _menuAction = callBack;
    }

    public void RemoveAllViewCtrl() {
        Integer idInteger;
        // Each control's view is looked up by id in the fragment view and its resources are
        // recycled; ids with no view are skipped. Any view that is found is cast to
        // ISKBaseProperty. Afterwards the control list and both containers are emptied.
        for (CellCtrl cellCtrl : handler.listCellCtrl()) {
            idInteger = cellCtrl.GetID(); // 代码检查： 此处有可能空
            View oo = findViewById(idInteger);
            if(null != oo)
                ((ISKBaseProperty)oo).RecycleRes();
        }
        handler.clearListCellCtrl();

        if (_rootGroup != null) {
            _rootGroup.removeAllViews();
        }
        if(scrollContainer !=null)
            scrollContainer.removeAllViews();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The touched view's tag must be a CellCtrlTag. Only control type 8 reacts, by dismissing
        // the grid selection, and returning false lets the touch continue.
        int nViewType = ((CellCtrlTag)v.getTag()).getnCtrlType();
        switch (nViewType){
            case 8:
                handler.DestroyGridTableSelTool(); // 表格控制， 面板点外 取消选择
                break;
        }

        return false;
    }

    @Override
    public void TextChanged(View view,Editable editable) {
        // Passes edits to the load-data helper together with this BU id.
        if(_LoadData!=null)
            _LoadData.textChangedHanlder(view, getCellBuID());
    }

    @Override
    public void onCellEventEnd(){ };

    @Override
    public View findViewById(int id) {
       // Searches the fragment's root view; returns null before onCreateView or after the view is
       // gone.
       View v = getView();
        return v != null ? v.findViewById(id) : null;
    }

    /**
     * 初始化数据模块
     */
    private void initDataModule(boolean isClearEvent) {

        // Drops stale controls, registers the sink and marks this BU active; passing true also
        // cleans pending SKCynoDex events, and the only caller passes true.
        handler.clearListCellCtrl();
        GlobalData gData = GlobalData.getInstance();
        gData.addSink(this);
        if (isClearEvent) {
            SKCynoDex.CleanEvent();
        }
        gData.setCurActiveBUID(getCellBuID());
    }


    private void clearCurrentView() {
        _rootGroup = null;   // 顶层 绝对布局
        // A ScrollView holds one direct child, so it must be emptied before the new root is added.
        scrollContainer.removeAllViews();
        handler.DestroyGridTableSelTool(); // 销毁 表格选取工具
    }

    /**
     * 初始化界面元素
     */
    private void initUIComponent() {
        // Order matters: clear, build the new root, then attach it as the scroll view's only
        // child.
        clearCurrentView();
        createNewView();
        scrollContainer.addView(_rootGroup);
        setBackButtonState();
        InitSearchButton();
    }


    private void setBackButtonState() {
        initBackButton(false);
        InitSearchButton();
    }



    /**
     * 创建顶层绝对布局
     */
    private void createNewView() {
        // Needs an attached activity for a context. The root fills the width, wraps its height and
        // sits at 0,0, and a click on empty root area dismisses the grid selection.
        if (getActivity() != null) {
            _rootGroup = new AbsoluteLayout(getActivity());
            AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(
                    AbsoluteLayout.LayoutParams.MATCH_PARENT,
                    AbsoluteLayout.LayoutParams.WRAP_CONTENT,
                    0,
                    0);
            _rootGroup.setLayoutParams(params);
            _rootGroup.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                      handler.DestroyGridTableSelTool(); // 表格控制， 面板点外 取消选择
                  }
              });
        }
    }

    private void initBackButton(boolean canBack) {
    }

    private void InitSearchButton() {

    }

    @Override
    public void enableNavigateButtonById(int id, Boolean bEnable){
    }

    @Override
    public View findSubViewById(int id) {
        return findViewById(id);
    }

    @Override
    public AbsoluteLayout getRootGroupLayout() {
        return _rootGroup;
    }

    @Override
    public int getCellBuID() {
        return _CellBUId;
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public View getMainView() {
        return layout_main;
    }

    @Override
    public CellCtrlLoadData getCellCtrlData() {
        return _LoadData;
    }

    @Override
    public void setSearchButtonEnable(boolean showSearchButton) {
        // Acts only when a search button view is present.
        if (_searchButton != null) {
            _searchButton.setEnabled(showSearchButton);
        }
    }

    @Override
    public void initNavigateButton(){
    }
}
