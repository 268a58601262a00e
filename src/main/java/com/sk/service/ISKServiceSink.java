/*
 * Receiver for status text that SKService pushes every fifth tick.
 */
package com.sk.service;

public interface ISKServiceSink { 
	public void setServiceRes(String context);
}
