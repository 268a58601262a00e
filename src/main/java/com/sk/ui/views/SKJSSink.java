/*
 * A bridge object for page JavaScript; each SkInvoke call is handed unchanged to the owning
 * SKWebView.
 */
package com.sk.ui.views;

import android.webkit.JavascriptInterface;

//定义js调用java的接口
public class SKJSSink {
	private SKWebView webview;
	public SKJSSink(SKWebView webview){
		this.webview = webview;
	}
	@JavascriptInterface
	public void SkInvoke(String eventtype,String openurlparam){
		webview.SkInvoke(eventtype, openurlparam);
	}
}
