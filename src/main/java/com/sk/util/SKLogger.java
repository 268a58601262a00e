/*
 * Thin wrappers over BuglyLog that tag each line with the simple class name of a given class or
 * object. Null messages and null tag objects are dropped without logging.
 */
package com.sk.util;

import com.tencent.bugly.crashreport.BuglyLog;

public class SKLogger
{
	public static boolean isDebug = false;
	public static void i(Class<?> clas, String message){
		if(message != null)
			BuglyLog.i(clas.getSimpleName(), message);
	}
	
	
	public static void i(Object tagObj, String message){
		if(tagObj != null)
			i(tagObj.getClass(),message);
	}
	
	public static void d(Class<?> clas, String message){
		if(message != null){
			// With isDebug set, debug messages are raised to info level; otherwise they go out at
			// debug level.
			if(isDebug)
				BuglyLog.i(clas.getSimpleName(), message);
			else
				BuglyLog.d(clas.getSimpleName(), message);
		}
	}
	
	public static void d(Object tagObj, String message){
		if(tagObj != null)
			d(tagObj.getClass(),message);
	}
	
	public static void e(Class<?> clas, String message){
		if(message != null)
			BuglyLog.e(clas.getSimpleName(), message);
	}
	
	public static void e(Object tagObj, String message){
		if(tagObj != null)
			e(tagObj.getClass(),message);
	}
}
