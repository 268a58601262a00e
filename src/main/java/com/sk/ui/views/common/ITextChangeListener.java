/*
 * Receives edited text from a watched view, and looks up views by id.
 */
package com.sk.ui.views.common;

import android.text.Editable;
import android.view.View;

public interface ITextChangeListener {
	
	void TextChanged(View view, Editable s);
	<T extends View> T findViewById(int id);
}
