/*
 * Java front end to the native engine. Instance methods on the singleton load configuration and
 * content, and static methods forward UI events, downloads and control-data requests. Most
 * requests are packed into an SGMemoryStream as a function code followed by fields in a fixed
 * order, then passed to JniBEFunction. When a result is needed, the byte reply is read back with
 * SGByteStream. The write order for each function code is the layout the native reader expects, so
 * fields must not be reordered.
 */
package com.cynodex;

import com.cynodex.data.GlobalData;
import com.mivino.lang.SGByteStream;
import com.mivino.lang.SGMemoryStream;
import com.sk.common.BE_PDU_HEADER;
import com.sk.common.SKAtmOpera;
import com.sk.constants.SK_FUNCTION_TYPE;
import com.sk.util.SKLogger;

public class SKCynoDex
{
	 private native boolean JniLoadDBViews();
	 private native boolean JniLoadTables();
	 private native boolean JniLoadDbFunc();
	 private native boolean JniLoadDbPromptCfg();
	 private native boolean JniLoadSNData();
	 private native boolean JniLoadVar();

	 private native boolean JniLoadContent(int nVersion, int nBuildId);
	private native boolean JniLoadContentEx(int nVersion, int nBuildId, boolean bPackageLoad, boolean bSkipCookie);

	private static native void JniSetLogin(boolean bLogin);
	private static native int JniGetEventCount();
	private static native boolean JniStartNextEvent();
	private static native boolean JniStartNextOpera();
	private static native void JniCleanEvent();
	private static native byte[] JniBEFunction(byte[] lpData, int nLen);
	private static native void JniAsyncScanerData(byte[] lpData, int nLen);
	private static native boolean JniHandleCellCtrlEvent(int nCellBU, int nCtrlId, int nItemID, int nWfID, int nStartIndex, int nRecordCount,
			int iLineIndex, int nColIndex, int nTranType, int nDWConnId, int nPageChange, int cellEvent);

	private native boolean JniLoadCalendar(int nId);
	private native boolean JniLoadHotBU(int nId);
	private native boolean JniLoadDesktop(int nId);

	/**
	 * The library must be loaded before any instance or static native method below is invoked.
	 */
	static
	{
		System.loadLibrary("SKGInfoCenter");
	}
	
	private static SKCynoDex single_instant = null;  
    
	
    /**
     * Created on the first call; later calls return the same object, whose instance natives do the
     * load operations.
     */
    public static SKCynoDex getInstance()
    {    
        if(single_instant == null) {    
        	single_instant = new SKCynoDex();    
        }    
        return single_instant;    
    }
    
    public static void SetLogin(boolean bLogin)
    {
    	JniSetLogin(bLogin);
    }
    
    public boolean  LoadDBViews()
    {
    	return JniLoadDBViews();
    }

	public boolean  LoadTables()
	{
		return JniLoadTables();
	}

	public boolean  LoadDbFunc()
	{
		return JniLoadDbFunc();
	}

	public boolean  LoadDbPromptCfg()
	{
		return JniLoadDbPromptCfg();
	}

	public boolean  LoadSNData()
	{
		return JniLoadSNData();
	}

	public boolean  LoadVar()
	{
		return JniLoadVar();
	}
    
    public boolean  LoadContent(int nVersion, int nBuildId)
    {
    	return JniLoadContent(nVersion, nBuildId);
    }
    
    /**
     * Uses the same version and build pair as LoadContent and adds two flags passed straight
     * through.
     */
    public boolean  LoadContentEx(int nVersion, int nBuildId, boolean bPackageLoad, boolean bSkipCookie)
    {
    	return JniLoadContentEx(nVersion, nBuildId, bPackageLoad, bSkipCookie);
    }

    /**
     * Only the cell BU, control and event are set; every other field keeps the default of a new
     * SKEventParam.
     */
    public static boolean HandleCellCtrlEvent(int nCellBU, int nCtrlId, int nEvent)
    {
    	SKEventParam cellEvent = new SKEventParam();
    	cellEvent.setCellBUId(nCellBU);
    	cellEvent.setControlId(nCtrlId);
    	cellEvent.setEvent(nEvent);
    	
    	return HandleCellCtrlEvent(cellEvent);
    }

    public static boolean HandleCellCtrlEvent(SKEventParam event)
    {
    	// The twelve arguments are positional: postId fills the nItemID slot, and pageIndex fills
    	// nPageChange.
    	return JniHandleCellCtrlEvent(event.getCellBUId(), event.getControlId(), event.getPostId(), 
    			event.getWfTaskId(), event.getStartIndex(), event.getRecordCount(),
    			event.getLineIndex(), event.getColIndex(), event.getTranType(), 
    			event.getDwConnID(), event.getPageIndex(), event.getEvent());
    }

	public static int GetEventCount()
	{
		return JniGetEventCount();
	}


	/**
	 * Writes the same layout as DownloadAtmToLocal under the same function code. index sits in the
	 * control-id slot, zeros fill the opera-id and length slots, tran_id fills the index slot, and
	 * 300 and 200 fill the WParam and LParam slots. Download-now is always true. A type of 1
	 * selects the item's alternate path and file name.
	 */
	public static boolean DownloadPictureToLocal(SKCtrlItem item, int index, int tran_id, int type)
	{
		SKLogger.d(SKCynoDex.class, "SKCynoDex::DownloadAtmToLocal(),SKCtrlItem.getATMID():" + item.getAtmID() +",INDEX:"+tran_id);
		SGMemoryStream is = new SGMemoryStream();
		is.init(256,false);
		is.writeInt(SK_FUNCTION_TYPE.e_Function_BE_DownloadAtmToLocal);
		is.writeInt(item.getAtmID());
		is.writeInt(index);
		is.writeInt(0);
		is.writeInt(0);
		is.writeBool(item.isIsDelete());
		is.writeBool(item.isIsRemote());
		is.writeBool(item.isIsUpLoaded());
		is.writeString(item.getPictureFilePath(type == 1 ? true : false));
		is.writeString(item.getPictureFileName(type == 1 ? true : false));
		is.writeInt(tran_id);
		is.writeInt(type);
		is.writeInt(300);
		is.writeInt(200);
		is.writeBool(true);

		byte[] lpReturn = JniBEFunction(is.getData(), is.tell());
		boolean bRet = false;
		// A null reply yields false; otherwise the first field of the reply is read as the result.
		if (lpReturn != null)
		{
			SGByteStream os = new SGByteStream(lpReturn,0, lpReturn.length, true);
			bRet = os.readBool();
		}
		return bRet;
	}
	
	/**
	 * Sends every field of the attachment operation, in order, followed by the download-now flag.
	 */
	public static boolean  DownloadAtmToLocal(SKAtmOpera tAtmOpera, boolean bDownLoadNow)
	{
		SKLogger.d(SKCynoDex.class, "SKCynoDex::DownloadAtmToLocal(),tAtmOpera.getATMID():" + tAtmOpera.getATMID());
		SGMemoryStream is = new SGMemoryStream();
		is.init(256,false);
		is.writeInt(SK_FUNCTION_TYPE.e_Function_BE_DownloadAtmToLocal);
		is.writeInt(tAtmOpera.getATMID());
		is.writeInt(tAtmOpera.getCtrlID());
		is.writeInt(tAtmOpera.getOperaID());
		is.writeInt(tAtmOpera.getDataLen());
		is.writeBool(tAtmOpera.getIsDelete());
		is.writeBool(tAtmOpera.getIsRemote());
		is.writeBool(tAtmOpera.getIsUpLoaded());
		is.writeString(tAtmOpera.getLocalFilePath());
		is.writeString(tAtmOpera.getLocalFileName());
		is.writeInt(tAtmOpera.getIndex());
		is.writeInt(tAtmOpera.getDownLoadStyle());
		is.writeInt(tAtmOpera.getWParam());
		is.writeInt(tAtmOpera.getLParam());
		is.writeBool(bDownLoadNow);

		byte[] lpReturn = JniBEFunction(is.getData(), is.tell());
		boolean bRet = false;
		if (lpReturn != null)
		{
			SGByteStream os = new SGByteStream(lpReturn,0, lpReturn.length, true);
			bRet = os.readBool();
		}
		return bRet;
	}

	//重新启动当前的操作
	public static boolean RestartOperaQueue(BE_PDU_HEADER tBEHeader,boolean bRet)
	{
		// A null header returns false without calling native code; otherwise the header fields are
		// written, followed by the bRet flag.
		boolean bTemp = false;
		if (tBEHeader != null)
		{
			SGMemoryStream is = new SGMemoryStream();
			is.init(64,false);

			is.writeInt(SK_FUNCTION_TYPE.e_Function_BE_RestartOperaQueue);
			is.writeInt(tBEHeader.getBWinId());
			is.writeInt(tBEHeader.getCellEventType());
			is.writeInt(tBEHeader.getCtrlID());
			is.writeInt(tBEHeader.getGridIndex());
			is.writeInt(tBEHeader.getModuleId());
			is.writeInt(tBEHeader.getOperaId());
			is.writeInt(tBEHeader.getOperaType());
			is.writeInt(tBEHeader.getSize());
			is.writeBool(bRet);

			byte[] lpReturn = JniBEFunction(is.getData(), is.tell());
			if (lpReturn != null)
			{
				SGByteStream os = new SGByteStream(lpReturn,0, lpReturn.length, true);
				bTemp = os.readBool();
			}
		}

	  return bTemp;
	}

	/**
	 * The native reply is discarded, so this reports true whatever the outcome.
	 */
	public static boolean EditChangedDeal(int nViewId, String strContent)
	{
		SGMemoryStream is = new SGMemoryStream();
		is.init(20,false);
		is.writeInt(SK_FUNCTION_TYPE.e_Function_EditChangeDeal);
		is.writeInt(nViewId);
		is.writeString(strContent);
		JniBEFunction(is.getData(), is.tell());
		return true;
	}

	public static byte[] LoadEditDataDeal(int nCtrlID, int ot, boolean bDataNotify, boolean bLoadOriData, boolean bFocus)
	{
		SGMemoryStream is = new SGMemoryStream();
		is.init(32,false);
		is.writeInt(SK_FUNCTION_TYPE.e_Function_LoadEditDataDeal);
		is.writeInt(nCtrlID);
		is.writeInt(ot);
		// The flags here are encoded as ints 1 or 0, not with writeBool as the download requests
		// do.
		is.writeInt(bDataNotify ? 1 : 0);

		is.writeInt(bLoadOriData ? 1 : 0);
		is.writeInt(bFocus ? 1 : 0);

		// Returns the raw reply for the caller to decode.
		return JniBEFunction(is.getData(), is.tell());
	}

	public static void  CleanEvent()
	{
		JniCleanEvent();
	}

	public static  boolean  ImageSourceChangeDeal(int nCtrlID, String strSource)
	{
		String strTemp = strSource;
		// A null source is sent as an empty string, and capacity is sized as its length plus 16.
		if (strTemp == null) strTemp = "";

		SGMemoryStream is = new SGMemoryStream();
		is.init(strTemp.length()+8+8,false);
		is.writeInt(SK_FUNCTION_TYPE.e_Function_ImageSourceChange);
		is.writeInt(nCtrlID);
		is.writeString(strTemp);
		JniBEFunction(is.getData(),is.tell());
		return true;
	}
	public static byte[] LoadAlbumFromBEDeal(int nCtrlID, int nPicWidth, int nPicHeight, int ot)
	{
		SGMemoryStream is = new SGMemoryStream();
		is.init(48,false);
		is.writeInt(SK_FUNCTION_TYPE.e_Function_LoadAlbumFromBE);
		is.writeInt(nCtrlID);
		is.writeInt(nPicWidth);
		is.writeInt(nPicHeight);
		is.writeInt(ot);
		// Returns the raw native reply unparsed.
		return JniBEFunction(is.getData(), is.tell());
	}
	
	public static void SetActiveXDataCache(int id,String strParam)
	{
		SGMemoryStream is = new SGMemoryStream();
		is.init(48,false);
		
		is.writeInt(SK_FUNCTION_TYPE.e_Function_SetActiveX_Cache);
		is.writeInt(id);
		is.writeString(strParam);
		// Fire-and-forget: the reply is not read.
		JniBEFunction(is.getData(),is.tell());
	}

	/**
	 * Has no function-code prefix: the stream holds only a 1 or 0 success int and the string, and
	 * goes to a separate native entry. Capacity is twice the length plus 8; for example, 10
	 * characters give 28.
	 */
	public static void HandleAsyncScanerData(boolean isSucc, String strData)
	{
		SGMemoryStream is = new SGMemoryStream();
		is.init(strData.length()*2 + 8,false);
		
		is.writeInt(isSucc ?  1 :  0);
		is.writeString(strData);
		SKLogger.d(SKCynoDex.class, "HandleAsyncScanerData : " + strData + ",is.tell():" + is.tell());
		JniAsyncScanerData(is.getData(), is.tell());
	}
	
	/**
	 * RFID reads reuse the scanner layout and the same native entry, so native code sees them as
	 * scanner data.
	 */
	public static void HandleRFIDReadData(boolean isSuccess, String strData)
	{
		SKLogger.d(SKCynoDex.class, "HandleRFIDReadData : " + strData );
		SGMemoryStream is = new SGMemoryStream();
		is.init(strData.length()*2 + 8,false);
		
		is.writeInt(isSuccess ?  1 :  0);
		is.writeString(strData);
		JniAsyncScanerData(is.getData(), is.tell());
	}
	
	public static void NotifyDeviceEventType(int eventType)
	{
		JniNotifyDeviceEventType(eventType);
	}
	
	public static void notifyTimeChanged()
	{
		// The change is forwarded only while GlobalData reports a logged-in session.
		if(GlobalData.getInstance().isIsLogIn())
		{
			SKLogger.i(SKCynoDex.class, "notifyTimeChanged");
			JniNotifyTimeChangeEvent();
		}
	}
	
	/**
	 * Sends the row index after the 1-or-0 notify flag and returns the raw reply.
	 */
	public static byte[] LoadStaticDataDeal(int nCtrlID, boolean bDataNotify, int rowIndex)
	{
		SGMemoryStream is = new SGMemoryStream();
		is.init(48,false);
		is.writeInt(SK_FUNCTION_TYPE.e_Function_LoadStaticDataDeal);
		is.writeInt(nCtrlID);
		is.writeInt(bDataNotify ? 1 : 0);
		is.writeInt(rowIndex);
		
		return JniBEFunction(is.getData(), is.tell());
	}
	
	private static native void JniNotifyDeviceEventType(int value);
	
	private static native void JniNotifyTimeChangeEvent();
}
