/*
 * HTTP and connectivity helpers: getContent fetches a URL's body as text through
 * InputStreamTOString, and isWifiNetwork reports whether Wi-Fi is connected.
 */
package com.sk.util.autoupdate;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class NetworkTool {
	//根据URL获取网络端的数据
    public static String getContent(String Url) throws Exception{
    	
    	URL url = new URL(Url);
    	HttpURLConnection conn = (HttpURLConnection) url.openConnection();
    	
    	// A non-200 status returns an empty string rather than throwing; connection and read
    	// errors propagate to the caller.
    	if(conn.getResponseCode()== 200){
    		
    		InputStream is = conn.getInputStream();
    		
    		return InputStreamTOString(is,"UTF-8");
    	}
    	else{
    		return "";
    	}
    }
    /*
     * 根据输入流返回字符串
     */
    public static String InputStreamTOString(InputStream in,String encoding) throws Exception{
    	
    	ByteArrayOutputStream outStream = new ByteArrayOutputStream();
    	byte[] data = new byte[BUFFER_SIZE];
    	int count = -1;


    	while((count = in.read(data,0,BUFFER_SIZE)) != -1){
    		
        	outStream.write(data, 0, count);
        }

    	// Bytes are collected in 4096-byte chunks and decoded as ISO-8859-1, which maps each byte
    	// to one char.
    	return new String(outStream.toByteArray(),"ISO-8859-1");

    }
    static final int BUFFER_SIZE = 4096;
    
    public static boolean isWifiNetwork(Context mContext){

        ConnectivityManager cm = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiInfo = cm
                .getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        // True only when Wi-Fi info exists and is both available and connected.
        if (wifiInfo != null && wifiInfo.isAvailable()&&wifiInfo.isConnected()) {
            return true;
        } else {
            return false;
        }
    }
}
