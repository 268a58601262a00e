/*
 * Fixed storage paths under the SD card root, plus PicturePath and SvgPath, which depend on the
 * current domain. Those two stay null until setPicturePath builds them from the domain id held by
 * GlobalData; with id 7, PicturePath ends in domain_7/.
 */
package com.sk.util;

import com.cynodex.data.GlobalData;

/**
 * 系统公共变量定义（注：和业务无关的变量）
 *
 */
public class SKConstants extends Constants
{
	public static final String LogPath = ExternalStorage.getSdCardPath() + "appvendor/log/"; 									//日志文件路径
	/**
	 * Code that joins file names onto this path must run after setPicturePath.
	 */
	public static String PicturePath = null;
	public static final String DataPath = ExternalStorage.getSdCardPath() + "appvendor/data/data/"; 									//本地数据存储路径
	public static final String ClearPath = ExternalStorage.getSdCardPath() +  "appvendor/data/picture/";
	public static String SvgPath = null;
	public static final String PrintPicPath = ExternalStorage.getSdCardPath() +  "appvendor/data/picture/print/";
	
	/**
	 * 设置当前用户数据的路径
	 * @param domain 域ID
	 */
	public static void setPicturePath(int domain)
	{
		PicturePath = ExternalStorage.getSdCardPath() +  "appvendor/data/picture/domain_"+GlobalData.getInstance().GetDomain().dwId+"/";
		SvgPath = ExternalStorage.getSdCardPath() +  "appvendor/data/data/cookie/cookie"+GlobalData.getInstance().GetDomain().dwId+"/";
	}
	
	/**
	 * 获取图片存放路径
	 * @return
	 */
	public static String getPicturePath()
	{
		return PicturePath;
	}
}
