/*
 * Base class for the app's activities. It adds a sign-out confirmation dialog, the sign-out
 * sequence that returns to LoginActivity, a shortcut to MoreActivity with the change-password
 * option enabled, and a global loading view tied to the activity lifecycle. The loading view is
 * hidden on pause and shown again on resume through GlobalData.
 */
package com.sk.ui.activitys;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.cynodex.data.GlobalData;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.sk.cfw.pangzi.R;
import com.sk.manager.ShareManager;
import com.sk.org.SKOrg;

public class SKBaseActivity extends BaseActivity {

	protected void showLogoutDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this, 5);
		builder.setMessage(getString(R.string.main_logout_dialog_msg));
		builder.setTitle(R.string.signout);
		builder.setPositiveButton(getString(R.string.signout),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Sign-out order: end the NIM session, reset SKOrg's self state, then
						// clear local login data and go to the login screen with an empty error
						// message.
						NIMClient.getService(AuthService.class).logout();
						SKOrg.resetSelf();
						handleLogOut("");
					}
				});

		builder.setNegativeButton(getString(com.sk.customize.R.string.cancel),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		builder.show();
	}

	protected void startMoreActivity() {
		Intent intent = new Intent();
		intent.setClass(this, MoreActivity.class);
		Bundle bundle = new Bundle();
		// MoreActivity reads this flag to decide whether to offer changing the password.
		bundle.putBoolean("showChangePass", true);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	protected void handleLogOut(String error) {
		GlobalData gData = GlobalData.getInstance();
		gData.Logout();
		// Turns off stored auto-login, so the user is not logged in again without credentials.
		ShareManager.setUserAutoLogin(this, false);
		Intent intent = new Intent();
		intent.putExtra("login_error_message", error);
		intent.setClass(this, LoginActivity.class);
		// If LoginActivity is already in the task, the activities above it are finished and it is
		// brought to the front.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The shared loading view is dismissed when this activity leaves the foreground and
		// offered again on resume, so it follows whichever activity is visible.
		GlobalData.getInstance().dismissLoadingView(false);
	}

	@Override
	protected void onResume() {
		super.onResume();
		GlobalData.getInstance().tryShowLoadingView(this);
	}
}
