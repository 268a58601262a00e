/*
 * Message-type codes are built as offsets from SK_CFW_PDU_BASE (0x1001, or 4097), so
 * SK_CFW_PDU_LOGIN_REQUEST is 4117 and SK_CFW_PDU_END is 0x2000 (8192).
 */
package com.sk.constants;

public final class SKPDU
{
	public static final int 	SK_CFW_PDU_BASE						= 0x00001001;
	public static final int		SK_CFW_PDU_LOGIN_REQUEST			= SK_CFW_PDU_BASE + 20; //用户登录
	public static final int		SK_CFW_PDU_LOGIN_RESPOND			= SK_CFW_PDU_BASE + 21; //回应登录
	public static final int		SK_CFW_PDU_GET_SERVER_CONFIG		= SK_CFW_PDU_BASE + 22; // 取得服务器端配置
	public static final int		SK_CFW_PDU_AUTH_REQUEST				= SK_CFW_PDU_BASE + 23; //服务器验证请求
	/**
	 * The result is base + 25 and logout is base + 24, so the declaration order here differs from
	 * the numeric order.
	 */
	public static final int		SK_CFW_PDU_AUTH_RESULT				= SK_CFW_PDU_BASE + 25; //服务器验证请求的返回结果帧
	public static final int		SK_CFW_PDU_LOGOUT					= SK_CFW_PDU_BASE + 24; // 登出
	public static final int		SK_CFW_PDU_RETURN_DOMAIN			= SK_CFW_PDU_BASE + 41;
	//#END FLAG
	public static final int 	SK_CFW_PDU_END						= SK_CFW_PDU_BASE + 4095;
	
	//Online User Control
	public static final int		SK_CFW_PDU_ONLINEUSERLIST        = SK_CFW_PDU_BASE + 53;    //Get User List
}
