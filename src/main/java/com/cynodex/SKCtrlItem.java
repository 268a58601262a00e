/*
 * Holds one entry of a list or upload control as SKControl sends it to and reads it from the
 * native side. It carries an attachment id, remote/uploaded/deleted flags, index, parent and sort
 * ids, raw and formatted text, custom colours, attachment path and name, a data length and a list
 * of extra strings. The constructor gives every id and colour -1 and every string "", so unset
 * fields serialize with defined values. The Text field doubles as checkbox state.
 */
package com.cynodex;

import com.sk.util.FileUtil;

import java.util.ArrayList;

public class SKCtrlItem {
	/**
	 * Not set in the constructor, so it starts at 0.
	 */
	private int dataLength;
	/**
	 * An instance field used only as the -1 default for the id fields.
	 */
	private int INVALID_ID = -1;
	private int AtmID;
	private boolean IsRemote;
	private boolean IsUpLoaded;
	private boolean IsDelete;
	private int itemIndex;		// 项的索引
	private int ParentID;
	private int SortID;
	private String Text;
	private String formatText;
	private int specialTextColor;// 个性化文字颜色
	private int specialBgColor;// 个性化背景颜色
	private String atmFilePath;
	private String atmFileName;
	/**
	 * The getter returns this live list, which the parser clears and refills in place.
	 */
	private ArrayList<String> vct_pszText;
	
	public SKCtrlItem() {
		AtmID = INVALID_ID;
		IsRemote = false;
		IsUpLoaded = false;
		IsDelete = false;
		itemIndex = INVALID_ID;
		ParentID = INVALID_ID;
		SortID = INVALID_ID;
		Text = "";
		formatText = "";
		specialTextColor = -1;
		specialBgColor = -1;
		atmFilePath = "";
		atmFileName = "";
		vct_pszText = new ArrayList<String>(1);
	}

	
	
	public int getSpecialTextColor() {
		return specialTextColor;
	}



	public void setSpecialTextColor(int specialTextColor) {
		this.specialTextColor = specialTextColor;
	}



	public int getSpecialBgColor() {
		return specialBgColor;
	}



	public void setSpecialBgColor(int specialBgColor) {
		this.specialBgColor = specialBgColor;
	}



	public String getAtmFilePath() {
		return atmFilePath;
	}



	public void setAtmFilePath(String atmFilePath) {
		this.atmFilePath = atmFilePath;
	}



	public String getAtmFileName() {
		return atmFileName;
	}



	public void setAtmFileName(String atmFileName) {
		this.atmFileName = atmFileName;
	}



	public ArrayList<String> getVctPszText() {
		return vct_pszText;
	}



	public void setVctPszText(ArrayList<String> vct_pszText) {
		this.vct_pszText = vct_pszText;
	}



	public int getAtmID() {
		return AtmID;
	}

	public void setAtmID(int atmID) {
		this.AtmID = atmID;
	}

	public boolean isIsRemote() {
		return IsRemote;
	}

	public void setIsRemote(boolean isRemote) {
		IsRemote = isRemote;
	}

	public boolean isIsUpLoaded() {
		return IsUpLoaded;
	}

	public void setIsUpLoaded(boolean isUpLoaded) {
		IsUpLoaded = isUpLoaded;
	}

	public boolean isIsDelete() {
		return IsDelete;
	}

	public void setIsDelete(boolean isDelete) {
		IsDelete = isDelete;
	}

	public int getItemIndex() {
		return itemIndex;
	}

	public void setItemIndex(int index) {
		this.itemIndex = index;
	}

	public int getParentID() {
		return ParentID;
	}

	public void setParentID(int parentID) {
		ParentID = parentID;
	}

	public int getSortID() {
		return SortID;
	}

	public void setSortID(int sortID) {
		this.SortID = sortID;
	}

	public String getText() {
		return Text;
	}

	public void setText(String text) {
		Text = text;
	}

	/**
	 * Parses Text as a decimal integer, and any nonzero value counts as checked: "2" gives true.
	 * "0", "", null and non-numeric text such as " 1" give false.
	 */
	public boolean isChecked()
	{
		boolean ret = false;
		if(Text!=null){
			try{
				int value = Integer.valueOf(Text);
				ret = (value!=0);
			}
			catch(NumberFormatException e)
			{
				// 非数字文本视为未选中
			}
		}
		
		return ret;
	}
	
	public void setChecked(boolean ischeck)
	{
		 // Writes the same "1"/"0" form that isChecked parses.
		 Text = ischeck?"1":"0";
	}

	public int getDataLength() {
		return dataLength;
	}

	public void setDataLength(int dataLength) {
		this.dataLength = dataLength;
	}
	
	// 得到图片的完全路径
	public String getPictureFilePath(boolean isThumbStyle) {
		// The attachment id is turned into its decimal string, so an item left at the default
		// gives "-1". It is combined with the style name by FileUtil.getATMPath.
		return FileUtil.getATMPath(getAtmID() + "", getPictureFileName(isThumbStyle));
	}
	
	public String getPictureFileName(boolean isThumbStyle) {
		// The thumbnail style maps to "small" and the full image to "origin".
		return isThumbStyle ? "small" : "origin";
	}
	
	public String getFormatText() {
		return formatText;
	}

	public void setFormatText(String formatText) {
		this.formatText = formatText;
	}
	
}
