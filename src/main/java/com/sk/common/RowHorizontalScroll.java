/*
 * Horizontal scroll view that keeps its creating Context and a Handler supplied through
 * SetMainActivityHandle; both touch overrides simply pass events to the base class.
 */
package com.sk.common;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

public class RowHorizontalScroll extends HorizontalScrollView {

	private Context						_ct = null;						// 外部的Context
	private Handler						_hMainActivityHandler = null;	// 父窗口的Handler

	public RowHorizontalScroll( Context context, AttributeSet attrs) {
		super(context, attrs);
		_ct = context;
	}

	public RowHorizontalScroll(Context context) {
		this(context, null);
		// The delegated constructor already stores the context, so this assignment repeats it.
		_ct = context;
	}

	public void SetMainActivityHandle( Handler hMain ){
		_hMainActivityHandler = hMain;
	}

	public Handler GetMainActivityHandle( ){
		return _hMainActivityHandler;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		return super.onInterceptTouchEvent(ev);		
	}

	public boolean onTouchEvent(MotionEvent ev)
	{
		return super.onTouchEvent(ev);			
	}
}
