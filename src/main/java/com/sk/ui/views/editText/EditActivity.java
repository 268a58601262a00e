package com.sk.ui.views.editText;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sk.ui.activitys.SKBaseActivity;
import com.sk.util.DensityUtil;

/**
 * Full-screen editor for a phone-style edit field: the field's alias is the title, the current
 * text is prefilled, and confirming hands the text to the static listener set by the caller.
 * Leaving the screen clears SKEditText_New.isStartEditActNow so the field can be opened again.
 */
public class EditActivity extends SKBaseActivity {
	public static ChangedListener listener;

	private EditText mEditText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String text = getIntent().getStringExtra(SKEditText_New.STR_TEXT);
		String alias = getIntent().getStringExtra(SKEditText_New.STR_ALIAS_TEXT);
		setContentView(createContentView(alias, savedInstanceState == null ? text : null));
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
	}

	private View createContentView(String alias, String text) {
		int pad = DensityUtil.dip2px(this, 12);
		int mainColor = getResources().getColor(com.sk.customize.R.color.skmaincolor);

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.parseColor("#F2F2F2"));

		RelativeLayout titleBar = new RelativeLayout(this);
		titleBar.setBackgroundColor(mainColor);
		root.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				getResources().getDimensionPixelSize(com.sk.customize.R.dimen.action_bar_height)));

		ImageView back = new ImageView(this);
		back.setImageResource(com.sk.customize.R.drawable.btn_back);
		back.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		back.setPadding(pad, 0, pad, 0);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideSoftInput();
				finish();
			}
		});
		RelativeLayout.LayoutParams backLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		backLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		titleBar.addView(back, backLp);

		TextView confirm = new TextView(this);
		confirm.setText(com.sk.customize.R.string.ok);
		confirm.setTextColor(Color.WHITE);
		confirm.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		confirm.setGravity(Gravity.CENTER);
		confirm.setPadding(pad, 0, pad, 0);
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				confirm();
			}
		});
		RelativeLayout.LayoutParams confirmLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		confirmLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		titleBar.addView(confirm, confirmLp);

		TextView title = new TextView(this);
		title.setText(alias);
		title.setTextColor(Color.WHITE);
		title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		title.setSingleLine(true);
		title.setEllipsize(TextUtils.TruncateAt.END);
		title.setGravity(Gravity.CENTER);
		RelativeLayout.LayoutParams titleLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		titleLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		titleLp.leftMargin = DensityUtil.dip2px(this, 64);
		titleLp.rightMargin = DensityUtil.dip2px(this, 64);
		titleBar.addView(title, titleLp);

		mEditText = new EditText(this);
		// A fixed id lets the platform restore the typed text after recreation.
		mEditText.setId(android.R.id.edit);
		mEditText.setBackgroundColor(Color.WHITE);
		mEditText.setPadding(pad, pad, pad, pad);
		mEditText.setTextColor(Color.parseColor("#333333"));
		mEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		mEditText.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		mEditText.setSingleLine(true);
		mEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
		mEditText.setHint(alias);
		if (text != null) {
			mEditText.setText(text);
			mEditText.setSelection(mEditText.getText().length());
		}
		mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_DONE
						|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
								&& event.getAction() == KeyEvent.ACTION_DOWN)) {
					confirm();
					return true;
				}
				return false;
			}
		});
		LinearLayout.LayoutParams editLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		editLp.topMargin = pad;
		root.addView(mEditText, editLp);
		mEditText.requestFocus();
		return root;
	}

	private void confirm() {
		hideSoftInput();
		if (listener != null) {
			listener.setData(mEditText.getText().toString());
		}
		finish();
	}

	private void hideSoftInput() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null && mEditText != null) {
			imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
		}
	}

	@Override
	protected void onDestroy() {
		// A recreated screen still needs the listener; only a real exit releases the field.
		if (isFinishing()) {
			listener = null;
			SKEditText_New.isStartEditActNow = false;
		}
		super.onDestroy();
	}
}
