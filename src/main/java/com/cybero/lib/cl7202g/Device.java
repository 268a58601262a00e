/*
 * Declares device codes and native calls, backed by the cl7202g library, for connecting a serial
 * device and switching a scanner.
 */
package com.cybero.lib.cl7202g;

public class Device {
	
	 public static final int NONE 		= 0;
	 public static final int UHF			= 1;	
	 public static final int HF			= 2;
	 public static final int IRDA		= 3;	
	 public static final int SCAN		= 4;

	 /**    
	    * @param on: true 时开，false 时关闭
	 */
	 protected static native int trigScanner(boolean on);
	 public static native int connectSerial(int device);
	 static {
			System.loadLibrary("cl7202g");
	 }

}
