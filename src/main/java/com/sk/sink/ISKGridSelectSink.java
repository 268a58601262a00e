package com.sk.sink;

/** 
 * 离开自大主界面的事件处理接口
 */
public interface ISKGridSelectSink {
	/** 
	 * 点击菜单后, 待与事件
	 */
	public void Show(int nWParam);
	
	/** 
	 * 离开主页面的事件处理
	 * @return 是否有事件待处理
	 */
	public int Destroy();
}
