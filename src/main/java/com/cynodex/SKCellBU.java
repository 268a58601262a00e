/*
 * Exposes static lookups on cell business units keyed by integer ID, mostly by forwarding to
 * native methods from the SKGInfoCenter library, plus two helpers that fill an SKObject's normal
 * or big icon bitmap. The icon helpers act only when the object's id matches the given module ID
 * string. They then load either a skin library file named by the object's path or a content image
 * named from a fixed prefix, the ID and the object's extension. The JSON helper turns the native
 * configuration string into an SKObject through SKUtil.
 */
package com.cynodex;

import android.content.Context;
import android.util.Log;

import com.sk.common.SKObject;
import com.sk.common.SkinInfo;
import com.sk.util.FileUtil;

public class SKCellBU {

	private static final String TAG = SKCellBU.class.getSimpleName();

	static {
		// Loaded once when the class initializes, so the native methods below are bound before any
		// wrapper runs.
		System.loadLibrary("SKGInfoCenter");
	}

	public static int[] EnumModuleCellBU(int ModuleID, boolean bGetHide,
			boolean bGetSubBU, boolean bEmbed) {
		return SKBusinessModule.GetModuleCellBU(ModuleID, bGetHide, bGetSubBU,
				bEmbed);
	}

	public static String GetCellBUName(int nCellBuID) {
		return JniGetCellBUName(nCellBuID);
	}

	public static int GetModuleIDbyCellBUID(int nCellBuID) {
		return JniGetModuleIDbyCellBUID(nCellBuID);
	}

	public static boolean SerializeBU(int nCellBuID, int nWidth, int nDensityDpi) {
		// Always passes true for package loading, so callers of this wrapper cannot turn it off.
		return JniSerializeBU(nCellBuID, nWidth, true, nDensityDpi);
	}

	public static int GetSearchSubCellBUID(int nCellBuID) {
		return JniGetSearchSubCellBUID(nCellBuID);
	}

	public static byte[] ImageFromContentObjectByName(int cellbuId) {
		// The image name is the ID with a .bmp suffix, so ID 42 asks for "42.bmp", and the same ID
		// is also passed as the first argument.
		return SKControl.ImageFromContentObjectByName(cellbuId, cellbuId + ".bmp", 1);
	}

	public static int[] EnumControl(int nCellBuID) {
		return JniEnumControl(nCellBuID);
	}

	public static boolean IsValidCellBUID(int nCellBuID) {
		return JniIsValidCellBUID(nCellBuID);
	}

	public static boolean IsReloadData(int nCellBuID) {
		return JniIsReLoadData(nCellBuID);
	}

	/**
	 * 获取CellBus的配置 json
	 */
	public static SKObject getCellBUJson(int nCellBuID) {
		String icons = JniCellBUJson(nCellBuID);
		return SKUtil.getIconsByJson(icons);
	}

	/**
	 * 获取 非启动/非Modules 背景图
	 */
	public static void getCellBuNormalIconToSKObject(String moduleIDStr,
			SKObject obj, Context context) {
		// Nothing is assigned unless the object exists and its id equals the module ID string; on
		// a mismatch only a log line is written and normalIconBitmap keeps its old value.
		if (obj != null && obj.id.equals(moduleIDStr)) {
			if (obj.isNormalLibraryIcon) { // 库
				
				if(obj.normalIconPath != null && obj.normalIconPath.length() > 0){
					// 获取 path 信息
					String fileName = obj.normalIconPath;
					// Keeps only the text after the last backslash, so "skin\icons\a.png" yields
					// "a.png"; with no backslash lastIndexOf gives -1 and the whole path is kept.
					int lastIndex = obj.normalIconPath.lastIndexOf("\\");
					fileName = new String(fileName.substring(lastIndex + 1,
							fileName.length()));
					obj.normalIconBitmap = SkinInfo.GetMenuIconInfo(context,
							fileName);
				}

			} else { // 非库

				// A length above one skips an empty or single-character extension; with ID "12"
				// and extension ".png" the name becomes normal_image_businesses12.png.
				if (obj.normalIconExt != null && obj.normalIconExt.length() > 1) {
					String imageName = "normal_image_businesses"
							+ moduleIDStr + obj.normalIconExt;
					Log.i(TAG, "getCellBuNormalIconToSKObject imageName:"
							+ imageName + " moduleID:" + moduleIDStr);
					obj.normalIconBitmap = FileUtil
							.imageFromContentObjectByNameNoCtrl(imageName);
				}

			}
		} else {
			Log.i(TAG, "getCellBuNormalIconToSKObject NO module:"
					+ moduleIDStr);
		}
	}

	/**
	 * 获取 非启动/非Modules 的大背景图
	 */
	public static void getCellBuBigIconToSKObject(String moduleIDStr,
			SKObject obj, Context context) {
		// Same match rule and library/content split as the normal-icon helper, but reads the
		// big-icon fields and writes bigIconBitmap.
		if (obj != null && obj.id.equals(moduleIDStr)) {
			if (obj.isBigLibraryIcon) { // 库
				
				if(obj.bigIconPath != null && obj.bigIconPath.length() > 0){
					// 获取 path 信息
					String fileName = obj.bigIconPath;
					int lastIndex = obj.bigIconPath.lastIndexOf("\\");
					fileName = new String(fileName.substring(lastIndex + 1,
							fileName.length()));
					obj.bigIconBitmap = SkinInfo.GetMenuIconInfo(context,
							fileName);
				}

			} else { // 非库

				// Only the prefix differs from the normal case, so ID "12" with ".jpg" gives
				// wizard_image_businesses12.jpg.
				if (obj.bigIconExt != null && obj.bigIconExt.length() > 1) {
					String imageName = "wizard_image_businesses"
							+ moduleIDStr + obj.bigIconExt;
					Log.i(TAG, "getCellBuBigIconToSKObject imageName:"
							+ imageName + " moduleID:" + moduleIDStr);
					obj.bigIconBitmap = FileUtil
							.imageFromContentObjectByNameNoCtrl(imageName);
				}

			}
		} else {
			Log.i(TAG, "getCellBuBigIconToSKObject NO cellbu:"
					+ moduleIDStr);
		}
	}
	
	/**
	 * Public with no wrapper, unlike the other natives, so callers invoke it directly.
	 */
	public native static void JniClearCellBUByCellBUID(int nCellBuID);

	private native static int[] JniEnumControl(int nCellBuID);

	private native static int JniGetSearchSubCellBUID(int nCellBuID);

	private native static boolean JniSerializeBU(int nCellBuID, int nWidth,
			boolean bPackageLoad, int nDensityDpi);

	private native static int JniGetModuleIDbyCellBUID(int nCellBuID);

	private native static String JniGetCellBUName(int nCellBuID);

	private native static boolean JniIsReLoadData(int nCellBuID);

	private native static boolean JniIsValidCellBUID(int nCellBuID);

	private native static String JniCellBUJson(int nCellBuID);
}
