/*
 * Drives the login screen: it reads saved credentials, validates input and permissions, then
 * connects to the configured server on a worker thread and walks the user through authentication
 * and data loading until the main screen opens. Callbacks from the network channel, the content
 * service and the global sink can arrive off the UI thread, so they are packed into Messages and
 * posted to one Handler, which alone updates the views and decides the next step. The isLogining
 * flag is the shared state that lets the same button start or cancel a login and lets late
 * progress messages be ignored. initDatas must run before any login, because it registers this
 * activity as a sink and gives its handler to the PDU processor, and onDestroy removes those
 * registrations.
 */
package com.sk.ui.activitys;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.cynodex.SKCynoDex;
import com.cynodex.SKBusinessModule;
import com.cynodex.SKMainChannelMgr;
import com.cynodex.data.GlobalData;
import com.netease.nim.uikit.cache.DataCacheManager;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.mivino.lang.SGByteStream;
import com.mivino.lang.SGMemoryStream;
import com.sk.cfw.pangzi.R;
import com.sk.common.CommonTool;
import com.sk.common.HandlerMsgObject;
import com.sk.common.PasswordView;
import com.sk.common.SKEmployee;
import com.sk.common.SKImageLoader;
import com.sk.common.SKSrvCore;
import com.sk.common.SkinInfo;
import com.sk.constants.AC_HANDLER_MSG;
import com.sk.constants.SK_GLOBAL_SINK_TYPE;
import com.sk.customize.SKUtil;
import com.sk.manager.SKShareManager;
import com.sk.manager.ShareManager;
import com.sk.org.SKOrg;
import com.sk.sink.ISKContentServiceSink;
import com.sk.sink.ISKGlobalSink;
import com.sk.ui.activitys.pad.MainActivity_Pad;
import com.sk.ui.activitys.phone.MainActivity_Phone;
import com.sk.util.DeviceInfo;
import com.sk.util.ExitAppUtils;
import com.sk.util.FileUtil;
import com.sk.util.NetTool;
import com.sk.util.PasswordRijndael;
import com.sk.util.SKConstants;
import com.sk.util.SKLogger;
import com.sk.util.SKUIUtil;
import com.sk.util.WebServiceUtil;
import com.sk.util.autoupdate.NetworkTool;
import com.sk.util.autoupdate.UpdateAppTool;
import com.tencent.bugly.crashreport.CrashReport;

import initimsdk.DemoCache;
import initimsdk.UserPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements both sink interfaces so initDatas can register it with GlobalData and with its
 * content service; callbacks from either are turned into Messages for the handler rather than
 * touching views directly.
 */
public class LoginActivity extends SKBaseActivity implements ISKContentServiceSink, ISKGlobalSink {
    public static final String EXTRA_LOGIN_ERROR_MESSAGE = "login_error_message";
    private EditText edtUserName;
    private AbortableFuture<LoginInfo> loginRequest;
    private String strText;
    private String strUserName = "";// 用户名
    private String strPassWord = "";// 密码
    /**
     * Written by the worker thread in NetWorkHandler.run, either as the configured address itself
     * or as the address it resolves to, and then passed to mainChannelMgr.Connect.
     */
    private String strAddrIp = "";// 服务器地址

    private ImageView info;// 更多

    private Button btnLogin = null;// 登陆按钮
    private TextView loginProgressTextView = null;// 登录进度提示
    private ProgressBar progressingView = null;// 旋转图
    private PasswordView edtPassWord = null;// 密码输入框

    /**
     * Set by onKeyDown on the back key; onDestroy reads it to decide whether to exit the whole
     * process instead of just closing this screen.
     */
    private boolean _bBackKeyQuit = false;// 按back键退出首页
    /**
     * Only changeLoginState writes this; IsCancelLogin negates it, so download progress arriving
     * after a cancel is dropped.
     */
    private boolean isLogining = false;// 是否在登陆中

    /**
     * Nothing here changes it from 0, but when non-zero it is forwarded to the main screen as the
     * "CellBUID" extra.
     */
    private int _nCellBUID = 0;// 跳转到某个组件
    /**
     * Set in initDatas; handleLoginBtnState and the error-extra branch of onCreate call DisConnect
     * on it, so they depend on initDatas having already run.
     */
    private SKMainChannelMgr mainChannelMgr = null;// 主链路

    /**
     * The three push fields are filled from the launching intent in onResume, copied into the
     * main-screen intent, and then reset to -1, -1 and "" so a later launch does not resend the
     * same push.
     */
    private int pushType = -1;// 推送消息类型
    private int msgID = -1;// 推送消息ID
    private String pushContent = "";// 消息内容
    /**
     * Set in onDestroy; the update-check thread reads it after its network call so the update
     * dialog is not posted once this activity is gone.
     */
    private boolean updateThreadExit = false;

    /**
     * Created during activity construction on the main thread, so handleMessage runs on the UI
     * looper; every sink callback and the worker thread post here, which keeps view changes on
     * that thread.
     */
    private Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {
                // obj is a List whose first element is the error code, as built by
                // handleLoginFailed(int); the code is turned into text and the login is ended.
                case AC_HANDLER_MSG.eLoginFailed: { // 登录失败
                    handleLoginFailed(msg);
                }
                break;
                // OnCsEvent maps content-service events 0, 1 and 2 onto what values 1, 2 and 2000,
                // carrying the current count in wParam and the total in lParam.
                case 1:
                case 2:
                case 2000: {
                    // Once the user has cancelled, these messages are ignored so they cannot
                    // overwrite the reset progress text.
                    if (IsCancelLogin())
                        return;
                    SKLogger.e(this, "AC_HANDLER_MSG.eCsDownloadProgress");
                    HandlerMsgObject obj = (HandlerMsgObject) msg.obj;
                    int nCurrent = obj.getWParam();
                    int nTotal = obj.getLParam();

                    // 2000 is not progress: its wParam is treated as a login error code and the
                    // login is ended through handleLoginBtnState.
                    if ((msg.what != 2) && (msg.what != 1)) {
                        handleLoginBtnState(CommonTool.getLoginErrorString(nCurrent, LoginActivity.this));
                        return;
                    }

                    // On completion, type 2 also calls SerializeFromBE on the global data before
                    // reporting that design loading is done, while type 1 only reports the
                    // finished update.
                    if (nCurrent == nTotal) {
                        if (msg.what == 2) {
                            GlobalData.getInstance().SerializeFromBE();
                            setProgressText(getString(R.string.login_load_design_comp));
                        } else {
                            setProgressText(getString(R.string.login_update_comp));
                        }

                    } else if (msg.what == 2) {
                        // Multiplying before dividing keeps integer precision: 30 of 120 gives
                        // 30*100/120 = 25, so the text ends in "25%".
                        setProgressText(getString(R.string.login_loading_design) + nCurrent * 100 / nTotal + "%");
                    } else {
                        setProgressText(getString(R.string.login_updating_desing) + nCurrent * 100 / nTotal
                                + "%");
                    }
                }
                break;
                // obj is the two-element list built by SetProgressText: the first element decides
                // whether to move on, the second picks the text through getTextByMsgType.
                case AC_HANDLER_MSG.eProgressText: { // 登录进度文字
                    @SuppressWarnings("unchecked")
                    List<Integer> list = (List<Integer>) msg.obj;
                    Integer nType = list.get(0);
                    Integer nTextType = list.get(1);

                    String text = getTextByMsgType(nTextType);
                    setProgressText(text);
                    SKLogger.e(this, "AC_HANDLER_MSG.eProgressText:" + text);
                    // A first element of 1 is the signal to leave this screen and open the main
                    // one; any other value only updates the text.
                    if (nType == 1) {

                        // A result of -1 ends the login with the empty-design message and stays on
                        // this screen instead of opening the main one.
                        int nFirstModuleID = SKBusinessModule.GetFirstModuleID();
                        SKLogger.i(this, "LoginActivity nFirstModuleID = " + nFirstModuleID);
                        if (nFirstModuleID == -1) {
                            SKLogger.e(this, "The module ID is : nFirstModuleID is -1");
                            handleLoginBtnState(getString(R.string.login_empty_design));
                            SKUIUtil.showToast(LoginActivity.this, getString(R.string.login_empty_design));
                            return;
                        }

                        Intent intent = new Intent();
                        if (_nCellBUID != 0) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("CellBUID", _nCellBUID);
                            intent.putExtras(bundle);
                        }

                        SKLogger.d(this, "LoginActivity PushType:" + pushType + ",pushContent:" + pushContent
                                + "," + LoginActivity.this.toString());
                        // Push data is forwarded only when a push type was captured in onResume,
                        // then cleared so a repeated launch does not deliver it twice.
                        if (pushType >= 0) {
                            intent.putExtra("type", pushType);
                            intent.putExtra("content", pushContent);
                            intent.putExtra("msgid", msgID);

                            pushType = -1;
                            msgID = -1;
                            pushContent = "";
                        }

                        // Tablets and phones get separate main activities, using the same
                        // DeviceInfo.isPad test that picked the layout in onCreate.
                        if (DeviceInfo.isPad(LoginActivity.this)) {
                            intent.setClass(LoginActivity.this, MainActivity_Pad.class);
                        } else {
                            intent.setClass(LoginActivity.this, MainActivity_Phone.class);
                        }

                        // 获取Token
                        WebServiceUtil.getWebServiceToken(LoginActivity.this);

                        // 在新任务中启动主界面并清空原任务栈
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                        // initPictureData runs after startActivity but before finish, and builds
                        // the picture folder from the domain held by GlobalData, so it needs the
                        // domain set during the login.
                        startActivity(intent);
                        initPictureData();
                        finish();// 结束登陆界面
                    }
                }
                break;
                // Posted by GlobalSink for sink types it does not handle itself; of those, only
                // onDataReady is acted on here and other types fall through silently.
                case AC_HANDLER_MSG.eGlobalSink: {
                    int nType = ((HandlerMsgObject) msg.obj).getWParam();
                    switch (nType) {
                        case SK_GLOBAL_SINK_TYPE.eSink_onDataReady: {
                            handleLoginDataReady();
                        }
                        break;
                    }
                }
                break;
                // The raw payload is decoded field by field in onHandleLoginAuthResult, which then
                // calls OnAuthorized.
                case AC_HANDLER_MSG.eLoginAuthResult: {
                    SKLogger.e(this, " AC_HANDLER_MSG.eLoginAuthResult");
                    HandlerMsgObject obj = (HandlerMsgObject) msg.obj;
                    onHandleLoginAuthResult(obj);
                }
                break;
                case AC_HANDLER_MSG.eOnNetConnected: {
                    SKLogger.e(this, "AC_HANDLER_MSG.eOnNetConnected: ");
                    setProgressText(getString(com.sk.customize.R.string.logining));
                }
                break;
                case AC_HANDLER_MSG.eLoginIncorrectPwd: // 用户不存在
                {
                    SKLogger.e(this, "AC_HANDLER_MSG.eLoginIncorrectPwd:");
                    handleLoginBtnState(getString(R.string.login_error_no_user));
                    SKLogger.d(this, "cancel login because of AC_HANDLER_MSG.eLoginIncorrectPwd");
                }
                break;
                case 30: {
                    SKLogger.e(this, "AC_HANDLER_MSG.eOnNetErrorDomainStopped ");
                    setProgressText(getString(R.string.cell_warn_login_shot_off));
                }
                break;
                case AC_HANDLER_MSG.eOnNetErrorReconnecting: {
                    SKLogger.e(this, "AC_HANDLER_MSG.eOnNetErrorReconnecting ");
                    setProgressText(getString(R.string.network_reconnecting));
                }
                break;
                // Starts the separate IM login once domain information has loaded; this does not
                // change the main login state.
                case AC_HANDLER_MSG.eLoadDomainReady: {
                    OnLoadDomainReady();
                }
                break;
                case AC_HANDLER_MSG.eGetUserOnlineStatus: {
                    HandlerMsgObject obj = (HandlerMsgObject) msg.obj;
                    OnGetUserOnlineStatus(obj);
                }
                break;
                case AC_HANDLER_MSG.E_MSG_MUNE_MORE:// 跳转到更多界面
                {
                    openMoreActivity();
                }
                break;
                case AC_HANDLER_MSG.E_MSG_MUNE_INVALID_ADDRESS: {
                    handleLoginBtnState(getString(R.string.login_unanalyzed_add));
                }
                break;
                default:
                    super.handleMessage(msg);
            }
        }
    };
    /**
     * Results of the three permission checks in checkInputData; a login attempt continues only if
     * all three are true.
     */
    private boolean hasCameraPerimission = false;
    private boolean hasLocationPerimission = false;
    private boolean hasReadPhonePerimission = false;

    /**
     * Makes the one-time work in onResume (closing the first activity and auto-login) happen only
     * on the first resume of this instance.
     */
    private boolean isFristResume = true;

    /**
     * Fields are read strictly in sequence: user type, employee id, authorized flag, error code,
     * change-password flag, server type byte, domain name; any change to the sender's layout must
     * be mirrored here or every later field is misread.
     */
    private void onHandleLoginAuthResult(HandlerMsgObject obj) {
        SGMemoryStream os = new SGMemoryStream();
        byte[] data = obj.getData();
        os.init(data, 0, data.length, true);

        int nUserType = os.readInt();
        int nEmplyeeId = os.readInt();// 用户ID
        boolean bAuthorized = os.readBool(); // 是否已认证
        int nErrorCode = os.readInt();// 错误码
        boolean bNeedChangePasswd = os.readBool(); // 是否需要更改密码
        byte dbType = os.readByte(); // 服务器类型
        String strDomainName = os.readString(); // 域名称
        OnAuthorized(nUserType, nEmplyeeId, bAuthorized, nErrorCode, bNeedChangePasswd, strDomainName, dbType);
    }

    /**
     * Maps load-stage codes 0 to 7 onto string resources; changeLoginState sends 6 for the
     * logining text and OnAuthorized sends 7 for organisation loading, while any other code yields
     * "" and so blanks the progress text.
     */
    private String getTextByMsgType(int nTextType) {
        String text = "";
        switch (nTextType) {
            case 0:
                text = getString(R.string.login_load_expression);
                break;
            case 1:
                text = getString(R.string.login_load_formated_date);
                break;
            case 2:
                text = getString(R.string.login_load_busi_date);
                break;
            case 3:
                text = getString(R.string.login_load_oprate);
                break;
            case 4:
                text = getString(R.string.login_load_business);
                break;
            case 5:
                text = getString(R.string.login_load_comp);
                break;
            case 6:
                text = getString(com.sk.customize.R.string.logining);
                break;
            case 7:
                text = getString(R.string.login_load_org);
                break;
            default:

                break;
        }
        return text;
    }

    /**
     * 登录数据就绪后加载内容
     */
    private void handleLoginDataReady() {
        SKSrvCore SrvCore = GlobalData.getInstance().getSrvCore();
        SKCynoDex be = SKCynoDex.getInstance();
        // When bit 0x40 of the server ability mask is set, content loads through LoadContentEx
        // with flags true and false; otherwise through LoadContent, both using the server's
        // version and build version.
        if ((SrvCore.getAbility() & 0x40) > 0) {
            be.LoadContentEx(SrvCore.getVersion(), SrvCore.getBuildVersion(), true, false);
        } else {
            be.LoadContent(SrvCore.getVersion(), SrvCore.getBuildVersion());
        }

        // 已经登录
        GlobalData.getInstance().setIsLogIn(true);
        // The logged-in flag is set before requesting online status, so anything reading it during
        // that request already sees the user as logged in.
        GlobalData.getInstance().GetUserOnlineStatus();
    }

    /**
     * Handler-side half of handleLoginFailed(int): it unpacks the code from the list and ends the
     * login with the matching error text.
     */
    private void handleLoginFailed(Message msg) {
        @SuppressWarnings("unchecked")
        List<Integer> list = (List<Integer>) msg.obj;
        Integer nErrorCode = list.get(0);
        SKLogger.e(this, "login failed!!nErrorCode:" + nErrorCode);
        handleLoginBtnState(CommonTool.getLoginErrorString(nErrorCode, this));
    }

    /**
     * 改变登录按钮状态
     *
     * @param btnInfo
     */
    private void handleLoginBtnState(String btnInfo) {
        // Shared exit for every failure and for a user cancel: clearing auto-login stops onResume
        // from retrying a failed login, then the UI is reset, the reason shown and the channel
        // disconnected.
        ShareManager.setUserAutoLogin(this, false);// 设置自动登录重置
        changeLoginState(false);
        // This must follow changeLoginState(false), which blanks the text; in the reverse order
        // the reason would be erased.
        setProgressText(btnInfo);
        mainChannelMgr.DisConnect();
        SKLogger.d(this, "cancel login at handleLoginBtnState(),btnInfo:" + btnInfo);
    }

    /**
     * 是否取消了登录
     */
    public boolean IsCancelLogin() {
        // Also true before any login has started, since isLogining starts false.
        return !isLogining;
    }

    /**
     * 改变登陆状态
     *
     * @param isLoging true为登陆中，false为未登录
     */
    private void changeLoginState(boolean isLoging) {
        // The flag changes first so IsCancelLogin already reflects the new state when queued
        // progress messages are handled.
        isLogining = isLoging;
        progressingView.setVisibility(isLoging ? View.VISIBLE : View.GONE);
        setInputFieldState(!isLoging);

        if (isLoging) {
            btnLogin.setText(getString(R.string.login_cancel));
            // Posted rather than set directly: type 0 never opens the main screen, and code 6
            // shows the logining text once the handler runs.
            SetProgressText(0, 6);
        } else {
            setProgressText("");
            btnLogin.setText(getString(R.string.login));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Storage permission uses request code 57; when this call returns false, initData is left
        // to onRequestPermissionsResult, which runs it for code 57 once the grant arrives.
        if (DeviceInfo.requestPermissions(this, DeviceInfo.getStoragePermissionMessage(this),
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE},
                57)) {
            initData();
        }

        // The layout has to be set before initViews and InitControl, which look up views in it.
        if (DeviceInfo.isPad(this)) {
            setContentView(R.layout.activity_login_large);
        } else {
            setContentView(R.layout.activity_login);
        }
        SKLogger.i(this, "LoginActivity onCreate,this:" + toString());

        // initDatas must come before InitControl, because initAccoutInfo inside it fills
        // strUserName and strPassWord, which InitControl copies into the input fields.
        initDatas();
        initViews();
        InitControl();
        btnLogin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Login();// 登陆按钮点击事件
            }
        });


        // 带有登录错误信息时显示该信息并断开连接
        if (getIntent().hasExtra(EXTRA_LOGIN_ERROR_MESSAGE)) {
            setProgressText(getIntent().getStringExtra(EXTRA_LOGIN_ERROR_MESSAGE));
            mainChannelMgr.DisConnect();
        } else {
            Message message = new Message();
            message.what = 2101;
            SKUtil.handleMessage(LoginActivity.this, null, message);
        }

    }

    /**
     * One button both starts and cancels, chosen by isLogining. Starting validates, takes trimmed
     * credentials, switches to the logging-in state, hands the parameters to the PDU processor and
     * then connects on a worker thread; saveLonginInfo runs right after the thread starts without
     * waiting for the connection.
     */
    protected void Login() {
        hideSoftKeyInput();

        if (isLogining)// 取消登陆
        {
            handleLoginBtnState("");
        } else// 登录
        {
            setProgressText("");
            if (!checkInputData()) {
                // A validation failure also goes through handleLoginBtnState, so it clears
                // auto-login and calls DisConnect even though no connection was made.
                handleLoginBtnState("");
                return;
            }
            SKLogger.d(this, "start login--,this:" + toString());
            strUserName = edtUserName.getText().toString().trim();
            strPassWord = edtPassWord.getValue().trim();
            changeLoginState(true);// 是否在登录
            GlobalData gData = GlobalData.getInstance();
            // Parameters are given to the PDU processor before the connection starts, so they are
            // in place when OnConnect sends the login request.
            gData.GetCfwPduProcessor().SetLoginParam(strUserName, strPassWord,
                    SKShareManager.getDomainId(LoginActivity.this));

            startThreadToLogin();
            saveLonginInfo();
        }
    }

    /**
     * 隐藏软键盘
     */
    private void hideSoftKeyInput() {
        // Only the focused field is passed on, so the keyboard is hidden for whichever of the two
        // currently owns it.
        if (edtUserName.isFocused()) {
            CommonTool.hideSoftInputFromWindow(this, false, edtUserName);
        }

        if (edtPassWord.isFocused()) {
            CommonTool.hideSoftInputFromWindow(this, false, edtPassWord);
        }
    }

    private void setInputFieldState(boolean isEnable) {
        edtUserName.setEnabled(isEnable);
        edtPassWord.setEnabled(isEnable);
    }

    /**
     * 线程去登陆
     */
    private void startThreadToLogin() {
        // Address resolution and Connect run off the main thread; failures come back through
        // handleLoginFailed(int), which posts to the handler, and success continues in OnConnect.
        Runnable r = new NetWorkHandler();
        Thread thread = new Thread(r);
        thread.start();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only records the back press; the exit itself happens in onDestroy after the default
        // handling closes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            _bBackKeyQuit = true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // The update thread is told to stop first, then the login handler and both sink
        // registrations made in initDatas are removed.
        updateThreadExit = true;
        SKLogger.d(this, "LoginActivity onDestroy,this:" + toString() + ",_bBackKeyQuit:" + _bBackKeyQuit);
        GlobalData gData = GlobalData.getInstance();
        gData.GetCfwPduProcessor().UnSetLoginHandler();
        gData.deleteSink(this);
        gData.getCS().deleteSink(this);

        // After a back press, message 2102 goes to SKUtil, the image loader is destroyed and the
        // process exits; System.exit does not return, so super.onDestroy is reached only when back
        // was not pressed.
        if (_bBackKeyQuit) {
            Message message = new Message();
            message.what = 2102;
            SKUtil.handleMessage(LoginActivity.this, null, message);
            _bBackKeyQuit = false;
            SKImageLoader.destroyInstance();
            System.exit(0);
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        GlobalData gData = GlobalData.getInstance();
        // The app context is restored only when GlobalData has lost it, for example when an
        // earlier instance set it and it was later cleared.
        if (gData.getAppContext() == null) {
            gData.setAppContext(getApplicationContext());
        }

        // Theme 1 gets black progress text; every other theme gets white.
        if (SkinInfo.GetInstance().GetCurTheme() == 1) {
            setProgressTextColor(getResources().getColor(com.sk.customize.R.color.black));
        } else {
            setProgressTextColor(getResources().getColor(com.sk.customize.R.color.white));
        }

        boolean autoLogin = false;
        if (isFristResume) {
            isFristResume = false;
            // Closes whichever activity ExitAppUtils reports as first, unless it is this one.
            Activity activity = ExitAppUtils.getInstance().getFristActivity();
            if (activity != this) {
                activity.finish();
            }

            // The auto-login flag is set by OnAuthorized on success and cleared on failure or
            // cancel, so only the last successful login is retried.
            if (ShareManager.getUserAutoLogin(this)) {
                autoLogin = true;
                Login(); // 自动登陆
            }
        }

        // A push launch starts a login with the push data kept for the main screen; removing the
        // extras stops a later resume on the same intent from logging in again.
        if (!autoLogin) {
            int type = getIntent().getIntExtra("type", -1);
            if (type >= 0) {
                pushType = type;
                pushContent = getIntent().getStringExtra("content");
                msgID = getIntent().getIntExtra("msgid", -1);
                Login();

                getIntent().removeExtra("type");
                getIntent().removeExtra("content");
                getIntent().removeExtra("msgid");
            }
        }

        SKLogger.d(this, "LoginActivity onResume,pushType:" + pushType + ",this:" + toString());
    }

    /**
     * 发送登陆进度消息
     *
     * @param nType
     */
    public void SetProgressText(int nType, int nLoadType) {
        // Only posts a message, so sink and worker threads can call it; the list layout [type,
        // text code] must match what the eProgressText case reads.
        Message msg = new Message();
        msg.what = AC_HANDLER_MSG.eProgressText;

        List<Integer> list = new ArrayList<>();
        list.add(nType);
        list.add(nLoadType);

        msg.obj = list;
        handler.sendMessage(msg);
    }

    /**
     * 初始化控件
     */
    private void InitControl() {
        btnLogin = (Button) findViewById(R.id.loginButton);
        loginProgressTextView = (TextView) findViewById(R.id.loginTextView);// 登陆提示进度

        progressingView = (ProgressBar) findViewById(R.id.progressBar);// 转圈进度对话框

        progressingView.setVisibility(View.GONE);
        loginProgressTextView.setText("");

        edtUserName = (EditText) findViewById(R.id.edtUserName);
        edtPassWord = (PasswordView) findViewById(R.id.edtPassWord);
        edtUserName.setTextColor(Color.BLACK);// 设置editText的字体颜色
        edtPassWord.setTextColor(Color.BLACK);

        btnLogin.setText(getString(R.string.login));

        // The name is always restored, but the password only when remember-password is on; both
        // values come from initAccoutInfo.
        edtUserName.setText(strUserName);
        // 显示上次登录用户名密码
        if (ShareManager.getRemeberPw(this)) {
            edtPassWord.setText(strPassWord);
        } else {
            edtPassWord.setText("");
        }
    }

    /*
     * 保存登陆信息
     */
    public void saveLonginInfo() {
        // Reads the fields again instead of strUserName; the password is encrypted with
        // PasswordRijndael before storing, and initAccoutInfo decodes it on the next launch.
        String userName = edtUserName.getText().toString().trim();
        String passpwd = PasswordRijndael.encrypt(edtPassWord.getValue().toString().trim());
        // 设置崩溃上报的用户ID
        CrashReport.setUserId(userName + "@" + SKShareManager.getServerAddress(this) + ":" + SKShareManager.getDomainId(this));

        ShareManager.setUserInfo(this, userName, passpwd);
    }

    /**
     * Every attempt requests all three permissions with request code 49; if any is missing the
     * login stops without a toast, and denial dialogs come from onRequestPermissionsResult.
     */
    private boolean checkInputData() {
        hasReadPhonePerimission = DeviceInfo.requestPermissions(this, DeviceInfo.getAllPermissionMessage(this),
                new String[]{Manifest.permission.READ_PHONE_STATE}, 49);
        hasCameraPerimission = DeviceInfo.requestPermissions(this, DeviceInfo.getAllPermissionMessage(this),
                new String[]{Manifest.permission.CAMERA}, 49);
        hasLocationPerimission = DeviceInfo.requestPermissions(this, DeviceInfo.getAllPermissionMessage(this),
                new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION},
                49);
        if (!hasLocationPerimission || !hasCameraPerimission || !hasReadPhonePerimission) {
            SKLogger.e(this, "checkInputData(),hasLocationPerimission:" + hasLocationPerimission
                    + ",hasCameraPerimission:" + hasCameraPerimission
                    + ",hasReadPhonePerimission:" + hasReadPhonePerimission
            );
            return false;
        }

        // The name is checked before the password, so at most one toast is shown per attempt.
        if (edtUserName.getText().toString().isEmpty()) {
            SKUIUtil.showToast(this, getString(R.string.login_input_username));
            return false;
        } else if (edtPassWord.getValue().toString().isEmpty()) {
            SKUIUtil.showToast(this, getString(R.string.login_input_pw));
            return false;
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SKLogger.d(this, "onActivityResult is received: requestCode= " + requestCode);
        switch (requestCode) {
            default:
                return;
        }
    }

    /**
     * Called back by the channel after Connect; only ioError 0 stores the domain and sends the
     * login request for strUserName set in Login, and any other value is only logged.
     */
    public void OnConnect(int ioError, int nSessionID) {
        SKLogger.d(this, "OnConnect,ioError:" + ioError + ",nSessionID:" + nSessionID);
        if (ioError == 0)// 连接成功
        {
            // 连接成功后发送登录请求
            int domainID = SKShareManager.getDomainId(this);
            GlobalData.getInstance().SetDomain(domainID);
            GlobalData gData = GlobalData.getInstance();
            gData.GetCfwPduProcessor().SendLoginRequestPdu(domainID, strUserName);// 发送登录请求
        }
    }

    @Override
    public void OnCsEvent(int nEventType, int wParam, int lParam) {
        Message msg = new Message();
        SKLogger.d(this, "OnCsEvent nEventType:" + nEventType + ",wParam:" + wParam + ",lParam:" + lParam);
        switch (nEventType) {
            case 0:
                msg.what = 1;
                break;
            case 1:
                msg.what = 2;
                break;
            case 2:
                msg.what = 2000;
                break;
            default:
                return;
        }

        HandlerMsgObject obj = new HandlerMsgObject();
        obj.setWParam(wParam);
        obj.setLParam(lParam);
        msg.obj = obj;
        handler.sendMessage(msg);
    }

    public void OnError(int ioError, int nSessionID, int err) {
        SKLogger.e(this, "OnError:" + err);
        // The error number is appended to the network text, so err 5 shows the text followed by
        // "(5)!".
        handleLoginBtnState(getString(R.string.login_network_outbreak) + "(" + err + ")!");
    }

    /**
     * 处理消息
     */
    public boolean HandleData(int nSessionID, byte[] lpData, int nLen, int nSessionType) {
        // Every incoming packet goes straight to the PDU processor, and the method always returns
        // true.
        GlobalData gData = GlobalData.getInstance();
        gData.GetCfwPduProcessor().HandleData(nSessionID, lpData, nLen, nSessionType);
        return true;
    }

    /**
     * 验证是否通过
     *
     * @param nUserType
     * @param nSelfId
     * @param bAuthorized
     * @param nErrorCode
     * @param bNeedChangePasswd
     * @param strDomainName
     */
    boolean OnAuthorized(int nUserType, int nSelfId, boolean bAuthorized, int nErrorCode,
                         boolean bNeedChangePasswd, String strDomainName, byte dbType) {
        // Both branches return true. On success the order matters: auto-login is enabled, the self
        // id and server core info are stored, and the organisation, the CynoDex data and finally
        // the domain info are loaded; on failure auto-login is cleared and the error code is
        // posted to the handler.
        if (bAuthorized) {
            // 验证成功则开启自动登录
            ShareManager.setUserAutoLogin(this, true);

            SKLogger.d(this, "OnAuthorized login succ");
            GlobalData.getInstance().SetSelfID(nSelfId);
            GlobalData.getInstance().SetSKSrvCoreInfo();
            SetProgressText(0, 7);

            //加载组织结构
            SKOrg.LoadOrg();

            SKCynoDex be = SKCynoDex.getInstance();
            // The CynoDex login flag is set before any of the Load calls below run.
            SKCynoDex.SetLogin(true);
            be.LoadSNData();
            be.LoadTables();// 加载数据表
            be.LoadDbFunc();// 加载数据库函数
            be.LoadDBViews();// 加载数据库视图
            be.LoadVar();// 加载全局变量
            // 登陆验证成功后获取域信息
            GlobalData.getInstance().LoadDomainInfo();
        } else {
            // 自动登录置false
            ShareManager.setUserAutoLogin(this, false);

            // 验证失败返回错误码处理
            SKLogger.e(this, "OnAuthorized error - [" + nUserType + "," + nSelfId + "," + bAuthorized + ","
                    + nErrorCode + "," + bNeedChangePasswd + "," + strDomainName + "]");
            handleLoginFailed(nErrorCode);
        }
        return true;
    }

    /**
     * 登陆失败处理
     *
     * @param nErrorCode 错误码
     */
    private void handleLoginFailed(int nErrorCode) {
        // Wraps the code in a one-element list so worker threads can report failures;
        // NetWorkHandler posts 153 when the address cannot be resolved and 99999 when Connect
        // fails.
        Message msg = new Message();
        msg.what = AC_HANDLER_MSG.eLoginFailed;

        List<Integer> list = new ArrayList<>();
        list.add(nErrorCode);

        msg.obj = list;
        handler.sendMessage(msg);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

        }
        SKLogger.i(this, "onConfigurationChanged:" + getString(R.string.login));
    }

    @Override
    public void initDatas() {
        super.initDatas();
        // The channel manager and saved account come first; the sinks and the login handler are
        // registered before the channel's Init, so no later event finds this activity missing.
        mainChannelMgr = SKMainChannelMgr.getInstance();
        initAccoutInfo();

        GlobalData gData = GlobalData.getInstance();
        gData.addSink(this);
        // Machine type is 1 on tablets and 0 on phones.
        gData.setMachineType(DeviceInfo.isPad(this) ? 1 : 0);

        gData.setAppContext(getApplicationContext());
        gData.GetCfwPduProcessor().SetLoginHandler(handler);
        GlobalData.getInstance().setAppFilesFolderPath(SKConstants.DataPath);
        mainChannelMgr.Init(gData.getNetSink());

        // 允许在主线程中进行网络等操作
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        gData.getCS().addSink(this);

        DisplayMetrics dm = new DisplayMetrics();
        // The screen size in pixels is stored globally for other screens to use.
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int window_width = dm.widthPixels;
        int window_height = dm.heightPixels;
        GlobalData.getInstance().setScreenWH(window_width, window_height);
        // The update check runs only when the inspect-update setting is on.
        if (ShareManager.getInspectUpdate(this))// 打开巡检更新
        {
            checkUpdate();
        }
    }

    /**
     * 读取保存的帐号信息
     */
    private void initAccoutInfo() {
        String userName = ShareManager.getUserName(this);
        // A missing saved name leaves strUserName as ""; a null or empty saved password leaves
        // strPassWord as "", so InitControl shows empty fields.
        if (userName != null) {
            strUserName = userName;
            GlobalData.userName = userName;
        }
        String pw = ShareManager.getPassWord(this);
        if (pw != null && pw.length() > 0) {
            strPassWord = PasswordRijndael.decode(pw);
            GlobalData.passWord = strPassWord;
        }
        GlobalData.isCompressImg = ShareManager.getCompressImg(this);
        GlobalData.isInspectUpdate = ShareManager.getInspectUpdate(this);
        GlobalData.isRememberPw = ShareManager.getRemeberPw(this);
    }

    @Override
    public void initViews() {
        super.initViews();
        info = (ImageView) findViewById(R.id.imv_info);
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The More screen cannot be opened while a login is in progress.
                if (!isLogining) {
                    openMoreActivity();
                }
            }
        });

        ImageView hz = (ImageView) findViewById(R.id.hz_info);
        // The view with id hz_info is hidden when the layout has one; layouts without it are
        // skipped by the null check.
        if (hz != null) {
            hz.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean GlobalSink(int nType, byte[] lpData, int nLen) {
        boolean bHandled = true;
        SKLogger.i(this, "LoginActity GlobalSink:" + nType);
        switch (nType) {
            case SK_GLOBAL_SINK_TYPE.eSink_onProcessChanged: {
                SGByteStream os = new SGByteStream(lpData, 0, lpData.length, true);
                int dwComCount = os.readInt(); // 组件个数
                int dwComSize = os.readInt();
                SetProgressText(dwComCount, dwComSize);
            }
            break;
            default:
                bHandled = false;
        }
        if (!bHandled) {
            Message msg = new Message();
            msg.what = AC_HANDLER_MSG.eGlobalSink;
            HandlerMsgObject msgObj = new HandlerMsgObject();
            msgObj.setWParam(nType);
            msgObj.setData(lpData);
            msg.obj = msgObj;
            handler.sendMessage(msg);
        }

        return bHandled;
    }

    private void openMoreActivity() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The More screen is opened with showChangePass false.
        bundle.putBoolean("showChangePass", false);
        intent.putExtras(bundle);
        intent.setClass(this, MoreActivity.class);
        startActivity(intent);
    }

    /**
     * 检测版本更新
     */
    private void checkUpdate() {
        // Without Wi-Fi the check is skipped entirely.
        if (!NetworkTool.isWifiNetwork(this)) {
            SKLogger.d(this, "checkUpdate() no wifi return");
            return;
        }

        // The network check runs on a new thread; its result is stored globally, and the update
        // dialog is posted to the main looper only when an update exists and onDestroy has not yet
        // run.
        new Thread() {
            public void run() {
                boolean needUpdate = UpdateAppTool.doUpdataCheckNew(LoginActivity.this);
                GlobalData.getInstance().setHaveNewVersion(needUpdate);
                SKLogger.i(LoginActivity.this, "needUpdate:" + needUpdate + ",updateThreadExit:" + updateThreadExit);
                if (needUpdate && !updateThreadExit) {
                    Handler m = new Handler(getMainLooper());
                    Runnable r = new Runnable() {
                        public void run() {
                            UpdateAppTool.doUpdateProcess(LoginActivity.this, needUpdate);
                        }
                    };
                    m.post(r);
                }
            }
        }.start();

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Resets the login state and replaces the intent, so the onResume that follows reads the
        // new push extras.
        changeLoginState(false);
        setIntent(intent);
        SKLogger.d(this, "LoginActivity onNewIntent,pushType:" + pushType + ",this:" + toString());
    }

    /**
     * 设置系统进度信息的提示现象
     *
     * @param text
     */
    private void setProgressText(String text) {
        // Every text change also hides the keyboard; the null check covers calls made before
        // InitControl has found the view.
        hideSoftKeyInput();
        if (loginProgressTextView != null) {
            loginProgressTextView.setText(text);
        }
    }

    private void setProgressTextColor(int color) {
        if (loginProgressTextView != null) {
            loginProgressTextView.setTextColor(color);
        }
    }

    private void OnLoadDomainReady() {
        // Without IM configuration the IM login is skipped.
        if (!GlobalData.getInstance().hasIMConfig()) {
            return;
        }

        List<SKEmployee> emloyeelist = SKOrg.getEmloyeelist();
        for (int i = 0; i < emloyeelist.size(); i++) {
            SKEmployee employee = emloyeelist.get(i);
        }
        if (emloyeelist != null) {
            SKEmployee self = SKOrg.GetSelf();
            String appkey = GlobalData.getInstance().GetDomainAppkey();
            SKLogger.d(this, "OnLoadDomainReady accid:" + self.getAccid() + "  name：" + self.getName() + "  appkey：" + appkey);
            // The IM login uses the current user's account id and token with the domain's app key.
            final LoginInfo login = new LoginInfo(self.getAccid(), self.getToken(), appkey);

            RequestCallback<LoginInfo> callback =// 登录结果回调
                    new RequestCallback<LoginInfo>() {

                        @Override
                        public void onSuccess(LoginInfo param) {
                            SKEmployee self = SKOrg.GetSelf();
                            DemoCache.setAccount(self.getAccid());
                            SKLogger.d(this, "11 accid:" + param.getAccount()
                                    + "  name：" + self.getName()
                                    + "  appkey：" + param.getAppKey());
                            // update local cache, sync data
                            NIMClient.toggleNotification(UserPreferences.getNotificationToggle());
                            // Notification settings are applied after login, with a default status
                            // config stored first when none is saved.
                            if (UserPreferences.getStatusConfig() == null) {
                                UserPreferences.setStatusConfig(DemoCache.getNotificationConfig());
                            }
                            NIMClient.updateStatusBarNotificationConfig(UserPreferences.getStatusConfig());
                            // DB initialize
                            DataCacheManager.buildDataCacheAsync();

                        }

                        @Override
                        public void onFailed(int code) {
                            // Codes 302 and 404 show the wrong-credentials toast; any other code
                            // is shown with it. The main login state is not changed.
                            if (code == 302 || code == 404) {
                                Toast.makeText(LoginActivity.this, "账号或密码错误", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(LoginActivity.this, "登录失败: " + code, Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onException(Throwable exception) {

                        }
                    };

            NIMClient.getService(AuthService.class).login(login).setCallback(callback);
        }
    }


    private void OnGetUserOnlineStatus(HandlerMsgObject obj) {
        // The payload is five header ints, then dwCount records of four ints and two strings each,
        // read in that order; the records are only logged, and a read failure ends parsing without
        // any notice.
        SGMemoryStream os = new SGMemoryStream();
        byte[] data = obj.getData();
        os.init(data, 0, data.length, true);

        try {
            int dwServerId = os.readInt();
            int dwDomainID = os.readInt();
            int dwCount = os.readInt();
            int dwStartIndex = os.readInt();
            int dwTotal = os.readInt();
            for (int i = 0; i < dwCount; i++) {
                int nUserID = os.readInt();
                int nOnlineStatus = os.readInt();// 在线离线状态
                int nDetailStatus = os.readInt();
                int nTerminalType = os.readInt();
                String strTerminalAddr = os.readString();
                String strStatus = os.readString();
                Log.i("OnGetUserOnlineStatus", "user : " + nUserID + " is online");
            }
        } catch (Exception e) {
        }
    }

    /**
     * 初始化数据
     */
    public void initData() {
        // 创建应用数据存储路径
        FileUtil.createFolderIfNotExisted(SKConstants.DataPath);

        // 日志文件夹
        FileUtil.createFolderIfNotExisted(SKConstants.LogPath);
    }

    /**
     * 初始化图片路径
     */
    public void initPictureData() {
        // 按当前域创建图片存储路径
        SKConstants.setPicturePath(GlobalData.getInstance().GetDomain().dwId);
        // The picture folder is chosen per domain id, so each domain keeps its pictures apart.
        FileUtil.createFolderIfNotExisted(SKConstants.getPicturePath());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first result is checked for success; for code 57 a grant runs initData, and a
        // denial shows a dialog whose OK finishes this activity.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (requestCode == 57) {
                initData();
            }
        } else {
            if (requestCode == 57) {
                showMessageOKCancel(DeviceInfo.getStorageDenyMessage(this), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        finish();
                    }
                });
            } else {
                // For the other requests each denied permission gets its own dialog, but a
                // location denial returns at once, so any entries after it are not examined.
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        SKLogger.e(this, "STORAGE Permission:User deny this request!" + permissions[i]);
                        if (permissions[i].equals(Manifest.permission.CAMERA)) {
                            showMessageOKCancel(DeviceInfo.getDenyMessage(this, getString(R.string.camera)));
                        } else if (permissions[i].toLowerCase().contains("location")) {
                            showMessageOKCancel(DeviceInfo.getDenyMessage(this, getString(R.string.location)));
                            return;
                        } else if (permissions[i].equals(Manifest.permission.READ_PHONE_STATE)) {
                            showMessageOKCancel(DeviceInfo.getDenyMessage(this, getString(R.string.phone_state)));
                        }
                    }
                }
            }
        }
    }

    private void showMessageOKCancel(String message) {
        // A null listener makes OK just dismiss the dialog.
        showMessageOKCancel(message, null);
    }

    private void showMessageOKCancel(String message, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(LoginActivity.this)
                .setMessage(message)
                .setPositiveButton("OK", listener)
                .create()
                .show();
    }

    /**
     * 子线程
     */
    private class NetWorkHandler implements Runnable {

        /**
         * Runs on the thread started by startThreadToLogin, so it reports failures only through
         * handleLoginFailed, which posts to the handler.
         */
        @Override
        public void run() {
            String addr = SKShareManager.getServerAddress(LoginActivity.this);
            // A value that is not already an IP is resolved first; if the result is still not a
            // valid IP, or resolving throws, the login fails with code 153.
            if (!NetTool.checkIP(addr)) { // 非IP格式，需要解析
                try {
                    String ip = NetTool.ParseIp(addr);
                    if (!NetTool.checkIP(ip)) {
                        // 发送消息
                        handleLoginFailed(153);
                        return;
                    }

                    strAddrIp = ip;
                } catch (Exception e1) {
                    SKLogger.e(this, "analyze the address excetpion : " + addr);
                    handleLoginFailed(153);
                    return;
                }
            } else {
                strAddrIp = addr;
            }
            // The port is stored as a string and parsed here; on success the flow continues in
            // OnConnect.
            boolean result = mainChannelMgr.Connect(SKShareManager.getDomainId(LoginActivity.this), strAddrIp,
                    Integer.parseInt(SKShareManager.getServerPort(LoginActivity.this)));
            SKLogger.i(this, "Connect result :" + result);

            if (!result) {
                handleLoginFailed(99999);
            }
        }

    }


}
