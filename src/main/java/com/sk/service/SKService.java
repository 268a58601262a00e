/*
 * Bound service that pushes a progress string to a registered sink. onCreate starts a runnable
 * that reposts itself on a Handler every second and counts ticks; every fifth tick it sends a
 * message to the sink set through setServiceSink, if there is one. Clients get the instance
 * through MsgBinder.getService, and onDestroy removes the pending runnable.
 */
package com.sk.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

public class SKService extends Service {
	
	
	private Handler _objHandler = new Handler();
	private int _nCounter = 0;
		
	
	public final IBinder _iBinder = new MsgBinder();
	/**
	 * One sink at a time; while null, ticks still count but nothing is sent.
	 */
	private ISKServiceSink _curSink = null;

	
	public void setServiceSink(ISKServiceSink _sink)
	{
		this._curSink = _sink;
	}
	


	
	public void notifyService(int nWprama, int nLparam)
	{
		Log.i("skginfo", "Service Running Recv Pramas: " + nWprama + " "
				+ nLparam);
	}
	
	public class MsgBinder extends Binder {
		public SKService getService() {
			return SKService.this;
		}
	}	
	
	

	@Override
	public void onRebind(Intent intent) {
		super.onRebind(intent);
	}
	
	
	
	
	
	
	@Override
	public boolean onUnbind(Intent intent) {	
		return super.onUnbind(intent);
	}



	@Override
	public IBinder onBind(Intent intent) {		
		return this._iBinder;
	}
	
	public SKService() {
		super();		
	}


	@Override
	public void onCreate() {
		
		_objHandler.postDelayed(_mTasks, 1000);

		super.onCreate();
	}	
	

	@Override
	public void onDestroy() {				
		// Without this removal the self-reposting runnable would keep running after destroy.
		_objHandler.removeCallbacks(_mTasks);
		super.onDestroy();		
	}
	
	
	
	
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}
	
	
	private Runnable _mTasks = new Runnable() {
		public void run() {
			_nCounter++;
			
			// Ticks 5, 10, 15 send "messgae from service index: 5" and so on; other ticks only
			// count.
			if (_nCounter%5 == 0)
			{
				if (_curSink != null)
					_curSink.setServiceRes("messgae from service index: " + _nCounter);
			}			
			_objHandler.postDelayed(_mTasks, 1000);
		}
	};
	
	

}
