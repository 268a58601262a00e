/*
 * Holds the integer parameters of one event or query, each read and written through a plain getter
 * and setter with no validation. Every field starts at -1, taken from one of two private sentinel
 * fields, so an untouched parameter reads as -1.
 */
package com.cynodex;

public class SKEventParam {
	
	/**
	 * Both sentinels are -1 and are per-instance fields. Their initializers must stay above every
	 * field initializer that reads them, because Java rejects a forward reference to a field by
	 * its simple name.
	 */
	private int SK_BE_INVALID_ID	= -1;
	private int SK_OPEAR_SELECT_NOLIMIT = -1;
	
	/**
	 * Starts at SK_OPEAR_SELECT_NOLIMIT, which is -1, until setPageIndex replaces it.
	 */
	private int pageIndex = SK_OPEAR_SELECT_NOLIMIT;
	
	public int getCellBUId() {
		return CellBUId;
	}
	public void setCellBUId(int cellBUId) {
		CellBUId = cellBUId;
	}
	public int getControlId() {
		return ControlId;
	}
	public void setControlId(int controlId) {
		ControlId = controlId;
	}
	public int getPostId() {
		return PostId;
	}
	public void setPostId(int postId) {
		PostId = postId;
	}
	public int getWfTaskId() {
		return WfTaskId;
	}
	public void setWfTaskId(int wfTaskId) {
		WfTaskId = wfTaskId;
	}
	public int getStartIndex() {
		return StartIndex;
	}
	public void setStartIndex(int startIndex) {
		StartIndex = startIndex;
	}
	public int getRecordCount() {
		return RecordCount;
	}
	public void setRecordCount(int recordCount) {
		RecordCount = recordCount;
	}
	public int getLineIndex() {
		return LineIndex;
	}
	public void setLineIndex(int lineIndex) {
		LineIndex = lineIndex;
	}
	public int getColIndex() {
		return ColIndex;
	}
	public void setColIndex(int colIndex) {
		ColIndex = colIndex;
	}
	public int getTranType() {
		return TranType;
	}
	public void setTranType(int tranType) {
		TranType = tranType;
	}
	public int getDwConnID() {
		return dwConnID;
	}
	public void setDwConnID(int dwConnID) {
		this.dwConnID = dwConnID;
	}
	public int getEvent() {
		return Event;
	}
	public void setEvent(int event) {
		Event = event;
	}
	
	public int getPageIndex() {
		return pageIndex;
	}
	
	public void setPageIndex(int pageIndex){
		this.pageIndex = pageIndex;
	}

	/**
	 * Id-like parameters default to SK_BE_INVALID_ID.
	 */
	private int CellBUId = SK_BE_INVALID_ID;
	private int ControlId = SK_BE_INVALID_ID;
	private int PostId = SK_BE_INVALID_ID;
	private int WfTaskId = SK_BE_INVALID_ID;
	/**
	 * Index and count parameters default to SK_OPEAR_SELECT_NOLIMIT. Because both sentinels are
	 * -1, a caller cannot tell the two defaults apart by value.
	 */
	private int StartIndex = SK_OPEAR_SELECT_NOLIMIT;
	private int RecordCount = SK_OPEAR_SELECT_NOLIMIT;
	private int LineIndex = SK_OPEAR_SELECT_NOLIMIT;
	private int ColIndex = SK_OPEAR_SELECT_NOLIMIT;
	private int TranType = SK_BE_INVALID_ID;
	private int dwConnID = SK_BE_INVALID_ID;
	private int Event = SK_BE_INVALID_ID;
}
