/*
 * Inflates the top_tab_button layout into a clickable, focusable RelativeLayout and lets callers
 * set its label from a string or a string resource ID.
 */
package com.sk.ui.views.pad;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sk.cfw.pangzi.R;

/**
 * 自定义按钮
 * 
 */
public class SKTopTabButton extends RelativeLayout {
	private TextView textView;
	private ImageButton tab_imagebutton;
	private final int TAB_ICON_SIZE=56;


	public SKTopTabButton(Context context) {
		super(context, null);
		initButton(context);
	}

	private void initButton(Context context) {
		LayoutInflater.from(context).inflate(R.layout.top_tab_button, this, true);
		textView = (TextView) findViewById(R.id.tv_tab);
		tab_imagebutton = (ImageButton) findViewById(R.id.tab_imagebutton);
		
		// The container itself takes clicks and focus, so a tap anywhere on the button counts.
		setClickable(true);
		setFocusable(true);
	}

	public void setText(String txt) {
		textView.setText(txt);
	}

	/**
	 * The int is a string resource ID, not a number to be shown.
	 */
	public void setText(int id) {
		textView.setText(id);
	}
}
