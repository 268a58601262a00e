/*
 * Integer codes for cell and control types, held as constants in a final class. Codes 0 to 88 run
 * without gaps, starting with CELL_NULL at 0, the value Java gives an unassigned int field.
 * Scattered codes follow up to 125, then a block from 0x1000 (4096) and one from 8192 (0x2000).
 * Every value is distinct, so a new code must avoid all listed values.
 */
package com.sk.common;

public final class CommonViewType {



    // 固定控件ID

    public static final int CELL_NULL = 0;

    public static final int CELL_CELL = 1;

    public static final int CELL_BUTTON = 2;

    public static final int CELL_STATIC = 3;

    public static final int CELL_EDIT = 4;

    public static final int CELL_RICHEDIT = 5;

    public static final int CELL_CHECKBOX = 6;

    public static final int CELL_RADIOBUTTON = 7;

    public static final int CELL_COMBOBOX = 8;

    public static final int CELL_COMBOBOX_VALUE = 9;

    public static final int CELL_COMBOBOX_TEXT = 10;

    public static final int CELL_HYPERLINK = 11;

    public static final int CELL_LIST = 12;

    public static final int CELL_LIST_COLUMN = 13;

    public static final int CELL_TREE = 14;

    public static final int CELL_LISTBOX = 15;

    public static final int CELL_SPIN = 16;

    public static final int CELL_DATE = 17;

    public static final int CELL_PICTURE = 18;

    public static final int CELL_BWIN = 19;

    public static final int CELL_PAGEDLIST = 20;

    public static final int CELL_PAGELIST_COLUMN = 21;

    public static final int CELL_ATTACHMENT = 22;

    public static final int CELL_GROUPBOX = 23;

    public static final int CELL_EMPLOYEELIST = 24;

    public static final int CELL_CROSSTAB = 25;

    /**
     * Grid codes are not contiguous: 26 to 30, then 35, 37 to 41, 43, 44, 48, 51, 52, 58, 66, 84
     * and 117.
     */
    public static final int CELL_GRID = 26;

    public static final int CELL_GRID_CHECKBOX = 27;

    public static final int CELL_GRID_COMBOBOX = 28;

    public static final int CELL_GRID_SIMPLE = 29;

    public static final int CELL_GRID_EDIT = 30;

    public static final int CELL_CROSSTAB_COLUMN = 31;

    public static final int CELL_CROSSTAB_ROW = 32;

    public static final int CELL_CROSSTAB_DATA = 33;

    public static final int CELL_CROSSTAB_LISTCOLUMN = 34;

    public static final int CELL_GRID_AUTOCHECKBOX = 35;

    public static final int CELL_CROSSTAB_AUTOCOLUMN = 36;

    public static final int CELL_GRID_DATE = 37;

    public static final int CELL_GRID_DATETIME = 38;

    public static final int CELL_GRID_INSERT = 39;

    public static final int CELL_GRID_SAVE = 40;

    public static final int CELL_GRID_DELETE = 41;

    public static final int CELL_CHARTCTRL = 42;

    public static final int CELL_GRID_HYPERLINK = 43; //表格超链接列表

    public static final int CELL_GRID_EMAIL = 44;

    public static final int CELL_TIME_BUTTON = 45; //点击分钟计算

    public static final int CELL_LABEL = 46;   //纯展示的标签

    public static final int CELL_DEVICE = 47; //查看设备日志

    public static final int CELL_GRID_SUPERHYPERLINK = 48; //表格超级链接，独立数据表格
    public static final int CELL_CROSSTAB_ROW_HYPERLINK = 49;
    public static final int CELL_CROSSTAB_DATA_HYPERLINK = 50;

    public static final int CELL_GRID_SIMPLEMEMO = 51;
    public static final int CELL_GRID_RICHEDIT = 52;
    public static final int CELL_TREENODE = 53;
    public static final int CELL_BARCODE = 54; //条形码

    public static final int CELL_THUMBNAIL = 55;//缩略图

    public static final int CELL_PROGRESS = 56; //进度条

    public static final int CELL_QRCODE = 57;//二维码

    public static final int CELL_GRID_PICTURE = 58; //表格图片

    /**
     * 59 to 64 form one run of CELL_LABEL_ codes.
     */
    public static final int CELL_LABEL_TITLE = 59;
    public static final int CELL_LABEL_TIP = 60;
    public static final int CELL_LABEL_PICTURE_ID = 61;
    public static final int CELL_LABEL_PICTURE = 62;
    public static final int CELL_LABEL_CONTENT = 63;
    public static final int CELL_LABEL_DATA_ID = 64;

    public static final int CELL_ALIAS = 65; //标签化控件

    public static final int CELL_GRID_RCLICK_MENU = 66;

    public static final int CELL_THUMBNAIL_DATA_ID = 67;
    public static final int CELL_THUMBNAIL_PICTURE = 68;
    public static final int CELL_THUMBNAIL_TEXT = 69;
    public static final int CELL_THUMBNAIL_TIP = 70;

    /**
     * 71 to 79: CELL_MAP followed by the CELL_M_ codes.
     */
    public static final int CELL_MAP = 71;//地图控件
    public static final int CELL_M_AREAID = 72;
    public static final int CELL_M_AREANAME = 73;
    public static final int CELL_M_DATA_ID = 74;
    public static final int CELL_M_STATE = 75;
    public static final int CELL_M_MAPFILE = 76;
    public static final int CELL_M_TITLE = 77;
    public static final int CELL_M_TIP = 78;
    public static final int CELL_M_FIELD = 79;

    public static final int CELL_AREA_INFO_EX = 80;

    /**
     * Crosstab codes are spread out: 25, 31 to 34, 36, 49, 50 and these two.
     */
    public static final int CELL_CROSSTAB_DATA_CHECK = 81;
    public static final int CELL_CROSSTAB_DATA_COMBO = 82;


    public static final int CELL_CALENDER = 83;

    public static final int CELL_GRID_FRESH =84;

    /**
     * 85 to 88: CELL_ALBUM and its three related codes.
     */
    public static final int CELL_ALBUM = 85;
    public static final int CELL_ALBUM_ID = 86;
    public static final int CELL_ALBUM_PICTURES = 87;
    public static final int CELL_ALBUM_PRIMARY_PIC = 88;

    /**
     * Codes 89 to 98 are unused here; this group starts at 99.
     */
    public static final int  CELL_ACTIVEXHOST = 99;
    public static final int  CELL_AX_URL = 100;
    public static final int  CELL_AX_PARAMETER = 101;
    public static final int CELL_CUSTOMIZED_FILTER = 102;
    public static final int CELL_CUSTOMIZED_FILTER_ITEM = 103;
    public static final int CELL_MARKSCORE = 104;
    public static final int CELL_CUSTOM_COMBO = 105;
    /**
     * Declared out of numeric order: 117 comes before 111 and 112, and 106 to 110 and 113 to 116
     * are unused.
     */
    public static final int CELL_GRID_CUSTOM_BUTTON = 117;

    public static final int CELL_MENU = 111;
    public static final int  CELL_MENU_ITEM = 112;

    /**
     * 125 is the highest code below the hexadecimal blocks.
     */
    public static final int CELL_THUMBNAIL_ALBUM = 125;



    /**
     * 0x2001 is 8193, one above CELL_ANDROID (8192, which is 0x2000).
     */
    public static final int CELL_DUMMY_CELL = 0x2001;





    /**
     * 0x1001 to 0x1005 are 4097 to 4101, directly above TYPE_SELF_DEFINE.
     */
    public static final int TYPE_GRID_ROW_ITEM = 0x1001;
    public static final int TYPE_NAVIGATE_BUTTON = 0x1002;
    public static final int TYPE_ICON_TXT_COMBINE_CTRL = 0x1003;
    public static final int TYPE_DIVIDER_BAR = 0x1004;
    public static final int TYPE_BARCODE_SCAN = 0x1005;

    /**
     * 0x1000 is 4096, the lowest code in this block.
     */
    public static final int TYPE_SELF_DEFINE = 0x1000;

    /**
     * Written in decimal; 8192 equals 0x2000, just below CELL_DUMMY_CELL.
     */
    public static final int CELL_ANDROID = 8192;

}
