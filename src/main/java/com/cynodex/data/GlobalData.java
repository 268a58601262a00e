/*
 * Holds process-wide app state as a lazily created singleton and connects the Java side to a
 * native engine through JNI. Setters store values and pass them to native methods: domain, self
 * ID, web service token, GPS fix, pay and fingerprint results. GlobalSink and GlobalMethod take
 * requests keyed by a numeric type and send them on to registered ISKGlobalSink observers, to the
 * UI Handler, or to UHF handling through SKUtil.handleMessage. A location request sets a pending
 * flag and asks LocationToolBaidu for a fix; setCurrentPositon later packs that fix and hands it
 * to native code. The instance also tracks the login flag, loading state, screen size, and the
 * timer settings used when the LocalBindService is bound, so setAppContext must run before the
 * methods that use the context.
 */
package com.cynodex.data;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.DisplayMetrics;

import com.baidu.location.BDLocation;
import com.cynodex.CSKNetSink;
import com.cynodex.SKCynoDex;
import com.cynodex.SKContentService;
import com.cynodex.SKMainChannelMgr;
import com.mivino.lang.SGByteStream;
import com.mivino.lang.SGMemoryStream;
import com.sk.cfw.pangzi.R;
import com.sk.common.BE_PDU_HEADER;
import com.sk.common.CellInfoEntity;
import com.sk.common.CellInfoList;
import com.sk.common.HandlerMsgObject;
import com.sk.common.SKPayInfo;
import com.sk.common.SKSrvCore;
import com.sk.constants.AC_HANDLER_MSG;
import com.sk.constants.SK_CONST;
import com.sk.constants.SK_FUNCTION_TYPE;
import com.sk.constants.SK_GLOBAL_SINK_TYPE;
import com.sk.customize.SKUtil;
import com.sk.domain.SKDomain;
import com.sk.entity.SKTraceItem;
import com.sk.service.LocalBindService;
import com.sk.sink.ISKGlobalSink;
import com.sk.sink.SKCfwPduProcessor;
import com.sk.ui.activitys.phone.CellCtrlGroup;
import com.sk.ui.views.SKCustomProgressDialog;
import com.sk.util.DeviceInfo;
import com.sk.util.LocationToolBaidu;
import com.sk.util.SKLogger;
import com.sk.util.SKPrintUtil;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Vector;

public class GlobalData {

    /**
     * These settings are static, so DestroyInstance does not reset them and a new instance sees
     * the same values.
     */
    public static String userName = "";
    public static String passWord = "";
    public static boolean isCompressImg = true;//是否压缩照片
    public static boolean isInspectUpdate = false;
    public static boolean isRememberPw = true;//默认记住密码
    public static int currentLg = 0;

    public SKPrintUtil skPrintUtil;

    /**
     * Field initializers run before the constructor body, so netSink and _CfwPduHander both exist
     * when the constructor links them.
     */
    private CSKNetSink netSink = new CSKNetSink();
    private SKSrvCore SrvCore = new SKSrvCore();
    private SKContentService skCS = new SKContentService();
    private BE_PDU_HEADER _tBEHeader = null; //要重新开始的Header,该Header为null，则表示还没有要重启的提交消息，该Header为NOT null,则表示有要重启的Header
    private SKCfwPduProcessor _CfwPduHander = new SKCfwPduProcessor();
    protected SKCustomProgressDialog mProgressDialog;
    private double _screenInches = 0;
    private boolean IsLogIn = false;
    private int _nCurActiveBUID = -1;
    private int _nLocateMode = -1;
    private SKDomain _domain = null;
    private int nDomainID;
    /**
     * Shared by the two halves of a payment: GlobalMethod fills the type and auth code of the
     * request, and OnRealPayResult later fills the result code and message.
     */
    private SKPayInfo payinfo = new SKPayInfo();


    /**
     * Returned as the same object on every getInfo call, so callers read and change one shared
     * list.
     */
    private CellInfoList cellinfolist = new CellInfoList();

    public ArrayList<CellInfoEntity> getCurrentCellList() {
        return currentCellList;
    }

    public void setCurrentCellList(ArrayList<CellInfoEntity> currentCellList) {
        this.currentCellList = currentCellList;
    }

    private ArrayList<CellInfoEntity> currentCellList = new ArrayList<CellInfoEntity>();

    public CellInfoList getInfo() {
        return cellinfolist;
    }


    private String gpsWaitingLabel = "";
    private int nCurModule;

    //用于判断是否有新版本
    private boolean isHaveNewVersion;

    private Context _appContext = null;

    //是否正在请求定位，请求时为true，收到定位回调后为false
    private boolean isRequestingLocation = false;

    //WebService的Token
    private String strWebServiceToken = "";
    private int nWebServiceTokenStatus = 0;

    //screen density
    public int nScreenDensityDpi = 0;

    //当前屏幕宽度
    private int nScreenWidth;
    //当前屏幕高度
    private int nScreenHeight;

    //缓存登录信息的地址
    private String loginInfoCachePath;


    public boolean isHaveNewVersion() {
        return isHaveNewVersion;
    }

    public void setHaveNewVersion(boolean isHaveNewVersion) {
        this.isHaveNewVersion = isHaveNewVersion;
    }

    /**
     * Target for the payment, scanner and NFC requests in GlobalMethod; nothing is posted until
     * setUiHandler has supplied it.
     */
    private Handler uiHandler;

    public void setUiHandler(Handler mainHandler) {
        uiHandler = mainHandler;
    }

    public void setCurActiveBUID(int nID) {
        _nCurActiveBUID = nID;
    }

    public int getCurActiveBUID() {
        return _nCurActiveBUID;
    }

    private String _AppFilePath;

    private int viewID;

    //SKService
    private LocalBindService msgService;
    private int nTimeCtrlDelaytime;
    private int timerCellBUID;

    private static GlobalData _Instance = null;

    /**
     * The lock makes creation and the Init call on the content service happen once, before any
     * other thread can get the instance, so callers never see an uninitialised service.
     */
    public static GlobalData getInstance() {
        synchronized (GlobalData.class) {
            if (_Instance == null) {
                _Instance = new GlobalData();
                _Instance.getCS().Init(); // 很重要

                SKLogger.d(GlobalData.class, "GlobalData()::_Instance is null,new _Instance:" + _Instance);
            }
        }
        return _Instance;
    }

    /**
     * Only clears the reference; the next getInstance builds a fresh instance, which runs jniInit
     * and Init again. The UHF device and the main channel manager are torn down in the same step.
     */
    public static void DestroyInstance() {
        SKLogger.d(GlobalData.class, "GlobalData()::DestroyInstance");
        _Instance = null;
        Message message = new Message();
        message.what = AC_HANDLER_MSG.UHF_DESTROY_DEVICE;
        SKUtil.handleMessage(null, null, message);
        SKMainChannelMgr.DestroyInstance();
    }

    /**
     * jniInit receives this instance before the observer list exists, and the PDU processor is
     * registered as a sink of the net sink.
     */
    private GlobalData() {
        SKLogger.d(this, "GlobalData()::GlobalData()");
        jniInit(this);
        obs = new Vector<ISKGlobalSink>();
        netSink.addSink(_CfwPduHander);
    }

    ;

    public boolean isIsLogIn() {
        return IsLogIn;
    }

    public void setIsLogIn(boolean isLogIn) {
        IsLogIn = isLogIn;
    }

    public void setMachineType(int nType) {
        JniSetMachineType(nType);
    }

    /**
     * Negative message IDs are dropped and never reach the native side.
     */
    public void setReadPushMessage(int messageID) {
        SKLogger.d(this, "setReadPushMessage = " + messageID);
        if (messageID >= 0) {
            JnisetReadPushMessage(messageID);
        }
    }

    /**
     * Besides storing the context, this caches the GPS waiting label from resources, which
     * GlobalMethod returns for position requests, and gives the context to the PDU processor.
     */
    public void setAppContext(Context cont) {
        this._appContext = cont;
        this.gpsWaitingLabel = cont.getString(R.string.gps_address_waiting);
        _CfwPduHander.setContext(cont);
    }

    public Context getAppContext() {
        return _appContext;
    }

    public SKCfwPduProcessor GetCfwPduProcessor() {
        return _CfwPduHander;
    }

    // --- ///////////////////////////////////////////////////////////
    private Vector<ISKGlobalSink> obs;

    /**
     * Duplicate sinks are ignored but still logged. Each newly added sink triggers
     * RestartOperaQueue, so a pending header is replayed once the first new observer is in place.
     */
    public synchronized void addSink(ISKGlobalSink sink) {
        if (sink != null) {
            if (!obs.contains(sink)) {
                obs.addElement(sink);
                RestartOperaQueue();
            }
            SKLogger.i(this, "add the Sink Count ~~~ " + obs.size() + ",sink:" + sink.getClass().getSimpleName());
        }
    }

    public synchronized void deleteSink(ISKGlobalSink sink) {
        obs.removeElement(sink);
        SKLogger.i(this, "delete the Sink Count ~~~" + obs.size() + ",sink:" + sink.getClass().getSimpleName());
    }

    /**
     * The header is kept until the next new sink is added through addSink, and is then replayed
     * and cleared.
     */
    public void setBEHeader(BE_PDU_HEADER beHeader) {
        this._tBEHeader = beHeader;
    }

    /**
     * The header is cleared after the replay, so later addSink calls do not restart the same
     * operation again.
     */
    private void RestartOperaQueue() {
        if (_tBEHeader != null) {
            SKCynoDex.RestartOperaQueue(_tBEHeader, true);
            _tBEHeader = null;
        }
    }

    public void setAppFilesFolderPath(String path) {
        _AppFilePath = path;
    }

    public String getAppFilesFolderPath() {
        return _AppFilePath;
    }

    private boolean isLoading = false;

    /**
     * Ignores callbacks that arrive when no request is pending. The flag is cleared before the
     * data is packed, so a repeated callback for the same request is also dropped. An empty or
     * null packed buffer is not passed to native code.
     */
    public void setCurrentPositon(BDLocation locinfo, int isSuccess) {
        SKLogger.d(this, "setCurrentPositon,isSuccess:" + isSuccess + ",isRequestingLocation:" + isRequestingLocation
                + ",longti= " + locinfo.getLongitude() + "; " + "lanti = " + locinfo.getLatitude()
                + "; " + "address= " + locinfo.getAddrStr() + "," + locinfo.getLocationDescribe() + "," + locinfo.getLocTypeDescription());
        if (isRequestingLocation) {
            isRequestingLocation = false;
            byte[] gpsInfo = getByteByInfo(locinfo, isSuccess);
            if (gpsInfo != null && gpsInfo.length > 0)
                JniSetGPSInfo(gpsInfo);
        }


    }

    /**
     * 设置指纹识别结果
     *
     * @param strFinger
     */
    public void setSKFingerResopnse(String strFinger) {
        SKLogger.i(this, "setSKFingerResopnse,code:" + strFinger);
        JniSetSKFingerResopnse(strFinger);
    }

    /**
     * 支付结果回调
     */
    public void OnRealPayResult(Bundle bundle) {
        if (bundle == null) {
            SKLogger.e(this, "the pay bundle is null");
            return;
        }
        int nCode = bundle.getInt(SK_CONST.SK_PAY_RESULT);
        String strMsg = bundle.getString(SK_CONST.SK_PAY_RESULT_MSG);
        SKLogger.d(this, "the pay result is:" + nCode);
        payinfo.nCode = nCode;
        payinfo.strMsg = strMsg;
        JniSetPayResopnse(nCode, strMsg);
    }

    /**
     * Layout: status int, then one text string, then longitude and latitude written as decimal
     * strings. On success the text is the address, with an empty string if the address is null; on
     * failure it is the location description. A null location gives null, which the caller skips.
     */
    private byte[] getByteByInfo(BDLocation locinfo, int isSuccess) {
        byte[] bs;
        if (locinfo == null) {
            bs = null;
        } else {
            SGMemoryStream is = new SGMemoryStream();
            is.init(256, false);
            is.writeInt(isSuccess);
            if (isSuccess == LocationToolBaidu.REQUEST_POSITION_SUCC) {    //定位成功
                is.writeString((locinfo.getAddrStr() == null ? "" : locinfo.getAddrStr()));    //写入定位地址
            } else {                                                    //定位失败
                is.writeString(locinfo.getLocationDescribe());
            }

            is.writeString(Double.toString(locinfo.getLongitude()));
            is.writeString(Double.toString(locinfo.getLatitude()));

            bs = is.getData();

        }
        return bs;
    }

    public void notifyUIToGetPosition(int nType) {
        isRequestingLocation = true;
        LocationToolBaidu.getInstance().requestLocation();
    }

    public void notifyUIToImportData(int nType) {
        isRequestingLocation = true;
        LocationToolBaidu.getInstance().requestLocation();
    }

    /**
     * Returns true only when the directory tree was newly created. If the path already exists it
     * returns false, so false does not by itself mean failure.
     */
    public boolean createPath(String path) {
        boolean bResult = false;
        File file = new File(path);
        if (!file.exists()) {
            bResult = file.mkdirs();
        }
        return bResult;
    }

    /**
     * Walks the observers from the most recently added to the oldest. A select-cell-BU event stops
     * after the first CellCtrlGroup has handled it. A start or stop loading event stops after the
     * first sink that is not a CellCtrlGroup. For example, with sinks [A, CellCtrlGroup, B] a
     * start-loading event reaches only B. Returns true in every case.
     */
    public boolean GlobalSink(int nType, byte[] lpData, int nLen) {
        SKLogger.d(this, "The global sink call: obs.size = " + obs.size() + " ;nType= " + nType + "");
        // 1017：显示对话框，1018：关闭对话框
        if (nType == SK_GLOBAL_SINK_TYPE.eSink_onNotifyUIStartLoading || nType == SK_GLOBAL_SINK_TYPE.eSink_onNotifyUIStopLoading) {
            // isLoading is updated before dispatch, so sinks that call SetLoadingText or
            // dismissLoadingView during the event already see the new state.
            isLoading = nType == SK_GLOBAL_SINK_TYPE.eSink_onNotifyUIStartLoading;
        }

        for (int i = obs.size() - 1; i >= 0; i--) {
            ISKGlobalSink sink = obs.get(i);
            SKLogger.d(this, "The global sink call sink i:" + i + " - " + sink.getClass().getSimpleName());
            sink.GlobalSink(nType, lpData, nLen);
            if ((nType == SK_GLOBAL_SINK_TYPE.eSink_onBEMgrShowSelectCellBU && sink instanceof CellCtrlGroup) ||
                    (nType == SK_GLOBAL_SINK_TYPE.eSink_onNotifyUIStartLoading || nType == SK_GLOBAL_SINK_TYPE.eSink_onNotifyUIStopLoading) && !(sink instanceof CellCtrlGroup)) {
                break;
            }
        }

        return true;
    }

    /**
     * Handles synchronous requests from the engine by function type; types that are not matched
     * return null.
     */
    public byte[] GlobalMethod(int nType, byte[] lpData, int nLen) {
        byte[] bRet = null;
        switch (nType) {
            case SK_FUNCTION_TYPE.e_Function_Get_Current_Position://获取定位label
                int nCommonType = new SGByteStream(lpData, 0, lpData.length, true).readInt();
                // The fix arrives later through setCurrentPositon. Until then the caller gets the
                // cached waiting label, encoded as UTF-8, as its immediate result.
                notifyUIToGetPosition(nCommonType);
                try {
                    bRet = gpsWaitingLabel.getBytes("utf8");
                } catch (UnsupportedEncodingException e) {
                    bRet = e.toString().getBytes();
                }
                break;
            case SK_FUNCTION_TYPE.e_Function_Write_Log:
                try {
                    String text = new String(lpData, "utf-8");
                    SKLogger.d(this, text);
                } catch (UnsupportedEncodingException e) {
                    SKLogger.e(this, "e_Function_Write_Log ");
                }
                break;
            // Reads the pay type and auth code into payinfo and posts them to the UI handler. The
            // result comes back through OnRealPayResult.
            case 7002://实时支付
                SGByteStream os = new SGByteStream(lpData, 0, lpData.length, true);
                payinfo.nType = os.readInt();
                payinfo.strauthcode = os.readString();
                int nMsgType = 8800;
                Message msg = new Message();
                msg.what = 5;
                HandlerMsgObject msgObj = new HandlerMsgObject();
                msgObj.setWParam(nMsgType);
                msgObj.setLParam(payinfo.nType);
                msgObj.setStringData(payinfo.strauthcode);
                msg.obj = msgObj;
                uiHandler.sendMessage(msg);
                break;
            case SK_FUNCTION_TYPE.e_Function_Start_Scanner:
            case SK_FUNCTION_TYPE.e_Function_Start_NFC:
                SKLogger.i(this, "GlobalMethod nType:" + nType + ",uiHandler:" + uiHandler);
                // With no UI handler set, the request is only logged and null is returned.
                if (uiHandler != null) {
                    msg = new Message();
                    msg.what = AC_HANDLER_MSG.eGlobalSink;
                    msgObj = new HandlerMsgObject();
                    msgObj.setWParam(nType);
                    // Only the scanner request carries an int argument in lpData; for NFC the
                    // lParam is left unset.
                    if (nType == SK_FUNCTION_TYPE.e_Function_Start_Scanner) {
                        msgObj.setLParam(new SGByteStream(lpData, 0, lpData.length, true).readInt());
                    }
                    msg.obj = msgObj;
                    uiHandler.sendMessage(msg);
                }
                break;
            case SK_FUNCTION_TYPE.e_Function_Read_CLOURFID://是否支持UHF设备
                // A single zero byte is the whole reply for this query.
                bRet = new byte[]{(byte) 0};
                break;
            case SK_FUNCTION_TYPE.e_Function_EPCSense_Init://初始化UHF设备
                int nUHFDeviceType = new SGByteStream(lpData, 0, lpData.length, true).readInt();
                Message message = new Message();
                message.what = AC_HANDLER_MSG.UHF_INIT_DEVICE;
                message.arg1 = nUHFDeviceType;
                // Success returns one byte with value 1. Failure returns a stream holding an int 0
                // followed by the error text; its capacity is the text length plus 8.
                boolean result = SKUtil.handleMessage(getAppContext(), null, message);
                SKLogger.i(this, "UHF_INIT_DEVICE,result:" + result);
                if (result) {
                    bRet = new byte[]{(byte) 1};
                } else {
                    SGMemoryStream is = new SGMemoryStream();
                    String info = "Device can't be inited.";
                    is.init(info.length() + 8, false);
                    is.writeInt(0);
                    is.writeString(info);
                    bRet = is.getData();
                }
                break;
            case SK_FUNCTION_TYPE.e_Function_EPCSense_Start:
                Message message1 = new Message();
                message1.what = AC_HANDLER_MSG.UHF_START_READ;
                SKUtil.handleMessage(null, null, message1);
                break;
            case SK_FUNCTION_TYPE.e_Function_EPCSense_Read://读取UHF标签
                message1 = new Message();
                message1.what = AC_HANDLER_MSG.UHF_EPC_DATAS;
                String[] epsStrings = null;
                if (SKUtil.handleMessage(null, null, message1)) {
                    epsStrings = message1.getData().getStringArray("returnstringarray");
                }
                if (epsStrings != null) {
                    // The same Message object is reused for the alarm request once the tag array
                    // has been read from its data bundle.
                    message1.what = AC_HANDLER_MSG.UHF_CALL_OKALARM;
                    SKUtil.handleMessage(getAppContext(), null, message1);

                    SGMemoryStream is = new SGMemoryStream();

                    // Capacity is 8 plus each tag's length plus 4. For example, two 24-character
                    // tags give 8 + 28 + 28 = 64. The stream holds the tag count followed by each
                    // tag as a string.
                    int lenth = 8;
                    for (int i = 0; i < epsStrings.length; i++) {
                        lenth = lenth + epsStrings[i].length() + 4;
                    }
                    is.init(lenth, false);
                    is.writeInt(epsStrings.length);
                    for (int i = 0; i < epsStrings.length; i++) {
                        is.writeString(epsStrings[i]);
                    }
                    bRet = is.getData();
                } else {
                    // When no tags are returned, or the read request fails, the reply is just a
                    // count of 0.
                    SGMemoryStream is = new SGMemoryStream();
                    int lenth = 8;
                    is.init(lenth, false);
                    is.writeInt(0);
                    bRet = is.getData();
                }
                break;
            case SK_FUNCTION_TYPE.e_Function_EPCSense_Stop:
                message1 = new Message();
                message1.what = AC_HANDLER_MSG.UHF_STOP_READ;
                SKUtil.handleMessage(null, null, message1);
                break;
            case SK_FUNCTION_TYPE.e_Function_EPCSense_Exit:
                message1 = new Message();
                message1.what = AC_HANDLER_MSG.UHF_DESTROY_DEVICE;
                SKUtil.handleMessage(null, null, message1);
                break;

            case 7005:
                // Posts only the wParam and carries no data from lpData, so lpData is not read for
                // this type.
                nMsgType = 8750;
                msg = new Message();
                msg.what = 5;
                msgObj = new HandlerMsgObject();
                msgObj.setWParam(nMsgType);
                msg.obj = msgObj;
                uiHandler.sendMessage(msg);
                break;

        }
        return bRet;
    }

    public SKSrvCore getSrvCore() {
        return SrvCore;
    }

    public void setSrvCore(SKSrvCore srvCore) {
        SrvCore = srvCore;
    }

    public CSKNetSink getNetSink() {
        return netSink;
    }

    public SKContentService getCS() {
        return skCS;
    }

    /**
     * Keeps the ID on the Java side and also pushes it to native code; SetDomain(SKDomain) stores
     * the domain object separately.
     */
    public void SetDomain(int nDomainID) {
        this.nDomainID = nDomainID;
        jniSetDomain(nDomainID);
    }

    public int GetSelfID() {
        return jniGetSelfID();
    }

    public void SetSelfID(int nSelfID) {
        jniSetSelfID(nSelfID);
    }

    public String GetSelfName() {
        return jniGetSelfName();
    }

    public boolean SerializeFromBE() {
        return jniSerializeFromBE();
    }

    /**
     * The results of deleting the children are ignored. The final result comes from the
     * directory's own delete, which returns false if any child was left behind.
     */
    public boolean DeleteFile(String path) {
        boolean bResult = true;
        File file = new File(path);
        if (!file.exists()) {
            bResult = false;
        } else if (file.isDirectory()) {
            // Directories are emptied recursively before they are deleted. The return value
            // reports whether the path existed and was deleted.
            File[] childFiles = file.listFiles();
            if (childFiles == null || childFiles.length == 0) {
                bResult = file.delete();

            } else {
                for (int i = 0; i < childFiles.length; i++) {
                    DeleteFile(childFiles[i].getPath());
                }
                bResult = file.delete();
            }

        } else {
            bResult = file.delete();
        }
        return bResult;
    }

    public String getWebServiceToken() {
        return strWebServiceToken;
    }

    /**
     * The getter returns this Java copy and does not ask the native side.
     */
    public void setWebServiceToken(String webServiceToken) {
        this.strWebServiceToken = webServiceToken;
        JniSetWebServiceToken(webServiceToken);
    }

    public void setWebServiceTokenStatus(int status) {
        this.nWebServiceTokenStatus = status;
        JniSetWebServiceTokenStatus(status);
    }

    /**
     * Density is read from the app context, so setAppContext must have run first. On a pad the
     * larger side becomes the width, so 800x1280 is stored as width 1280 and height 800; other
     * devices keep the values as passed.
     */
    public void setScreenWH(int nWidth, int nHeight) {
        DisplayMetrics metric = new DisplayMetrics();
        nScreenDensityDpi = getAppContext().getResources().getDisplayMetrics().densityDpi;
        if (DeviceInfo.isPad()) {
            SKLogger.i(this, "Change the screen size for pad module.");
            nScreenWidth = nWidth > nHeight ? nWidth : nHeight;
            nScreenHeight = nWidth <= nHeight ? nWidth : nHeight;
        } else {
            nScreenWidth = nWidth;
            nScreenHeight = nHeight;
        }
        SKLogger.i(this, "getDetailSize:0" + " nScreenWidth=" + nScreenWidth + ";nScreenHeight=" + nScreenHeight);

    }


    public int getScreenDensityDpi() {
        return nScreenDensityDpi;
    }

    public int getScreenWidth() {
        return nScreenWidth;
    }

    public int getScreenHeight() {
        return nScreenHeight;
    }

    /**
     * Swaps the low and high colour bytes and forces alpha to 0xFF; the input's top byte is
     * dropped. Example: 0x00123456 gives R=0x56, G=0x3400, B=0x120000, and the result is
     * 0xFF563412.
     */
    public static int Clo24ToClr32(int nClr) {
        int R = 0;
        int G = 0;
        int B = 0;
        R = nClr & 0x000000FF;
        G = nClr & 0x0000FF00;
        B = nClr & 0x00FF0000;
        return (R << 16 | G | B >> 16 | 0xFF000000);
    }

    // 将服务核心信息传给业务引擎
    public void SetSKSrvCoreInfo() {
        // The fields are written in a fixed order: a leading int, five ints from SrvCore, then the
        // group ID, alias and server ID strings. tell() passes only the bytes actually written,
        // not the whole buffer.
        int nLen = 404;
        byte[] lpData = new byte[nLen];
        SGByteStream is = new SGByteStream(lpData, 0, nLen, false);
        is.writeInt(1000);
        is.writeInt(SrvCore.getVersion());
        is.writeInt(SrvCore.getAbility());
        is.writeInt(SrvCore.getFunction());
        is.writeInt(SrvCore.getDBType());
        is.writeInt(SrvCore.getBuildVersion());
        is.writeString(SrvCore.getServerGroupID());
        is.writeString(SrvCore.getServerAlias());
        is.writeString(SrvCore.getSzServerId());
        jniBEDataFunction(is.getData(), is.tell());
    }

    public void CalcBingValue(int nChangedCtrlID, int nRowIndex, boolean bNullText) {
        CalculateControlValueNew(nChangedCtrlID, nRowIndex, bNullText);
    }

    public void CalculateControlValueNew(int nChangedCtrlID, int nRowIndex, boolean bNullText) {
        JniCalculateControlValue(nChangedCtrlID, bNullText);
    }


    public byte[] BEDataFunction(byte[] lpData, int nLen) {
        return jniBEDataFunction(lpData, nLen);
    }

    /**
     * Only acts while logged in: it stops the timer service, clears the flag and then logs out on
     * the native side. It returns true whether or not anything was done.
     */
    public boolean Logout() {
        if (IsLogIn) {
            stopLocalService();
            setIsLogIn(false);
            JniLogout();
        }
        return true;
    }

    public String getLoginInfoCachePath() {
        return loginInfoCachePath;
    }

    public void setLoginInfoCachePath(String loginInfoCachePath) {
        this.loginInfoCachePath = loginInfoCachePath;
    }

    //Timer
    public int getViewID() {
        return viewID;
    }

    public int getnTimeCtrlDelaytime() {
        return nTimeCtrlDelaytime;
    }

    public void setnTimeCtrlDelaytime(int nTimeCtrlDelaytime) {
        this.nTimeCtrlDelaytime = nTimeCtrlDelaytime;
    }

    public int getTimerCellBUID() {
        return timerCellBUID;
    }

    /**
     * Call this before bindLocalService, because onServiceConnected reads the delay at connect
     * time.
     */
    public void setTimerInfo(int nTimeCtrlDelaytime, int cellBUID, int viewID) {
        this.nTimeCtrlDelaytime = nTimeCtrlDelaytime;
        this.timerCellBUID = cellBUID;
        this.viewID = viewID;
    }

    //清空定时器数据
    public void resetTimerInfo() {
        // -1 marks the timer as unset; stopLocalService also resets timerCellBUID to -1.
        this.nTimeCtrlDelaytime = -1;
        this.timerCellBUID = -1;
        this.viewID = -1;
    }

    //绑定服务
    boolean isBind = false;
    /**
     * onServiceConnected keeps the service and starts its listener with the current delay. On
     * disconnect the timer is stopped and the service stops itself.
     */
    private ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            SKLogger.d(this, "Timer Service is disconnected!");
            msgService.stopLocalTimer();
            msgService.stopSelf();
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            SKLogger.d(this, "onServiceConnected: start the timer listenser");
            msgService = ((LocalBindService.LocalBinder) service).getService();
            msgService.startLocalListener(getnTimeCtrlDelaytime());
        }
    };

    /**
     * Needs the app context. If the context is missing, isBind stays false, so a later call tries
     * to bind again.
     */
    public void bindLocalService() {
        if (!isBind) {
            SKLogger.d(this, "bindLocalService... mConnection:" + mConnection + ",_appContext:" + _appContext);
            if (_appContext != null) {
                Intent intent = new Intent(_appContext, LocalBindService.class);
                _appContext.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
                isBind = true;
            }
        } else {
            SKLogger.d(this, "Service is bind already!");
        }
    }

    /**
     * msgService stays null if the connection never completed, and the null check covers that.
     * isBind is cleared even when the context is null.
     */
    public void stopLocalService() {
        SKLogger.i(this, "stopLocalService... serviceIsBind:" + isBind);
        if (isBind) {
            if (_appContext != null) {
                _appContext.unbindService(mConnection);
                if (msgService != null) {
                    msgService.stopLocalTimer();
                    msgService.stopSelf();
                }
            }
            isBind = false;
            timerCellBUID = -1;
        }
    }

    private ArrayList<SKTraceItem> traces = new ArrayList<SKTraceItem>();

    /**
     * The reply is a count followed by pairs of debug text and time strings. Items are added to
     * the traces field, which this method never clears, so the returned list also holds entries
     * from earlier calls.
     */
    public ArrayList<SKTraceItem> getTraceInfo() {
        byte[] tracedata = JniGetTraceInfo();
        if (tracedata != null) {
            SGByteStream os = new SGByteStream(tracedata, 0, tracedata.length, true);
            int listsize = os.readInt();
            SKLogger.i(this, "Trace size:" + listsize);
            for (int i = 0; i < listsize; i++) {
                SKTraceItem item = new SKTraceItem();
                item.setDebugInfo(os.readString());
                item.setTracetimeInfo(os.readString());
                SKLogger.i(this, "Trace detail:" + item.getDebugInfo());
                SKLogger.i(this, "Trace time:" + item.getTracetimeInfo());
                traces.add(item);
            }
        } else {
            SKLogger.i(this, "NO Trace info");
        }
        return traces;
    }

    public void deleteTraces() {
        JniDeleteTraceInfo();
    }

    /*
     * 修改密码
     */
    public boolean changepass(String oldpass, String newpass) {
        return JniChangepass(oldpass, newpass);
    }

    public void realImportData(String filepath, boolean bSelected) {
        jniRealImportData(filepath, bSelected);
    }

    public void LoadDomainInfo() {
        JniLoadDomainInfo();
    }

    public void GetUserOnlineStatus() {
        JniGetUserOnlineStatus();
    }

    public String GetAvartPrefixUrl() {
        return JniGetAvartPrefixUrl();
    }

    public SKDomain GetDomain() {
        return _domain;
    }

    public void SetDomain(SKDomain domain) {
        _domain = domain;
    }

    /**
     * Reads the Java-side domain set by SetDomain(SKDomain), not the native engine; it returns
     * null until a domain is set.
     */
    public String GetDomainAppkey() {
        if (_domain == null) {
            return null;
        } else {
            return _domain.strAppkey;
        }
    }

    /**
     * True only when IM is enabled in SKUtil and the stored domain has a non-empty app key.
     */
    public boolean hasIMConfig() {
        if (!SKUtil.isIM) {
            return false;
        }
        String appkey = GlobalData.getInstance().GetDomainAppkey();
        if (appkey == null || appkey.isEmpty()) {
            return false;
        }
        return true;

    }

    public String GetDomainWebServer() {
        return _domain.strWebServer;
    }

    public synchronized void showLoadingView(Context context) {

    }

    public synchronized void tryShowLoadingView(Context context) {
    }

    /**
     * 只有该参数存在且正在显示时，才允许更新数据
     */
    public synchronized void SetLoadingText(String text) {
        if (isLoading && mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.setMessageText(text);
        }
    }

    // 隐藏加载更多的进度框
    public synchronized void dismissLoadingView(boolean isCareLoadingStatus) {
        // With isCareLoadingStatus true, nothing happens unless loading is active. Otherwise the
        // flag is cleared, any showing dialog is dismissed, and the reference is always dropped.
        if (isCareLoadingStatus && !isLoading) {
            return;
        }
        SKLogger.d(this, "dismissLoadingView,mProgressDialog:" + mProgressDialog + ",isLoading:" + isLoading);
        isLoading = false;
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        mProgressDialog = null;

    }

    public SKPrintUtil getSkPrintUtil() {
        return skPrintUtil;
    }

    public void setSkPrintUtil(SKPrintUtil skPrintUtil) {
        this.skPrintUtil = skPrintUtil;
    }

    /**
     * These methods are declared native, so their bodies come through JNI; most are private and
     * reached only through the Java wrappers above.
     */
    public native void jniRestartLastOpera();

    private native void jniInit(GlobalData globalData);

    private native byte[] jniBEDataFunction(byte[] lpData, int nLen);

    public native void JniClouRFIDData(Object[] objCodes, Object[] obj);

    public native void JniClouRFIDCancel();

    public native void JniCalculateControlValue(int nChangedCtrlID, boolean bNullText);

    private native String jniGetSelfName();

    private native int jniGetSelfID();

    private native void jniSetSelfID(int nSelfID);

    private native void jniSetDomain(int nDomainID);

    private native boolean JniLogout();

    private native boolean jniSerializeFromBE();

    private native void JniGetUserOnlineStatus();

    private native void JniSetMachineType(int machineType);

    private native void JnisetReadPushMessage(int MessageID);

    private native void JniLoadDomainInfo();

    private native void jniRealImportData(String filepath, boolean bSelected);

    private native void JniSetGPSInfo(byte[] gpsInfo);

    private native void JniSetWebServiceToken(String webServiceToken);

    private native void JniSetWebServiceTokenStatus(int status);

    private native String JniGetAvartPrefixUrl();

    private native String JniGetDomainAppkey();

    private native void JniSetSKFingerResopnse(String str);

    private native void JniSetPayResopnse(int code, String msg);

    private native void JniDeleteTraceInfo();

    private native byte[] JniGetTraceInfo();

    private native boolean JniChangepass(String oldpass, String newpass);
}
