/*
 * Models one UI control as a mutable bean. It holds an id, type, text, name, image, paging state,
 * selection flags and a free-column rectangle, plus lists of child controls, row items and combo
 * items. Equality and hashing depend only on ctrlId, so two controls with the same id are treated
 * as one key in a hash set or map, whatever else they hold. Rows are the entries of items, which
 * getItemAtRow reads with a bounds check.
 */
package com.cynodex.data;

import android.graphics.drawable.Drawable;

import com.cynodex.SKCtrlItem;
import com.sk.cellctrl.business.SKSpinerItem;

import java.util.ArrayList;

public class SKJControl {

	/**
	 * Defaults to -1, so all controls whose id was never set compare equal to each other.
	 */
	private int ctrlId = -1;
	private int type = 0;
	private String ctrlText = "";
	private String name = "";

	private Drawable imageDrawable;
	/**
	 * The free-column flag defaults to false and its cell rectangle to 0, 0, 0, 0. The setters
	 * store values without checking them against the flag.
	 */
	private boolean hasFreeCol;
	private int freeColCellX;
	private int freeColCellY;
	private int freeColCellW;
	private int freeColCellH;

	private boolean isMutilSelect = false;
	private boolean isAllData = false;
	private boolean isAllDataShowNull = false;

	public boolean isMutilSelect() {
		return isMutilSelect;
	}

	public void setMutilSelect(boolean isMutilSelect) {
		this.isMutilSelect = isMutilSelect;
	}

	public boolean isAllData() {
		return isAllData;
	}

	public void setAllData(boolean isAllData) {
		this.isAllData = isAllData;
	}

	public boolean isAllDataShowNull() {
		return isAllDataShowNull;
	}

	public void setAllDataShowNull(boolean isAllDataShowNull) {
		this.isAllDataShowNull = isAllDataShowNull;
	}

	public boolean isHasFreeCol() {
		return hasFreeCol;
	}

	public void setHasFreeCol(boolean isExsit) {
		this.hasFreeCol = isExsit;
	}

	public int getFreeColCellX() {
		return freeColCellX;
	}

	public void setFreeColCellX(int x) {
		this.freeColCellX = x;
	}

	public int getFreeColCellY() {
		return freeColCellY;
	}

	public void setFreeColCellY(int freeColCellY) {
		this.freeColCellY = freeColCellY;
	}

	public int getFreeColCellW() {
		return freeColCellW;
	}

	public void setFreeColCellW(int freeColCellW) {
		this.freeColCellW = freeColCellW;
	}

	public int getFreeColCellH() {
		return freeColCellH;
	}

	public void setFreeColCellH(int freeColCellH) {
		this.freeColCellH = freeColCellH;
	}

	// 组件ID
	public int getCtrlId() {
		return ctrlId;
	}

	public void setCtrlId(int id) {
		this.ctrlId = id;
	}

	// 组件类型
	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	// 用于存放text文本，单项数据
	public String getCtrlText() {
		return ctrlText;
	}

	public void setCtrlText(String ctrlText) {
		this.ctrlText = ctrlText;
	}

	public int getRecordCount() {
		return recordCount;
	}

	public void setRecordCount(int recordCount) {
		this.recordCount = recordCount;
	}

	public boolean isMutilPage() {
		return isMutilPage;
	}

	public void setMutilPage(boolean isMutilPage) {
		this.isMutilPage = isMutilPage;
	}

	public int getPageRow() {
		return pageRow;
	}

	public void setPageRow(int pageRow) {
		this.pageRow = pageRow;
	}

	public int getCurrentPage() {
		return currentPage;
	}

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	/**
	 * Paging values default to 0 and are set independently, with no check that currentPage,
	 * pageRow and recordCount agree.
	 */
	private int pageRow = 0;
	private int recordCount = 0;
	private int currentPage = 0;
	private boolean isMutilPage = false;

	/**
	 * Scans subCtrls in list order and returns the first match, or null if none matches. For
	 * example, with two children of type 3, the one added first is returned.
	 */
	public SKJControl getSubCtrlByType(int type) {
		SKJControl ret = null;
		for (SKJControl ctrl : subCtrls) {
			if (ctrl.getType() == type) {
				ret = ctrl;
				break;
			}
		}
		return ret;
	}

	private boolean isVisible = false;

	public boolean isVisible() {
		return isVisible;
	}

	public void setVisible(boolean isVisible) {
		this.isVisible = isVisible;
	}

	/**
	 * Counts only items; comboitems are not included. The result is the same as getRowSize.
	 */
	public int getItemCount() {
		return items.size();
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * subCtrls can be reassigned from outside. items and comboitems are final references, but
	 * their contents remain freely mutable.
	 */
	public ArrayList<SKJControl> subCtrls = new ArrayList<SKJControl>();
	public final ArrayList<SKCtrlItem> items = new ArrayList<SKCtrlItem>();
	public final ArrayList<SKSpinerItem> comboitems = new ArrayList<SKSpinerItem>();

	@Override
	public int hashCode() {
		// Returning ctrlId keeps hashCode consistent with equals, which compares only ctrlId.
		return ctrlId;
	}

	@Override
	public boolean equals(Object o) {
		boolean ret = false;

		if (this == o) {
			ret = true;

		} else {
			// The instanceof test makes null return false and lets a subclass instance with the
			// same id compare equal.
			if (o instanceof SKJControl) {
				SKJControl that = (SKJControl) o;
				if (this.ctrlId == that.ctrlId) {
					ret = true;
				}
			}
		}

		return ret;
	}

	public Drawable getImageDrawable() {
		return imageDrawable;
	}

	public void setImageDrawable(Drawable imageDrawable) {
		this.imageDrawable = imageDrawable;
	}

	public int getRowSize() {
		return items.size();
	}

	public SKCtrlItem getItemAtRow(int rowIndex) {
		SKCtrlItem item = null;
		// Out-of-range indexes return null instead of throwing. With 3 items, -1 and 3 give null,
		// while 2 gives the last item.
		if (rowIndex < 0 || rowIndex >= getRowSize()) {

		} else {
			item = items.get(rowIndex);
		}
		return item;
	}

	/**
	 * Defaults to -1 until setSingleIndex stores a value.
	 */
	private int singleIndex = -1;

	public int getSingleIndex() {
		return singleIndex;
	}

	public void setSingleIndex(int singleIndex) {
		this.singleIndex = singleIndex;
	}

}
