package com.sk.common;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Password field of the login screen: the text is masked and read back through getValue.
 */
public class PasswordView extends EditText {

	public PasswordView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Set in code, so any inputType from the layout is overridden.
		setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
	}

	/**
	 * Returns the text exactly as typed, untrimmed. It is empty when nothing was entered.
	 */
	public String getValue() {
		return getText().toString();
	}
}
