package com.sk.cfw.pangzi;

public final class BuildConfig
{
	public static final boolean	DEBUG			= Boolean.parseBoolean("true");
	public static final String	APPLICATION_ID	= "com.sk.cfw.pangzi";
	public static final String	BUILD_TYPE		= "release";
	public static final String	FLAVOR			= "armeabi7v";
	public static final int		VERSION_CODE	= 256;
	public static final String	VERSION_NAME	= "4.2";
}
