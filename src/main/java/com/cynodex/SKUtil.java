/*
 * Turns a JSON module description into an SKObject. It reads "id", "name" and "sup_moduleid", then
 * hands each entry of the "icon" array to hanleIconLogic, which fills the normal, small or big
 * icon fields according to the entry's type. A failure at the top level makes the whole result
 * null. A failure inside one icon entry is logged and that entry is skipped.
 */
package com.cynodex;

import android.util.Log;

import com.sk.common.SKObject;
import com.sk.util.SKLogger;

import org.json.JSONArray;
import org.json.JSONObject;

public class SKUtil {
	
    static final private String TAG = SKUtil.class.getSimpleName();
	
	public static SKObject getIconsByJson(final String icons){
        SKObject obj = null;
        // A null or empty string returns null without parsing or logging.
        if(null != icons && icons.length() > 0){
            try{
                obj = new SKObject();
                JSONObject iconObj = new JSONObject(icons );
                obj.id = iconObj.getString("id");
                obj.name = iconObj.getString("name");
                obj.parentID = iconObj.getString("sup_moduleid");
                SKLogger.i(SKUtil.class, "The module info: id = " + obj.id + "; name= " + obj.name);
                JSONArray iconArray =	iconObj.getJSONArray("icon");
                SKLogger.i(SKUtil.class, "The icon arrays: " + iconArray.length());
                // Entries are applied in array order, so a later entry of the same type overwrites
                // an earlier one.
                for(int i = 0; i <iconArray.length(); i++){
                    JSONObject jsonObj = iconArray.getJSONObject(i);
                   SKUtil.hanleIconLogic(jsonObj, obj);
                }
                Log.d(SKUtil.TAG, "The SKObject: " + obj.toString());
            }catch(Exception e){
            	// A missing key or malformed JSON discards the partly filled object.
            	obj = null;
            	SKLogger.e(SKUtil.class, "NO icons:" + icons);
            }
        }
        return obj;
    }
	
	public static void hanleIconLogic(final JSONObject jsonObj, SKObject obj ){
		try{
			// "type" is read as a string and parsed. A non-numeric value throws
			// NumberFormatException, which the catch below absorbs. Type values other than 0, 1
			// and 2 change nothing.
			int type = Integer.parseInt(jsonObj.getString("type"));
			SKLogger.i(SKUtil.class, "hanleIconLogic: " + type);
			switch(type){
			case 0: // normal
				// The library flag is true only when "ext" is exactly "1". If "path" is missing,
				// the flag and ext set just before it stay assigned when the exception is thrown.
				obj.isNormalLibraryIcon = jsonObj.getString("ext").equals("1")?true:false;
				obj.normalIconExt = jsonObj.getString("ext");
				obj.normalIconPath = jsonObj.getString("path");
				break;
			case 1: // small
				obj.isSmallLibraryIcon = jsonObj.getString("ext").equals("1")?true:false;
				obj.smallIconExt = jsonObj.getString("ext");
				obj.smallIconPath = jsonObj.getString("path");
				break;
			case 2: // big
				obj.isBigLibraryIcon = jsonObj.getString("ext").equals("1")?true:false;
				obj.bigIconExt = jsonObj.getString("ext");
				obj.bigIconPath = jsonObj.getString("path");
				break;
			}
		} catch(Exception e) {
			// Swallowing the exception lets getIconsByJson continue with the remaining icon
			// entries.
			SKLogger.e(SKUtil.class, "Analyze the icon exception!");
		}
	}

}
