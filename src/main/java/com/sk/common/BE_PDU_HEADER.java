/*
 * Plain mutable header record of seven integer ids plus a size, read and written only through its
 * paired getters and setters.
 */
package com.sk.common;

public class BE_PDU_HEADER {

	/**
	 * Each id starts at -1 until its setter is called, while the size starts at 0. The setters
	 * store any int as given, with no range check.
	 */
	private int _nBWinId = -1;
	private int _nCellEventType = -1;
	private int _nCtrlID = -1;
	private int _nGridIndex = -1;
	private int _nModuleId = -1;
	private int _nOperaId = -1;
	private int _nOperaType = -1;
	private int _nSize = 0;

	public int getBWinId() {
		return _nBWinId;
	}

	public void setBWinId(int nBWinId) {
		this._nBWinId = nBWinId;
	}

	public int getCellEventType() {
		return _nCellEventType;
	}

	public void setCellEventType(int nCellEventType) {
		this._nCellEventType = nCellEventType;
	}

	public int getCtrlID() {
		return _nCtrlID;
	}

	public void setCtrlID(int nCtrlID) {
		this._nCtrlID = nCtrlID;
	}

	public int getGridIndex() {
		return _nGridIndex;
	}

	public void setGridIndex(int nGridIndex) {
		this._nGridIndex = nGridIndex;
	}

	public int getModuleId() {
		return _nModuleId;
	}

	public void setModuleId(int nModuleId) {
		this._nModuleId = nModuleId;
	}

	public int getOperaId() {
		return _nOperaId;
	}

	public void setOperaId(int nOperaId) {
		this._nOperaId = nOperaId;
	}

	public int getOperaType() {
		return _nOperaType;
	}

	public void setOperaType(int nOperaType) {
		this._nOperaType = nOperaType;
	}

	public int getSize() {
		return _nSize;
	}

	public void setSize(int nSize) {
		this._nSize = nSize;
	}

}
