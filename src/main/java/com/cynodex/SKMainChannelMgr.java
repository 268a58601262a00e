/*
 * Wraps the native library "SKGInfoCenter" in a lazily created single instance. It forwards init,
 * connect, reconnect, disconnect and send calls to native methods. Alongside those calls it keeps
 * a count of reconnect attempts, which Connect resets to zero and each Reconnect raises by one.
 */
package com.cynodex;

import com.sk.util.SKLogger;

public class SKMainChannelMgr {

	/**
	 * Created by getInstance on first use and cleared by DestroyInstance.
	 */
	private static SKMainChannelMgr _Instance = null;

	private native boolean JniConnect(int nDomainID, String strAddr, int nPort) ;
	
	private native boolean JniDisConnect();

	
	private native void JniInit(CSKNetSink callback);

	private native boolean JniReconnect();

	private native boolean JniSendData(int nSessionType, byte[] pBuff,
			int nLen, boolean isCompress, boolean isEncrypt, int nPduPriority);

	/**
	 * 系统加载动态库
	 */
	static {
		// Runs when the class is first initialized, so the library is loaded before any native
		// method can be called. If loading fails, the JVM throws UnsatisfiedLinkError here.
		System.loadLibrary("SKGInfoCenter");
	}

	private SKMainChannelMgr() {
	}

	/**
	 * Number of Reconnect calls since the last Connect.
	 */
	private int reconnectTime = 0;
	
	public int getReconnectTime() {
		return reconnectTime;
	}

	public synchronized void setReconnectTime(int reconnectTime) {
		this.reconnectTime = reconnectTime;
	}

	/**
	 * 获取实例对象
	 */
	public static SKMainChannelMgr getInstance() {
		if (_Instance == null) {
			synchronized (SKMainChannelMgr.class) {
				if (_Instance == null) {
					_Instance = new SKMainChannelMgr();
				}
			}
		}
		return _Instance;
	}
	
	/**
	 * Only drops the Java reference, so the next getInstance builds a new object. No native
	 * disconnect is made here.
	 */
	public static void DestroyInstance(){
		_Instance = null;
	}

	public void Init(CSKNetSink callback) {
		JniInit(callback);
	}
	
	public boolean Connect(int nDomainID, String strAddr, int nPort) {
		SKLogger.i(this, "Connet to "+strAddr+":"+nPort);
		// A fresh connection starts the attempt count over, so the first Reconnect after it logs
		// 1.
		setReconnectTime(0);
		return JniConnect(nDomainID, strAddr, nPort);
	}

	public void Reconnect(){
		// The count is raised before the native call, so it also counts attempts that fail.
		setReconnectTime(getReconnectTime()+1);
		SKLogger.i(this, "Reconnect time:"+getReconnectTime());
		// The boolean result of the native reconnect is not passed back to the caller.
		JniReconnect();
	}
	
	public boolean DisConnect() {
		SKLogger.i(this, "DisConnet ");
		return JniDisConnect();
	}
	
	public boolean SendData(int nSessionType, byte[] pBuff, int nLen,
			boolean isCompress, boolean isEncrypt, int nPduPriority) {
		return JniSendData(nSessionType, pBuff, nLen, isCompress, isEncrypt,
				nPduPriority);
	}
}
