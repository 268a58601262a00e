package com.sk.sink;

/** 
 * 左侧菜单点击的
 */
public interface ISKLeftMenuAction {
	
	/** 
	 * 显示首页
	 */
	public void showFirstPage();
	
	/** 
	 * 显示主菜单目录
	 */
	public void showLeftMainMenu();
	
	/** 
	 * 主菜单点击事件
	 * @param nCellBUID 点击目录的主键ID
	 */
	public void LeftMainMenuClick(int nCellBUID);

	/** 
	 * 点击登出事件
	 */
	public void LogoutClick();
	
	/**
	 * 二级菜单点击事件
	 * @param nIndex 二级菜单的索引
	 */
	public void onSubModuleItemClickedAt(int nIndex);
}
