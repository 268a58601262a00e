/*
 * At most one sheet exists at a time, held in sDialog. show dismisses any earlier sheet, builds
 * the two buttons in code, stores the new dialog and shows it. dismiss, or the dialog's own
 * dismiss listener, clears that field again.
 */
package com.sk.ui.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sk.cfw.pangzi.R;
import com.sk.ui.views.common.ActionSheet;
import com.sk.util.DensityUtil;

/**
 * Bottom dialog with a delete and a cancel button; only one is shown at a time. The delete button
 * carries the given tag, so a listener shared by several screens can tell who asked.
 */
public class SKDialogView {
	/**
	 * The sheet now on screen, or null once it has gone by any route.
	 */
	private static Dialog sDialog;

	public static void show(Context context, final View.OnClickListener delClickListener,
			final View.OnClickListener cancelClickListener, String tag) {
		// Closes a sheet still open from an earlier call, so two sheets never stack.
		dismiss();
		int pad = DensityUtil.dip2px(context, 10);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setPadding(pad, pad, pad, pad);

		TextView delView = createButton(context, context.getString(R.string.delete), Color.parseColor("#FF3B30"));
		delView.setTag(tag);
		delView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A listener passed here replaces the default dismiss, so it must call
				// SKDialogView.dismiss() itself if the sheet should close. The cancel button below
				// follows the same rule.
				if (delClickListener != null) {
					delClickListener.onClick(v);
				} else {
					dismiss();
				}
			}
		});
		root.addView(delView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				DensityUtil.dip2px(context, 48)));

		TextView cancelView = createButton(context, context.getString(R.string.cancel), Color.parseColor("#037BFF"));
		cancelView.setTypeface(Typeface.DEFAULT_BOLD);
		cancelView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (cancelClickListener != null) {
					cancelClickListener.onClick(v);
				} else {
					dismiss();
				}
			}
		});
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				DensityUtil.dip2px(context, 48));
		lp.topMargin = pad;
		root.addView(cancelView, lp);

		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(root);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface d) {
				// Drops the reference to the activity once the dialog is gone by any route.
				if (sDialog == dialog) {
					sDialog = null;
				}
			}
		});
		// Places the window flush with the bottom edge at full width. The shared helper clears the
		// window background so only the white rounded buttons show.
		ActionSheet.atBottom(dialog.getWindow());
		sDialog = dialog;
		dialog.show();
	}

	public static void dismiss() {
		Dialog dialog = sDialog;
		// Cleared before dismissing, so the dismiss listener's identity check finds nothing to
		// clear, and a second call does nothing.
		sDialog = null;
		// isShowing skips a sheet that is already closed, for example by an outside touch.
		if (dialog != null && dialog.isShowing()) {
			// Only IllegalArgumentException is swallowed here; any other exception from dismiss
			// reaches the caller.
			try {
				dialog.dismiss();
			} catch (IllegalArgumentException e) {
				// The window's activity is already gone.
			}
		}
	}

	/**
	 * Both buttons share this white card with 8 dp corners. The caller picks the text colour, and
	 * the cancel button adds bold text afterwards.
	 */
	private static TextView createButton(Context context, String text, int textColor) {
		TextView view = new TextView(context);
		view.setText(text);
		view.setTextColor(textColor);
		view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		view.setGravity(Gravity.CENTER);
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(Color.WHITE);
		bg.setCornerRadius(DensityUtil.dip2px(context, 8));
		view.setBackground(bg);
		view.setClickable(true);
		return view;
	}
}
