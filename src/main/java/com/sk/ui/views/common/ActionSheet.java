/*
 * Items, a cancel title and a listener are collected through setters, and the view is built only
 * when showMenu runs. Setters called while the sheet is open therefore take effect at the next
 * showMenu, not on screen. Choosing an item both reports the index and ends in the listener's
 * onDismiss. atBottom is public and static so other dialogs, such as SKDialogView, can sit at the
 * screen's bottom the same way.
 */
package com.sk.ui.views.common;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sk.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * iOS-style bottom menu: the items in one rounded panel and a separate cancel button below.
 * Choosing an item dismisses the sheet and reports its index; the cancel button, the back key
 * and (if enabled) an outside touch cancel it, which reaches the dialog's OnCancelListener.
 */
public class ActionSheet extends Dialog {
	/**
	 * Text colour of every item and of the cancel button.
	 */
	private static final int ITEM_TEXT_COLOR = Color.parseColor("#037BFF");
	private static final int DIVIDER_COLOR = Color.parseColor("#DDDDDD");

	private final Context mContext;
	private final List<String> mItems = new ArrayList<String>();
	/**
	 * Empty by default, so a sheet shown without setCancelButtonTitle still has a cancel row, with
	 * no text on it.
	 */
	private String mCancelTitle = "";
	/**
	 * May stay null, in which case a choice only closes the sheet.
	 */
	private MenuItemClickListener mListener;

	public interface MenuItemClickListener {
		void onItemClick(int itemPosition);

		void onDismiss();
	}

	public ActionSheet(Context context) {
		super(context);
		mContext = context;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Every close reaches onDismiss through here: item choice, cancel button, back key,
		// outside touch or a direct dismiss call.
		setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (mListener != null) {
					mListener.onDismiss();
				}
			}
		});
	}

	public void setCancelButtonTitle(String title) {
		mCancelTitle = title;
	}

	public void addItems(String... titles) {
		// A null array adds nothing. Null entries inside an array are kept and show as empty rows.
		if (titles == null) {
			return;
		}
		for (String title : titles) {
			mItems.add(title);
		}
	}

	public void setItemClickListener(MenuItemClickListener listener) {
		mListener = listener;
	}

	public void setCancelableOnTouchMenuOutside(boolean cancelable) {
		setCanceledOnTouchOutside(cancelable);
	}

	public void showMenu() {
		// Rebuilt on every call from the current items, so items added between two showMenu calls
		// appear in the second.
		setContentView(createView());
		atBottom(getWindow());
		show();
	}

	/** Lays a dialog's window along the bottom, as wide as the screen, on a clear background. */
	public static void atBottom(Window window) {
		// A null window is left unchanged.
		if (window != null) {
			window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			window.setGravity(Gravity.BOTTOM);
			WindowManager.LayoutParams params = window.getAttributes();
			// Full width with height WRAP_CONTENT keeps the sheet only as tall as its rows, and
			// the transparent background lets the panels' rounded corners show.
			params.width = WindowManager.LayoutParams.MATCH_PARENT;
			params.height = WindowManager.LayoutParams.WRAP_CONTENT;
			window.setAttributes(params);
		}
	}

	private View createView() {
		int pad = DensityUtil.dip2px(mContext, 10);
		// 48 dp per row, which is 144 px on a density of 3.
		int itemHeight = DensityUtil.dip2px(mContext, 48);
		LinearLayout root = new LinearLayout(mContext);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setPadding(pad, pad, pad, pad);

		LinearLayout panel = new LinearLayout(mContext);
		panel.setOrientation(LinearLayout.VERTICAL);
		panel.setBackground(createPanelBackground());
		for (int i = 0; i < mItems.size(); i++) {
			// Dividers go only between items: three items get two 1 px dividers and none above the
			// first.
			if (i > 0) {
				View divider = new View(mContext);
				divider.setBackgroundColor(DIVIDER_COLOR);
				panel.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
			}
			TextView item = createItemView(mItems.get(i));
			// Copied into a final local so each row's listener reports its own index.
			final int position = i;
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The sheet closes on every choice, whatever the listener then does.
					dismiss();
					if (mListener != null) {
						mListener.onItemClick(position);
					}
				}
			});
			panel.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
		}
		// With no items the panel is left out, and the sheet shows only the cancel button.
		if (mItems.size() > 0) {
			root.addView(panel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}

		TextView cancel = createItemView(mCancelTitle);
		cancel.setTypeface(Typeface.DEFAULT_BOLD);
		cancel.setBackground(createPanelBackground());
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Uses cancel() instead of dismiss() so the OnCancelListener runs as well as the
				// dismiss listener.
				cancel();
			}
		});
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight);
		// The gap above the cancel button appears only when a panel sits above it.
		if (mItems.size() > 0) {
			lp.topMargin = pad;
		}
		root.addView(cancel, lp);
		return root;
	}

	private TextView createItemView(String text) {
		TextView view = new TextView(mContext);
		view.setText(text);
		view.setTextColor(ITEM_TEXT_COLOR);
		view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		view.setGravity(Gravity.CENTER);
		view.setSingleLine(true);
		view.setClickable(true);
		return view;
	}

	private GradientDrawable createPanelBackground() {
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(Color.WHITE);
		bg.setCornerRadius(DensityUtil.dip2px(mContext, 8));
		return bg;
	}
}
