/*
 * Holds permission name strings as nested constants, three scoped to the com.sk.cfw.pangzi package
 * and one for the Baidu push info provider.
 */
package com.sk.cfw.pangzi;

public final class Manifest
{
	public static final class permission
	{
		public static final String	JPUSH_MESSAGE		= "com.sk.cfw.pangzi.permission.JPUSH_MESSAGE";	//极光推送权限
		public static final String	MIPUSH_RECEIVE		= "com.sk.cfw.pangzi.permission.MIPUSH_RECEIVE";	//小米推送权限
		public static final String	RECEIVE_MSG		= "com.sk.cfw.pangzi.permission.RECEIVE_MSG";
		public static final String	pangzi		= "baidu.push.permission.WRITE_PUSHINFOPROVIDER.com.sk.cfw.pangzi";
	}
}
