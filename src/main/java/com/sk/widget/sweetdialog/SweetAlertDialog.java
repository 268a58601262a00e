/*
 * Builds the dialog entirely in code: a white rounded card holding a bold title, a message and a
 * row of two buttons. Title, message and cancel button start hidden and appear when their setters
 * get non-null text; each setter returns the dialog, so calls can be chained. Both buttons send
 * their clicks to onClick, which hands the confirm button to its listener when one is set and
 * otherwise dismisses.
 */
package com.sk.widget.sweetdialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sk.util.DensityUtil;

/**
 * A white card with a title, a message and a confirm button, plus a cancel button once a cancel
 * text is set. Either button dismisses the dialog unless it has a listener of its own.
 */
public class SweetAlertDialog extends Dialog implements View.OnClickListener {
	public static final int NORMAL_TYPE = 0;

	private final TextView mTitleTextView;
	private final TextView mContentTextView;
	private final Button mConfirmButton;
	private final Button mCancelButton;
	private OnSweetClickListener mConfirmClickListener;

	public interface OnSweetClickListener {
		void onClick(SweetAlertDialog sweetAlertDialog);
	}

	public SweetAlertDialog(Context context, int alertType) {
		super(context);
		// NORMAL_TYPE is the only type: a plain dialog without an icon.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCancelable(true);
		// The back key cancels the dialog, but a touch outside the card does not.
		setCanceledOnTouchOutside(false);

		int padding = dp(20);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setGravity(Gravity.CENTER_HORIZONTAL);
		root.setPadding(padding, padding, padding, padding);
		GradientDrawable background = new GradientDrawable();
		background.setColor(Color.WHITE);
		background.setCornerRadius(dp(6));
		root.setBackground(background);

		mTitleTextView = new TextView(context);
		mTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
		mTitleTextView.setTextColor(0xFF575757);
		mTitleTextView.setTypeface(Typeface.DEFAULT_BOLD);
		mTitleTextView.setGravity(Gravity.CENTER);
		// Stays hidden until setTitleText gets non-null text, so a dialog without a title shows no
		// empty line.
		mTitleTextView.setVisibility(View.GONE);
		root.addView(mTitleTextView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		mContentTextView = new TextView(context);
		mContentTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		mContentTextView.setTextColor(0xFF797979);
		mContentTextView.setGravity(Gravity.CENTER);
		mContentTextView.setVisibility(View.GONE);
		LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		contentParams.topMargin = dp(10);
		root.addView(mContentTextView, contentParams);

		LinearLayout buttons = new LinearLayout(context);
		buttons.setOrientation(LinearLayout.HORIZONTAL);
		buttons.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams buttonsParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		buttonsParams.topMargin = dp(20);
		root.addView(buttons, buttonsParams);

		// Added before confirm so it sits on the left; hidden until setCancelText gives it text.
		mCancelButton = createButton(context, 0xFFD0D0D0);
		mCancelButton.setVisibility(View.GONE);
		buttons.addView(mCancelButton);
		mConfirmButton = createButton(context, 0xFF8CD4F5);
		// The platform OK string is the default confirm label.
		mConfirmButton.setText(android.R.string.ok);
		buttons.addView(mConfirmButton);

		// The card is a fixed 290dp wide, and its height follows the content.
		setContentView(root, new ViewGroup.LayoutParams(dp(290), ViewGroup.LayoutParams.WRAP_CONTENT));
		// A transparent window background lets only the rounded card show, not the default dialog
		// frame.
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	/**
	 * Shared style for both buttons: a rounded fill in the given color, white text, 40dp tall, at
	 * least 90dp wide, with 8dp on each side. It registers the dialog as the click listener, which
	 * is how both buttons reach onClick.
	 */
	private Button createButton(Context context, int color) {
		Button button = new Button(context);
		GradientDrawable background = new GradientDrawable();
		background.setColor(color);
		background.setCornerRadius(dp(4));
		button.setBackground(background);
		button.setTextColor(Color.WHITE);
		button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		button.setMinWidth(dp(90));
		button.setPadding(dp(16), 0, dp(16), 0);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(40));
		params.leftMargin = dp(8);
		params.rightMargin = dp(8);
		button.setLayoutParams(params);
		button.setOnClickListener(this);
		return button;
	}

	/**
	 * All sizes pass through here to DensityUtil.dip2px with this dialog's context, so the card
	 * scales with screen density.
	 */
	private int dp(float value) {
		return DensityUtil.dip2px(getContext(), value);
	}

	public SweetAlertDialog setTitleText(String text) {
		mTitleTextView.setText(text);
		// Null hides the title, while an empty string keeps it visible but blank.
		mTitleTextView.setVisibility(text == null ? View.GONE : View.VISIBLE);
		return this;
	}

	public SweetAlertDialog setContentText(String text) {
		mContentTextView.setText(text);
		mContentTextView.setVisibility(text == null ? View.GONE : View.VISIBLE);
		return this;
	}

	public SweetAlertDialog setCancelText(String text) {
		mCancelButton.setText(text);
		mCancelButton.setVisibility(text == null ? View.GONE : View.VISIBLE);
		return this;
	}

	public SweetAlertDialog setConfirmClickListener(OnSweetClickListener listener) {
		// Passing null brings back the default of dismissing on confirm.
		mConfirmClickListener = listener;
		return this;
	}

	@Override
	public void onClick(View v) {
		// A confirm listener replaces the dismiss, so it must dismiss the dialog itself if the
		// dialog should close. The cancel button always takes the else branch.
		if (v == mConfirmButton && mConfirmClickListener != null) {
			mConfirmClickListener.onClick(this);
		} else {
			dismiss();
		}
	}
}
