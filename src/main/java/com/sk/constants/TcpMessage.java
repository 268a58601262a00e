/*
 * Holds one message: a command type, an integer result, a list of NotificationInfo entries and an
 * ErrorInfo, filled by the four-argument constructor or the setters. MESSAGE_ID_TCP_ERROR (0) and
 * MESSAGE_ID_TCP_MSG (1) are id values declared alongside.
 */
package com.sk.constants;

import java.util.ArrayList;

public class TcpMessage {
	public static final int MESSAGE_ID_TCP_ERROR=0;
	public static final int MESSAGE_ID_TCP_MSG=1;
	private int cmdType;
	private int bRet;
	private ArrayList<NotificationInfo> pushiInfos;
	private ErrorInfo error;
	
	/**
	 * Leaves every field at its default, 0 for the ints and null for the list and error, so
	 * callers must check for null.
	 */
	public TcpMessage(){
		
	}
	
	public TcpMessage(int type,int result,ArrayList<NotificationInfo> pushs,ErrorInfo error){
		this.cmdType=type;
		this.bRet=result;
		this.pushiInfos=pushs;
		this.error=error;
		}
	public int getCmdType() {
		return cmdType;
	}
	public void setCmdType(int cmdType) {
		this.cmdType = cmdType;
	}
	public int getbRet() {
		return bRet;
	}
	public void setbRet(int bRet) {
		this.bRet = bRet;
	}
	/**
	 * Returns the stored list itself, not a copy, so a caller's changes are visible through this
	 * message.
	 */
	public ArrayList<NotificationInfo> getPushInfo() {
		return pushiInfos;
	}
	public void setPushInfo(ArrayList<NotificationInfo> pushInfo) {
		this.pushiInfos = pushInfo;
	}
	public ErrorInfo getError() {
		return error;
	}
	public void setError(ErrorInfo error) {
		this.error = error;
	}
}
