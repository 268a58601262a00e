package com.sk.sink;

/** 
 * 初始化页面数据的接口
 */
public interface ISKBaseActivity {
	
	/** 
	 * 初始化界面控件
	 */
	public abstract void initViews();
	
	/** 
	 * 初始化数据
	 */
	public abstract void initDatas(); 
}
