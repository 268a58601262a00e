package com.sk.ui.activitys.phone;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.netease.nimlib.sdk.NIMClient;
import com.sk.customize.R;
import com.sk.ui.activitys.BaseActivity;
import com.sk.ui.views.phone.SKHeadTitleBar;
import com.sk.util.DensityUtil;

import initimsdk.UserPreferences;

/**
 * IM settings: whether new messages raise status bar notifications. The choice applies at once
 * and is kept for the account, so the next IM login applies it again.
 */
public class imSettingAvtivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(0xFFF2F2F2);
		root.addView(createTitleBar(), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				DensityUtil.dip2px(this, 48)));
		root.addView(createNotifyRow(), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				DensityUtil.dip2px(this, 56)));
		setContentView(root);
	}

	private View createTitleBar() {
		SKHeadTitleBar bar = new SKHeadTitleBar(this);
		bar.setLeftBackgroundResource(R.drawable.btn_back);
		bar.setTitle("消息提醒");
		bar.setOnLeftClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		return bar;
	}

	private View createNotifyRow() {
		LinearLayout row = new LinearLayout(this);
		row.setOrientation(LinearLayout.HORIZONTAL);
		row.setGravity(Gravity.CENTER_VERTICAL);
		row.setBackgroundColor(0xFFFFFFFF);
		int padding = DensityUtil.dip2px(this, 16);
		row.setPadding(padding, 0, padding, 0);
		TextView label = new TextView(this);
		label.setText("新消息通知");
		label.setTextColor(0xFF000000);
		label.setTextSize(16);
		row.addView(label, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		Switch toggle = new Switch(this);
		toggle.setChecked(UserPreferences.getNotificationToggle());
		toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				UserPreferences.setNotificationToggle(isChecked);
				NIMClient.toggleNotification(isChecked);
			}
		});
		row.addView(toggle, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		return row;
	}
}
