/*
 * Shows the current user's name from GlobalData and avatar from SKOrg.GetSelf; the back arrow
 * closes the screen and tapping the avatar opens ChangeUserHeadActivity. The avatar loads in
 * onResume rather than onCreate, so it is fetched again on each return, for example after it was
 * changed.
 */
package com.sk.ui.activitys.phone;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynodex.data.GlobalData;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.sk.cfw.pangzi.R;
import com.sk.org.SKOrg;
import com.sk.ui.activitys.BaseActivity;

public class UserHeadActivity extends BaseActivity implements View.OnClickListener{

	private ImageView back_button;
	private TextView user_name;
	private HeadImageView user_head;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_userhead);

		InitView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// GetSelf may return null, and then the avatar view is left unchanged.
		if (SKOrg.GetSelf() != null){
			user_head.loadBuddyAvatar(SKOrg.GetSelf().getAccid());
		}
	}

	private void InitView() {
		back_button = (ImageView) findViewById(com.sk.customize.R.id.title_back);
		user_head = (HeadImageView) findViewById(R.id.sdv_userhead_personal_data);
		user_name = (TextView) findViewById(com.sk.customize.R.id.user_name);
		// A null name is shown as an empty string.
		user_name.setText(GlobalData.getInstance().GetSelfName() == null ? "" :GlobalData.getInstance().GetSelfName());
		back_button.setOnClickListener(this);
		user_head.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		// The ids come from two resource classes: the customize module's for the back arrow and
		// the app's for the avatar.
		switch (v.getId()) {
		case com.sk.customize.R.id.title_back:
			UserHeadActivity.this.finish();
			break;
		case R.id.sdv_userhead_personal_data:
			Intent intent = new Intent(UserHeadActivity.this, ChangeUserHeadActivity.class);
			UserHeadActivity.this.startActivity(intent);
			break;

		default:
			break;
		}

	}
}
