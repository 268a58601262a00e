/*
 * The whole view is built in the constructor, so setMessageText can be called at any time after
 * construction, before or after show. The text starts out empty.
 */
package com.sk.ui.views;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A non-cancelable loading dialog: a spinner with a line of text. Its views are built in code.
 */
public class SKCustomProgressDialog extends Dialog {

	private final TextView messageView;

	public SKCustomProgressDialog(Context context) {
		super(context);
		// Has to come before setContentView, because Dialog rejects window features requested
		// after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The back key and outside touches do nothing, so the dialog closes only when code calls
		// dismiss.
		setCancelable(false);
		setCanceledOnTouchOutside(false);

		// 16 dp converted to pixels for this screen, used both as the padding and as the gap
		// between spinner and text. On a density of 2 it is 32 px.
		int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
				context.getResources().getDisplayMetrics());
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		layout.setPadding(pad, pad, pad, pad);

		ProgressBar progress = new ProgressBar(context);
		layout.addView(progress, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		messageView = new TextView(context);
		messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.leftMargin = pad;
		layout.addView(messageView, lp);

		setContentView(layout);
	}

	public void setMessageText(String text) {
		messageView.setText(text);
	}

}
