/*
 * Supplies the same sign-out dialog, sign-out sequence and MoreActivity launch as SKBaseActivity,
 * for activities built on BaseFragmentActivity. The dialog's positive button ends the NIM session,
 * resets SKOrg and then calls handleLogOut. handleLogOut clears GlobalData, turns off auto-login
 * and opens LoginActivity with any error text.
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
import com.sk.util.SKLogger;

/**
 * Fragment-based counterpart of SKBaseActivity; it has no loading-view hooks.
 */
public class SKBaseFragmentActivity extends BaseFragmentActivity {
	protected void showLogoutDialog() {
		// Unlike SKBaseActivity, the builder uses the activity's default dialog theme.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getString(R.string.main_logout_dialog_msg));
		builder.setTitle(R.string.signout);
		builder.setPositiveButton(getString(R.string.signout),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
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
		bundle.putBoolean("showChangePass", true);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	protected void handleLogOut(String error) {
		// The error text is logged before the session data is cleared.
		SKLogger.d(this, "===handleLogOut===,String errorMessage:" + error);
		GlobalData gData = GlobalData.getInstance();
		gData.Logout();
		ShareManager.setUserAutoLogin(this, false);
		Intent intent = new Intent();
		// LoginActivity receives the error under "login_error_message"; the sign-out dialog always
		// passes an empty string.
		intent.putExtra("login_error_message", error);
		intent.setClass(this, LoginActivity.class);
		// Clears the activities above an existing LoginActivity instead of stacking a new one on
		// top.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}
}
