/*
 * Carries one payment result: a type, an auth code, a result code and a message; Copy takes every
 * field from another instance.
 */
package com.sk.common;

public class SKPayInfo {
	public int nType;
	public String strauthcode;
	public int nCode;
	public String strMsg;
	
	public SKPayInfo(){
		nType = -1;
		strauthcode = "";
		nCode = -1;
		strMsg = "";
	}
	
	public void Copy(SKPayInfo svrInfo){
		nType = svrInfo.nType;
		strauthcode = svrInfo.strauthcode;
		nCode = svrInfo.nCode;
		strMsg = svrInfo.strMsg;
	}
	
}
