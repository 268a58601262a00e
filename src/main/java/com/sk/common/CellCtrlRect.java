/*
 * Plain mutable rectangle for a control's position and size; the no-argument constructor gives
 * origin 0,0 with width and height -2, and toString prints all four values.
 */
package com.sk.common;

/*
 * 单个控件相关的区域类
 */
public class CellCtrlRect {

	public int x;
	public int y;
	public int width;
	public int height;
	
	public CellCtrlRect(){
		this.x = 0;
		this.y = 0;
		this.width = -2;
		this.height = -2;
	}
	
	public CellCtrlRect( int x, int y, int width, int heigth ){
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = heigth;
	}

	@Override
	public String toString() {
		String result = "{x:%d,y:%d,width:%d,heigth:%d}";
		return String.format(result,x,y,width,height);
	}
}
