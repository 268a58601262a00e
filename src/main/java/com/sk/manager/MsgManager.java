/*
 * Process-wide FIFO queue of NotificationInfo objects: getInstance lazily creates the one shared
 * instance, addMsg appends at the tail and popMsg removes from the head.
 */
package com.sk.manager;

import com.sk.constants.NotificationInfo;

import java.util.ArrayList;

public class MsgManager {
	private static MsgManager instance;

	private ArrayList<NotificationInfo> msgList;

	public static MsgManager getInstance() {
		if (instance == null) {
			instance = new MsgManager();
		}
		return instance;
	}

	private MsgManager() {
		msgList = new ArrayList<NotificationInfo>();
	}

	public void addMsg(NotificationInfo notificationInfo) {
		msgList.add(notificationInfo);
	}

	public NotificationInfo popMsg() {
		NotificationInfo notificationInfo = null;
		if (msgList.size() > 0) {
			notificationInfo = msgList.get(0);
			msgList.remove(0);
		}
		return notificationInfo;
	}

	/**
	 * Returns null when the list is empty or the index is past the last element, for example index
	 * 3 on a list of 3 items.
	 */
	public NotificationInfo getMsgByIndex(int index) {
		NotificationInfo notificationInfo = null;
		if (msgList.size() > 0 && index <= msgList.size() - 1) {
			notificationInfo = msgList.get(index);
		}
		return notificationInfo;
	}

	/**
	 * Returns the backing list itself, so changes made through it change what popMsg returns.
	 */
	public ArrayList<NotificationInfo> getMsgList() {
		return msgList;
	}

}
