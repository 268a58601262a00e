/*
 * Connection over the serial device /dev/ttySAC1. The constructor switches the device's serial
 * line with Device.connectSerial(1) and opens the port. OpenConnect then starts a receive thread
 * that polls the port into the shared ring buffer, plus BaseConnect's processing thread.
 * SendSingleFrame writes frames in their non-485 form.
 */
package com.cybero.uhf.G3Lib.Connect;

import android.util.Log;

import com.cybero.lib.cl7202g.Device;
import com.cybero.lib.cl7202g.Serial;
import com.cybero.uhf.G3Lib.Helper.Helper_String;
import com.cybero.uhf.G3Lib.Protocol.BaseFrame;

import java.io.File;
import java.io.IOException;

/**
 * Everay原生串口类
 *
 */
public class Serial_Everay extends BaseConnect{
	private static String TAG = Serial_Everay.class.getSimpleName();
	private static File tty = new File("/dev/ttySAC1");
	public Serial_Everay()
	{
		_Com= null;
		try {
				// A negative result throws before the port is created, leaving _Com null so
				// IsConnected and OpenConnect report false.
				if(Device.connectSerial(1)<0)
				{
					throw new Exception("切换串口到超高频失败。");
				}
				_Com =new Serial(tty);
			    // Errors here are only logged, so a caller learns of them through IsConnected.
			    _Com.setOption(115200,0,8,1);
		} catch (Exception ex) {
			Log.e(TAG, "Serial_Everay() error: "+ex.getMessage());
		}
		
	}
	@Override
	public Boolean IsConnected() {
		// Only whether a port object exists is checked, not the state of the line.
		Boolean rt = true;
		if(_Com==null)
		{
			rt = false;
		}
		return rt;
	}

	@Override
	public Boolean OpenConnect() {
		Boolean rt=true;
		try {
			if(_Com!=null)
			{
				// The flag is set before either thread starts because both loops test it.
				_IsStartRecive=true;
				StartReceive();
				StartProcess();
			}else{
				rt= false;
			}
		} catch (Exception ex) {
			rt = false;
		}
		return rt;
	}

	@Override
	public void CloseConnect() {
		_IsStartRecive = false;
		// 关闭所有资源
		if(_Com!=null)
		{
			_Com.close();
		}
		// The constructor is the only place _Com is set, so after closing, a new instance is
		// needed to reconnect.
		_Com=null;
	}

	/**
	 * 发送数据帧
	 */
	@Override
	public boolean SendSingleFrame(BaseFrame bf) {
		boolean rt = false;
		byte[] sendData = bf.GetByteData(false);
		// Clears any earlier reply so a following WaitResponse matches only replies to this frame.
		lastProcessFrame = null;
		try {
			if (sendData != null) {
				Log.i(TAG, "SendSingleFrame:" + Helper_String.PrintHexString(sendData));
				_Com.getOutputStream().write(sendData);
				_Com.getOutputStream().flush();
				rt = true;
			} else {
				Log.e(TAG, "SendSingleFrame sendData is null");
			}
		} catch (IOException ex) {
			Log.e(TAG, "SendSingleFrame,error:" + ex.getMessage());
		}
		return rt;
	}
	/**
	 * 启动接收线程
	 */
	@Override
	public void StartReceive() {
		Thread rcvThread=new Thread(new Runnable(){
			@Override
			public void run() {
				Log.i(TAG, "---StartReceive---");
				while(_IsStartRecive){
					try {
						int len= _Com.getInputStream().available();
						if(len<=0)
						{
							// With no bytes waiting, the loop polls every 100 ms.
							Thread.sleep(100);
						}
						if(len>0)
						{
							len = _Com.getInputStream().read(receiveBuffer,0,receiveBuffer.length);
							synchronized(_LockReceiveBuffer)
							{
								// The processing thread does not notify after consuming, so the
								// 10-second timeout is what lets this loop recheck free space.
								while (receiveBufferManager.getDataCount()+ len > MAX_BUFFER_LEN) {
								   _LockReceiveBuffer.wait(10000);
							    }
								receiveBufferManager.WriteBuffer(receiveBuffer, 0, len);//装载数据到缓冲队列
								_LockReceiveBuffer.notify();
							}
						}
					} catch (Exception ex) {
						try {
							// After any error the loop pauses 10 seconds, then keeps running while
							// the flag is set.
							Thread.sleep(10000);
						} catch (InterruptedException e) {
						}
						Log.e(TAG, "StartReceive()："+ex.getMessage());
					}
				}
			}
		  });
		rcvThread.setDaemon(true);
		rcvThread.start();
	}
	/**
	 * 串口操作类
	 */
	private Serial _Com ;
}
