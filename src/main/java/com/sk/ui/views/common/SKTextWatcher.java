/*
 * Passes a cell view's text changes to a listener, skipping any change whose text equals the last
 * text reported. It also treats a single typed newline in an SKEditText_New as an Enter press.
 */
package com.sk.ui.views.common;

import android.text.Editable;
import android.text.TextWatcher;

import com.sk.ui.views.SKCellView;
import com.sk.ui.views.editText.SKEditText_New;

public class SKTextWatcher implements TextWatcher {

	private SKCellView _View = null;
	private ITextChangeListener _TextChangeListener = null;
	/**
	 * This starts empty, so an edit that leaves an empty field empty sends no notification.
	 */
	private String oldText = "";

	public SKTextWatcher(SKCellView View,
			ITextChangeListener TextChangeListener) {
		_View = View;
		_TextChangeListener = TextChangeListener;
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (!oldText.equals(s.toString())) {
			oldText = s.toString();
			_TextChangeListener.TextChanged(_View, s);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

		// When count is 1 and the character at start is a newline, exactly one newline was
		// inserted.
		if (count == 1
				&& s.charAt(start) == '\n'
				&& _View instanceof SKEditText_New) {
			((SKEditText_New) _View).onEnterKey(_View);
		}
	}

}
