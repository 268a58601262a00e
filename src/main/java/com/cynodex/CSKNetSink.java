/*
 * Fans network callbacks out to registered ISKNetSink listeners. addSink adds a non-null listener
 * once, deleteSink removes it, and each callback forwards its arguments to every listener in the
 * order they were added. All methods lock this instance, so listeners run while the lock is held.
 */
package com.cynodex;

import com.sk.sink.ISKNetSink;

import java.util.Vector;

public class CSKNetSink
{
	private Vector<ISKNetSink>		obs = new Vector<ISKNetSink>();
	  
    public synchronized void addSink(ISKNetSink sensor) 
    { 
       if(sensor == null)
    	   throw new NullPointerException(); 
       
       if(!obs.contains(sensor)) 
    	   obs.addElement(sensor); 
    }
   
    
    public synchronized void deleteSink(ISKNetSink sensor)
    { 
       obs.removeElement(sensor); 
    }
    
    public synchronized void OnConnect(int ioError, int nSessionID)
    { 
       for (int i = 0; i < obs.size(); i++)
       {
    	   obs.get(i).OnConnect(ioError, nSessionID);
       }
    }
    
    
    public synchronized void OnError(int ioError, int nSessionID, int err)
    { 
       for (int i = 0; i < obs.size(); i++)
       {
    	   obs.get(i).OnError(ioError, nSessionID, err);
       }
    }
    
    public synchronized boolean HandleData(int nSessionID, byte[] lpData, int nLen, int nSessionType)
    { 
       for (int i = 0; i < obs.size(); i++)
       {
    	   obs.get(i).HandleData(nSessionID, lpData, nLen, nSessionType);
       }
       
       // Returns true regardless of what the listeners' own HandleData calls report.
       return true;
    }
}
