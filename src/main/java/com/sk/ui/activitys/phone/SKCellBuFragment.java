/*
 * Hosts one module described by a CellInfoEntity, either as a grid of child modules or as a screen
 * of cell controls driven by the SKCynoDex engine. onCreateView chooses the mode: with no children
 * it inflates the control layout, sets up the title bar and, when the CellBU id is valid, marks
 * the fragment prepared and calls lazyLoad, which registers it as a GlobalData sink, has
 * SKCellCtrlHandler reload the controls and records the id as the active CellBU. With children it
 * shows them in a grid whose clicks open further activities. Spinner, rating, text and
 * navigate-button input is forwarded to SKControl or SKCynoDex, and engine callbacks reach the UI
 * through GlobalSink posting messages to the handler. The module id is saved in the instance state
 * so the entity can be looked up in GlobalData after recreation.
 */
package com.sk.ui.activitys.phone;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.cynodex.SKCynoDex;
import com.cynodex.SKCellBU;
import com.cynodex.SKControl;
import com.cynodex.data.GlobalData;
import com.sk.cellctrl.business.CellCtrlLoadData;
import com.sk.cellctrl.business.SKSpinerItem;
import com.sk.cfw.pangzi.R;
import com.sk.common.CellCtrl;
import com.sk.common.CellCtrlTag;
import com.sk.common.CellInfoEntity;
import com.sk.common.HandlerMsgObject;
import com.sk.common.SKImageLoader;
import com.sk.constants.SK_CELL_EVENT;
import com.sk.sink.ISKCellCtrlSink;
import com.sk.sink.ISKGlobalSink;
import com.sk.sink.ISKLeftMenuAction;
import com.sk.sink.SKCellCtrlHandler;
import com.sk.ui.activitys.SKBaseFragment;
import com.sk.ui.adapter.ModuleListGridAdapter;
import com.sk.ui.views.grid.SKTableViewSelTool;
import com.sk.ui.views.navigatebutton.NavigateButtonActionItem;
import com.sk.ui.views.navigatebutton.NavigateButtonPopup;
import com.sk.ui.views.phone.SKTitleBar;
import com.sk.util.SKLogger;

import java.util.ArrayList;

/**
 * 加SKCellBuFragment作为一个fragment加入到各子模块
 */
public class SKCellBuFragment extends SKBaseFragment
    implements RadioGroup.OnCheckedChangeListener,
    View.OnFocusChangeListener, ISKGlobalSink,
    AdapterView.OnItemSelectedListener, View.OnTouchListener,
    ISKCellCtrlSink, RatingBar.OnRatingBarChangeListener {

    /**
     * Text shown in place of the controls when moduleInfo is missing or its id fails
     * SKCellBU.IsValidCellBUID.
     */
    private String mTitle = "CellBU ID不正确";
    private CellInfoEntity moduleInfo;
    /**
     * Receives focus and text-change events from the loaded controls; it is built with this
     * fragment as its host.
     */
    private CellCtrlLoadData _LoadData = new CellCtrlLoadData(this);
    protected View fragmentView;
    private NavigateButtonPopup titlePopup;
    private AbsoluteLayout _rootGroup;
    private GridView gridview;
    private ScrollView _cellScrollView;
    private ModuleListGridAdapter girdAdapter;

    /**
     * Used when the framework recreates the fragment; such an instance has a null moduleInfo until
     * restoredModuleInfo finds it from the saved id.
     */
    public SKCellBuFragment() {
    }

    /**
     * Set by onTouch and cleared after a handled selection, so onItemSelected only acts on a
     * spinner change that followed a touch, not on selections made without one.
     */
    private boolean _bTouchSpinner = false;
    /**
     * True only after setMainTabFragment; the fragment then uses its own title bar and loads
     * without waiting for visibility, instead of hiding its title bar and using the activity's.
     */
    private boolean isMainTabFragment = false;
    private boolean isPrepared = false;//fragment是否初始化完成
    private SKCellCtrlHandler handler = new SKCellCtrlHandler(this);//处理界面控件的业务逻辑。

    /**
     * Keeps lazyLoad to one load per view; cleared in onDestroyView and onDestroy so a new view
     * loads again.
     */
    private boolean isLoaded;
    /**
     * The entity is kept in a field rather than an argument Bundle, so after recreation only the
     * id written in onSaveInstanceState survives.
     */
    @SuppressLint("ValidFragment")
    public SKCellBuFragment(
        CellInfoEntity moduleInfo) {
        this.moduleInfo = moduleInfo;
    }

    @Override
    public View onCreateView(
        LayoutInflater inflater,
        ViewGroup container, Bundle savedInstanceState) {
        // Must come first, since a recreated fragment arrives through the no-argument constructor
        // with moduleInfo unset.
        restoredModuleInfo(savedInstanceState);
        if(moduleInfo == null) {
            TextView textView = new TextView(getContext());
            textView.setText(mTitle);
            textView.setGravity(Gravity.CENTER);
            return textView;
        }
        // A module without children is a CellBU whose controls are placed in the absolute-layout
        // container; one with children is shown as a grid.
        if(moduleInfo.getChildren().size() == 0) {
            SKLogger.d(getClass(), "SKCellBuFragment onCreateView:"+getCellBuID()+",title:" + moduleInfo.getTitle() + "，isvisible:"+isVisible+ ",this:"+this+",handler:"+handler);
            fragmentView = inflater.inflate(R.layout.cellctrl, null);
            _rootGroup =
                (AbsoluteLayout) fragmentView
                    .findViewById(R.id.id_cell_ctrl_container);
            _cellScrollView =
                (ScrollView) fragmentView.findViewById(R.id.id_cell_ctrl_scroll);
            SKTableViewSelTool _gridSelectTool =
                (SKTableViewSelTool) fragmentView
                    .findViewById(R.id.cell_ctrl_select_tool);
            // The handler gets the selection tool before any controls are loaded.
            handler.setGridSelectTool(_gridSelectTool);
            initTitleBar();
            // The title bar is already set up at this point, but an invalid id leaves isPrepared
            // false, so lazyLoad never loads anything for it.
            if(!SKCellBU.IsValidCellBUID(getCellBuID())) {
                TextView textView = new TextView(getContext());
                textView.setText(mTitle);
                textView.setGravity(Gravity.CENTER);
                SKLogger.d(getClass(), "onCreateView:"+getCellBuID() + "," + mTitle);
                return textView;

            }

            // Must be set before lazyLoad, which returns at once while isPrepared is false.
            isPrepared = true;
            lazyLoad();//继承自SKBaseFragment属性，在调用此方法界面才会加载。顺便刷新模块内容
            return fragmentView;
        }

        // Grid mode skips the title bar, the selection tool and lazy loading.
        fragmentView =inflater.inflate(R.layout.activity_fragment_grid,null);
            initGridView(moduleInfo.getChildren());
            return fragmentView;
        }

    /**
     * Uses the title bar inside this fragment's layout; unless this is the main tab it is hidden,
     * and initNavigateButton then works on the activity's title bar instead.
     */
    private void initTitleBar() {
        SKTitleBar sktitlebar =
            (SKTitleBar) fragmentView.findViewById(R.id.title_bar);
        if(sktitlebar == null) {
            SKLogger.e(this,"initTitleBar,titlebar is null");
            return;
        }
        if(!isMainTabFragment) {
            sktitlebar.setVisibility(View.GONE);
            return;
        }
        sktitlebar.setTitle(moduleInfo.getTitle());
        sktitlebar.setLeftBackgroundResource(com.sk.customize.R.drawable.sort_title_left);
        sktitlebar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLeftFragment();
            }
        });
    }
    /**
     * 点击标题左侧隐藏或者显示左侧栏目
     */
    protected void showLeftFragment(){
        if(getActivity() instanceof ISKLeftMenuAction) {
            ((ISKLeftMenuAction) getActivity()).showLeftMainMenu();
        }
    }


    /**
     * Wraps the given entity in a new fragment; the child list is read only for the log line.
     */
    public static SKCellBuFragment newInstance(
        CellInfoEntity cellInfoEntity) {
        ArrayList<CellInfoEntity> cellBUList =
            cellInfoEntity.getChildren();

        SKCellBuFragment fragment =
            new SKCellBuFragment(cellInfoEntity
            );
        SKLogger.d(fragment,
            cellBUList.toString()+"当前id:" + cellInfoEntity.getId() + ",title:" + cellInfoEntity.getTitle());
        return fragment;
    }
    /**
     * Call before the view is created: initTitleBar and lazyLoad read this flag during
     * onCreateView.
     */
    public void setMainTabFragment() {
        isMainTabFragment = true;
    }
    @Override
    public void onViewStateRestored( @Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // A second chance to restore; restoredModuleInfo returns at once when moduleInfo is
        // already set, so calling it again changes nothing.
        restoredModuleInfo(savedInstanceState);
    }

    /**
     * Keeps a set moduleInfo; otherwise looks up the entity by the int saved under "id", leaving
     * it null and logging when GlobalData has no such object or nothing was saved.
     */
    private void restoredModuleInfo(Bundle savedInstanceState) {
        if(moduleInfo != null) {
            return;
        }
        if(savedInstanceState != null && savedInstanceState.containsKey("id")) {
            int currentID = savedInstanceState.getInt("id");
            moduleInfo = GlobalData.getInstance().getInfo().getObjectById(currentID);
            if(moduleInfo == null) {
                SKLogger.e(this,"restoredModuleInfo,getObjectById null");
            }
            return;
        }
        SKLogger.e(this,"restoredModuleInfo,moduleInfo and savedInstanceState both null");
    }

    @Override
    public void onSaveInstanceState( Bundle outState) {
        super.onSaveInstanceState(outState);
        if(moduleInfo != null) {
            // Only the id is saved; the entity itself is found again through GlobalData on
            // restore.
            outState.putInt("id",moduleInfo.getId());
        }
    }

    /**
     * The adapter gets the same child list that handleClickEvent indexes, so a grid position
     * equals an index in moduleInfo.getChildren().
     */
    private void initGridView(
        ArrayList<CellInfoEntity> cellBUList) {
        gridview = (GridView) fragmentView.findViewById(R.id.grid_detail_cell_ctl_fragment);

        girdAdapter = new ModuleListGridAdapter(getActivity());
        girdAdapter.resetAdapterData(cellBUList);
        gridview.setAdapter(girdAdapter);
        //注册点击事件
        gridview.setOnItemClickListener(new ItemClickListener());
    }

    /*
     * 用户点击事件监听类
     */
    class ItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent,//The AdapterView where the click happened
                                View view,//The view within the AdapterView that was clicked (this
                                // will be a view provided by the adapter)
                                int position,//The position of the view in the adapter
                                long rowid//The row id of the item that was clicked
        ) {
            //传入视图列表，处理点击事件
            handleClickEvent(position);
        }

    }

    /*
    * 点击事件的响应,找到点击位置，并打开对应的模块或者详情模块，即大模块不再在网格中布局，而是翻页形式
    * position:The position of the view in the adapter
    */
    private void handleClickEvent(int position) {
        //找到点击位置对应的界面元素信息
        CellInfoEntity clickedCell = moduleInfo.getChildren().get(position);
        Bundle bundle = new Bundle();
        Intent intent = new Intent();
        // Cell type 1 opens CellCtrlGroup with the child id under "id"; type 2 opens
        // CellBUListActivity with the id and title under "MoudleID" and "MoudleTitle"; any other
        // type does nothing.
        if (clickedCell.getCellType() == 1) {
            //打开cellbu中的界面元素列表
            bundle.putInt("id", clickedCell.getId());
            intent.putExtras(bundle);

            intent.setClass(getContext(), CellCtrlGroup.class);
            startActivity(intent);
        } else if (clickedCell.getCellType() == 2) {
            // The child list goes through GlobalData rather than the Intent, so it has to be set
            // before the activity starts.
            GlobalData.getInstance().setCurrentCellList(clickedCell.getChildren());
            //打开子模块列表
            bundle.putInt("MoudleID", clickedCell.getId());
            bundle.putString("MoudleTitle", clickedCell.getTitle());

            intent.putExtras(bundle);
            intent.setClass(getContext(), CellBUListActivity.class);
            startActivity(intent);
        }

    }

    /**
     * 焦点处理
     *
     * @param v
     * @param hasFocus
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        _LoadData.onFocusChange(v, hasFocus);
    }

    @Override
    public View findSubViewById(int resid) {
        // Searches fragmentView rather than getView, so it works inside onCreateView, where
        // lazyLoad runs before getView returns the layout.
        return fragmentView.findViewById(resid);
    }

    /**
     * 该函数使能，禁能菜单ID
     *
     */
    @Override
    public void enableNavigateButtonById(int nCtrlID, Boolean bEnable) {
        // Mirrors initNavigateButton: more than two buttons use the popup, one button uses the
        // right title-bar button, and with two the second one is the right navigate button.
        if(handler.listNavigateButton().size() > 2) {
            // titlePopup is created only by initNavigateButton when there are more than two
            // buttons.
            titlePopup.EnableAction(nCtrlID, bEnable);
        }else if(handler.listNavigateButton().size() >= 1){
            CellCtrl cl = handler.listNavigateButton().get(0);
            if(cl != null) {
                SKTitleBar titleBar;
                if(isMainTabFragment) {
                    titleBar =
                        (SKTitleBar) findViewById(R.id.title_bar);
                }else {
                    titleBar =
                        (SKTitleBar) getActivity().findViewById(R.id.title_bar);
                }
                if(titleBar == null) {
                    SKLogger.e(this,"initNavigateButton Can't find title_bar");
                    return;
                }
                // Worked case: buttons A (id 10) and B (id 11); nCtrlID 11 differs from A's id and
                // toggles the right navigate button, while 10 toggles the right button. With a
                // single button every id toggles the right button.
                if(handler.listNavigateButton().size() == 2 && cl.GetID() != nCtrlID) {
                    titleBar.setRightNavigateButtonEnable(bEnable);
                }else {
                    titleBar.setRightButtonEnable(bEnable);
                }
            }
        }
    }

    /*
     * 初始化快速导航菜单按钮
     */
    @Override
    public void initNavigateButton(){
        // Same title-bar choice as enableNavigateButtonById: the fragment's own bar for the main
        // tab, the hosting activity's otherwise.
        SKTitleBar titleBar;
        if(isMainTabFragment) {
            titleBar =
                (SKTitleBar) findViewById(R.id.title_bar);
        }else {
            titleBar =
                (SKTitleBar) getActivity().findViewById(R.id.title_bar);
        }
        if(titleBar == null) {
            SKLogger.e(this,"initNavigateButton Can't find title_bar");
            return;
        }
        // More than two buttons collapse into one icon that opens a popup listing all of them; one
        // or two buttons become text buttons on the right of the title bar.
        if (handler.listNavigateButton().size() > 2) {
            //只使用一个按钮，点击弹出下拉窗口的样式
            titleBar.setRightBackgroundResource(com.sk.customize.R.drawable.action_bar_white_more_icon);
            titleBar.setOnRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    titlePopup.show(v);
                }
            });
            //popwindow实例化
            titlePopup = new NavigateButtonPopup(getContext(), ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            //将所有的快速菜单使用NavigateButtonActionItem加入到titlePopup中,handler.listNavigateButton()传递的是快捷菜单的CellCtrlData信息
            for (CellCtrl cl:handler.listNavigateButton()){
                titlePopup.addAction(new NavigateButtonActionItem(getContext(),cl.GetStrText(),cl.getDrawableCtrlBgState(),cl.GetID()));
            }
            titlePopup.setItemOnClickListener(new NavigateButtonPopup.OnItemOnClickListener() {
                @Override
                public void onItemClick(NavigateButtonActionItem item, int position) {
                    //item.mCtrlID表示菜单的ID号
                    if(item.mIsEnable) {
                        // Disabled items stay in the popup but their clicks are dropped; enabled
                        // ones send a click event for their control id to the engine.
                        SKCynoDex.HandleCellCtrlEvent(getCellBuID(), item.mCtrlID,
                                SK_CELL_EVENT.CELL_CTRL_EVENT_CLICK);
                    }
                }
            });


        }else if(handler.listNavigateButton().size() == 1) {
            CellCtrl cl = handler.listNavigateButton().get(0);
            if(cl != null) {
                titleBar.setRightButtonText(cl.GetStrText());
                titleBar.setTextRigtButtonOnClickListner(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CellCtrl cl = handler.listNavigateButton().get(0);
                        SKCynoDex.HandleCellCtrlEvent(getCellBuID(), cl.GetID(),
                            SK_CELL_EVENT.CELL_CTRL_EVENT_CLICK);
                    }
                });
            }
        } else if(handler.listNavigateButton().size() == 2) {
            CellCtrl cl1 = handler.listNavigateButton().get(0);
            CellCtrl cl2 = handler.listNavigateButton().get(1);
            if(cl1 != null&&titleBar != null) {
                titleBar.setRightButtonText(cl1.GetStrText());
                titleBar.setTextRigtButtonOnClickListner(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CellCtrl cl = handler.listNavigateButton().get(0);
                        SKCynoDex.HandleCellCtrlEvent(getCellBuID(), cl.GetID(),
                            SK_CELL_EVENT.CELL_CTRL_EVENT_CLICK);
                    }
                });
            }
            if(cl2 != null&&titleBar != null) {
                titleBar.setRightNavigateButtonTest(cl2.GetStrText());
                titleBar.setTextRightNavigateButtonOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CellCtrl cl = handler.listNavigateButton().get(1);
                        SKCynoDex.HandleCellCtrlEvent(getCellBuID(), cl.GetID(),
                            SK_CELL_EVENT.CELL_CTRL_EVENT_CLICK);
                    }
                });
            }
        }
    }




    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Every view given this listener must carry a CellCtrlTag; for control type 8, the same
        // type onItemSelected handles as a spinner, the grid selection tool is removed first.
        CellCtrlTag tag =(CellCtrlTag) v.getTag();
        int nViewType = tag.getnCtrlType();
        switch(nViewType) {
            case 8:
                handler.DestroyGridTableSelTool();
                break;
            default:
                break;
        }
        // Set for any touched view, so the next spinner selection counts as made by the user.
        _bTouchSpinner = true;
        // Returning false lets the view go on handling the touch, so a spinner still opens its
        // list.
        return false;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view,
                               int position, long id) {
        // parent must carry a CellCtrlTag; only type 8 is acted on, and only when the spinner has
        // an adapter and a touch came first.
        CellCtrlTag tag =(CellCtrlTag) parent.getTag();
        int nViewType = tag.getnCtrlType();
        int nViewID = parent.getId();
        switch(nViewType) {
            case 8:
                Spinner sp = (Spinner) parent;
                if((sp.getAdapter() != null) && (_bTouchSpinner == true)) {
                    SKSpinerItem Item =
                        (SKSpinerItem) sp.getAdapter().getItem(position);
                    String Value = Item.GetValue();
                    // SKControl.SetGetAllData gets true for the value "-1" and false for any other
                    // value.
                    if(Value.equals("-1")) {
                        SKControl.SetGetAllData(nViewID, true);
                    }else {
                        SKControl.SetGetAllData(nViewID, false);
                    }
                    // The chosen value is stored and CalcBingValue run before the select-change
                    // event goes to the engine.
                    SKControl.SetCtrlText(nViewID, Value);
                    GlobalData.getInstance().CalcBingValue(nViewID,
                        -1, false);

                    //更新依赖的单元信息
                    SKCynoDex.HandleCellCtrlEvent(
                            getCellBuID()
                        , nViewID,
                        SK_CELL_EVENT.CELL_CTRL_EVENT_ITEMSELECTCHANGE);
                    // Cleared so a later selection without a touch is ignored.
                    _bTouchSpinner = false;
                }

                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public void TextChanged(View v, Editable editable) {
        // Text edits are passed on together with this module's CellBU id.
        _LoadData.textChangedHanlder(v, getCellBuID());
    }

    @Override
    public boolean GlobalSink(int nType, byte[] lpData, int nLen) {
        // Touches no views itself: the type and payload are wrapped into a message with what = 5
        // and handled by the handler on its own looper. lpData must not be null, since its length
        // is read for the log; nLen is only logged. Always returns true.
        Message msg = new Message();
        msg.what = 5;
        HandlerMsgObject msgObj = new HandlerMsgObject();
        msgObj.setWParam(nType);
        msgObj.setData(lpData);
        SKLogger.i(this,
            "CellCtrlActivity-GlobakSink," + "Type : " + nType + ",Len : "
                + nLen + "; lpData= " + lpData.length);
        msg.obj = msgObj;
        handler.sendMessage(msg);
        return true;
    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

    }

    @Override
    public void onCellEventEnd() {

    }

    @Override
    public View findViewById(int resid) {
        View v = getView();
        // Null while no view exists, unlike findSubViewById, which reads fragmentView.
        return (v != null)?v.findViewById(resid):null;
    }
    @Override
    public int getCellBuID() {
        // -1 when no module entity could be set or restored.
        return moduleInfo != null?moduleInfo.getId():-1;
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating,
                                boolean fromUser) {
        SKLogger.d(this, "onRatingChanged: rating=" + rating);

        int nCtrlID = ratingBar.getId();

        // The rating is stored as control text, so 3.5 stars becomes "3.5".
        SKControl.SetCtrlText(nCtrlID, Float.toString(rating));
    }

    /**
     * Clears the handler's navigate buttons and control list and every child of the control
     * container; the container is null in grid mode.
     */
    public void RemoveAllViewCtrl() {
        handler.clearNavigateButton();
        handler.clearListCellCtrl();
        if(_rootGroup != null) {
            _rootGroup.removeAllViews();

        }
    }

    @Override
    public void onDestroyView() {
        // Reset so the next view created for this fragment loads its controls again.
        isLoaded = false;
        // Stops the local service only when this module's id is the one GlobalData keeps for its
        // timer.
        if(getCellBuID() == GlobalData.getInstance().getTimerCellBUID()) {
            GlobalData.getInstance().stopLocalService();
        }
        SKImageLoader.getInstance().removeAllImageLoadTask();
        // Resets the active id only if it still names this module, so a module activated since
        // keeps its status.
        if(GlobalData.getInstance().getCurActiveBUID() == getCellBuID()) {
            GlobalData.getInstance().setCurActiveBUID(-1);
        }
        RemoveAllViewCtrl();
        handler.DestroyGridTableSelTool();
        SKLogger.d(this, "SKCellBuFragment onDestroyView:"+getCellBuID()+ ",this:"+this+",handler:"+handler);
        super.onDestroyView();
    }




    @Override protected void lazyLoad() {
        // Runs once per view, only after onCreateView prepared it and while a context exists; a
        // main-tab fragment loads at once, any other only when visible.
        if(!isPrepared || (!isVisible && !isMainTabFragment) ||getContext() == null || isLoaded)
            return;
        isLoaded=true;
        // Drops any earlier control list before the handler reloads.
        handler.clearListCellCtrl();
        GlobalData gData = GlobalData.getInstance();
        gData.addSink(this); //添加sink
        handler.reloadData();
        gData.setCurActiveBUID(getCellBuID()); //设置当前活动的cellbu
    }


    @Override
    public void onPause(){
        super.onPause();
        // Stops engine callbacks while paused; onResume registers the sink again.
        GlobalData.getInstance().deleteSink(this);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        isLoaded = false;
        GlobalData.getInstance().deleteSink(this);
        SKLogger.d(this, "SKCellBuFragment onDestroy:"+getCellBuID()+ ",this:"+this+",handler:"+handler);
    }

    @Override
    public void onResume() {
        super.onResume();
        GlobalData gData = GlobalData.getInstance();
        // Registers the sink again and makes this fragment's handler GlobalData's UI handler, so
        // engine messages go to the module resumed last.
        gData.addSink(this);
        gData.setUiHandler(handler);
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // Visibility changes reuse the resume and pause paths, so a fragment moved out of sight
        // stops receiving engine callbacks.
        onResume();
    }

    @Override
    protected void onInvisible() {
        onPause();
    }

    @Override
    public CellCtrlLoadData getCellCtrlData() {
        return _LoadData;
    }

    @Override
    public AbsoluteLayout getRootGroupLayout() {
        // Null in grid mode, where the control layout is never inflated.
        return _rootGroup;
    }

    @Override
    public void setSearchButtonEnable(boolean showSearchButton) {
    }

    @Override
    public ScrollView getScrollView() {
        return _cellScrollView;
    }

    @Override
    public View getMainView() {
        // Null only when moduleInfo was missing as the view was created; the invalid-id branch
        // still inflates the layout.
        return fragmentView;
    }
}
