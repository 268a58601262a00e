/*
 * Mutable holder for one grid entry: a column id, a title number and state, a description, a
 * level, a platform and an SKAtmOpera. Each field has a getter and a setter that do no checks. The
 * text fields start with fixed non-empty defaults and the column id starts at 0.
 */
package com.sk.ui.pad.common;

import com.sk.common.SKAtmOpera;

public class GridTableItem {
	private int arrColumnID = 0;

	private String titleNumber = "01020203";
	private String titleState = "none";

	private String imgDesc = "the bug is important, please fix it quickly.";
	private String level = "important";
	private String platform = "pc platform";

	/**
	 * Stays null until setImageSKAtmOpera is called, unlike the other fields, which start with
	 * values.
	 */
	private SKAtmOpera imageSKAtmOpera ;

	public int getArrColumnID() {
		return arrColumnID;
	}

	public void setArrColumnID(int arrColumnID) {
		this.arrColumnID = arrColumnID;
	}

	public String getTitleNumber() {
		return titleNumber;
	}

	public void setTitleNumber(String titleNumber) {
		this.titleNumber = titleNumber;
	}

	public String getTitleState() {
		return titleState;
	}

	public void setTitleState(String titleState) {
		this.titleState = titleState;
	}

	public String getImgDesc() {
		return imgDesc;
	}

	public void setImgDesc(String imgDesc) {
		this.imgDesc = imgDesc;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getPlatform() {
		return platform;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public SKAtmOpera getImageSKAtmOpera() {
		return imageSKAtmOpera;
	}

	public void setImageSKAtmOpera(SKAtmOpera imageSKAtmOpera) {
		this.imageSKAtmOpera = imageSKAtmOpera;
	}

}
