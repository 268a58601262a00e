/*
 * An AbsoluteLayout container that groups child controls on a given background; RecycleRes
 * releases nothing.
 */
package com.sk.ui.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.AbsoluteLayout;

import com.sk.basectrl.ISKBaseProperty;

/**
 *分组类视图，容纳一组其他控件
 *
 */
public class SKGroupBox extends AbsoluteLayout implements ISKBaseProperty{

	/**
	 * 构造函数
	 * @param context
	 * @param backgroundDrawable 背景Drawable
	 */
	public SKGroupBox(Context context,Drawable backgroundDrawable) {
		super(context);
		setBackgroundDrawable(backgroundDrawable);
	}

	@Override
	public void RecycleRes() {
	}

}
