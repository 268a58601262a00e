package com.sk.manager;

import android.content.Context;

public class SKShareManager extends ShareManager{
    public static int getDomainId(Context mContext){
        int id = getSharedPreferences(mContext).getInt(USER_DOMAIN_ID,8);
        return id;
    }
    public static String getServerAddress(Context mContext){
    	String address = getSharedPreferences(mContext).getString(USER_SERVER_ADDRESS,"203.0.113.10");
    	return address;
    }
    public static String getServerPort(Context mContext){
    	String port = getSharedPreferences(mContext).getString(USER_SERVER_PORT,"6100");
    	return port;
    }
}
