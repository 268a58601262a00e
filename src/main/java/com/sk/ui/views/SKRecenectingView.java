/*
 * A single "reconnecting" dialog with a looping loading animation and an exit button, kept as one
 * static instance. showReconnectDialog reuses the instance for the same context, or closes it and
 * builds a new one when the context differs. closeReconnectDialog dismisses it and drops the
 * instance, so the next show builds it again. The optional listener runs before the dialog
 * dismisses itself on exit.
 */
package com.sk.ui.views;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sk.cfw.pangzi.R;

/**
 * 对话框
 */
public class SKRecenectingView {
	/**
	 * Holds at most one dialog; it is replaced when the context changes and cleared on close.
	 */
	private static SKRecenectingView _instance = null;
	private  View.OnClickListener _applistener = null;
	private Dialog _currentDialog;
	
	private SKRecenectingView(Context context, View.OnClickListener listener) {
		 // 获得要装入对话框的View
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.layout_reconnecting_view, null);

        _applistener = listener;
        ImageView imgExit = (ImageView)view.findViewById(R.id.img_reconnecting_exit);
        ImageView loadingImage = (ImageView)view.findViewById(R.id.img_reconnecting_loading);
        imgExit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The app callback runs before the dismiss, so it still sees the dialog as
				// showing.
				if (_applistener != null) {
					_applistener.onClick(v);
				}
				if (_currentDialog != null)
					_currentDialog.dismiss(); // 关闭对话框。
			}
		});
        
        // 加载动画
        Animation loadingAnimation = AnimationUtils.loadAnimation(context, R.anim.anim_loading);
        loadingImage.startAnimation(loadingAnimation);
        
        // 生成一个对话框
        _currentDialog = new Dialog(context, R.style.loading_dialog);
        // The back key cannot close the dialog; only the exit button or closeReconnectDialog can.
        _currentDialog.setCancelable(false); // 不可以用"返回键"取消
        _currentDialog.setContentView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        
        Window window = _currentDialog.getWindow();
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // The window's current attributes are copied first, so only width (full screen) and height
        // (wrap content) change.
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
	}
	
	private void showDialog() {
		// A dialog that is already showing is not shown again, so repeated calls are harmless.
		if (_currentDialog== null || _currentDialog.isShowing()) {
			return;
		}
		_currentDialog.show(); // 显示对话框
	}
	
	private void closeDialog() {
		if (_currentDialog== null || !_currentDialog.isShowing()) {
			return;
		}
		_currentDialog.dismiss(); // 关闭对话框。
	}
	
	private Context getContext() {
		// The dialog's context is used to detect a change of screen in showReconnectDialog, and
		// null means no dialog.
		return _currentDialog!=null ? _currentDialog.getContext() : null;
	}
	
	/**
	 * 显示对话框, 如果上次的context与本次不同, 则关闭旧对话框并重新创建;
	 * 如果对话框不存在，则创建并显示对话框；
	 * 
	 * @param context
	 * 			上下文
	 * @param applistener
	 * 			点击退出按钮时回调的事件, 可为null
	 */
	public static void showReconnectDialog(Context context, View.OnClickListener applistener) {
		if (_instance == null) {
			_instance = new SKRecenectingView(context, applistener);
		} else if (_instance.getContext() != context) {
			// 如果上一次的上下文与这次不同，则先关闭，再重新创建显示;
			_instance.closeDialog();
			_instance = new SKRecenectingView(context, applistener);
		}
		
		// 显示对话框
		_instance.showDialog();
	}
	
	public static void closeReconnectDialog() {
		if (_instance!=null) {
			_instance.closeDialog();
			_instance = null;
		}
	}
}
