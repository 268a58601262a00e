/*
 * Shows an Android ProgressDialog and drives it through messages. start, propgress and over each
 * pack a what-code and, where needed, a String map into a Message and post it to the handler,
 * which shows, updates or dismisses the dialog on the handler's thread. Worker threads can
 * therefore report progress, as testProgress does. The constructor builds the dialog in horizontal
 * style with a 0 to 100 range, and the handler is bound to the Looper of the thread that creates
 * the instance.
 */
package com.sk.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.util.HashMap;
import java.util.Map;

public class SKProgress {
	/**
	 * 调用一个等待中的提示窗口
	 */
	public final static int PROGRESS_START = 1;
	/**
	 * 设置进度条进度，进度百分比为0-100
	 */
	public final static int PROGRESS_RUN = 99;
	/**
	 * 退出当前的进度条
	 */
	public final static int PROGRESS_STOP = 100;
	// 本模块专用的回调
	private Handler handler = new Handler() {
		// These fields are reused across messages, so each case overwrites them before reading and
		// nothing carries over from one message to the next.
		Map<String, String> map = null;
		String message = null;
		int pro = 0;
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SKProgress.PROGRESS_START:
				map = (Map<String, String>) msg.obj;
				message = map.get("msg");
				myDialog.setMessage(message);
				myDialog.show();
				break;
			case SKProgress.PROGRESS_RUN:
				map = (Map<String, String>) msg.obj;
				message = map.get("msg");
				// The "pro" value always comes from propgress, which writes it as a decimal
				// integer string, so parseInt succeeds for messages built there.
				pro = Integer.parseInt(map.get("pro").toString());
				myDialog.setProgress(pro);
				myDialog.setMessage(message);
				break;
			case SKProgress.PROGRESS_STOP:
				myDialog.dismiss();
			default:
				break;
			}
		}
	};
	/**
	 * Holds only the instance built by testProgress, and is cleared when the demo ends.
	 */
	private static SKProgress se;
	private ProgressDialog myDialog;
	private boolean indeterminate = false;
	private boolean cancelable = false;

	/**
	 * 获取当前的进度对话框
	 * @return
	 */
	public ProgressDialog getMyDialog() {
		return this.myDialog;
	}

	/**
	 * 设置本类中的进度对话框
	 * @param myDialog
	 */
	public void setMyDialog(ProgressDialog myDialog) {
		this.myDialog = myDialog;
	}
	
	/**
	 * 获取当前是否为无定形的进度条
	 * @return
	 */
	public boolean isIndeterminate(){
		return this.indeterminate;
	}
	
	/**
	 * 设置是否为无定形的进度条
	 * @param indeterminate
	 */
	public void setIndeterminate(boolean indeterminate){
		this.indeterminate = indeterminate;
	}
	/**
	 * 获取当前进度条是否可撤销
	 * @return
	 */
	public boolean isCancelable(){
		return this.cancelable;
	}
	
	/**
	 * 设置当前进度条是否可撤销
	 */
	public void setCancelable(boolean cancelable){
		this.cancelable = cancelable;
	}
	
	/**
	 * 模块初始化例程，初始化进度对话框
	 * 
	 * @param context
	 */
	public SKProgress(Context context) {
		myDialog = new ProgressDialog(context);
		// 设置ProgressDialog 为横线样式
		myDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		// 设置ProgressDialog 标题
		myDialog.setTitle("");
		// 设置ProgressDialog 当前进度
		myDialog.setProgress(100);
		// 设置ProgressDialog 最大进度
		myDialog.setMax(100);
		myDialog.setIndeterminate(this.indeterminate);
		myDialog.setCancelable(this.cancelable);
	}

	/**
	 * 开始一个加载中的进度条，消息经由handler显示
	 * 
	 * @param msg
	 */
	public void start(String msg) {
		// This only posts the message, so the dialog is shown later, when the handler's Looper
		// processes it, not before start returns.
		Message msgIO = new Message();
		msgIO.what = PROGRESS_START;
		Map<String, String> map = new HashMap<String, String>();
		map.put("msg", msg);
		msgIO.obj = map;
		handler.sendMessage(msgIO);
	}

	/**
	 * 停止一个加载中的进度条，可以停止一个等待中的进度条
	 */
	public void over() {
		Message msgIO = new Message();
		msgIO.what = PROGRESS_STOP;
		handler.sendMessage(msgIO);
	}

	/**
	 * 设置一个标题
	 * 
	 * @param title
	 */
	public void setTitle(String title) {
		// A null title becomes an empty string, which leaves the title blank.
		title = title == null ? "" : title;
		myDialog.setTitle(title);
	}

	/**
	 * 设置进度条的类型是圆形模式还是横线模式，圆形是0，横线是1
	 * 
	 * @param type
	 */
	public void setPropgressType(int type) {
		// Any nonzero value becomes 1, so 5 gives 1 (horizontal) and only 0 selects the spinner
		// style, matching the ProgressDialog style constants.
		type = type == 0 ? 0 : 1;
		myDialog.setProgressStyle(type);
	}

	/**
	 * 设置一个进度条的图标，没有就不设置即可
	 * 
	 * @param idRec
	 */
	public void setPropgressIcon(int idRec) {
		myDialog.setIcon(idRec);
	}

	/**
	 * 修改进度条的信息，目的是在进度条显示过程中告知用户进度情况而执行，传递2个数据的数组，[0]是进度，[1]是消息
	 * 
	 * @param progressInfo
	 */
	public void propgress(String[] progressInfo) {
		// The array is filled in place, so the caller's array is changed. A null or empty progress
		// becomes "0" and a null message becomes "". A non-numeric progress such as "20%" makes
		// parseInt throw NumberFormatException, and an array shorter than two elements throws
		// ArrayIndexOutOfBoundsException.
		if (progressInfo == null) {
			progressInfo = new String[] { "0", "" };
		}
		if (progressInfo[0] == null || progressInfo[0].equals("")) {
			progressInfo[0] = "0";
		}
		if (progressInfo[1] == null)
			progressInfo[1] = "";
		int prop = Integer.parseInt(progressInfo[0]);
		String msg = progressInfo[1];
		Map<String, String> map = new HashMap<String, String>();
		map.put("msg", msg);
		map.put("pro", prop + "");
		Message msgIO = new Message();
		msgIO.what = PROGRESS_RUN;
		msgIO.obj = map;
		handler.sendMessage(msgIO);
	}

	/**
	 * 用来测试进度条的方法
	 */
	public static void testProgress(Context context) {
		// The thread sleeps one second between steps, moving from 0 to 100 in steps of 20. If it
		// is interrupted, the stack trace is printed and the remaining steps, including over, are
		// skipped.
		se = new SKProgress(context);
		Thread th = new Thread() {
			public void run() {
				try {
					se.setIndeterminate(true);
					se.setTitle("登录进行中");
					se.start("gogo");
					sleep(1000);
					se.propgress(new String[] { "0", "登录中" });
					sleep(1000);
					se.propgress(new String[] { "20", "登录验证完成" });
					sleep(1000);
					se.propgress(new String[] { "40", "初始化控件" });
					sleep(1000);
					se.propgress(new String[] { "60", "数据准备中" });
					sleep(1000);
					se.propgress(new String[] { "80", "准备页面跳转" });
					sleep(1000);
					se.propgress(new String[] { "100", "登录完成" });
					sleep(1000);
					se.over();
					se = null;
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		};
		th.start();
	}
}
