package com.sk.ui.activitys.phone;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.netease.nimlib.sdk.NIMClient;
import com.sk.customize.R;
import com.sk.ui.activitys.BaseActivity;
import com.sk.ui.views.phone.SKHeadTitleBar;

import initimsdk.UserPreferences;

/**
 * IM settings: whether new messages raise status bar notifications. The choice applies at once
 * and is kept for the account, so the next IM login applies it again.
 */
public class imSettingAvtivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_im_setting);
		SKHeadTitleBar bar = (SKHeadTitleBar) findViewById(R.id.titlebar);
		bar.setLeftBackgroundResource(R.drawable.btn_back);
		bar.setTitle("消息提醒");
		bar.setOnLeftClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		Switch toggle = (Switch) findViewById(R.id.im_notify_toggle);
		// Set before the listener is attached, so showing the saved state does not write it back
		// or toggle the SDK.
		toggle.setChecked(UserPreferences.getNotificationToggle());
		toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Saved first so the next IM login applies it; toggleNotification applies it to
				// the running session.
				UserPreferences.setNotificationToggle(isChecked);
				NIMClient.toggleNotification(isChecked);
			}
		});
	}
}
