/*
 * Shared first-in, first-out store of scanned NFC strings with a separate ready flag. addData
 * appends; getTopData removes and returns the oldest entry, or null when the store is empty.
 */
package com.sk.util;

import java.util.ArrayList;

public class SKNFCDataManger
{
	private boolean isNewNFCDataReady; 
	private ArrayList<String> scanData = new ArrayList<String>();
	private static SKNFCDataManger nInstance;
	
	public static SKNFCDataManger getInstance(){
		if(nInstance == null){
			nInstance = new SKNFCDataManger();
		}
		
		return nInstance;
	}
	
	public boolean isNewNFCDataReady()
	{
		return isNewNFCDataReady;
	}
	
	/**
	 * The flag is changed only by callers; adding or taking data does not touch it.
	 */
	public void setNewNFCDataReady(boolean isReady)
	{
		isNewNFCDataReady = isReady;
	}
	
	public void addData(String result){
		this.scanData.add(result);
		
		SKLogger.i(this, "add the data: " + result + "; size = "+scanData.size());
	}
	
	public String getTopData(){
		String data = null;
		
		if(scanData.size() > 0){
			data = scanData.get(0);
			scanData.remove(0);
			
			SKLogger.i(this, "Get the data: " + data);
		}
		
		return data;
	}
	
}
