/*
 * Plain data holder for one domain's record: identity and contact strings, enable flags, validity
 * window, connection and user limits, timestamps, reserved parameters and third-party
 * authentication settings. All fields are public and mutable, and the constructor only sets
 * defaults, so callers read and write the fields directly.
 */
package com.sk.domain;

import com.mivino.lang.SGDateTime;

public class SKDomain {
	
	public int dwId;					/**< 标识ID */
    public String strName;				/**< 名称 */
    public String strDescription;		/**< 描述 */
	
    public String strAddress;			/**< 地址 */
    public String strEmail;				/**< 电子邮件 */
    public String strFax;				/**< 传真 */
    public String strRepresentative;	/**< 法人代表 */
    public String strTel1;				/**< 联系电话1 */
    public String strTel2;				/**< 联系电话2 */
    public String strUrl;				/**< URL */
    public String strZip;				/**< 邮政编码 */
	
    /**
     * The b-prefixed flags here and below are plain ints, not booleans, and the constructor starts
     * each at 0.
     */
    public int bDisabled;				/**< 停用标识，0表示正常，1表示停用 */
	
    public int tBeginTime;	/**< AIO绝对时间秒，表明用户从什么时候开始启用，0表示马上生效 */
    public int tEndTime;	/**< AIO绝对时间秒，表明用户从什么时候停用，0表示一直生效 */
	
    public int nMaxConnect;	/**< 最多的连接数 */
    public int nMaxUser;	/**< 该域最多的用户数 */
	
    public SGDateTime tCreateTime;		/**< 本组织创建时间 */
    public SGDateTime tLastChangeTime;	/**< 修改时间 */
	
    public int nFlag;		/**< 域标记，预留 */
    public int wParam;	/**< 参数，预留 */
    public int lParam;	/**< 参数，预留 */
	
    public int nBackupKeepTime;	/**< 数据保持时间，多少天 */
	
    public int bEnableGuest;	/**< 是否允许游客 */
    public int bEnablePublic;	/**< 是否允许标记公开 */
    public int bEnableIM;		/**< 是否允许即时会话系统 */
	
    public String strAppkey;		/**< KEY */
    public String strAppsecret;		/**< 密码 */
    public int b3PartyAuth;	/**< 是否采用第三方服务器校验用户信息 */
    public String str3pAuthServer;	/**< 第三方验证服务器 */
    public String strWebServer;	/**< WEB服务器 */
	
    /**
     * Sets every String to an empty string rather than null and every int to 0. A fresh domain is
     * therefore not disabled, has no time-window limits under the tBeginTime and tEndTime rules,
     * and has guest, public and IM off. Each timestamp gets its own SGDateTime instance, so the
     * two are never the same object.
     */
    public SKDomain() {
        this.dwId = 0;
        this.strName = "";
        this.strDescription = "";
        this.strAddress = "";
        this.strEmail = "";
        this.strFax = "";
        this.strRepresentative = "";
        this.strTel1 = "";
        this.strTel2 = "";
        this.strUrl = "";
        this.strZip = "";
		
        this.bDisabled = 0;
        this.tBeginTime = 0;
        this.tEndTime = 0;
		
        this.nMaxConnect = 0;
        this.nMaxUser = 0;
		
        this.tCreateTime = new SGDateTime();
        this.tLastChangeTime = new SGDateTime();
		
        this.nFlag = 0;
        this.wParam = 0;
        this.lParam = 0;
		
        this.nBackupKeepTime = 0;
		
        this.bEnableGuest = 0;
        this.bEnablePublic = 0;
        this.bEnableIM = 0;
		
        this.strAppkey = "";
        this.strAppsecret = "";
        b3PartyAuth = 0;
        str3pAuthServer = "";
        strWebServer = "";
    };

}
