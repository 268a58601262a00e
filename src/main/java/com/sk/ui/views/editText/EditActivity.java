/*
 * The title and starting text come from intent extras keyed by SKEditText_New's constants. Results
 * go out through the static listener, which the caller must set before starting this activity. The
 * OK button and the keyboard's Done action both go through confirm. Back only hides the keyboard
 * and finishes, so the listener is not called.
 */
package com.sk.ui.views.editText;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sk.customize.R;
import com.sk.ui.activitys.SKBaseActivity;

/**
 * Full-screen editor for a phone-style edit field: the field's alias is the title, the current
 * text is prefilled, and confirming hands the text to the static listener set by the caller.
 * Leaving the screen clears SKEditText_New.isStartEditActNow so the field can be opened again.
 */
public class EditActivity extends SKBaseActivity {
	/**
	 * Static, so it outlives the caller's instance. onDestroy resets it to null, so one assignment
	 * serves only one opening of the editor.
	 */
	public static ChangedListener listener;

	private EditText mEditText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit);
		String alias = getIntent().getStringExtra(SKEditText_New.STR_ALIAS_TEXT);
		((TextView) findViewById(R.id.title_bar_title)).setText(alias);

		ImageView back = (ImageView) findViewById(R.id.title_bar_btn_left);
		back.setImageResource(R.drawable.btn_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideSoftInput();
				finish();
			}
		});
		Button ok = (Button) findViewById(R.id.title_bar_txtbtn_right);
		ok.setVisibility(View.VISIBLE);
		ok.setText(R.string.ok);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				confirm();
			}
		});

		mEditText = (EditText) findViewById(R.id.edit_text);
		mEditText.setHint(alias);
		mEditText.setText(getIntent().getStringExtra(SKEditText_New.STR_TEXT));
		// Places the cursor after the prefilled text. A missing extra gives empty text and cursor
		// position 0.
		mEditText.setSelection(mEditText.length());
		mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Other editor actions return false so the system handles them as usual.
				if (actionId != EditorInfo.IME_ACTION_DONE) {
					return false;
				}
				confirm();
				return true;
			}
		});
		mEditText.requestFocus();
	}

	private void confirm() {
		hideSoftInput();
		// With no listener the text is dropped, and the screen still closes.
		if (listener != null) {
			listener.setData(mEditText.getText().toString());
		}
		finish();
	}

	private void hideSoftInput() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
	}

	@Override
	protected void onDestroy() {
		listener = null;
		// Reset here, and not in confirm or the back button, so that every way of leaving, the
		// system back key included, lets the field open the editor again.
		SKEditText_New.isStartEditActNow = false;
		super.onDestroy();
	}
}
