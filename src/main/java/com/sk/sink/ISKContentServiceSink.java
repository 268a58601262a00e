/*
 * Receives content-service events as a message code plus two integer parameters.
 */
package com.sk.sink;

public interface ISKContentServiceSink {

	public void OnCsEvent(int nCsMess,int nParm0,int nParm1); 	
}
