/*
 * Contract for passing an Android Message to an implementer's handleMessage.
 */
package com.sk.sink;

import android.os.Message;

/** 
 * Handler回调处理消息的接口
 */
public interface IHandlerCallback {

	public abstract void handleMessage(Message msg);
}
