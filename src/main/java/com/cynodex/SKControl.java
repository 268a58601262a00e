/*
 * Bridges Java callers to a native control layer through the single JNI entry point
 * JniCtrlFunction. Most public methods build a request in an SGMemoryStream: an SK_FUNCTION_TYPE
 * code comes first, then the control id and any arguments. They pass the bytes and the length from
 * tell() to the native side, then decode any reply with SGByteStream in the exact order the native
 * side wrote it. Methods that read a reply fall back to a fixed default (0, -1, false, null, "" or
 * the item's own text) when the reply is null. A static map caches SKJControl snapshots by control
 * id. GetSKJControl fills it on first use, a few setters patch cached entries before sending, and
 * cleanStorage empties it.
 */
package com.cynodex;

import com.cynodex.data.SKJControl;
import com.mivino.lang.SGByteStream;
import com.mivino.lang.SGMemoryStream;
import com.sk.cellctrl.business.SKSpinerItem;
import com.sk.constants.SK_FUNCTION_TYPE;
import com.sk.util.FileUtil;
import com.sk.util.SKLogger;

import java.util.HashMap;

public class SKControl {

		/**
		 * Snapshot cache keyed by control id. SynchSKJControl stores whatever Ctrl_GetAllDataToSKJ
		 * returns, so a key can map to null when the native side found nothing.
		 */
		private static final HashMap<Integer, SKJControl> storage = new HashMap<Integer, SKJControl>();

		static {
			// Runs once, when the class is first initialized. If the library cannot be found,
			// System.loadLibrary throws UnsatisfiedLinkError and no method of this class can be
			// used.
			System.loadLibrary("SKGInfoCenter");
		}

		// 获去列表控件存储的条数
		public static int GetItemCount(int nCtrlID) {
			int nRet = 0;
			SGMemoryStream is = new SGMemoryStream();
			is.init(16, false);
			// Request layout is the function code followed by the control id; the reply's first
			// int is the count.
			is.writeInt(SK_FUNCTION_TYPE.e_Function_Ctrl_GetItemCount);
			is.writeInt(nCtrlID);
			byte[] lpReturn = JniCtrlFunction(is.getData(), is.tell());
			if (lpReturn != null) {
				SGByteStream os = new SGByteStream(lpReturn, 0,
						lpReturn.length, true);
				nRet = os.readInt();
			}
			return nRet;
		}

		// 获去列表控件中的元素
		public static SKCtrlItem GetItem(int nCtrlID, int nIndex) {
			SKCtrlItem nRet = null;
			SGMemoryStream is = new SGMemoryStream();
			is.init(20, false);
			is.writeInt(SK_FUNCTION_TYPE.e_Function_Ctrl_GetItem);
			is.writeInt(nCtrlID);
			is.writeInt(nIndex);
			// A null reply returns null. Otherwise parseSKJCtrlItemFromStream decodes the item and
			// also yields null when the reply's leading presence flag is 0.
			byte[] lpReturn = JniCtrlFunction(is.getData(), is.tell());
			if (lpReturn == null) {
				return nRet;
			}
			SGByteStream os = new SGByteStream(lpReturn, 0, lpReturn.length,
					true);
			nRet = parseSKJCtrlItemFromStream(os);
			return nRet;
		}
		
		// 给列表控件中的元素赋值
		public static int SetItem(int nCtrlID, int nIndex, SKCtrlItem item) {
			// Defaults to the requested index, so a null reply returns nIndex unchanged; otherwise
			// the first int of the native reply is returned.
			int nRet = nIndex;
			SGMemoryStream is = new SGMemoryStream();
			is.init(136, false);
			is.writeInt(SK_FUNCTION_TYPE.e_Function_Ctrl_SetItem);
			is.writeInt(nCtrlID);
			is.writeInt(nIndex);
			// Appends the item fields after the three header ints, in the order
			// SerializeCtrlItemTo defines, which the native side must read in the same order.
			SerializeCtrlItemTo(is, item);
			byte[] lpReturn = JniCtrlFunction(is.getData(), is.tell());
			if (lpReturn != null) {
				SGByteStream os = new SGByteStream(lpReturn, 0,
						lpReturn.length, true);
				nRet = os.readInt();
			}
			return nRet;
		}
		
		// 为上传列表控件中插入一项
		public static SKCtrlItem InsertUploadItem(int nCtrlID, String uploadFilePath) {
			// The item is built and returned locally; SetItem's result is discarded, so the
			// returned item keeps AtmID, itemIndex, ParentID and SortID at -1.
			SKCtrlItem item = new SKCtrlItem();
			item.setIsDelete(false);
			item.setIsRemote(false);
			item.setIsUpLoaded(true);
			item.setAtmFilePath(uploadFilePath);
			item.setAtmFileName(FileUtil.getFileNameByFilePath(uploadFilePath));
			SKLogger.i(SKControl.class, "InsertUploadItem nCtrlID:" + nCtrlID + " uploadFilePath:" + uploadFilePath);
			// Index -1 is passed through as is; how the native side places the item for -1 is
			// decided there.
			SetItem(nCtrlID, -1, item);
			return item;
		}
		
		// 删除上传列表控件中的一项
		public static void DeleteUploadItem(int nCtrlID) {
			SKLogger.i(SKControl.class, "DeleteUploadItem: " + nCtrlID);
			// Removes with index -1, leaving the choice of entry to the native side.
			RemoveItem(nCtrlID, -1);
		}
		public static void RemoveItem(int nCtrlID, int nIndex) {
			SGMemoryStream is = new SGMemoryStream();
			is.init(64, false);
			is.writeInt(SK_FUNCTION_TYPE.e_Function_Ctrl_RemoveItem);
			is.writeInt(nCtrlID);
			is.writeInt(nIndex);
			// The reply, if any, is ignored.
			JniCtrlFunction(is.getData(), is.tell());
		}

		
		/**
		 * Write order is AtmID, then delete, remote, uploaded and checked flags as 1/0 ints, then
		 * file path, file name, text and data length. The parser reads a different layout (remote,
		 * uploaded, delete, plus index, parent and sort ids), so the two directions must each be
		 * kept matched to the native code separately.
		 */
		private static void SerializeCtrlItemTo(SGMemoryStream is,SKCtrlItem item )
		{
			is.writeInt(item.getAtmID());       
			if(item.isIsDelete()){               
				is.writeInt(1);             
			}           
			else{                          
				is.writeInt(0);             
			}            
			if(item.isIsRemote())           
			{                            
				is.writeInt(1);              
			}           
			else               
			{                           
				is.writeInt(0);          
			}            
			
			if(item.isIsUpLoaded()){                  
				is.writeInt(1);           
			}           
			else{                      
				is.writeInt(0);
			}           
			// The checked flag is derived from Text through isChecked, so text "1" sends 1 and
			// text "" or "abc" sends 0.
			if(item.isChecked()){                  
				is.writeInt(1);           
			}           
			else{                       
				is.writeInt(0);        
			}           
			is.writeString(item.getAtmFilePath());
			is.writeString(item.getAtmFileName());
			is.writeString(item.getText());             
			is.writeInt(item.getDataLength());
			SKLogger.i(SKControl.class, "SerializeCtrlItemTo " + item.getAtmFilePath());
		}


		public static int GetType(int nId) {
			// -1 is returned when there is no reply.
			int nRet = -1;
			SGMemoryStream is = new SGMemoryStream();
			is.init(16, false);
			is.writeInt(SK_FUNCTION_TYPE.e_Function_Ctrl_GetType);
			is.writeInt(nId);
			byte[] lpReturn = JniCtrlFunction(is.getData(), is.tell());
			if (lpReturn != null) {
				SGByteStream os = new SGByteStream(lpReturn, 0,
						lpReturn.length, true);
				nRet = os.readInt();
			}
			return nRet;
		}

		/**
		 * Mutates the passed item instead of returning a value. The raw text is sent, and the
		 * formatted text from the reply is stored on the item.
		 */
		public static void GetItemFormatText(int nCtrlID,SKCtrlItem item) {
			SGMemoryStream is = new SGMemoryStream();
			is.init(136, false);
			is.writeInt(SK_FUNCTION_TYPE.e_Function_Ctrl_GetFormatText);
			is.writeInt(nCtrlID);
			is.writeString(item.getText());
			byte[] lpReturn = JniCtrlFunction(is.getData(), is.tell());
			if (lpReturn != null) {
				SGByteStream os = new SGByteStream(lpReturn, 0,
						lpReturn.length, true);
				item.setFormatText(os.readString());
			}else {
				// Without a reply the raw text is copied, so formatText is set on every call.
				item.setFormatText(item.getText());
			}
		}
		
		// 获取控件上的文字
		public static String GetCtrlText(int ctrlId) {
			// Empty string when there is no reply.
			String strRet = "";
			SGMemoryStream is = new SGMemoryStream();
			is.init(16, false);
			is.writeInt(SK_FUNCTION_TYPE.e_Function_Ctrl_GetCtrlText);
			is.writeInt(ctrlId);
			byte[] lpReturn = JniCtrlFunction(is.getData(), is.tell());
			if (lpReturn != null) {
				SGByteStream os = new SGByteStream(lpReturn, 0,
						lpReturn.length, true);
				strRet = os.readString();
			}
			return strRet;
		}
		//给复选框赋值
		public static void SetCtrlCheckText(int nId,boolean ischeck) {
			// Encodes the state as "1"/"0", the same form SKCtrlItem.isChecked reads back. It goes
			// through SetCtrlText, so the cached snapshot is updated as well.
			String text = ischeck?"1":"0";
			SetCtrlText(nId,text);
		}

		//给本地控件赋值
		public static void SetOriText(int nId,String strText) {
			// strText must be non-null, since length() is called on it. Unlike SetCtrlText, this
			// does not update the cached snapshot.
			SKLogger.i(SKControl.class, "SetOriText ID: " + nId + ",TEXT:" + strText);
			SGMemoryStream is = new SGMemoryStream();
			is.init(strText.length() + 8 + 8, false);
			is.writeInt(SK_FUNCTION_TYPE.e_Function_Ctrl_SetOriText);
			is.writeInt(nId);
			is.writeString(strText);
			JniCtrlFunction(is.getData(), is.tell());
		}
		// 给控件上的文字赋值
		public static void SetCtrlText(int nId, String strText) {

			SKLogger.i(SKControl.class, "SetCltrlText ID: " + nId + ",TEXT:" + strText);
			
			// 本地存储赋值
			updateStorageCtrlText(nId, strText);

			SGMemoryStream is = new SGMemoryStream();
			is.init(strText.length() + 8 + 8, false);
			is.writeInt(SK_FUNCTION_TYPE.e_Function_Ctrl_SetCtrlText);
			is.writeInt(nId);
			is.writeString(strText);
			JniCtrlFunction(is.getData(), is.tell());
		}

		// 给下拉框赋值
		public static void SetComboxCtrlText(int nCtrlId, String strText) {
			// 本地存储赋值
			updateStorageCtrlText(nCtrlId, strText);
			SGMemoryStream is = new SGMemoryStream();
			is.init(strText.length() + 8 + 8, false);
			is.writeInt(SK_FUNCTION_TYPE.e_Function_Ctrl_SetComboxCtrlText);
			is.writeInt(nCtrlId);
			is.writeString(strText);
			JniCtrlFunction(is.getData(), is.tell());
		}

		// 本地更新text
		private static void updateStorageCtrlText(int nCtrlId, String strText) {
			// Only patches an existing non-null entry and never creates one. An uncached control
			// stays uncached until GetSKJControl syncs it.
			if (storage.containsKey(nCtrlId)) {
				SKJControl skjControl = storage.get(nCtrlId);
				if (skjControl != null) {
					skjControl.setCtrlText(strText);
				}
			}
		}

		//  设置ComboBox是否获取所有的列信息
		public static void SetGetAllData(int nCtrlId, boolean isGetAllData) {

			SGMemoryStream is = new SGMemoryStream();
			is.init(64, false);
			is.writeInt(SK_FUNCTION_TYPE.e_Function_Ctrl_SetGetAllData);
			is.writeInt(nCtrlId);
			// The boolean is sent as an int, 1 or 0.
			is.writeInt(isGetAllData ? 1 : 0);
			JniCtrlFunction(is.getData(), is.tell());
		}

		// 根据父控件id、子控件type获取子控件
		public static int GetSubCtrlByType(int nCtrlID, int nType) {
			// -1 when there is no reply.
			int nRet = -1;
			SGMemoryStream is = new SGMemoryStream();
			is.init(20, false);
			is.writeInt(SK_FUNCTION_TYPE.e_Function_Ctrl_GetSubCtrlByType);
			is.writeInt(nCtrlID);
			is.writeInt(nType);
			byte[] lpReturn = JniCtrlFunction(is.getData(), is.tell());
			if (lpReturn != null) {
				SGByteStream os = new SGByteStream(lpReturn, 0,
						lpReturn.length, true);
				nRet = os.readInt();
			}
			return nRet;
		}

		// 设置选中index
		public static void Ctrl_SetSingleSelIndex(int nCtrlId, int nIndex) {

			// Same patch-only-if-cached rule as updateStorageCtrlText, applied to the selection
			// index before the native call.
			if (storage.containsKey(nCtrlId)) {
				SKJControl skjControl = storage.get(nCtrlId);
				if (skjControl != null) {
					skjControl.setSingleIndex(nIndex);
				}
			}
			SGMemoryStream is = new SGMemoryStream();
			is.init(20, false);
			is.writeInt(SK_FUNCTION_TYPE.e_Function_Ctrl_SetSingleSelIndex);
			is.writeInt(nCtrlId);
			is.writeInt(nIndex);
			SKLogger.i(SKControl.class, "SingleSelIndex set:" + nIndex + ",id:" + nCtrlId);
			JniCtrlFunction(is.getData(), is.tell());
		}

		/**
		 * Neither this nor Ctrl_SetCurPage touches the cache, so a cached snapshot's page values
		 * stay as last synced until SynchSKJControl runs again.
		 */
		public static void Ctrl_SetPerPageCount(int nCtrlId, int nPageSize) {
			SGMemoryStream is = new SGMemoryStream();
			is.init(20, false);
			is.writeInt(SK_FUNCTION_TYPE.e_Function_Ctrl_SetPerPageCount);
			is.writeInt(nCtrlId);
			is.writeInt(nPageSize);
			JniCtrlFunction(is.getData(), is.tell());
		}

		public static void Ctrl_SetCurPage(int nCtrlId, int nPage) {

			SGMemoryStream is = new SGMemoryStream();
			is.init(20, false);
			is.writeInt(SK_FUNCTION_TYPE.e_Function_Ctrl_SetCurrentPage);
			is.writeInt(nCtrlId);
			is.writeInt(nPage);
			JniCtrlFunction(is.getData(), is.tell());
		}

		// 同步控件属性值
		public static SKJControl SynchSKJControl(int nCtrlID){
			// Always fetches fresh data and overwrites the cache entry, including storing null
			// when the fetch fails.
			SKJControl skjControl = Ctrl_GetAllDataToSKJ(nCtrlID);
			storage.put(nCtrlID, skjControl);
			return skjControl;
		}
		
		// 获取控件，本地没有同步本地
		public static SKJControl GetSKJControl(int nCtrlID){
			// Uses containsKey rather than a null check, so a cached null is returned as is with
			// no retry until cleanStorage or SynchSKJControl.
			return (storage.containsKey(nCtrlID)) ? storage.get(nCtrlID)
												  : SynchSKJControl(nCtrlID);
		}
		
		// 得到列表控件中所有数据，存于本地
		private static SKJControl Ctrl_GetAllDataToSKJ(int nCtrlID) {
			SKJControl ctrl = null;
			SGMemoryStream is = new SGMemoryStream();
			is.init(16, false);
			is.writeInt(SK_FUNCTION_TYPE.e_Function_Ctrl_GetAllDataToSKJ);
			is.writeInt(nCtrlID);
			byte[] lpReturn = JniCtrlFunction(is.getData(), is.tell());
			if (lpReturn != null) {
				ctrl = new SKJControl();
				SGByteStream os = new SGByteStream(lpReturn, 0,
						lpReturn.length, true);
				// The reply starts with a found flag. Only exactly 1 is accepted, and any other
				// value or a failed parse yields null.
				int findit = os.readInt();
				if (findit != 1 || !parseSKJControlFromStream(ctrl, os)) {
					ctrl = null;
				}
			}
			return ctrl;
		}

		private static SKCtrlItem parseSKJCtrlItemFromStream(SGByteStream os) {
			SKCtrlItem Item = null;
			// Presence flag: 0 returns null after consuming only this int. The flags then come in
			// the order remote, uploaded, delete, followed by the index, parent and sort ids and
			// three strings.
			int nRet = os.readInt();
			if (nRet == 0) {
				return null;
			}
				Item = new SKCtrlItem();
				Item.setAtmID(os.readInt());
				if (os.readInt() == 0) {
					Item.setIsRemote(false);
				} else {
					Item.setIsRemote(true);
				}
				
				if (os.readInt() == 0) {
					Item.setIsUpLoaded(false);
				} else {
					Item.setIsUpLoaded(true);
				}
				
				if (os.readInt() == 0) {
					Item.setIsDelete(false);
				} else {
					Item.setIsDelete(true);
				}				
				Item.setItemIndex(os.readInt());
				Item.setParentID(os.readInt());
				Item.setSortID(os.readInt());
				Item.setText(os.readString());
				
				
				String atmFilePath = os.readString();
				Item.setAtmFilePath(atmFilePath);
				
				String atmFileName = os.readString();
				Item.setAtmFileName(atmFileName);
				int dataLen = os.readInt();
				Item.setDataLength(dataLen);		
				
				// A trailing count gives how many extra strings follow. The list is cleared first,
				// so it holds exactly the strings from this reply.
				int pszTextSize = os.readInt();
				Item.getVctPszText().clear();
				for (int i = 0; i < pszTextSize; ++i) {
					Item.getVctPszText().add(os.readString());
				}
			return Item;
		}
		

		/**
		 * Reads one control and, recursively, its sub-controls from the same stream. Every field
		 * must be consumed in the native write order, or all later reads shift.
		 */
		private static boolean parseSKJControlFromStream(SKJControl ctrl,
				SGByteStream os) {
			try {
				ctrl.setCtrlId(os.readInt());
				ctrl.setType(os.readInt());
				ctrl.setName(os.readString());
				ctrl.setCtrlText(os.readString());	
				ctrl.setRecordCount(os.readInt());
				ctrl.setVisible(os.readInt() != 0);
				ctrl.setMutilPage(os.readInt() != 0);
				ctrl.setCurrentPage(os.readInt());
				ctrl.setPageRow(os.readInt());
				ctrl.setAllData(os.readInt() != 0);
				ctrl.setAllDataShowNull(os.readInt() != 0);
				ctrl.setMutilSelect(os.readInt() != 0);
				ctrl.setSingleIndex(os.readInt());
				// When this flag is nonzero, the following string replaces the control text read a
				// few fields earlier.
				int hasTotalValue = os.readInt();
				if(hasTotalValue != 0)
				{
					ctrl.setCtrlText(os.readString());
					SKLogger.i(SKControl.class, "parseSKJControlFromStream totalValue:"+ctrl.getCtrlText());
				}
				
				ctrl.setHasFreeCol(os.readInt() != 0);
				ctrl.setFreeColCellX(os.readInt());
				ctrl.setFreeColCellY(os.readInt());
				ctrl.setFreeColCellW(os.readInt());
				ctrl.setFreeColCellH(os.readInt());
				
				int subCtrlCount = os.readInt();
				for (int i = 0; i < subCtrlCount && subCtrlCount > 0; ++i) {
					SKJControl subctrl = new SKJControl();
					// A nested control that fails returns false from its own catch and is skipped,
					// and the loop keeps reading from wherever the stream stopped.
					if (parseSKJControlFromStream(subctrl, os)) {
						ctrl.subCtrls.add(subctrl);
					}
				}

				int itemCount = os.readInt();
				for (int i = 0; i < itemCount && itemCount > 0; ++i) {
					SKCtrlItem item = parseSKJCtrlItemFromStream(os);
					if (item != null) {
						// Each list entry carries three extra fields after the item block: format
						// text, text colour and background colour. They are read only when the
						// item's presence flag was nonzero.
						item.setFormatText(os.readString());
						item.setSpecialTextColor(os.readInt());
						item.setSpecialBgColor(os.readInt());
						ctrl.items.add(item);
					}
				}

				int comboCount = os.readInt();
				for (int i = 0; i < comboCount && comboCount > 0; ++i) {
					// Java evaluates arguments left to right, so the first string read becomes the
					// first constructor argument.
					SKSpinerItem item = new SKSpinerItem(os.readString(),
							os.readString());
					ctrl.comboitems.add(item);
				}
			} catch (Exception e) {
				// Any exception during decoding, for example reading past the end, becomes false,
				// and Ctrl_GetAllDataToSKJ then discards the partly filled control.
				SKLogger.e(SKControl.class, "Ctrl_GetAllDataToSKJ error:" + e);
				return false;
			}
			return true;
		}

		// 查询父控件id
		public static int GetFatherID(int nId) {
			// -1 when there is no reply.
			int nRet = -1;

			SGMemoryStream is = new SGMemoryStream();
			is.init(16, false);
			is.writeInt(SK_FUNCTION_TYPE.e_Function_Ctrl_GetFatherID);
			is.writeInt(nId);
			byte[] lpReturn = JniCtrlFunction(is.getData(), is.tell());
			if (lpReturn != null) {
				SGByteStream os = new SGByteStream(lpReturn, 0,
						lpReturn.length, true);
				nRet = os.readInt();
			}
			return nRet;
		}

		// 附件属性读取
		public static boolean initAttachementDataDel(int ctrlID) {
			boolean ret = false;
			SGMemoryStream is = new SGMemoryStream();
			is.init(16, false);
			is.writeInt(SK_FUNCTION_TYPE.e_Function_InitAtmFiles);
			is.writeInt(ctrlID);

			byte[] lpReturn = JniCtrlFunction(is.getData(), is.tell());
			if (lpReturn != null) {
				SGByteStream os = new SGByteStream(lpReturn, 0,
						lpReturn.length, true);
				int iRet = os.readInt();

				// True only when the reply int is exactly 1; false also when there is no reply.
				if (iRet == 1) {
					ret = true;
				} else {
					ret = false;
				}
			}
			return ret;
		}
		// 下载附件到本地
		public static void downloadAtmToLocal(int ctrlID, int indexItem, String localFilePath){
			SGMemoryStream is = new SGMemoryStream();
			is.init(16, false);
			// The request carries the control id, the item index and the destination path, and the
			// reply is ignored.
			is.writeInt(SK_FUNCTION_TYPE.e_Function_DownloadAttachToLocal);
			is.writeInt(ctrlID);
			is.writeInt(indexItem);
			is.writeString(localFilePath);
			JniCtrlFunction(is.getData(), is.tell());
		}
		//获取附件的数据
		public static byte[] ImageFromContentObjectByName(int ctrlID,String name, int ctrlOrCellbu) {
			SKLogger.d(SKControl.class, "ImageFromContentObjectByName: ID=" + ctrlID+"; NAME = "+name);
			SGMemoryStream is = new SGMemoryStream();
			is.init(16, false);
			is.writeInt(SK_FUNCTION_TYPE.e_Function_ImageFromContentObjectByName);
			is.writeInt(ctrlID);
			is.writeString(name);
			// The mode int goes after the name string.
			is.writeInt(ctrlOrCellbu);
			byte[] lpReturn = JniCtrlFunction(is.getData(), is.tell());
			byte []data = null;
			
			if (lpReturn != null) {
				SGByteStream os = new SGByteStream(lpReturn, 0,
						lpReturn.length, true);
				// The reply is a byte count followed by that many bytes, copied into a new array;
				// for example, a count of 3 yields a 3-byte array. Null when there is no reply.
				int iRet = os.readInt();
				SKLogger.d(SKControl.class, "the image size is: " + iRet+"; Return.length="+lpReturn.length);
				data = new byte[iRet];
				os.readBytes(data, 0, iRet);
			}
			return data;
		}
		
		public static byte[] ImageFromContentObjectByName(int ctrlID,String name) {
			// Mode 0 is used when the caller does not give one.
			return ImageFromContentObjectByName(ctrlID,name,0);
		}
		
		public static boolean isSupportCtrlEvent(int ctrlID,
				int eventType) {
			// Bypasses the stream protocol and calls its own native function directly.
			return JniIsSupportCtrlEvent(ctrlID, eventType);
		}

		// 获取表格的多列
		public static int GetChartMultiColumnSize(int ctrlID)
		{
			// -1 when there is no reply.
			int nRet = -1;
			SGMemoryStream is = new SGMemoryStream();
			is.init(16, false);
			is.writeInt(SK_FUNCTION_TYPE.e_Function_GetChartMultiColumnSize);
			is.writeInt(ctrlID);
			byte[] lpReturn = JniCtrlFunction(is.getData(), is.tell());
			if (lpReturn != null) {
				SGByteStream os = new SGByteStream(lpReturn, 0,
						lpReturn.length, true);
				nRet = os.readInt();
			}
			return nRet;
		}
		// 获取表格的多列信息
		public static String GetChartMultiColumnInfoAtIndex(int ctrlID, int index)
		{
			// Empty string when there is no reply.
			String strRet = "";
			SGMemoryStream is = new SGMemoryStream();
			is.init(16, false);
			is.writeInt(SK_FUNCTION_TYPE.e_Function_GetChartMultiColumnInfoAtIndex);
			is.writeInt(ctrlID);
			is.writeInt(index);
			byte[] lpReturn = JniCtrlFunction(is.getData(), is.tell());
			if (lpReturn != null) {
				SGByteStream os = new SGByteStream(lpReturn, 0,
						lpReturn.length, true);
				strRet = os.readString();
			}
			return strRet;
		}
		
		public static void cleanStorage() {
			// Afterwards the next GetSKJControl for any id fetches from the native side again.
			storage.clear();//将控件存储清空
		}
		
		// 调用C++层获得信息
		private native static byte[] JniCtrlFunction(byte[] nInPara,
				int nSize);

		private native static boolean JniSetCtrlHasPictureCache(int nCtrlID,
				boolean bFlag);
		
		private native static boolean JniIsSupportCtrlEvent(int ctrlID,
				int eventType);

	}
