/*
 * Collects int message codes, grouped by comment into IM, push, finger, cloud-storage, UHF, login,
 * menu, network and grid sets. The class only declares constants, so a receiver compares or
 * switches on these values, and every value in it is distinct, which keeps such a switch
 * unambiguous.
 */
package com.sk.constants;

/**
 * App 全局的Handler message
 * [100] [100+  ]IM消息
 * [1000] [1000 + ] 云存储消息
 *
 */
public final class AC_HANDLER_MSG {

	/**
	 * CK_IM消息
	 */
	// CK初始化
	public static final int CK_IM_INIT = 100;
    // 刷新主界面人员面板
    public static final int CK_UPDATE_IM_HEADVIEW = 110;
    /**
     * 120 continues the IM codes in steps of ten after 100 and 110, with 101 below also in that
     * group.
     */
    public static final int CK_REAL_PAY = 120;
	// CK销毁
	public static final int CK_IM_DESTORY = 101;
    // 推送服务初始化
    public static final int CK_PUSH_INIT = 200;


    /**
     * 2100–2102 form their own block, clear of the 2000 taken by eCsExportFailed.
     */
    public final static int CK_Finger_Merge = 2100;

    public final static int CK_Finger_PowerOn = 2101;
    public final static int CK_Finger_PowerOf = 2102;


    // Cloud storage
    public final static int E_MSG_MUNE_MORE = 1000;
    public final static int E_MSG_MUNE_INVALID_ADDRESS = 1005;

    /// UHF 接口封装

    public static final int UHF_INIT_DEVICE = 300;
    public static final int UHF_DESTROY_DEVICE = 301;

    /**
     * 300–307 form one gapless block split across three declaration groups.
     */
    public static final int UHF_SHOW_HZSETACTIVITY = 302;
    public static final int UHF_READ_EPCACTIVITY = 303;
    public static final int UHF_START_READ = 304;
    public static final int UHF_STOP_READ = 305;

    public final static int UHF_CALL_OKALARM = 306;
    public final static int UHF_EPC_DATAS = 307;

    // CS
    final public static int eCsDownloadProgress = 0x01;
    /**
     * Together with eLoginFailed at 0, the values 0x01 and 0x02 start the low run that continues
     * unbroken through 0x12 (18) below.
     */
    final public static int eCsExportProgress = 0x02;

    /**
     * 1000 * 2 is folded to the constant 2000, above E_MSG_MUNE_INVALID_ADDRESS (1005).
     */
    final public static int eCsExportFailed = 1000 * 2;
    // Cloud storage end.

    // 登录失败
    final public static int eLoginFailed = 0;
    // 带下划线的进度, "Entity1\Task2.Entity3\Req3.Field4\Xyxx"
    final public static int eProgressText = 0x03;
    // 刷新行
    final public static int eGirdRowClick = 0x04;
    // Global sink
    final public static int eGlobalSink = 0x05;

    // 刷新分页数据
    final public static int eGridPageClick = 0x06;

    // 把EditText,CheckText 变成Text
    final public static int eChangeScrollFlag = 0x07;

    // 显示Menu的那一个
    final public static int eShowMenu = 0x08;
    // 隐藏Menu
    final public static int eHideMenu = 0x09;
    final public static int eOpenMenu = 0x0A;
    // 换肤
    final public static int eChangeThem = 0x0B;
    // login验证返回结果事件
    final public static int eLoginAuthResult = 0x0C;
    final public static int eOnNetError= 0x0D;
    final public static int eOnNetConnected= 0x0E;
    final public static int eOnHandleMutilLogOut= 0x0F;
    final public static int eLoginIncorrectPwd = 0x10;
    final public static int eSerializeUis = 0x11;
    final public static int eSetMainPhotos = 0x12;

    final public static int eOnNetErrorDomainStopped =  30;
    final public static int eOnNetErrorReconnecting =  31;
    final public static int eLoadDomainReady = 32;

    final public static int eGetUserOnlineStatus = 33;

    //系统表格
    final public static int eGridDataEdit = 0x15;
    /**
     * 0x15–0x18 are 21–24, so with the decimal 30–33 codes above they leave 19, 20 and 25–29
     * unused.
     */
    final public static int eGridDataAddNew = 0x16;
    final public static int eGridDataEditConfirm = 0x17;
    final public static int eGridDataEditCancel = 0x18;
}
