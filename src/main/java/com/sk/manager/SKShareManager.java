/*
 * Adds server-connection getters with built-in fallbacks: domain id 8 and port string "6100" are
 * returned when nothing has been saved under the inherited keys.
 */
package com.sk.manager;

import android.content.Context;

public class SKShareManager extends ShareManager{
    public static int getDomainId(Context mContext){
        return getSharedPreferences(mContext).getInt(USER_DOMAIN_ID,8);
    }
    public static String getServerAddress(Context mContext){
    	return getSharedPreferences(mContext).getString(USER_SERVER_ADDRESS,"203.0.113.10");
    }
    public static String getServerPort(Context mContext){
    	return getSharedPreferences(mContext).getString(USER_SERVER_PORT,"6100");
    }
}
