// Stand-in for the NetEase NIM UI kit (not served by any registry): an edit field with a clear button at its end while it has focus and text.
package com.netease.nim.uikit.common.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * The icon is chosen again after every text change, every focus change and every setEnabled call.
 * Only the end compound drawable is swapped, so drawables on the other three sides are kept.
 */
public class ClearableEditTextWithIcon extends EditText {
	private Drawable clearIcon;

	public ClearableEditTextWithIcon(Context context) {
		super(context);
		init();
	}

	public ClearableEditTextWithIcon(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ClearableEditTextWithIcon(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init() {
		clearIcon = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
		int size = (int) getTextSize();
		clearIcon.setBounds(0, 0, size, size);
		addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				updateClearIcon();
			}
		});
		updateClearIcon();
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		updateClearIcon();
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		updateClearIcon();
	}

	private void updateClearIcon() {
		if (clearIcon == null) {
			return;
		}
		Drawable[] drawables = getCompoundDrawables();
		boolean show = isEnabled() && isFocused() && getText().length() > 0;
		setCompoundDrawables(drawables[0], drawables[1], show ? clearIcon : null, drawables[3]);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A touch released on the clear icon empties the field.
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
				&& event.getX() >= getWidth() - getPaddingRight() - clearIcon.getBounds().width()) {
			setText("");
			return true;
		}
		return super.onTouchEvent(event);
	}
}
