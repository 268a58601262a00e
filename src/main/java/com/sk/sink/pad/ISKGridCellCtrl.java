/*
 * Contract for a paged, selectable grid: it sets rows per page, page count and current page, adds
 * rows built from SKCtrlItem maps, toggles and reports row selection, and shows an empty view or a
 * record count.
 */
package com.sk.sink.pad;

import android.view.View;

import com.cynodex.SKCtrlItem;

import java.util.ArrayList;
import java.util.HashMap;

public interface ISKGridCellCtrl {
	void SetSelectOperateStatus(boolean bSelect, int nSrcBUID);
	void SetRowsOfOnePage(int rows);
	void ChangeRowSelStatus(int rowID);
	void GetSelectRows(ArrayList<Integer> selList);
	void RemoveAllRows();
	int GetRowsOfOnePage();
	void SetPageNums(int nPageNum);
	void SetCurPageIndex(int nCurPageIndex);
	int GetCurPageIndex();

	boolean AddNewGridRow(int nOwnerRow, HashMap<Integer, SKCtrlItem> ctrlMap, boolean bSingleSelectMode);
	void DeleteButtonClicked();
	boolean IsSelectStatus();
	View GetColPictureView(int nOwnerRow, int nColIndex);
	void showEmptyView();
	void setRecordCount(int nRecordCount);
}
