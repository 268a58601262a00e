package com.sk.ui.views.editText;

/**
 * Receives the text confirmed on EditActivity.
 */
public interface ChangedListener {
	/**
	 * Called once per confirm with the whole text, which may be empty.
	 */
	void setData(String data);
}
