/*
 * Defines the int codes of the SK_BE_PDU_* message types, grouped by comment into database,
 * workflow, content, attachment, desktop, calendar, SMS, prompt, phone-record and sync sets.
 * SK_BE_PDU_BASE (0x3001) and SK_BE_PDU_END (0x4000) bound the range: every other code lies
 * strictly between them, the largest being 0x3260, and no two constants share a value. Declaration
 * order does not follow numeric order, so a new code must be checked against the whole list, not
 * only its neighbours.
 */
package com.sk.constants;

public class SKBEPdu {
	public final static int SK_BE_PDU_BASE= 0x3001;
	
	
	/**
	 * 0x3002–0x3004 run in order, but 0x3005 is SK_BE_PDU_DBEXEC further down, declared after the
	 * 0x3006/0x3007 select pair.
	 */
	public final static int SK_BE_PDU_INSERT= 0x3002;
	public final static int SK_BE_PDU_UPDATE= 0x3003;
	public final static int SK_BE_PDU_DELETE= 0x3004;

	public final static int SK_BE_PDU_SELECT= 0x3006;
	public final static int SK_BE_PDU_RECORDSET= 0x3007;
	

	public final static int SK_BE_PDU_DBEXEC= 0x3005;
	public final static int SK_BE_PDU_DBOPERARESULT= 0x3008;
	public final static int SK_BE_PDU_EXEC_WF_NODE= 0x3009;
	public final static int SK_BE_PDU_DB_BACKUP= 0x300a;
	
	
	/**
	 * 0x300b–0x3012 continue the run without gaps, as pairs of consecutive values.
	 */
	public final static int SK_BE_PDU_GROUPDBEXEC= 0x300b;	
	public final static int SK_BE_PDU_GROUPDBEXEC_RESULT= 0x300c;	
	

	public final static int SK_BE_PDU_TRANSACTION= 0x300d; 
	public final static int SK_BE_PDU_TRANSACTION_RESULT= 0x300e;
	public final static int SK_BE_PDU_GET_TBLLIST= 0x300f;
	public final static int SK_BE_PDU_TBLLIST= 0x3010;
	public final static int SK_BE_PDU_UPDATE_TABLE= 0x3011;
	public final static int SK_BE_PDU_OPERA_TABLE_RESULT= 0x3012;


	/**
	 * 0x3013–0x3022 extend the same gapless run. After 0x3022 the next code is 0x3033, which
	 * leaves 0x3023–0x3032 unused.
	 */
	public final static int SK_BE_PDU_ADD_DBFUNC= 0x3013;
	public final static int SK_BE_PDU_UPDATE_DBFUNC= 0x3014;
	public final static int SK_BE_PDU_REMOVE_DBFUNC= 0x3015;
	public final static int SK_BE_PDU_OPERA_DBFUNC_RESULT= 0x3016;
	public final static int SK_BE_PDU_GET_DBFUNC_LIST= 0x3017;
	public final static int SK_BE_PDU_DBFUNC_LIST= 0x3018;
	

	public final static int SK_BE_PDU_GET_VIEWLIST= 0x3019;
	public final static int SK_BE_PDU_VIEWLIST= 0x301a;
	public final static int SK_BE_PDU_UPDATE_VIEW= 0x301b;
	public final static int SK_BE_PDU_OPERA_VIEW_RESULT= 0x301c;


	public final static int SK_BE_PDU_EXPLIST= 0x301d;
	public final static int SK_BE_PDU_GETHOTBU= 0x301e;
	public final static int SK_BE_PDU_HOTBU= 0x301f;
	public final static int SK_BE_PDU_UPDAETHOTBU_RESULT= 0x3020;
	public final static int SK_BE_PDU_ATM_DELTE= 0x3021;
	public final static int SK_BE_PDU_ATM_GROUP_DELTE= 0x3022;
	

	public final static int SK_BE_PDU_PAGESELECT= 0x3033;
	public final static int SK_BE_PDU_PAGERECORDSET= 0x3034;

	/**
	 * 0x30CA is declared before 0x30C9, so SET_PRIVILEGE holds the lower of the two values.
	 */
	public final static int SK_BE_PDU_PRIVILEGE= 0x30CA;
	public final static int SK_BE_PDU_SET_PRIVILEGE= 0x30C9;

	/**
	 * 0x3100 sits numerically between 0x30FF and 0x3101, so the SN codes form the unbroken run
	 * 0x30FB–0x3103 despite their order of declaration.
	 */
	public final static int SK_BE_PDU_ADD_SNDATA= 0x3100;
	public final static int SK_BE_PDU_REMOVE_SNDATA= 0x30FC;
	public final static int SK_BE_PDU_UPDATE_SNDATA= 0x30FB;
	public final static int SK_BE_PDU_GET_SN= 0x30FD;
	public final static int SK_BE_PDU_RETURN_SN= 0x30FE;
	public final static int SK_BE_PDU_SNDATA_OPERA_RESULT= 0x30FF;
	public final static int SK_BE_PDU_GET_SNLIST= 0x3101;
	public final static int SK_BE_PDU_SNLIST= 0x3102;
	public final static int SK_BE_PDU_UPDATE_SNDATA_BYNAME= 0x3103;

	/**
	 * 0x312D–0x312F are declared as get, approve, post but numbered get, post, approve. 0x3137
	 * follows the 0x3130–0x3136 block declared below.
	 */
	public final static int SK_BE_PDU_CS_GET_CONTENT= 0x312D;

	public final static int SK_BE_PDU_CS_APPROVE_CONTENT= 0x312F;
	public final static int SK_BE_PDU_CS_POST_CONTENT= 0x312E;
	public final static int SK_BE_PDU_CS_GET_ONE_CONTENT= 0x3137;//SK_BE_PDU_CS_GET_ONE_CONTENT

    public final static int SK_BE_PDU_GET_GROUP_COMBO= 0x3227;//SK_BE_PDU_GET_GROUP_COMBO
    public final static int SK_BE_PDU_GROUP_COMBO_RECORDSET= 0x3228;

    public final static int SK_BE_PDU_MAP_SELECT_GROUP = 0x3237;
    public final static int SK_BE_PDU_MAP_SELECT_RECORDSET = 0x3238;

    /**
     * Although declared mid-class, 0x4000 stays above every later constant, the highest of which
     * is 0x3260.
     */
    public final static int SK_BE_PDU_END= 0x4000;

    // CS begin 
    public final static int SK_BE_PDU_CS_CONTENT_BEGIN = 0x3130;
    public final static int SK_BE_PDU_CS_CONTENT_END = 0x3131;
    public final static int SK_BE_PDU_CS_ONE_CONTENT_OBJ = 0x3132;
    public final static int SK_BE_PDU_CS_RECV_CONTENT_END = 0x3133; 

    public final static int SK_BE_PDU_CS_POST_ONE_CONTENT = 0x3134; 
    public final static int SK_BE_PDU_CS_GET_CONTENT_EX = 0x3135; 
    public final static int SK_BE_PDU_CS_CORECONTENT_END = 0x3136; 
    // CS end

    
    //get content package
    public final static int SK_BE_PDU_CS_GET_CONTENT_PACKAGE = 0x313B; 
    public final static int SK_BE_PDU_CS_CONTENT_PACKAGE = 0x313C; 
    public final static int SK_BE_PDU_CS_NULL_CONTENT = 0x3139;
    public final static int SK_BE_PDU_CS_ONE_CONTENT_OBJEX = 0x313A;
    public final static int SK_BE_PDU_CS_RECV_ONE_CONTENT = 0x3138;
    
    
    /**
     * 0x3066–0x3076 form one gapless run whose 0x306F/0x3070 pair is declared last. 0x3077 is
     * unused and 0x3078 follows.
     */
    public final static int SK_BE_PDU_GET_MY_WFTASK= 0x3066;
    public final static int SK_BE_PDU_MY_WFTASK= 0x3067;
    public final static int SK_BE_PDU_MY_WFTASK_END= 0x3068;
    public final static int SK_BE_PDU_GET_OWNER_WFTASK= 0x3069;
    public final static int SK_BE_PDU_OWNER_WFTASK= 0x306A;  
    public final static int SK_BE_PDU_OWNER_WFTASK_END= 0x306B;
    public final static int SK_BE_PDU_GET_PARTICIPANT_WFTASK= 0x306C;
    public final static int SK_BE_PDU_PARTICIPANT_WFTASK= 0x306D;
    public final static int SK_BE_PDU_PARTICIPANT_WFTASK_END= 0x306E;
    public final static int SK_BE_PDU_GET_ONE_WFTASK= 0x3071;
    public final static int SK_BE_PDU_ONE_WFTASK= 0x3072;  
    public final static int SK_BE_PDU_REMOVE_TASK= 0x3073;  //删除一个流程任务
    public final static int SK_BE_PDU_ROLLBACK_TASK= 0x3074;  //将流程任务撤回
    public final static int SK_BE_PDU_GET_LASTEXEWFNODE= 0x3075;  //获取上一个
    public final static int SK_BE_PDU_LASTEXEWFNODE= 0x3076; 
    public final static int SK_BE_PDU_GET_WFTASKLIST_OF_NODE= 0x306F; 
    public final static int SK_BE_PDU_WFTASKLIST_OF_NODE= 0x3070; 
    
    public final static int SK_BE_PDU_NEXTEXEWFNODE= 0x3078; 
    
    //粒子 begin
    public final static int SK_BE_PDU_UPLOAD_ATTACHMENT_BEGIN= 0x3191;
    public final static int SK_BE_PDU_DOWNLOAD_ATTACHMENT_BEGIN= 0x3194;
    public final static int SK_BE_PDU_UPLOAD_ATTACHMENT_END= 0x3193;
    public final static int SK_BE_PDU_ATTACHMENT_DATA= 0x3192;
    
    public final static int SK_BE_PDU_REMOVE_ATTACHMENT= 0x3196;
    
    public final static int SK_BE_PDU_PARSE_ATTACHMENT= 0x3197;
    public final static int SK_BE_PDU_PARSE_ATTACHMENT_RESULT= 0x3198;
    public final static int SK_BE_PDU_ATTACHMENT_RESULT= 0x3199;
    
    public final static int SK_BE_PDU_PARSE_GROUPATTACHMENT= 0x319A;
    public final static int SK_BE_PDU_PARSE_GROUPATTACHMENT_RESULT= 0x319B;
    //粒子 end
    
	/**********MYDESKTOP****************/
	
    public final static int SK_BE_PDU_GET_MYDESKTOP= 0x31E1;
    public final static int SK_BE_PDU_MYDESKTOP= 0x31E2;
    public final static int SK_BE_PDU_UPDATE_MYDESKTOPITEM= 0x31E3;
    public final static int SK_BE_PDU_UPDATE_MYDESKTOPITEM_RESULT= 0x31E4;

    /**********MYCALENDAR****************/
    
    public final static int SK_BE_PDU_GET_MYCALENDAR= 0x31F5;
    public final static int SK_BE_PDU_MYCALENDAR= 0x31F6;
    public final static int SK_BE_PDU_UPDATE_MYCALENDAREVENT= 0x31F7;
    public final static int SK_BE_PDU_UPDATE_MYCALENDAREVENT_RESULT= 0x31F8;
    
    /**********短信****************/    
    public final static int SK_BE_PDU_SMS_INFO= 0x31FF;
    public final static int SK_BE_PDU_SMS_SEND_RESULT= 0x3200;
    
    /**********表单操作提示****************/    
    public final static int SK_BE_PDU_OPERA_RESULT_PROMPT= 0x31C4;
    public final static int SK_BE_PDU_UPDATE_PROMPT= 0x31C3;
    public final static int SK_BE_PDU_CHECK_GROUP_RESULT_PROMPT= 0x31C5;
    public final static int SK_BE_PDU_GET_PROMPT_CFG_REQ= 0x31C7;
    public final static int SK_BE_PDU_GET_PROMPT_CFG_REPLY= 0x31C8;
    public final static int SK_BE_PDU_INCEPT_NOTICE_PROMPT= 0x31C6;
    public final static int SK_BE_PDU_MODIFY_PROMPT_CFG_REQ= 0x31C9;
    public final static int SK_BE_PDU_MODIFY_PROMPT_CFG_REPLY= 0x31CA;
    public final static int SK_BE_PDU_HTMLMAIL= 0x31CD;
    public final static int SK_BE_PDU_HTMLMAIL_RESULT= 0x31CE;

    /**********照片****************/    
    public final static int SK_BE_PDU_PARSE_PICTURE= 0x31D7;   
    
    
    /**********APNS****************/
    public final static int  SK_BE_PDU_ANDRIOD_NOTI_PULL = 0x3260;
    
    /******************通话记录********************/
    public final static int SK_BE_PDU_ADD_PHONE_RECORD_REQUEST = 0x3231;
    public final static int SK_BE_PDU_ADD_PHONE_RECORD_RESPONSE = 0x3232;
    
    public final static int SK_BE_PDU_UPLOAD_PHONE_RECORD_REQUEST = 0x3233;
    public final static int SK_BE_PDU_UPLOAD_PHONE_RECORD_RESPONSE = 0x3236;
    public final static int SK_BE_PDU_UPLOAD_PHONE_RECORD_DATA = 0x3234;
    public final static int SK_BE_PDU_UPLOAD_PHONE_RECORD_END = 0x3235;
    
    /******************同步********************/
    public final static int SK_BE_PDU_SYNC_QUERY_REQUEST = 0x3204;
    public final static int SK_BE_PDU_SYNC_QUERY_REQUEST_SIMPLE = 0x3205;
    public final static int SK_BE_PDU_SYNC_QUERY_REPLY = 0x3206;
    public final static int SK_BE_PDU_SYNC_UPLOAD_REQUEST = 0x3207;
    public final static int SK_BE_PDU_SYNC_UPLOAD_REPLY = 0x3208;
    

}
