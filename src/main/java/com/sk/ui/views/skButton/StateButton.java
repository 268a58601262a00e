package com.sk.ui.views.skButton;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.Button;

import com.sk.cfw.pangzi.R;
import com.sk.util.DensityUtil;

/**
 * Button whose rounded background and text follow its state: the main colour when normal, a
 * darker shade while pressed and the disabled colour when disabled. A text colour set later
 * replaces the state text colours.
 */
public class StateButton extends Button {

	public StateButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		int normalColor = getResources().getColor(com.sk.customize.R.color.skmaincolor);
		int disabledColor = getResources().getColor(R.color.skmaincolor_disabled);
		// The 4 dp corner radius is converted to pixels for the current screen density.
		float radius = DensityUtil.dip2px(context, 4);

		StateListDrawable background = new StateListDrawable();
		// StateListDrawable uses the first state set that matches, in the order added. Disabled
		// comes first so a disabled button never shows the pressed shade. The empty set matches
		// every state, so it must stay last.
		background.addState(new int[] { -android.R.attr.state_enabled }, createShape(disabledColor, radius));
		background.addState(new int[] { android.R.attr.state_pressed }, createShape(darken(normalColor), radius));
		background.addState(new int[] {}, createShape(normalColor, radius));
		setBackground(background);

		setTextColor(new ColorStateList(
				new int[][] { new int[] { -android.R.attr.state_enabled }, new int[] {} },
				new int[] { Color.parseColor("#EEEEEE"), Color.WHITE }));
	}

	private static GradientDrawable createShape(int color, float radius) {
		GradientDrawable shape = new GradientDrawable();
		shape.setColor(color);
		shape.setCornerRadius(radius);
		return shape;
	}

	private static int darken(int color) {
		float[] hsv = new float[3];
		Color.colorToHSV(color, hsv);
		// Lowers brightness (HSV value) to 80%, e.g. a value of 1.0 becomes 0.8. Hue, saturation
		// and the original alpha are kept.
		hsv[2] *= 0.8f;
		return Color.HSVToColor(Color.alpha(color), hsv);
	}
}
