/*
 * Shared queue of SKAtmOpera download jobs worked off by one background thread. addAtmOpera
 * appends a job and its id to two parallel lists and starts a worker unless one is flagged as
 * running; the worker downloads the head with SKCynoDex.DownloadAtmToLocal, removes it from both
 * lists and loops until the queue is empty before clearing the flag. removeAtmOpera drops a queued
 * job by id and interrupts the worker once the queue is empty.
 */
package com.sk.util;

import com.cynodex.SKCynoDex;
import com.sk.common.SKAtmOpera;

import java.util.ArrayList;

public class DownloadAtmPool
{
	/**
	 * atmIDs.get(i) is the id of atmsPool.get(i); every change must touch both lists at the same
	 * index.
	 */
	private ArrayList<SKAtmOpera> atmsPool = new ArrayList<SKAtmOpera>();
	private ArrayList<Integer> atmIDs = new ArrayList<Integer>();    
	
	private Thread dowanloadThread;
	private boolean isRunning = false;
	private static DownloadAtmPool instance;
	
	/**
	 * Returns the shared instance.
	 */
	public static DownloadAtmPool getInstance()
	{
		if(instance == null)
		{
			instance = new DownloadAtmPool();
		}
		
		return instance;
	}
	
	private DownloadAtmPool(){}

	public void addAtmOpera(SKAtmOpera ope)
	{
		if(ope != null)
		{
			SKLogger.i(this, "The atm id is: " + ope.getATMID());
			atmsPool.add(ope);
			atmIDs.add(ope.getATMID());
			
			excuteDownload();
		}
	}
	
	public void removeAtmOpera(int atmID)
	{
		if(atmIDs.size() > 0)
		{
			if(atmID > 0)
			{
				SKLogger.i(this, "remove the atm from pool, The atm id is: " + atmID);
				// atmID is boxed to Integer for indexOf, and the int index then selects
				// remove-by-position on both lists.
				int index = atmIDs.indexOf(atmID);
				if(index >= 0)
				{
					atmIDs.remove(index);
					atmsPool.remove(index);
				}
			}
		}
		
		processDownloadThread();
	}
	
	//-----------------------private section-------------------------------
	
	private void processDownloadThread()
	{
		if(atmsPool.size() < 1)
		{
			if(dowanloadThread != null)
			{
				dowanloadThread.interrupt();
			}
			dowanloadThread = null;
		}
	}
	
	private void excuteDownload()
	{
		if(!isRunning)
		{
			NetWorkHandler runnable = new NetWorkHandler();
			isRunning = true;
			
			dowanloadThread = new Thread(runnable);
			// The queue is processed on the worker thread, so this call returns at once.
			dowanloadThread.start();
		}
	}
	
	private class NetWorkHandler implements Runnable
	{
		@Override
		public void run()
		{
			if(	atmsPool != null &&
				atmsPool.size() > 0)
			{
				while(atmsPool.size() > 0)
				{
					SKAtmOpera ope = atmsPool.get(0);
					SKCynoDex.DownloadAtmToLocal(ope, true);
					
					atmsPool.remove(0);
					atmIDs.remove(0);
				}
			}
			
			isRunning = false;
		}
	}
}
