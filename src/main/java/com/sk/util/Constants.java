/*
 * Shared string keys and integer codes for picture handling, attachments, bundles, tab host
 * layout, module cells and events. Codes are grouped by base values so the groups stay apart:
 * operations 0 to 5, button types 101 to 106, cell messages from 1000 and events from 2000.
 * SKConstants extends this class, so these members are also reached through that name.
 */
package com.sk.util;

public class Constants
{
	public static final String ORIGIN_PICTRUE = "origin";
	public static final String THUMB_PICTRUE = "small";
	/**
	 * Operation codes run 0 through 5, one value per operation, with OPERATE_ROLLBACK last at 5.
	 */
	public static final int OPERATE_BROWSE = 0;									//目前的操作为浏览
	public static final int OPERATE_UPLOAD = 1;									//目前的操作为上传
	public static final int OPERATE_DELETE = 2;									//目前的操作为删除
	public static final int OPERATE_SETMAIN = 3;									//目前的操作为设置Main
	public static final int OPERATE_CLEAR = 4;									//清空所有缩略图
	public static final int OPERATE_ROLLBACK = 5;
	public static final int MaxImageWidth = 2048;                                         //从camera获得的图片宽高（像素）
	public static final int MaxImageHeight = 2048;
	public static final int MAX_UPLOADED_ATTATCH = 6;
	
	/**
	 * These two codes reuse 0 and 1, the same values as OPERATE_BROWSE and OPERATE_UPLOAD, so they
	 * must not be compared against operation codes.
	 */
	public static final int GET_FOLDER_SIZE = 0;
	public static final int DELETE_FILE = 1;
	
	/**
	 * String keys for the fields of one attachment record.
	 */
	public static final String ATTAC_FILE_ATMID ="fileatmid";
	public static final String ATTAC_FILE_CTRLID ="filectrlid";
	public static final String ATTAC_FILE_NAME ="filename";
	public static final String ATTAC_FILE_SIZE ="filesize";
	public static final String ATTAC_FILE_INDEX ="fileindex";
	public static final String ATTAC_FILE_DATA ="filedata";
	public static final String ATTAC_FILE_ISLOCAL ="islocal";
	
	public static final String BUNDLE_KEY_ACTION = "action";
	public static final String BUNDLE_KEY_ID = "id";
	public static final String EXA_KEY_MODULE_ID = "EXA_KEY_MODULE_ID";
	public static final String EXA_KEY_MODULE_TITLE = "EXA_KEY_MODULE_TITLE";
	
	public static final String SHARE_KEY_MSGID = "msgid";
	public static final String SHARE_KEY_TYPE = "type";
	public static final String SHARE_KEY_CONTENT = "content";
	
	public static final String TABHOST_MODULE_ID = "MoudleID";
	public static final String TABHOST_MODULE_TITLE = "MoudleTitle";
	public static final String TABHOST_BTN_TAG = "tabhost_tag_";
	
	/**
	 * The special tab ids are negative, -1 and -2, which keeps them apart from the default tab
	 * index 0.
	 */
	public static final int TABHOST_MORE_MOREID = -1;
	public static final int TABHOST_CHILDREN_MIN = 1;
	public static final int TABHOST_BTN_MAX = 5;
	public static final int TABHOST_ID_IM = -2;
	public static final int TABHOST_BTN_WEIGHT = 1;
	public static final int TABHOST_DEFAULT_TAB = 0;
	
	//模块的扩展类型
	public static final int CELL_TYPE_TOP_MODULE = 0;   //一级模块、无展开的单功能模块
	public static final int CELL_TYPE_CELL_BU = 1;    //模块下子功能
	public static final int CELL_TYPE_SUB_MODULE = 2;    //可扩展的模块
	
	public static final int CELLCTRL_DEFAULT_FONT_SIZE = 14;
	/**
	 * Checkbox state is kept as the strings "0" and "1", not as booleans.
	 */
	public static final String CELLCTRL_CHECKBOX_UNCHECKED_VALUE = "0";
	public static final String CELLCTRL_CHECKBOX_CHECKED_VALUE = "1";
	
	public static final int left_frame_radio = 8;
	
	/**
	 * Same values as in ConstantData: 1000, 1100 and 1101.
	 */
	public final static int  MSG_CELL = 1000;
	public final static int  MSG_CELL_ALBUM = MSG_CELL + 100;
	public final static int  MSG_CELL_ALBUM_BTN_ENABLE = MSG_CELL_ALBUM + 1;		
	
	/**
	 * Private base; the public button types built from it are 101 to 106.
	 */
	private final static int  BTN_TYPE = 100;
	public  final static int  BTN_TYPE_PRE = BTN_TYPE + 1;
	public  final static int  BTN_TYPE_NEX= BTN_TYPE + 2;
	public  final static int  BTN_TYPE_ADD = BTN_TYPE + 3;
	public  final static int  BTN_TYPE_SEL = BTN_TYPE + 4;
	public  final static int  BTN_TYPE_DEL = BTN_TYPE + 5;
	public  final static int  BTN_TYPE_CANCEL = BTN_TYPE + 6;
	
	/**
	 * Subview events are 2100 plus an offset, e.g. ATTACH 2101, LOADING 2150 and RECONNECTING_SHOW
	 * 2155; from SCANBAR on the values are literals (2160, 2170, 2180, 2195, 2196) that stay above
	 * 2155 and so do not collide.
	 */
	public final static int  EVENT_TYPE = 2000;
	public final static int  EVENT_TYPE_SUBVIEW = EVENT_TYPE + 100;
	public final static int  EVENT_TYPE_SUBVIEW_ATTACH = EVENT_TYPE_SUBVIEW + 1;				//向附件控件添加附件
	public final static int  EVENT_TYPE_SUBVIEW_ATTACH_RESULT = EVENT_TYPE_SUBVIEW + 2;		//更改控件绑定的附件，当删除用户
	public final static int  EVENT_TYPE_SUBVIEW_ATTACH_LOCAL = EVENT_TYPE_SUBVIEW + 3;		//本地拍照
	public final static int  EVENT_TYPE_SUBVIEW_MENU = EVENT_TYPE_SUBVIEW + 20;				//通知使得菜单结束区域
	public final static int  EVENT_TYPE_SUBVIEW_LOADING = EVENT_TYPE_SUBVIEW + 50;			//通知调用载入提示
	public final static int  EVENT_TYPE_SUBVIEW_NOLOADING = EVENT_TYPE_SUBVIEW + 51;		//通知取消载入提示
	public final static int  EVENT_TYPE_SUBVIEW_STOPFIRSTPAGE = EVENT_TYPE_SUBVIEW + 52;	//通知结束提示页
	public final static int  EVENT_TYPE_SUBVIEW_ATTACH_UPLOAD = EVENT_TYPE_SUBVIEW + 53;	//附件页通知刷新上传失效附件
	public final static int  EVENT_TYPE_SUBVIEW_RECONNECTING_CLOSE = EVENT_TYPE_SUBVIEW + 54;	//关闭重新连接的窗口
	public final static int  EVENT_TYPE_SUBVIEW_RECONNECTING_SHOW = EVENT_TYPE_SUBVIEW + 55;	//显示重新连接的窗口
	public final static int  EVENT_TYPE_SUBVIEW_SCANBAR = 2160;
	public final static int EVENT_TYPE_SUBVIEW_LOGOUT = 2170;
	public final static int EVENT_TYPE_SUBVIEW_NFC = 2180;
	public final static int EVENT_TYPE_SUBVIEW_TIMER_START = 2195;
	public final static int EVENT_TYPE_SUBVIEW_TIMER_STOP = 2196;
}
