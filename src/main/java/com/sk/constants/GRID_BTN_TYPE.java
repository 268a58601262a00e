/*
 * Numbers the grid buttons 1–8 in declaration order, and e_ctrlGrid takes 9, the next free value
 * after e_btnRefresh.
 */
package com.sk.constants;

public final  class GRID_BTN_TYPE {

	public static final int  e_ctrlGrid= 9;
	public static final int  e_btnAdd= 1;
	public static final int  e_btnDel= 2;
	public static final int  e_btnSave= 3;
	

	public static final int  e_btnFirst= 4; 
	public static final int  e_btnPre= 5;
	public static final int  e_btnNext= 6;
	public static final int  e_btnLast= 7;
	
	
	public static final int  e_btnRefresh= 8;
	
}
