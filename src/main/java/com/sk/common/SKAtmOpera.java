/*
 * Plain record of ids, state flags and local file details, built either with defaults or from a
 * byte array. Getters and setters read and write each field directly, with no validation.
 */
package com.sk.common;

import com.mivino.lang.SGByteStream;

public class SKAtmOpera {

	private int nATMID;							//资源ID
	private int nCtrlID;						//控件ID
	private int nOperaID;						//方式ID
	private int nDataLen;						//数据长度
	private boolean bIsDelete;					//是否已经被删除
	private boolean bIsRemote;					//是否来自于服务器
	private boolean bIsUpLoaded;				//是否已经上传
	private String szLocalFilePath;				//本地路径
	private String szUploadDatetime;			//上传时间
	private String szLocalFileName;				//本地文件名字
	private int nIndex;							//索引
	private int nDownLoadStyle;
	private boolean bIsError;					//是否为错误消息
	/**
	 * Neither constructor sets wParam or lParam, so both start at Java's default of 0 until their
	 * setters are called.
	 */
	private int wParam;
	private int lParam;
	
	/**
	 * Ids and index default to -1, length and style to 0 and strings to empty, so an unset record
	 * shows -1 ids.
	 */
	public SKAtmOpera(){
		nATMID = -1;
		nCtrlID = -1;
		nOperaID = -1;
		nDataLen = 0;
		bIsDelete = false;
		bIsRemote = false;
		bIsUpLoaded = false;
		szLocalFilePath = "";
		szUploadDatetime = "";
		szLocalFileName = "";
		nIndex = -1;
		nDownLoadStyle = 0;
		bIsError = false;
	}
	public SKAtmOpera(byte[] lpData){
		nATMID = -1;
		nCtrlID = -1;
		nOperaID = -1;
		nDataLen = 0;
		bIsDelete = false;
		bIsRemote = false;
		bIsUpLoaded = false;
		szLocalFilePath = "";
		szUploadDatetime = "";
		szLocalFileName = "";
		nIndex = -1;
		nDownLoadStyle = 0;
		bIsError = false;
		
		// Reads the fields in a fixed order that must match the writer: four ints (ATM id, control
		// id, download style, error flag), then two strings (file name, then path), then two ints
		// (data length, index).
		SGByteStream os = new SGByteStream(lpData, 0, lpData.length, true);
		nATMID = os.readInt();
		nCtrlID = os.readInt(); 
		nDownLoadStyle = os.readInt();
		// Any non-zero int counts as an error, so 0 gives false while 1 or -1 give true.
		bIsError = (os.readInt() != 0);
		szLocalFileName = os.readString();
		szLocalFilePath = os.readString();
		nDataLen = os.readInt();
		// The byte data carries no operation id, no delete, remote or uploaded flags and no upload
		// time, so these keep their defaults.
		nIndex = os.readInt();
	}
	
	public int getATMID() {
		return nATMID;
	}
	public void setATMID(int nID) {
		nATMID = nID;
	}
	public int getCtrlID() {
		return nCtrlID;
	}
	public void setCtrlID(int nID) {
		nCtrlID = nID;
	}
	public int getOperaID() {
		return nOperaID;
	}
	public void setOperaID(int nID) {
		nOperaID = nID;
	}
	public int getDataLen() {
		return nDataLen;
	}
	public void setDataLen(int nLen) {
		nDataLen = nLen;
	}
	public boolean getIsDelete() {
		return bIsDelete;
	}
	public void setIsDelete(boolean bDelete) {
		bIsDelete = bDelete;
	}
	public boolean getIsRemote() {
		return bIsRemote;
	}
	public void setIsRemote(boolean bRemote) {
		bIsRemote = bRemote;
	}
	public boolean getIsUpLoaded() {
		return bIsUpLoaded;
	}
	public void setIsUpLoaded(boolean bUpLoaded) {
		bIsUpLoaded = bUpLoaded;
	}
	public String getLocalFilePath() {
		return szLocalFilePath;
	}
	public void setLocalFilePath(String strName) {
		this.szLocalFilePath = strName;
	}
	public String getUploadDatetime() {
		return szUploadDatetime;
	}
	public void setUploadDatetime(String strUploadDatetime) {
		this.szUploadDatetime = strUploadDatetime;
	}
	public String getLocalFileName() {
		return szLocalFileName;
	}
	public void setLocalFileName(String strLocalFileName) {
		this.szLocalFileName = strLocalFileName;
	}
	public int getIndex() {
			return nIndex;
	}
	public void setIndex(int nIn) {
		this.nIndex = nIn;
	}
	public int getDownLoadStyle() {
		return nDownLoadStyle;
	}
	public void setDownLoadStyle(int nStyle) {
		this.nDownLoadStyle = nStyle;
	}
	public int getWParam() {
		return wParam;
	}
	public void setWParam(int nWParam) {
		this.wParam = nWParam;
	}
	public int getLParam() {
		return lParam;
	}
	public void setLParam(int nLParam) {
		this.lParam = nLParam;
	}
	public boolean isbIsError() {
		return bIsError;
	}
	public void setbIsError(boolean bIsError) {
		this.bIsError = bIsError;
	}
}
