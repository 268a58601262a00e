/*
 * Holds the program's integer status codes as compile-time constants: zero for success, minus one
 * for a generic failure, and positive values grouped into bands by their leading hex digits. The
 * literals mix decimal and hex and are not listed in numeric order, so check any new code against
 * every existing value; as written, no two constants share a value.
 */
package com.sk.constants;

public final class SKERROR {
	/**
	 * SK_FAILED is the only negative code, so a sign test separates it from every specific error,
	 * and zero alone means success.
	 */
	public static final int SK_OK = 0;
	public static final int SK_FAILED = -1;
	public static final int SK_ERR_NOT_SUPPORTED = 8;
	public static final int SK_ERR_SERVER_FILE = 9;
	public static final int SK_ERR_WRONG_DB_USERPASSWD = 6;
	public static final int SK_ERR_SRV_DB_DISCONNECTED = 7;
	/**
	 * Values 129 to 135 (0x81 to 0x87) form one band, written in decimal and declared out of
	 * order; SK_ERR_CLIENT_NET further down takes 135, the last slot.
	 */
	public static final int SK_ERR_DBCONFIG = 132;
	public static final int SK_ERR_SERVER_INITBE = 131;
	public static final int SK_ERR_SERVER_NET = 130;
	public static final int SK_ERR_ASSIGN_DBCONNECT = 129;
	public static final int SK_ERR_OUTOFMEMORY = 134;
	public static final int SK_ERR_SMS = 133;
	/**
	 * The login and licensing band runs from 0x10 (16) to 0x2a (42) and is declared out of numeric
	 * order; for example, 0x1b and 0x1c come before 0x17.
	 */
	public static final int SK_ERR_AUTHORIZE_FAIL = 0x10;
	public static final int SK_ERR_ALREADY_LOGIN = 0x11;
	public static final int SK_ERR_NO_USER = 0x12;
	public static final int SK_ERR_NO_DOMAIN = 0x13;
	public static final int SK_ERR_ACCOUNT_DISABLED = 0x14;
	public static final int SK_ERR_SMALL_BUFFER_SIZE = 0x15;
	public static final int SK_ERR_SERVER_NOT_AUTHORIZED = 0x16;
	public static final int SK_ERR_DOMAIN_EXPIRED = 0x1b;
	public static final int SK_ERR_DOMAIN_EXCEED_MAX_USER = 0x1c;
	public static final int SK_ERR_SERVER_EXPIRED = 0x17;
	public static final int SK_ERR_SERVER_EXCEED_MAX_USER = 0x18;
	public static final int SK_ERR_SERVER_EXCEED_MAX_CONN = 0x19;
	public static final int SK_ERR_SERVER_EXCEED_MAX_DOMAIN = 0x1a;
	public static final int SK_ERR_DOMAIN_EXCEED_MAX_CONN = 0x1d;
	/**
	 * Written in decimal, 30 is 0x1e, the slot between 0x1d above and 0x1f below.
	 */
	public static final int SK_ERR_SERVER_STOPPED = 30;
	public static final int SK_ERR_DOMAIN_STOPPED = 0x1f;
	public static final int SK_ERR_AUTH_TIMEOUT = 0x20;
	public static final int SK_ERR_INVALID_IVAUTH_DEVICE = 0x22;
	public static final int SK_ERR_NOT_CHENK_USER = 0x21;
	public static final int SK_ERR_LOGIN_DISABLED = 0x2a;
	/**
	 * 0x99 is 153, well apart from the codes around it.
	 */
	public static final int SK_ERR_INVAILD_SERVE_IP = 0x99;
	/**
	 * Decimal 35, 36 and 37 are 0x23, 0x24 and 0x25, which continue the band up to 0x26 on the
	 * next lines.
	 */
	public static final int SK_ERR_INVALID_ACCESS_CODE = 35;
	public static final int SK_ERR_INVALID_ACCESS_USER = 36;
	public static final int SK_ERR_NOT_USBDOG = 37;
	public static final int SK_ERR_SAME_DOMAIN_NAME = 0x26;
	public static final int SK_ERR_NO_COOKIE_FILE = 0x30;
	public static final int SK_ERR_LOAD_COOKIE_FALIED = 0x31;
	/**
	 * The import and commit band runs from 0x50 to 0x61; 0x5a to 0x5f have no constant.
	 */
	public static final int SK_ERR_IMPORT_DB = 0x52;
	public static final int SK_ERR_IMPORT_DESIGN = 0x53;
	public static final int SK_ERR_IMPORT_TABLE = 0x54;
	public static final int SK_ERR_IMPORT_VIEW = 0x55;
	public static final int SK_ERR_IMPORT_DBFUNC = 0x56;
	public static final int SK_ERR_IMPORT_SN = 0x57;
	public static final int SK_ERR_LOCAL_DUMP = 0x51;
	public static final int SK_ERR_IMPORT_FIELD_REMOVED = 0x58;
	public static final int SK_ERR_COMMIT = 0x50;
	public static final int SK_ERR_IMPORT_MODULE_LOCAL = 0x60;
	public static final int SK_ERR_IMPORT_MODULE_CANCEL = 0x61;
	public static final int SK_ERR_IMPORT_FIELD_CHANGED = 0x59;
	/**
	 * The run from 0x100 (256) to 0x10a (266) mixes lookup errors, a server timeout and the
	 * SK_ORG_ codes.
	 */
	public static final int SK_ERR_NOTABLE = 0x107;
	public static final int SK_ERR_NODBFUNC = 0x108;
	public static final int SK_ERR_NOVIEW = 0x109;
	public static final int SK_ERR_NOEXP = 0x10a;
	public static final int SK_ERR_SERVE_TIMEOUT = 0x100;
	public static final int SK_ORG_ERR_DB = 0x101;
	public static final int SK_ORG_ERR_SERVER = 0x102;
	public static final int SK_ORG_ERR_DUPLICATE_OPERA = 0x103;
	public static final int SK_ORG_ERR_NOEMPLOYEE = 0x104;
	public static final int SK_ORG_ERR_NODEPT = 0x105;
	public static final int SK_ORG_ERR_NOPOST = 0x106;
	/**
	 * Decimal 320 is 0x140, directly before SK_ORG_ERR_INVALIDEMAIL at 0x141.
	 */
	public static final int SK_ORG_ERR_NOEMAIL = 320;
	public static final int SK_ORG_ERR_INVALIDEMAIL = 0x141;
	/**
	 * This band runs from 0x300 to 0x304 (768 to 772), with 0x303 declared after 0x304.
	 */
	public static final int SK_INVALID_TRANSACTION_ID = 0x300;
	public static final int SK_ASSIGN_TRANSACTION_FAIL = 0x301;
	public static final int SK_DOMAIN_IS_NULL = 0x302;
	public static final int SK_ERR_BCD_TOOBIG = 0x304;
	public static final int SK_ERR_WRONG_SNBASE = 0x303;
	/**
	 * The device codes 0x601 to 0x603 are declared in the order 0x602, 0x601, 0x603.
	 */
	public static final int SK_ERR_DEVICE_NOT_SUPPORT = 0x602;
	public static final int SK_ERR_SCAN_FAILED = 0x601;
	public static final int SK_ERR_DEVICE_NOT_CONNECTED = 0x603;
	public static final int SK_ERR_CLIENT_NET = 135;
	public static final int SK_ERR_ATTACHMENT_UPLOAD = 0x423;
	/**
	 * The SK_OPERA_ band runs from 0x203 to 0x212 (515 to 530), and only 0x20e has no constant;
	 * the export token states sit apart at 0x700 to 0x704 plus 0x710.
	 */
	public static final int SK_OPERA_EXECCONDITION_ERR_FAIL = 0x204;
	public static final int SK_OPERA_PRIMARYKEY_NULL = 0x205;
	public static final int SK_OPERA_NO_CHANGE = 0x206;
	public static final int SK_OPERA_CONDITION_ERR_NULL = 0x203;
	public static final int SK_OPERA_BINDING_ERROR = 0x207;
	public static final int SK_OPERA_NO_AUTOCHECKBOX = 0x208;
	public static final int SK_OPERA_DATASRC_WRONG_BINDING = 0x209;
	public static final int SK_OPERA_DATADEST_ERROR = 0x20a;
	public static final int SK_OPERA_GRID_NOROW_SELECT = 0x20b;
	public static final int SK_OPERA_CHART_NO_DATA = 0x20c;
	public static final int SK_OPERA_EXPORT_NO_DATA = 0x20d;
	public static final int SK_OPERA_EXPORT_NO_TOKEN = 0x700;
	public static final int SK_OPERA_EXPORT_WAIT_TOKEN = 0x701;
	public static final int SK_OPERA_EXPORT_GETTING_TOKEN = 0x702;
	public static final int SK_OPERA_EXPORT_IS_EXPORTING = 0x703;
	public static final int SK_OPERA_EXPORT_EXPORT_FAILD = 0x704;
	public static final int SK_OPERA_EXPORT_EXPORT_OK = 0x710;
	public static final int SK_OPERA_BUILD_TBLSQL_ERROR = 0x20f;
	public static final int SK_OPERA_BUILD_DBFUNCSQL_ERROR = 0x210;
	public static final int SK_OPERA_BUILD_VIEWSQL_ERROR = 0x211;
	public static final int SK_OPERA_BUILD_FIELDSQL_ERROR = 0x212;
	/**
	 * The band from 0x400 to 0x426 (1024 to 1062) is split here and resumed below, so check a new
	 * code against both parts; 0x404, 0x405 and 0x40b to 0x40f have no constant.
	 */
	public static final int SK_OPERA_CROSS_NO_DATA = 0x406;
	public static final int SK_NO_ATTACHMENT_FILE = 0x407;
	public static final int SK_INVALID_ATTACHMENT_ID = 0x408;
	public static final int SK_ERR_ATTACHMENT_EMPTYFILE = 0x410;
	public static final int SK_ERR_HAD_REPEAT_VALUE = 0x409;
	public static final int SK_ERR_FIELD_TYPE_WRONG = 0x412;
	public static final int SK_ERR_FIELD_VAULE_EMPTY = 0x411;
	public static final int SK_ERR_FIELD_MAX_VALUE = 0x413;
	public static final int SK_ERR_FIELD_EMAIL_WRONG = 0x414;
	public static final int SK_ERR_FIELD_ID_WRONG = 0x415;
	public static final int SK_ERR_FIELD_POST_WRONG = 0x416;
	public static final int SK_ERR_INDSERVER_AUTH_DUPLICATE = 0x400;
	public static final int SK_ERR_INDSERVER_AUTH_NOSRV = 0x401;
	public static final int SK_ERR_NO_DESKTOPITEM = 0x402;
	public static final int SK_ERR_NO_DESKTOP = 0x403;
	public static final int SK_ERR_NO_DBSYNC = 0x40a;
	public static final int SK_ERR_WATING_TIMEOUT = 0x425;
	public static final int SK_ERR_LIST_FIELD_EMPTY = 0x420;
	public static final int SK_ERR_LIST_SELECTED_EMPTY = 0x421;
	public static final int IDS_TABLE_ISEXIST = 0x426;
	/**
	 * 0x489 (1161) lies outside the 0x400 to 0x426 run it is declared in.
	 */
	public static final int SK_ERR_CANT_FIND_CELLBU = 0x489;
	public static final int SK_ERR_OPER_IMPORT_MODULE_FAIL = 0x422;
	public static final int SK_ERR_OPER_FAIL = 0x424;
	/**
	 * 0x501 and 0x502 are the only 0x5xx codes; 0x699 below likewise sits apart from 0x601 to
	 * 0x603.
	 */
	public static final int SK_ERR_LOADXML_GINFO = 0x501;
	public static final int SK_ERR_SAVEXML_GINFO = 0x502;
	public static final int SK_ERR_FIELD_MOBILE_WRONG = 0x418;
	public static final int SK_ERR_FIELD_PHONE_WRONG = 0x417;
	public static final int SK_ERR_FIELD_MAX_LENGTH = 0x419;
	public static final int SK_ERR_EXTENDFUN_NOT_FOUND = 0x699;
}
