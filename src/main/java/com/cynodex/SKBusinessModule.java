/*
 * Turns module data held by native code into Java objects. Static native calls return JSON text or
 * id arrays. getModuleData rebuilds the shared GlobalData cell list from the top-level JSON,
 * recursing through parseModuleJson for nested modules and parseCellBuJson for leaf entries. The
 * icon helpers fill an SKObject's bitmaps either from skin resources or from stored content
 * images, and getEmployeelist builds the user list from one JSON document. JSON errors are caught
 * and logged, so callers get partial results instead of exceptions.
 */
package com.cynodex;

import android.content.Context;
import android.util.Log;

import com.cynodex.data.GlobalData;
import com.sk.common.CellInfoEntity;
import com.sk.common.CellInfoList;
import com.sk.common.SKEmployee;
import com.sk.common.SKObject;
import com.sk.common.SkinInfo;
import com.sk.constants.SK_CONST;
import com.sk.util.DeviceInfo;
import com.sk.util.FileUtil;
import com.sk.util.SKLogger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SKBusinessModule {

	private native static int JniGetHomePageCellBUID();
	private native static String JniGetModuleJson(int nModuleId);
	private native static String JniGetTopModuleJson();
	private native static int[] JniGetTopModule();
	private native static boolean JniIsHaveCellBu(int nModuleId);
	private native static String JniGetEmployeesJson();
	private native static int[]  JniGetModuleCellBU(int nModuleId,boolean bGetHide,boolean bGetSubBU,boolean bRemovesame);
	private native static String JniGetModuleTitle(int nModuleId);
	
	private native static int JniGetFirstModuleID();
	private native static boolean JniIsSupportNFCDevice();
	private native static int[] JniGetChildModule(int nModuleId);
	private native static int JniViewstyle(int nModuleId);
	

	/**
	 * Loads the native library when the class initializes, so the Jni methods below resolve before
	 * any of them is called.
	 */
	static
	{
		System.loadLibrary("SKGInfoCenter");
	}

	/**
	 * The native side returns the module's icon JSON, and SKUtil converts it into an SKObject.
	 */
	public static SKObject getModuleIcons(int nModuleID)
	{
		SKLogger.i(SKBusinessModule.class, "getModuleIcons : " + nModuleID);
		String icons = JniGetModuleJson(nModuleID);
		return SKUtil.getIconsByJson(icons);
	}
	
	//获取模块数据
    public static CellInfoList getModuleData()
    {
    	// The list owned by GlobalData is cleared and refilled in place, so every holder of it
    	// sees the new tree; if parsing throws, it keeps the entries added before the failure.
    	CellInfoList info = GlobalData.getInstance().getInfo();
    	
    	info.removeAll();
    	
    	String jsonRootDatas = JniGetTopModuleJson();
    	
			try  
		    {  
				JSONObject rootObj = new JSONObject(jsonRootDatas);
				// The root object must carry a children array; if it is missing, the catch below
				// runs and the list stays empty.
				JSONArray subJson =rootObj.getJSONArray(SK_CONST.JSON_FLAG_CHILDREN);

				SKLogger.d(SKBusinessModule.class, "Json top:" + subJson);
				CellInfoEntity subinfoEntity = null;

				for(int i = 0; i <subJson.length() ; i++)
				{
					// Top-level entries get cellType 0 and level 0; parseModuleJson gives nested
					// modules cellType 2 and level+1, and leaf entries cellType 1.
					subinfoEntity = parseModuleJson(subJson.getJSONObject(i),0,0);
					SKLogger.i(SKBusinessModule.class, subinfoEntity.toString());
					if (subinfoEntity != null)
					{
						info.addObject(subinfoEntity.getId(), subinfoEntity);
					}//end if
				}//end for

		    }
		    catch ( Exception e )  
		    {  
		    	 SKLogger.e(SKBusinessModule.class, "Error getModuleData:" + e.toString()); //错误处理
		    }  

    	return info;
    }//end getModuleData
    
    /**
     * Sets the name, id and icons first, then recurses over the children. If reading fails
     * partway, the entity keeps whatever was set before the exception. For example, a top module
     * whose child has the module type yields a child with level 1 and cellType 2, while any other
     * type becomes a leaf with cellType 1.
     */
    private static CellInfoEntity parseModuleJson(JSONObject moduleJson,int cellType,int moduleLevel)
    {
    	CellInfoEntity infoEntity = null;

    	try
		{
    		//解析模块基本信息
    		infoEntity = new CellInfoEntity();
    		infoEntity.setTitle(moduleJson.getString(SK_CONST.JSON_FLAG_NAME));
    		infoEntity.setModuleLevel(moduleLevel);
    		infoEntity.setId(moduleJson.getInt(SK_CONST.JSON_FLAG_ID));
    		infoEntity.setCellType(cellType);
    		
    		infoEntity.parseIconInfo(moduleJson);

			JSONArray subJson =moduleJson.getJSONArray(SK_CONST.JSON_FLAG_CHILDREN);

			JSONObject submoduleJson = null;
			CellInfoEntity subinfoEntity = null;

			for(int i = 0; i <subJson.length() ; i++)
			{
				submoduleJson =subJson.getJSONObject(i);

				// A child's type field decides the branch: only the module flag recurses; every
				// other type is read as a leaf.
				if(submoduleJson.getString(SK_CONST.JSON_FLAG_TYPE).equals(SK_CONST.JSON_FLAG_MODULE))
					subinfoEntity = parseModuleJson(submoduleJson,2,moduleLevel + 1);
				else
					subinfoEntity = parseCellBuJson(submoduleJson,1);
				
				if (subinfoEntity != null)
				{
					// Each child records its parent's id before it is attached.
					subinfoEntity.setPartent(infoEntity.getId());

					// On a non-pad device, a child whose own children list holds exactly one entry
					// is replaced by that single grandchild. For example, a sub-module wrapping
					// one cell entry attaches the cell directly. On a pad the wrapper is kept.
					if (subinfoEntity.getChildren().size() == 1 && !DeviceInfo.isPad())
						infoEntity.addChild(subinfoEntity.getChildren().get(0));
					else
						infoEntity.addChild(subinfoEntity);//end if
				}
				
			}//end for
		}
		catch ( Exception e )
		{
			SKLogger.e(SKBusinessModule.class, "Error parseModuleJson:" + e.toString()); //错误处理
		}

		Log.e("infoEntity",infoEntity.toString());
    	return infoEntity;
    }//end parseModuleJson
    
    /**
     * Leaf entries read only name, id and icons; no children or level are set here.
     */
    private static CellInfoEntity parseCellBuJson(JSONObject cellbuJson,int cellType)
    {
    	CellInfoEntity infoEntity = null;

    	try
    	{
    		//解析模块基本信息
    		infoEntity = new CellInfoEntity();
    		infoEntity.setTitle(cellbuJson.getString(SK_CONST.JSON_FLAG_NAME));
    		infoEntity.setId(cellbuJson.getInt(SK_CONST.JSON_FLAG_ID));
    		infoEntity.setCellType(cellType);

    		infoEntity.parseIconInfo(cellbuJson);
    	}
    	catch ( Exception e )
    	{
    		SKLogger.e(SKBusinessModule.class, "Error parseCellBuJson:" + e.toString()); //错误处理
    	}

    	return infoEntity;
    }//end parseCellBuJson
    
	public static int GetHomePageCellBUID()
	{
		return JniGetHomePageCellBUID();
	}
	
	public static int GetFirstModuleID()
	{
		return JniGetFirstModuleID();
	}

	public static String GetModuleTitle(int moduleid)
	{
		return JniGetModuleTitle(moduleid);
	}

	/**
	 * The fourth flag is passed to the native parameter declared as bRemovesame.
	 */
	public static int[]  GetModuleCellBU(int Mid, boolean bGetHide, boolean bGetSubBU, boolean bEmbed)
	{
		return JniGetModuleCellBU(Mid, bGetHide, bGetSubBU, bEmbed);
	}

	public static boolean IsSupportNFCDevice()
	{
		return JniIsSupportNFCDevice();
	}

	/**
	 * Acts only when obj's id equals moduleIDStr. For a library icon, it keeps the text after the
	 * last backslash: "a\\b\\home.png" gives "home.png", and a path with no backslash is used
	 * whole because lastIndexOf gives -1. Otherwise it loads a content image named prefix plus id
	 * plus extension, such as "normal_image_module12.png" for id "12" and ".png".
	 */
	public static void getModuleNormalIconToSKObject(String moduleIDStr,
			SKObject obj, Context context)
	{
		if(obj != null && obj.id.equals(moduleIDStr))
		{
			if(obj.isNormalLibraryIcon)
			{
				if(obj.normalIconPath != null && obj.normalIconPath.length() > 0)
				{
					String fileName = obj.normalIconPath;
					int lastIndex = obj.normalIconPath.lastIndexOf("\\");
					String fileName1 = new String(fileName.substring(lastIndex+1, fileName.length()));

					obj.normalIconBitmap = SkinInfo.GetMenuIconInfo(context, fileName1);
				}
			}
			else
			{
				// The length must be above 1, so an extension of a single character loads nothing.
				if(obj.normalIconExt != null && obj.normalIconExt.length() > 1)
				{
					String imageName = "normal_image_module"+moduleIDStr + obj.normalIconExt;
					SKLogger.i(SKBusinessModule.class, "getModuleNormalIconToSKObject imageName:"+imageName+" moduleID:"+moduleIDStr);
					obj.normalIconBitmap = FileUtil.imageFromContentObjectByNameNoCtrl(imageName);
				}
			}
		}
		else
		{
			SKLogger.i(SKBusinessModule.class, "getModuleNormalIconToSKObject NO module:"+moduleIDStr);
		}
	}
	
	/**
	 * Follows the same rules as the normal-icon loader but reads the big-icon fields and uses the
	 * wizard_image_module prefix.
	 */
	public static void getModuleBigIconToSKObject(String moduleIDStr,
			SKObject obj, Context context)
	{
		if(obj != null && obj.id.equals(moduleIDStr))
		{
			if(obj.isBigLibraryIcon)
			{
				if(obj.bigIconPath != null && obj.bigIconPath.length() > 0)
				{
					String fileName = obj.bigIconPath;
					int lastIndex = obj.bigIconPath.lastIndexOf("\\");
					String fileName1 = new String(fileName.substring(lastIndex+1, fileName.length()));

					obj.bigIconBitmap = SkinInfo.GetMenuIconInfo(context, fileName1);
				}
			}
			else
			{
				if(obj.bigIconExt != null && obj.bigIconExt.length() > 1)
				{
					String imageName = "wizard_image_module"+moduleIDStr + obj.bigIconExt;
					SKLogger.i(SKBusinessModule.class, "getModuleBigIconToSKObject imageName:"+imageName+" moduleID:"+moduleIDStr);
					obj.bigIconBitmap = FileUtil.imageFromContentObjectByNameNoCtrl(imageName);
				}
			}
		}
		else
		{
			SKLogger.i(SKBusinessModule.class, "getModuleBigIconToSKObject NO module:"+moduleIDStr);
		}
	}
	
	
	/**
	 * 获取登录用户自己信息和当前用户等的员工信息
	 */
	public static List<SKEmployee> getEmployeelist()
    {
    	// The first element is the logged-in user, built from the root's fields, followed by one
    	// entry per item in children. A missing key throws, and the list returned keeps only the
    	// entries added before that point.
    	List<SKEmployee> list = new ArrayList<SKEmployee>();
    	String jsonRootDatas = JniGetEmployeesJson();
    	try  
	    {  
			JSONObject rootObj = new JSONObject(jsonRootDatas);
			SKEmployee employeeSelf = new SKEmployee();
			employeeSelf.setId(rootObj.getString(SK_CONST.JSON_FLAG_ID));
			employeeSelf.setName(rootObj.getString(SK_CONST.JSON_FLAG_NAME));
			// The JSON type field is stored as the employee's post name.
			employeeSelf.setPostname(rootObj.getString(SK_CONST.JSON_FLAG_TYPE));
			employeeSelf.setAccid(rootObj.getString(SK_CONST.JSON_FLAG_ACCID));
			employeeSelf.setToken(rootObj.getString(SK_CONST.JSON_FLAG_TOKEN));
			list.add(employeeSelf);
			
			
			JSONArray subJson =rootObj.getJSONArray(SK_CONST.JSON_FLAG_CHILDREN);
			for(int i = 0; i <subJson.length() ; i++)
			{
				JSONObject obj = subJson.getJSONObject(i);
				SKEmployee employee = new SKEmployee();
				employee.setId(obj.getString(SK_CONST.JSON_FLAG_ID));
				employee.setName(obj.getString(SK_CONST.JSON_FLAG_NAME));
				employee.setPostname(obj.getString(SK_CONST.JSON_FLAG_TYPE));
				employee.setAccid(obj.getString(SK_CONST.JSON_FLAG_ACCID));
				employee.setToken(obj.getString(SK_CONST.JSON_FLAG_TOKEN));
				
				list.add(employee);
			}//end for
	    }
	    catch ( Exception e )  
	    {  
	    	SKLogger.i(SKBusinessModule.class, "Error JniGetEmployeesJson:" + e.toString());
	    }  
    	return list;
    }//end getEmployeelist
    
	public static int getModuleViewstyle(int moduleid)
	{
		return JniViewstyle(moduleid);
	}
	
}
