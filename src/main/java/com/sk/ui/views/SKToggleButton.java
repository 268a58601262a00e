/*
 * A ToggleButton whose labels come from the yes/no string resources and whose background switches
 * between on and off skin drawables each time the checked state changes. The background is set
 * only on a change, not at construction.
 */
package com.sk.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import com.sk.basectrl.ISKBaseProperty;
import com.sk.cfw.pangzi.R;
import com.sk.common.SkinInfo;

public class SKToggleButton extends ToggleButton implements ISKBaseProperty
{
	/**
	 * Kept for the listener's drawable lookups and cleared by RecycleRes.
	 */
	private Context context;

	public SKToggleButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}

	public SKToggleButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public SKToggleButton(Context context) {
		super(context);
		this.context = context;
		init();
	}

	private void init(){
		this.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked) {
					setBackgroundDrawable(SkinInfo.GetBtnListDrawable(SKToggleButton.this.context, "toggle_on.png", "toggle_on_down.png"));
				} else {
					setBackgroundDrawable(SkinInfo.GetBtnListDrawable(SKToggleButton.this.context, "toggle_off.png", "toggle_off_down.png"));
				}
			}
		});

		// set text
		this.setTextOff(context.getString(R.string.no));
		this.setTextOn(context.getString(R.string.yes));
	}

	@Override
	public void RecycleRes() {
		// The listener reads this field on each change, so changes after recycling pass null to
		// SkinInfo.
		context = null;
	}
}
