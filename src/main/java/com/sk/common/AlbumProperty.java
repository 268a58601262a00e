/*
 * Holds eight integer layout sizes for an album control: the control size, the label image size,
 * the horizontal and vertical spacing, and the child item image size. All are set through the
 * constructor and can be changed later by the setters. clone gives an independent copy, since
 * every field is a primitive int.
 */
package com.sk.common;

public class AlbumProperty implements Cloneable {
	private int nAlbumCtrlWidth;// 组件宽度
	private int nAlbumCtrlHeigth;// 组件高度
	private int nLabelWidth;// 专辑或夹标签图片显示宽度
	private int nLabelHeigth;// 专辑或夹标签图片显示高度
	private int nHorzMargin;// 水平间距
	private int nVertMargin;// 垂直间距
	private int nPicWidth;// 子项图片显示宽度
	private int nPicHeight;// 子项图片显示高度

	
	public int getnAlbumCtrlWidth() {
		return nAlbumCtrlWidth;
	}

	public void setnAlbumCtrlWidth(int nAlbumCtrlWidth) {
		this.nAlbumCtrlWidth = nAlbumCtrlWidth;
	}

	public int getnAlbumCtrlHeigth() {
		return nAlbumCtrlHeigth;
	}

	public void setnAlbumCtrlHeigth(int nAlbumCtrlHeigth) {
		this.nAlbumCtrlHeigth = nAlbumCtrlHeigth;
	}
	
	public int getnLabelWidth() {
		return nLabelWidth;
	}

	public void setnLabelWidth(int nLabelWidth) {
		this.nLabelWidth = nLabelWidth;
	}

	public int getnLabelHeigth() {
		return nLabelHeigth;
	}

	public void setnLabelHeigth(int nLabelHeigth) {
		this.nLabelHeigth = nLabelHeigth;
	}

	public int getnHorzMargin() {
		return nHorzMargin;
	}

	public void setnHorzMargin(int nHorzMargin) {
		this.nHorzMargin = nHorzMargin;
	}

	public int getnVertMargin() {
		return nVertMargin;
	}

	public void setnVertMargin(int nVertMargin) {
		this.nVertMargin = nVertMargin;
	}

	public int getnPicWidth() {
		return nPicWidth;
	}

	public void setnPicWidth(int nPicWidth) {
		this.nPicWidth = nPicWidth;
	}

	public int getnPicHeight() {
		return nPicHeight;
	}

	public void setnPicHeight(int nPicHeight) {
		this.nPicHeight = nPicHeight;
	}

	/**
	 * Album width and height come first in the argument list but are stored last, into
	 * nAlbumCtrlWidth and nAlbumCtrlHeigth. The other six arguments each go to the field of the
	 * same name.
	 */
	public AlbumProperty(int nAlbumWidth, int nAlbumHeigth, int nLabelWidth,
			int nLabelHeigth, int nHorzMargin, int nVertMargin, int nPicWidth,
			int nPicHeight) {
		super();
		this.nLabelWidth = nLabelWidth;
		this.nLabelHeigth = nLabelHeigth;
		this.nHorzMargin = nHorzMargin;
		this.nVertMargin = nVertMargin;
		this.nPicWidth = nPicWidth;
		this.nPicHeight = nPicHeight;
		this.nAlbumCtrlWidth =nAlbumWidth;
		this.nAlbumCtrlHeigth = nAlbumHeigth;
	}
	
	/**
	 * super.clone copies all eight int fields, so changing the copy leaves the original untouched.
	 * Implementing Cloneable is what lets Object.clone succeed here.
	 */
	@Override
	public AlbumProperty clone() {
		AlbumProperty oAlbumProperty = null;
		try {
			oAlbumProperty = (AlbumProperty) super.clone();
		} catch (CloneNotSupportedException e) {

		}

		return oAlbumProperty;
	}

}
