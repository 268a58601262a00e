/*
 * Keeps a list of content service sinks and relays events to them, while init, loading and
 * cancelling are forwarded to native methods in the SKGInfoCenter library.
 */
package com.cynodex;

import com.sk.sink.ISKContentServiceSink;

import java.util.Vector;

public class SKContentService {
	
	private native void JniCancelLoadFromFile();
	private native boolean JniLoadEx(boolean bAdmin, int nVersion, int nBuildId, boolean bPackageLoad, boolean bSkipCookie );
	private native void JniInit(SKContentService obj);
	
	static {
		System.loadLibrary("SKGInfoCenter");
	}	
	private Vector<ISKContentServiceSink> obs;
	public SKContentService(){
		obs = new Vector<ISKContentServiceSink>();
	}

	/**
	 * Rejects null with a NullPointerException and ignores a sink already present, so each sink
	 * appears once in the list.
	 */
	public synchronized void addSink(ISKContentServiceSink o) {
		if (o == null)
			throw new NullPointerException();
		if (!obs.contains(o)) {
			obs.addElement(o);
		}
	}

	public synchronized void deleteSink(ISKContentServiceSink o) {
		obs.removeElement(o);
	}	
	
	public void Init(){
		// Passes this instance to the native init call.
		JniInit(this);
	}
	
	public boolean LoadEx(final boolean bAdmin, int nVersion, int nBuildId, boolean bPackageLoad, boolean bSkipCookie ){
		return JniLoadEx(bAdmin, nVersion, nBuildId, bPackageLoad, bSkipCookie);
	}
	
	public void CancelLoadFromFile(){
		JniCancelLoadFromFile();
	}
		
	/**
	 * Calls each registered sink in the order it was added, passing the three values unchanged.
	 */
	public void OnCsEvent(int eventtype, int arg0, int arg1) {
		for(int i = 0; i < obs.size(); i++ ){
			ISKContentServiceSink observer = obs.get(i);
			observer.OnCsEvent( eventtype, arg0, arg1);
		}
	}
	
}
