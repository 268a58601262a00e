/*
 * Network session callbacks for connection state, errors and received bytes, each keyed by a
 * session ID.
 */
package com.sk.sink;

public interface ISKNetSink {
	public void OnConnect(int dwSessionID,int nState);
	public void OnError(int dwSessionID,int nErrorCode,int dwParam); 
	
	public boolean HandleData(int nSessionID, byte[] szData, int nLen,int dwUserData);
}
