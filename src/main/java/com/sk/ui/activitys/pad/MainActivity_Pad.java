/*
 * Runs the tablet main screen: a left menu of modules, a pop-up sub-menu list, and a right pane
 * that shows one detail fragment per selected cell entity. The module tree comes from
 * SKBusinessModule in onCreate, and every later lookup by id or index goes through it. viewArray
 * is the navigation stack for the right pane. changeRightMainFragment pushes onto it and rebuilds
 * the tab bar and breadcrumb tags, while CloseCellBUActivity pops it and shows the previous entry
 * again. Show and close events from the business layer arrive in GlobalSink and are passed through
 * cellBuHandler, so the fragment work happens on the handler's thread. initViews must run before
 * initDatas and handleFirstPage, because both use the views it looks up.
 */
package com.sk.ui.activitys.pad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cynodex.SKCynoDex;
import com.cynodex.SKBusinessModule;
import com.cynodex.SKCellBU;
import com.cynodex.data.GlobalData;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.mivino.lang.SGByteStream;
import com.sk.cfw.pangzi.R;
import com.sk.common.CellInfoEntity;
import com.sk.common.CellInfoList;
import com.sk.common.SKImageLoader;
import com.sk.common.SKObject;
import com.sk.constants.SK_CELL_EVENT;
import com.sk.constants.SK_GLOBAL_SINK_TYPE;
import com.sk.org.SKOrg;
import com.sk.sink.ISKGlobalSink;
import com.sk.sink.ISKLeftMenuAction;
import com.sk.ui.activitys.BaseMainFragmentActivity;
import com.sk.ui.activitys.ChangepassActivity;
import com.sk.ui.activitys.phone.CellCtrlGroup;
import com.sk.ui.adapter.PadSubMenuAdapter;
import com.sk.ui.views.pad.LeftMenuList_Pad;
import com.sk.ui.views.pad.PopupMenu;
import com.sk.ui.views.pad.SKTopTabButton;
import com.sk.util.SKLogger;
import com.sk.util.SKNFCUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own listener for left-menu actions, sub-menu item clicks, title-bar taps and
 * global sink events; its focus and radio-group callbacks do nothing.
 */
public class MainActivity_Pad extends BaseMainFragmentActivity implements ISKLeftMenuAction, View.OnClickListener, RadioGroup.OnCheckedChangeListener, View.OnFocusChangeListener, AdapterView.OnItemClickListener, ISKGlobalSink {

    private static final int MAIN_TAB_INDEX = 1;
    private LeftMenuList_Pad leftMainMenu;

    /**
     * Module tree loaded in onCreate. When it is null or empty, onCreate logs out before anything
     * else reads it.
     */
    private CellInfoList root_cellinfo;
    private RelativeLayout subMenuLayout;
    private RelativeLayout layout_topTitle;
    private ImageView iv_avatar;
    /**
     * Latest right-pane fragment whose init succeeded; it is set just before the replace
     * transaction is committed.
     */
    private PadDetailFragment detailFragment;
    /**
     * Stays -1 when no valid home cellbu exists; initDatas sets it, and handleFirstPage opens it
     * only when it is greater than 0.
     */
    private int mHomeCellID = -1;
    private ListView listViewSubMenu;
    private int currentSelectedIndex; //The index of selected item in the left menu list.
    /**
     * The top of the stack is the last element. Its size decides the breadcrumb: size 1 before a
     * push shows one tag, and a larger size shows the parent tag plus a sub tag.
     */
    private final ArrayList<CellInfoEntity> viewArray = new ArrayList<CellInfoEntity>();// The stack of the switching.
    /**
     * A Handler built without a Looper binds to the thread that creates the activity, so the work
     * GlobalSink posts here runs on that thread. arg1 carries the cellbu id and arg2 the module
     * id; only arg1 is read here.
     */
    private Handler cellBuHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case SK_GLOBAL_SINK_TYPE.eSink_onBEMgrShowSelectCellBU: // show cellbu
                    // If the cellbu cannot be shown, the native last operation is still restarted,
                    // so it does not wait on a pane that never opened.
                    boolean isShowed = StartCellBUID(msg.arg1, true);
                    if (!isShowed) {
                        GlobalData.getInstance().jniRestartLastOpera();
                    }
                    break;
                case SK_GLOBAL_SINK_TYPE.eSink_onBEMgrCloseCellBU: // close cellbu
                    // Boxing the id picks the Integer overload, which searches the stack by id
                    // instead of expecting an entity already on it.
                    CloseCellBUActivity((Integer.valueOf(msg.arg1)), true);
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Stops handleFirstPage from opening the first page twice; protectFirstPage clears it so
     * showFirstPage can run it again.
     */
    private boolean showingFirstPage = false;
    /**
     * Stays null when onCreate returns before initDatas, which is why onDestroy checks it before
     * unregistering.
     */
    private BroadcastReceiver broadRecv = null;
    private TextView txt_subMenuTitleBar;
    private LinearLayout top_tab;
    private RelativeLayout rl_tag_main, rl_first_tag, rl_tag_pad_sub;
    private TextView tv_tag, tv_tag_pad_sub;

    /**
     * Tab buttons in display order; a button's position here equals the index stored in its tag.
     * Divider views are not included.
     */
    private List<View> mButtons = new ArrayList<View>();
    /**
     * initTabBar stores each button's index as an Integer tag, so toString followed by parseInt
     * recovers that index.
     */
    private View.OnClickListener mTabOnClickListener = new View.OnClickListener() {

        public void onClick(View v) {
            String str_index = v.getTag().toString();
            int index = Integer.parseInt(str_index);
            handleTabClick(index);
        }
    };

    /**
     * Index into mButtons of the highlighted tab. handleTabClick ignores a click on this index.
     */
    private int tabSelectedIndex = 0; //current tab index selected
    /**
     * Level-1 module whose children are the current tab buttons; handleTabClick resolves a tab
     * index against its children.
     */
    private CellInfoEntity currentTabModule = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Views are looked up first because the empty-data logout path and initDatas both rely on
        // them being set.
        initViews();
        root_cellinfo = SKBusinessModule.getModuleData();
        if (root_cellinfo == null || root_cellinfo.getSize() == 0) { //The left menu hasn't any data
            // Without module data the screen cannot work, so the session is logged out and
            // onCreate returns. initDatas never runs, so no sink or receiver is registered.
            NIMClient.getService(AuthService.class).logout();
            handleLogOut("");
            return;
        }
        initDatas();
        handleFirstPage();
    }

    private void btnLogoutClicked() {
        showLogoutDialog();
    }

    private void goChangepass(){
        Intent intent = new Intent();
        intent.setClass(this , ChangepassActivity.class);
        startActivity(intent);
    }

    /**
     * Resolution order: the module tree first, then the cellbu json when the id is valid. For
     * example, a valid id missing from the tree gets a new entity with that id, parent and name
     * from the json. The method returns false when neither source yields an entity or when
     * StartCellCtrl refuses it.
     */
    protected boolean StartCellBUID(int nCellBUID, boolean isStartNextOpera) {
        SKLogger.d(this, "StartCellBUID: nCellBUID=" + nCellBUID + ",isStartNextOpera:" + isStartNextOpera);
        boolean bStart = false;

        //Use the cellBU from root_cellinfo if it is there, otherwise build it from the cellBU json when the id is valid.
        CellInfoEntity infoEntity = root_cellinfo.getObjectById(nCellBUID);
        if (infoEntity != null) {
            bStart = StartCellCtrl(infoEntity, isStartNextOpera);

        } else {
            if (SKCellBU.IsValidCellBUID(nCellBUID)) {
                SKObject skObject = SKCellBU.getCellBUJson(nCellBUID);
                CellInfoEntity cellInfoEntity = new CellInfoEntity();
                cellInfoEntity.setId(Integer.parseInt(skObject.id));
                // Type 1 marks a cellbu, so changeRightMainFragment builds a
                // PadCellBuDetailFragment for it.
                cellInfoEntity.setCellType(1);
                cellInfoEntity.setPartent(Integer.parseInt(skObject.parentID));
                cellInfoEntity.setTitle(skObject.name);
                bStart = StartCellCtrl(cellInfoEntity, isStartNextOpera);
            }
        }
        return bStart;
    }

    /**
     * The plain overload never asks for the native last operation to be restarted after the pane
     * opens.
     */
    @Override
    protected boolean StartCellBUID(int nCellBUID) {
        return StartCellBUID(nCellBUID, false);
    }

    //when startNext opera is true, need restart next opera after the cellCtrl created.
    protected boolean StartCellCtrl(CellInfoEntity cellInfoEntity, boolean isRestartNextOpera) {
        // Rejects a null entity, and any entity whose id matches the top of the stack, so the same
        // pane is never stacked twice in a row. With stack ids [5, 9], a request for 9 returns
        // false, while 5 goes through and is pushed again.
        if (cellInfoEntity == null) {
            SKLogger.e(this, "StartCellCtrl cellInfoEntity is null!!!");
            return false;
        }
        if ((viewArray.size() > 0) && (viewArray.get(viewArray.size() - 1).getId() == cellInfoEntity.getId())) {
            SKLogger.e(this, "The id has been shown: " + cellInfoEntity.getId());
            return false;
        }
        SKLogger.i(this, "StartCellCtrl add new cellbu:" + cellInfoEntity.getId() + ",viewArray size:" + viewArray.size());

        return changeRightMainFragment(cellInfoEntity, isRestartNextOpera);

    }

    /**
     * Rebuilds the tab bar and tags for the entity, then creates, inits and shows its fragment,
     * and pushes it only when init succeeds. The parent is looked up in the module tree and may be
     * null for an entity outside it.
     */
    private boolean changeRightMainFragment(CellInfoEntity cellInfoEntity, boolean isRestartNextOpera) {
        boolean bStart = false;
        CellInfoEntity parent = root_cellinfo.getObjectById(cellInfoEntity.getPartent());

        // An empty stack means a fresh root, such as a menu pick, tab switch or first page, so the
        // tab bar is rebuilt and no breadcrumb is shown.
        if (viewArray.size() == 0) {
            SKLogger.i(this, "changeRightMainFragment cellInfoEntity modulelevel:" + cellInfoEntity.getModuleLevel());
            // initTabBar succeeds here only for a module at level 1. The module itself is then
            // replaced by its first child, so the pane opens on tab 0.
            if ((cellInfoEntity.getCellType() == 2) && initTabBar(cellInfoEntity, null)) {//Module Level as the Level 1 Tab
                cellInfoEntity = (CellInfoEntity) cellInfoEntity.getChildren().get(0);
            } else {
                rl_tag_main.setVisibility(View.GONE);
                // Climbs to the nearest ancestor at level 1 or below. For example, parents at
                // levels 3, 2 and 1 stop at the level-1 one, which then supplies the tabs with the
                // current entity selected.
                while (parent != null) {
                    if (parent.getModuleLevel() > 1) {//Module Level as the Level 2 Tag
                        SKLogger.i(this, "changeRightMainFragment while modulelevel:" + parent.getModuleLevel());
                        parent = root_cellinfo.getObjectById(parent.getPartent());
                    } else {
                        break;
                    }
                }

                // With no usable ancestor, the tab bar is hidden and the pane still opens.
                if (parent == null || !initTabBar(parent, cellInfoEntity)) {
                    top_tab.setVisibility(View.GONE);
                    SKLogger.e(this, "changeRightMainFragment can't initTabBar to parent:" + cellInfoEntity.getPartent());
                }
            }
        } else {
            SKLogger.i(this, "changeRightMainFragment setVisibility TabBar to GONE,size:" + viewArray.size());
            // A push onto a non-empty stack keeps the tab bar and shows the breadcrumb. With one
            // entry already stacked, only the new title shows. With more, the parent's title
            // becomes a clickable tag and the new title becomes the sub tag.
            if (parent != null && initTabBar(parent, cellInfoEntity)) {
                rl_tag_main.setVisibility(View.VISIBLE);
                if (viewArray.size() == 1) {
                    tv_tag.setText(cellInfoEntity.getTitle());
                    rl_tag_pad_sub.setVisibility(View.GONE);
                } else if (viewArray.size() > 1) {
                    tv_tag.setText(parent.getTitle());
                    // Enabling the main tag lets its click listener run backBtnClicked; initViews
                    // leaves it disabled.
                    tv_tag.setEnabled(true);
                    rl_tag_pad_sub.setVisibility(View.VISIBLE);
                    tv_tag_pad_sub.setText(cellInfoEntity.getTitle());
                }
            }
        }

        PadDetailFragment fragment = null;
        // Only type 1 gets the cellbu fragment; every other type, including modules, gets the
        // module fragment.
        if (cellInfoEntity.getCellType() == 1) {
            fragment = new PadCellBuDetailFragment();
            if (isRestartNextOpera) {
                ((PadCellBuDetailFragment) fragment).setRestartOperaQueue();
            }
        } else {
            fragment = new PadModuleDetailFragment();
        }
        boolean isInited = fragment.init(cellInfoEntity);

        // On a failed init the stack, the pane and detailFragment stay as they were, and the
        // method returns false.
        if (!isInited) {
            SKLogger.e(this, "switchModuleFragment currentCellBu isn't inited!!! CellBuID:" + cellInfoEntity.getId());
        } else {
            // The tab title was set on the entity by initTabBar; the title bar shows it only when
            // the tab bar is hidden.
            initTitleBar(cellInfoEntity.getTabTitle());
            fragment.setMenuAction(this);
            detailFragment = fragment;
            viewArray.add(cellInfoEntity);

            // commit schedules the replace rather than running it at once, so the fragment is
            // attached later in the frame loop.
            getSupportFragmentManager().beginTransaction().replace(R.id.rightFragment_layout, fragment).commit();
            bStart = true;
        }
        return bStart;
    }

    @Override
    public void LeftMainMenuClick(int position) {

        // Tapping the same menu entry while its sub-menu is open collapses the sub-menu.
        if (subMenuLayout.getVisibility() == View.VISIBLE && currentSelectedIndex == position) {
            subMenuLayout.setVisibility(View.GONE);
        } else {
            currentSelectedIndex = position;
            CellInfoEntity sub_cellinfo = root_cellinfo.getObjectByIndex(position);
            // An entry whose only child is a cellbu opens directly, without showing the sub-menu.
            if ((sub_cellinfo.getChildren().size() == 1) && (sub_cellinfo.getChildren().get(0).getCellType() == 1)) {

                // The stack is cleared first, so the entity opens as a new root: the duplicate-top
                // check cannot reject it, and the tab bar is rebuilt.
                viewArray.clear();
                StartCellCtrl(sub_cellinfo.getChildren().get(0), false);
                subMenuLayout.setVisibility(View.GONE);

            } else {
                // A fresh adapter is built for each entry, so the list always shows the tapped
                // entry's children.
                PadSubMenuAdapter menuAdapter = new PadSubMenuAdapter(this, sub_cellinfo);
                listViewSubMenu.setAdapter(menuAdapter);
                listViewSubMenu.setOnItemClickListener(this);

                if (subMenuLayout.getVisibility() == View.GONE) {
                    subMenuLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Show and close events carry two ints, the module id and then the cellbu id. They are
     * repacked into a Message for cellBuHandler rather than handled here. Loading events go
     * straight to GlobalData. Every path returns false.
     */
    public boolean GlobalSink(int nType, byte[] lpData, int nLen) {
        SKLogger.i(this, "GlobalSink: nType=" + nType + ";selectedTab=" + currentSelectedIndex);
        switch (nType) {
            case SK_GLOBAL_SINK_TYPE.eSink_onBEMgrShowSelectCellBU: // show cellbu
            case SK_GLOBAL_SINK_TYPE.eSink_onBEMgrCloseCellBU: { // close cellbu
                SGByteStream s = new SGByteStream(lpData, 0, lpData.length, true);
                int nModuleID = s.readInt();
                int nCellBUID = s.readInt();

                SKLogger.d(this, "onBEMgrShow or CloseCellBU nModuleID: = " + nModuleID + " nCellBUID : " + nCellBUID);
                Message message = new Message();
                message.what = nType;
                message.arg1 = nCellBUID;
                message.arg2 = nModuleID;
                cellBuHandler.sendMessage(message);
                // This returns without reaching the shared return at the end; that result is false
                // too.
                return false;
            }

            case SK_GLOBAL_SINK_TYPE.eSink_onNotifyUIStartLoading: // show loading view
                GlobalData.getInstance().showLoadingView(this);
                break;
            case SK_GLOBAL_SINK_TYPE.eSink_onNotifyUIStopLoading: // close loading view
                GlobalData.getInstance().dismissLoadingView(false);
                break;

            default:
                // Other sink types are only logged here.
                SKLogger.i(this, "CellCtrlActivity will handle the event!");
                break;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // Registered on the right pane's top bar, so tapping it closes an open sub-menu.
        hideSubMenu();
        return;
    }

    /**
     * nfcAdapter and pendingIntent belong to the base activity; foreground dispatch is only active
     * while this screen is resumed.
     */
    protected void onPause() {
        super.onPause();

        if (nfcAdapter != null) {
            nfcAdapter.disableForegroundDispatch(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Dispatch is enabled only for a logged-in user. Otherwise the adapter is disabled and
        // cleared, so onPause and later resumes skip it.
        if (GlobalData.getInstance().isIsLogIn()) {
            if (nfcAdapter != null) {
                nfcAdapter.enableForegroundDispatch(this, pendingIntent,
                        SKNFCUtil.FILTERS, SKNFCUtil.TECHLISTS);
            }
        } else {
            if (nfcAdapter != null) {
                nfcAdapter.disableForegroundDispatch(this);
                nfcAdapter = null;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The sink removed here is the one initDatas added. The shared image loader instance is
        // destroyed along with the screen.
        super.onDestroy();
        GlobalData gData = GlobalData.getInstance();
        gData.deleteSink(this);
        SKImageLoader.destroyInstance();
        if (broadRecv != null) {
            unregisterReceiver(broadRecv);
        }
    }

    /**
     * The back key does nothing on this screen; backward navigation goes through the breadcrumb
     * tags instead.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * Handles taps in the sub-menu list. The picked item becomes a new root on a cleared stack,
     * and a group whose only child is a cellbu is unwrapped to that cellbu first.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent == listViewSubMenu) {
            CellInfoEntity subsub_cellinfo = (CellInfoEntity) listViewSubMenu.getAdapter().getItem(position);
            subMenuLayout.setVisibility(View.GONE);
            txt_subMenuTitleBar.setText(subsub_cellinfo.getTitle());
            // The text title is shown only when the tab bar is hidden, because the tabs take its
            // place.
            if (top_tab.getVisibility() == View.GONE){
                txt_subMenuTitleBar.setVisibility(View.VISIBLE);
            } else {
                txt_subMenuTitleBar.setVisibility(View.GONE);
            }

            viewArray.clear();
            if (subsub_cellinfo.getChildren().size() == 1 && subsub_cellinfo.getChildren().get(0).getCellType() == 1) {
                subsub_cellinfo = subsub_cellinfo.getChildren().get(0);
            }

            Log.e("changeRightMainFragment", "subsub_cellinfo:" + subsub_cellinfo.toString());
            StartCellCtrl(subsub_cellinfo, false);

        }
        // The keyboard is hidden after any list tap, including taps from lists other than the
        // sub-menu.
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

    }

    @Override
    public void LogoutClick() {
        btnLogoutClicked();
    }

    /**
     * Calls the base initViews first, then looks up every view this class keeps and wires its
     * listeners. The user name is set only when both the org self entry and the stored name are
     * present.
     */
    public void initViews() {
        super.initViews();
        leftMainMenu = (LeftMenuList_Pad) findViewById(R.id.leftFragment);
        leftMainMenu.setMenuAction(this);

        TextView tv_user_name = (TextView) findViewById(R.id.tv_user_name);
        String myName = GlobalData.getInstance().GetSelfName();
        if (SKOrg.GetSelf() != null && myName != null) {
            tv_user_name.setText(myName);
        }

        final LinearLayout ll_right_menu = (LinearLayout) findViewById(R.id.ll_right_menu);
        iv_avatar = (ImageView) findViewById(R.id.main_list_avatar);
        // Menu positions map to actions below: position 0 opens password change and position 1
        // starts logout.
        final String[] mene_data = {"修改密码","注销"};
        AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(position == 0){
                    goChangepass();
                } else if(position == 1){
                    btnLogoutClicked();
                }
            }
        };
        ll_right_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new popup is built on each tap and anchored to the right menu layout.
                PopupMenu popupMenu = new PopupMenu(MainActivity_Pad.this, mene_data,onItemClickListener);
                popupMenu.showPopupMenu(ll_right_menu);
            }
        });

        subMenuLayout = (RelativeLayout) findViewById(R.id.layout_sub_menu);
        listViewSubMenu = (ListView) findViewById(R.id.sub_menu_list);
        subMenuLayout.setVisibility(View.GONE);
        layout_topTitle = (RelativeLayout) findViewById(R.id.right_frag_top_bar);
        layout_topTitle.setOnClickListener(this);

        txt_subMenuTitleBar = (TextView) findViewById(R.id.sub_menu_item_title_bar_txt);
        // The tab container comes from a different resource package than the other views here.
        top_tab = (LinearLayout) findViewById(com.sk.customize.R.id.line_tab_btn);
        rl_tag_main = (RelativeLayout) findViewById(R.id.rl_tag_main);
        rl_first_tag = (RelativeLayout) findViewById(R.id.rl_first_tag);
        // The first tag and the main tag both go back one level through backBtnClicked.
        rl_first_tag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backBtnClicked();
            }
        });
        rl_tag_main.setVisibility(View.GONE);
        tv_tag = (TextView) findViewById(R.id.tv_tag_pad);
        tv_tag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backBtnClicked();
            }
        });
        // The main tag starts disabled and becomes clickable only once changeRightMainFragment
        // shows a parent tag.
        tv_tag.setEnabled(false);
        rl_tag_pad_sub = (RelativeLayout) findViewById(R.id.rl_tag_pad_sub);
        rl_tag_pad_sub.setVisibility(View.GONE);
        tv_tag_pad_sub = (TextView) findViewById(R.id.tv_tag_pad_sub);
    }

    /**
     * Picks the start page: the home cellbu when mHomeCellID is set, otherwise the first module in
     * the tree. That module is replaced by its first child when it has children. The flag is set
     * before the open call, so it stays true even when the open fails.
     */
    protected void handleFirstPage() {
        if (showingFirstPage) {
            SKLogger.d(this, "Showing the first page.");
        } else {
            if (mHomeCellID > 0) {
                CellInfoEntity homeEntity = root_cellinfo.getObjectById(mHomeCellID);
                if (homeEntity != null) {
                    txt_subMenuTitleBar.setText(homeEntity.getTitle());
                }
                if (top_tab.getVisibility() == View.GONE){
                    txt_subMenuTitleBar.setVisibility(View.VISIBLE);
                } else {
                    txt_subMenuTitleBar.setVisibility(View.GONE);
                }

                showingFirstPage = true;
                StartCellBUID(mHomeCellID, false);
            } else {
                // Reached only without a home page. When the tree has no entries, the flag is left
                // false and an error is logged.
                if (root_cellinfo.getSize() > 0) {
                    CellInfoEntity cellInfoEntity = root_cellinfo.getObjectByIndex(0);
                    if (cellInfoEntity != null) {
                        if (cellInfoEntity.getChildren().size() > 0) {//并且第一个Item是可以展开的
                            cellInfoEntity = cellInfoEntity.getChildren().get(0);
                        }
                        showingFirstPage = true;
                        StartCellCtrl(cellInfoEntity, false);
                        return;
                    }
                }
                showingFirstPage = false;
                SKLogger.e(this, "the data size is not correct, please check!");
            }
        }
    }

    @Override
    public void initDatas() {
        // Replays the launch intent through onNewIntent before the sink and receivers are
        // registered.
        onNewIntent(getIntent());
        GlobalData.getInstance().addSink(this);

        // One receiver serves both filters. Time or date changes notify the engine, and every
        // other action is handled as a float-button broadcast carrying a bundle.
        broadRecv = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (action.equals(Intent.ACTION_TIME_CHANGED) || action.equals(Intent.ACTION_DATE_CHANGED)) {
                    SKCynoDex.notifyTimeChanged();
                } else {
                    Bundle bundle = intent.getExtras();
                    handleBroadCast(bundle);
                }
            }
        };
        // Add the CellBU float button message
        IntentFilter intentFilter = new IntentFilter(CellCtrlGroup.BROADCAST_FILTER);
        // A separate filter is needed because CellCtrlGroup's filter only covers its own action.
        IntentFilter intentFilter2 = new IntentFilter(Intent.ACTION_TIME_CHANGED);
        registerReceiver(broadRecv, intentFilter);
        registerReceiver(broadRecv, intentFilter2);

        // An id that SKCellBU rejects is replaced by -1, and the home icon is disabled, so
        // handleFirstPage falls back to the first module.
        mHomeCellID = SKBusinessModule.GetHomePageCellBUID();
        if (!SKCellBU.IsValidCellBUID(mHomeCellID)) {
            mHomeCellID = -1;
            leftMainMenu.setHomeIconEnable(false);
        }
        // The menu gets its data last, after the home icon state is settled.
        leftMainMenu.setData(root_cellinfo);
        SKLogger.i(this, "Pad initDatas mHomeCellID:" + mHomeCellID);
    }

    /**
     * Clears the first-page guard so the next handleFirstPage call opens the start page again.
     */
    private void protectFirstPage() {
        if (showingFirstPage) {
            showingFirstPage = false;
        }
    }

    private void backBtnClicked() {
        hideSubMenu();
        // Goes back only when something lies below the top, so the root pane is never closed.
        if (viewArray.size() > 1) {
            CloseCellBUActivity(viewArray.get(viewArray.size() - 1), false);
        }
    }

    private void hideSubMenu() {
        if (subMenuLayout.getVisibility() == View.VISIBLE) {
            subMenuLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Only action 1 is handled. It opens the cellbu with the given id and asks for the last
     * operation to restart; the txt extra is only logged.
     */
    private void handleBroadCast(Bundle bundle) {
        int nAction = bundle.getInt("action");
        SKLogger.d(this, "The nAction is :" + nAction);
        switch (nAction) {
            case 1: { // open cellbu
                int nCellBUID = bundle.getInt("id");
                String txt = bundle.getString("txt");
                SKLogger.i(this, "handleBroadCast,The cell TXT = " + txt + ",nCellBUID:" + nCellBUID);
                StartCellBUID(nCellBUID, true);
                break;
            }

            default:
                break;

        }
    }

    @Override
    public void showLeftMainMenu() {
        hideSubMenu();
    }

    /**
     * The order matters: clearing the guard and the stack first lets handleFirstPage open the page
     * as a new root and rebuild the tab bar.
     */
    @Override
    public void showFirstPage() {
        hideSubMenu();
        protectFirstPage();
        viewArray.clear();
        handleFirstPage();
    }


    /**
     * Closes by id, but only the first matching entry on the stack is closed; for an id that is not
     * on the stack only the last operation is restarted when requested.
     */
    public void CloseCellBUActivity(Integer nBUID, boolean isStartNextOpera) {
        // Scans from the bottom of the stack, so the lowest entry with a matching id is the one
        // closed.
        for (CellInfoEntity entity : viewArray) {
            if (entity.getId() == nBUID) {

                CloseCellBUActivity(entity, isStartNextOpera);
                return;
            }
        }
        if (isStartNextOpera) {
            GlobalData.getInstance().jniRestartLastOpera();
        }
    }

    /**
     * A stack with fewer than two entries is never shrunk, so the pane always has content. With
     * stack [A, B, C], closing C pops B and shows it again, giving [A, B]. Closing B instead shows
     * C again, giving [A, C]. If the re-shown fragment fails to init, that entry stays off the
     * stack.
     */
    public void CloseCellBUActivity(CellInfoEntity closeEntity, boolean isStartNextOpera) {
        if (viewArray.size() < 2) {
            SKLogger.e(this, "Only " + viewArray.size() + " cellbu, we can't close it in pad!Close cellBUID:" + closeEntity.getId());
        } else {
            if (viewArray.contains(closeEntity)) {
                viewArray.remove(closeEntity);
                // The close event is sent only for cellbu entries; modules need no engine
                // notification.
                if (closeEntity.getCellType() == 1) {
                    // 18: reset the new content of the closed cellbu
                    SKCynoDex.HandleCellCtrlEvent(closeEntity.getId(), closeEntity.getId(), SK_CELL_EVENT.CELL_CTRL_EVENT_CELLBU_CLOSE);
                    SKLogger.d(this, "Remove the top view and reset the new content!Close cellBUID:" + closeEntity.getId());
                }
                // The new top is removed before changeRightMainFragment pushes it back, so the
                // duplicate-top check is not reached and the stack keeps one copy.
                CellInfoEntity entity = viewArray.remove(viewArray.size() - 1);
                changeRightMainFragment(entity, false);
            }
        }
        // The last operation is restarted whether or not closeEntity was closed.
        if (isStartNextOpera) {
            GlobalData.getInstance().jniRestartLastOpera();
        }
    }

    /**
     * Records the index and highlights only the button at that position; an index outside mButtons
     * clears every highlight.
     */
    private void setSelectedButton(int index) {
        tabSelectedIndex = index;
        for (int i = 0; i < mButtons.size(); i++) {
            View roundButton = mButtons.get(i);
            roundButton.setSelected(index == i);
        }
    }

    /**
     * Builds tabs only for a level-1 module and returns false otherwise, leaving the current tab
     * bar untouched. With fewer than two children the bar is hidden and the result is true.
     * Otherwise each child gets a button, with dividers between buttons. The selected tab is the
     * child that is currentTab or contains it. For example, three children give three buttons and
     * two dividers, and a currentTab inside the second child selects index 1.
     */
    private boolean initTabBar(CellInfoEntity tabInfoEntity, CellInfoEntity currentTab) {
        boolean result = false;
        SKLogger.i(this, "initTabBar, title:" + tabInfoEntity.getTitle() + ",size:" + tabInfoEntity.getChildren().size() + ",moduleLevel:" + tabInfoEntity.getModuleLevel());
        if (tabInfoEntity.getModuleLevel() == 1) {
            currentTabModule = tabInfoEntity;
            int counts = tabInfoEntity.getChildren().size();
            tabSelectedIndex = 0;
            mButtons.clear();
            // Old buttons and dividers are cleared first, so rebuilding for another module never
            // leaves stale tabs behind.
            top_tab.removeAllViews();
            if (counts < 2) {
                top_tab.setVisibility(View.GONE);
                result = true;
            } else {
                LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
                SKTopTabButton btn;
                CellInfoEntity subEntity;
                for (int i = 0; i < counts; i++) {
                    btn = new SKTopTabButton(this);
                    btn.setOnClickListener(mTabOnClickListener);
                    btn.setTag(i);
                    btn.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                    top_tab.addView(btn, params2);
                    mButtons.add(btn);
                    // Dividers go only between buttons, so n tabs give 2n-1 child views in the
                    // container while mButtons holds n.
                    if (i != counts - 1) {
                        getLayoutInflater().inflate(R.layout.tabbar_v_divider, top_tab, true);
                    }

                    subEntity = tabInfoEntity.getChildren().get(i);
                    if (currentTab != null) {
                        // When several children match, the last one wins.
                        if (subEntity.getId() == currentTab.getId() || subEntity.getChildByID(currentTab.getId()) != null) {
                            tabSelectedIndex = i;
                        }
                    }

                    // Each button's view id is its child's cellbu id, while its tag holds the
                    // position used for clicks.
                    btn.setId(subEntity.getId());
                    btn.setText(subEntity.getTitle());
                    // Each child is stamped with the module's title, which initTitleBar shows when
                    // that child's pane opens.
                    subEntity.setTabTitle(tabInfoEntity.getTitle());
                }
                setSelectedButton(tabSelectedIndex);
                top_tab.setVisibility(View.VISIBLE);
                rl_tag_main.setVisibility(View.GONE);

                if (mButtons.size() > 0) {
                    txt_subMenuTitleBar.setVisibility(View.GONE);
                } else {
                    txt_subMenuTitleBar.setVisibility(View.VISIBLE);
                }
                result = true;
            }
        }
        return result;
    }

    /**
     * Ignores a click on the tab already selected or a click with no tab module. Otherwise it
     * follows single-child chains down: a tab whose only child has one child opens that
     * grandchild. The result opens as a new root on a cleared stack.
     */
    private void handleTabClick(int index) {
        if (index == tabSelectedIndex) {
            SKLogger.d(this, "handleTabClic index ==  currentSelectedIndex return,currentSelectedIndex:" + currentSelectedIndex);
        } else if(currentTabModule == null) {
            SKLogger.e(this, "handleTabClic currentTabModule is null");
        } else {
            // Guards against an index past the module's children, which would otherwise throw from
            // get.
            if(index < currentTabModule.getChildren().size()) {
                CellInfoEntity entity = currentTabModule.getChildren().get(index);
                while (entity.getChildren().size() == 1) {
                    entity = entity.getChildren().get(0);
                }
                viewArray.clear();
                SKLogger.d(this, "handleTabClic,index:" + index);
                setSelectedButton(index);
                changeRightMainFragment(entity,false);
            } else {
                SKLogger.e(this, "handleTabClick,index:" + index + ",size:"+currentTabModule.getChildren().size());
            }
        }
    }

    /**
     * Called back from the detail fragment through setMenuAction. The stack is not cleared, so the
     * item opens one level deeper and the breadcrumb appears. Ids missing from the module tree are
     * only logged.
     */
    @Override
    public void onSubModuleItemClickedAt(int skID) {
        CellInfoEntity cellInfoEntity  = root_cellinfo.getObjectById(skID);
        if(cellInfoEntity != null) {
            changeRightMainFragment(cellInfoEntity, false);
        } else {
            SKLogger.e(this, "onSubModuleItemClickedAt,getObjectById is null,skID:" + skID + ",tabSelectedIndex:" + tabSelectedIndex);
        }
    }

    /**
     * Looks up the same title view as txt_subMenuTitleBar; the text is visible only when the tab
     * bar is hidden.
     */
    private void initTitleBar(String title) {
        View titleView = findViewById(R.id.sub_menu_item_title_bar_txt);
        if (titleView != null) {
            ((TextView) titleView).setText(title);
            if (top_tab.getVisibility() == View.GONE){
                ((TextView) titleView).setVisibility(View.VISIBLE);
            } else {
                ((TextView) titleView).setVisibility(View.GONE);
            }
        }
    }
}
