/*
 * Switches a device's power on or off through the native cl7202g library.
 */
package com.cybero.lib.cl7202g;

public class Power {
	public static native int enable(int device, boolean on);
	 static {
			System.loadLibrary("cl7202g");
	 }
}
