/*
 * Module helper that pairs a static list getter with a native method declaration.
 */
package com.sk.cfw.business;

import java.util.ArrayList;

public class BEModuleMgr
{
	public BEModuleMgr()
	{
	}

	// 目前总是返回空列表
	public static ArrayList GetTopModule()
	{
		ArrayList List = new ArrayList();

		return List;
	}

	private native int[] JniGetTopModule();
}
