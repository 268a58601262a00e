/*
 * Serializable pair of strings for one operation log entry: the operation text and its log time,
 * each read and written through a getter and setter.
 */
package com.sk.entity;

import java.io.Serializable;

/**
 * 操作日志
 */
public class SKTraceItem implements Serializable{
	private static final long serialVersionUID = 4042172735883475245L;
	
	private String debugInfo;;//	String	Y	用户的操作
	private String tracetimeInfo;//	String	Y	用户的操作日志时间
	
	public String getDebugInfo() {
		return debugInfo;
	}
	
	public void setDebugInfo(String debugInfo) {
		this.debugInfo = debugInfo;
	}
	
	public String getTracetimeInfo() {
		return tracetimeInfo;
	}
	
	public void setTracetimeInfo(String tracetimeInfo) {
		this.tracetimeInfo = tracetimeInfo;
	}
}
