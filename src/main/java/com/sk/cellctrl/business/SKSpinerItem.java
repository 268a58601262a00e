/*
 * Holds one spinner entry: display text, returned value, position index, a multi-select flag
 * stored as an int, a selection flag and a flag for how an all-data choice is shown. It is
 * Parcelable, so writeToParcel flattens it and CREATOR rebuilds it through the private Parcel
 * constructor. Both must handle the fields in the same order. toString yields the display text.
 */
package com.sk.cellctrl.business;

import android.os.Parcel;
import android.os.Parcelable;

public class SKSpinerItem implements Parcelable
{
	private int index = 0; // item的编号
	private String text = "";
	private String value = ""; // item对应的返回字符串
	private int isMultiSelect = 0;				//多选值，0为允许一个1为允许多个，默认为一个；
	private boolean isSelect = false;
	public static final String COMBOX_SEPARATER_VALUE = "; ";		//多选下的分隔符
	public static final String COMBOX_ALL_ITEM_VALUE = "-1";		//全部项的值
	private boolean isShowAllDataNullText = false; //是否一个数据下显示，分割字符串，为空，还是All.默认为All;
	
	public static final Parcelable.Creator<SKSpinerItem> CREATOR = new Parcelable.Creator<SKSpinerItem>()
			{
				public SKSpinerItem createFromParcel(Parcel in) 
				{
					return new SKSpinerItem(in);
				}

				public SKSpinerItem[] newArray(int size)
				{
					return new SKSpinerItem[size];
				}
			};

	private SKSpinerItem(Parcel in)
	{
		// Reads index, text, value, isMultiSelect, then the boolean as an int, in the exact order
		// writeToParcel writes them; isSelect is not in the parcel, so a rebuilt item starts with
		// it false.
		index = in.readInt();	text = in.readString();		value = in.readString();	isMultiSelect = in.readInt();	isShowAllDataNullText = in.readInt() != 0;
	}
	
	public SKSpinerItem(String text, String value)
	{
		this.text = text;
		this.value = value;
		this.index = 0;
	}
	
	public SKSpinerItem(String text, String value, int index)
	{
		this.text = text;
		this.value = value;
		this.index = index;
	}
	
	public SKSpinerItem(String text, String value,int isMultiSelect, int index)
	{
		this.text = text;
		this.value = value;
		this.isMultiSelect = isMultiSelect;
		this.index = index;
	}

	public boolean isShowAllDataNullText()
	{
		return isShowAllDataNullText;
	}

	public void setShowAllDataNullText(boolean isAllNullText)
	{
		this.isShowAllDataNullText = isAllNullText;
	}

	public int getIndex()
	{
		return index;
	}

	public void setIndex(int index)
	{
		this.index = index;
	}
	
	public boolean isMultiSelect()
	{
		// Any nonzero stored value counts as multi-select, so 1 and 2 both give true and only 0
		// gives false.
		return (isMultiSelect != 0 ? true:false);
	}
	
	public void SetText(String sText)
	{
		text = sText;
	}
	
	public String GetText()
	{
		return text;
	}
	
	public String GetValue()
	{
		return value;
	}
	
	public boolean isSelect()
	{
		return isSelect;
	}

	public void setSelect(boolean isSelect)
	{
		this.isSelect = isSelect;
	}
	
	public int describeContents()
	{
		return 0;
	}
	
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeInt(index);		dest.writeString(text);		dest.writeString(value);		dest.writeInt(isMultiSelect);		dest.writeInt(this.isShowAllDataNullText ? 1 : 0);
	}
	
	public boolean isAllData()
	{
		// True only for the entry whose value equals COMBOX_ALL_ITEM_VALUE, "-1"; a value of "3"
		// gives false.
		if (value.equals(COMBOX_ALL_ITEM_VALUE))
			return true;
		return false;
	}
	
	@Override
	public String toString()
	{
		return this.text;
	}
}
