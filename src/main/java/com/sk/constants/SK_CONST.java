/*
 * Shared constants for download styles, sentinel indexes, request codes, alignment values, JSON
 * key names and icon file-name prefixes. Only the int fields up to SK_PAY_REQUEST are final; the
 * rest are plain static fields whose values any code can reassign at runtime.
 */
package com.sk.constants;

public final  class SK_CONST {
	public final static int eDownLoadStyleNormal = 0;
	public final static int eDownLoadStyleThumbNail = 1;
	/**
	 * Both are -1, so any non-negative row index or format code stays distinct from them.
	 */
	public final static int SK_ROWINDEX_INVALID = -1;
	public final static int SK_ENGINE_FORMATDATA_NO_FORMAT = -1;
	
	
	/**
	 * The request codes 2, 6, 5 and 7 are distinct from one another and are declared out of
	 * numeric order.
	 */
	public static final int SK_BARCODE_SCAN_REQUEST = 2;
	public static final int SK_ALBUM_UPLOAD_REQUEST = 6;
	
	public static final int SK_IMPORT_DATA_REQUEST = 5;
	public static final int SK_PAY_REQUEST = 7;
	/////share param
	public static String SK_GALLERY_SELECTED_PATH = "gallery_selected_list";
	public static String SK_PAY_RESULT = "pay_result";
	public static String SK_PAY_RESULT_MSG = "pay_result_msg";	
	
	
	public static int TEXT_ALIGN_LEFT = 0;
	public static int TEXT_ALIGN_CENTER = 1;
	public static int TEXT_ALIGN_RIGHT = 2;
	public static String JSON_FLAG_ID 			= "id";
	public static String JSON_FLAG_CELLBU 			= "cellbu";
	public static String JSON_FLAG_MODULE 		= "module";
	public static String JSON_FLAG_NAME 		= "name";
	public static String JSON_FLAG_OSTYPE 		= "ostype";
	public static String JSON_FLAG_TYPE			= "type";
	public static String JSON_FLAG_CHILDREN 	= "children";
	public static String JSON_FLAG_ISMOBILEQUEUE 	= "ismobilequeue";
	public static String JSON_FLAG_FROM_LIBRARY        = "from_library";
	
	public static String JSON_FLAG_ICONS 	= "icons";
	public static String JSON_FLAG_PATH 	= "path";
	
	public static String JSON_FLAG_ACCID =  "accid";
	public static String JSON_FLAG_TOKEN =  "token";
	
	/**
	 * Each of these three prefixes ends in an underscore, unlike the two kind prefixes below.
	 */
	public static String SK_ICON_PREFIX = "normal_image_";
	public static String SK_SMALL_ICON_PREFIX = "small_image_";
	public static String SK_BIG_ICON_PREFIX = "wizard_image_";
	
	public static String SK_ICON_PREFIX_MODULE = "module";
	public static String SK_ICON_PREFIX_CELLBU = "businesses";
	
	
	
}
