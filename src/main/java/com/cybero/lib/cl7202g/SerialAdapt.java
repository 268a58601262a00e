/*
 * Keeps one shared handle on the serial port /dev/ttySAC1 and connects it to a chosen device
 * through the native layer, flushing pending input once connected.
 */
package com.cybero.lib.cl7202g;

import java.io.File;
import java.io.IOException;

public class SerialAdapt{
	 static SerialAdapt adapt = null;
	 private static File tty = new File("/dev/ttySAC1");
	 private Serial serial = null;
	 private SerialAdapt(){
			 try {
				 serial = new Serial(tty);//串口获取
			 } catch (SecurityException e) {
				 e.printStackTrace();
			 } catch (IOException e) {
				 e.printStackTrace();
			 }
	 }
	 
	 public Serial getSerial(){
		 return serial;
	 }
	 /**
	  *单例模式获得串口操作
	  */
	 public static SerialAdapt getInstance(){
		 if(adapt == null){
			 adapt = new SerialAdapt();
		 }
		 // Each call retries opening the port while an earlier open failed and left serial null.
		 if(adapt != null && adapt.serial == null){
			 try {
				 adapt.serial = new Serial(tty);//串口获取
			 } catch (SecurityException e) {
				 e.printStackTrace();
			 } catch (IOException e) {
				 e.printStackTrace();
			 }
		 }
		 return adapt;
	 }

	 public boolean Connect(int hf) {
		 boolean count = false;
		 int Result = Device.connectSerial(hf);
		 // Success needs both a non-negative native result and an open port.
		 if(Result >= 0 && serial != null){
			 serial.flushInput();// 准备对串口进行读写操作前，一般需要刷新读写缓冲区。
			 count = true;
		 }
		 
		 return count;
	 }
}
