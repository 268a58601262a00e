/*
 * Drives the update check against a properties file served by the rule's server. offer writes the
 * version name, version code and mandatory version code to a temporary file and hands it to the
 * server. startWithForcedUpdate adds Wi-Fi, the download provider package and a public Downloads
 * folder, then starts the login screen and waits for the forced update dialog. The tests follow
 * that dialog to the install intent, close it when the download service is disabled, and check
 * that a version code equal to the app's offers nothing.
 */
package com.sk.util.autoupdate;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.widget.Button;

import com.sk.cfw.pangzi.R;
import com.sk.testsupport.AppRule;
import com.sk.ui.activitys.LoginActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.file.Files;

/** The update check reads the versions that the code's update host offers. */
@RunWith(RobolectricTestRunner.class)
public class UpdateAppToolTest {

	@Rule
	public AppRule app = new AppRule();

	private void offer(String properties) throws Exception {
		// The file goes under "target" relative to the working directory and is removed when the
		// JVM exits.
		File file = File.createTempFile("update", ".properties", new File("target"));
		file.deleteOnExit();
		Files.write(file.toPath(), properties.getBytes("UTF-8"));
		app.server.setUpdateFile(file);
	}

	/**
	 * Offers a higher mandatory version on Wi-Fi with the download service installed (disabled when
	 * asked), starts the login screen and waits for its forced update dialog.
	 */
	private LoginActivity startWithForcedUpdate(boolean downloadsDisabled) throws Exception {
		// Code 257 is above 256, which equalVersionOffersNothing treats as the app's own version;
		// making it mandatory is what forces the update.
		offer("customversionname=4.2\ncustomversioncode=257\nmandatoryversioncode=257\n");
		ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
		// The forced path is tested with a connected Wi-Fi network.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		PackageInfo downloads = new PackageInfo();
		downloads.packageName = "com.android.providers.downloads";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(downloads);
		if (downloadsDisabled) {
			// Disabling the provider as the user would lets the update find the download service
			// unusable.
			RuntimeEnvironment.getApplication().getPackageManager().setApplicationEnabledSetting(downloads.packageName,
					PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER, 0);
		}
		// as on a device, the public folders are under the external storage that FileProvider serves
		ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());

		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent(Intent.ACTION_MAIN)).setup()
				.get();
		String forced = login.getString(R.string.update_should_update_inforce);
		// Polls until the latest alert's message ends with the forced-update text, because the
		// dialog opens asynchronously after the check.
		AppRule.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().endsWith(forced));
		return login;
	}

	@Test
	public void higherMandatoryVersionOnAFirstStartForcesTheUpdateAndInstallsTheDownload() throws Exception {
		LoginActivity login = startWithForcedUpdate(false);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(dialog).getMessage().toString().contains("4.2 (build 257"));
		Button later = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
		// A forced update has no "later" choice: the negative button is absent or hidden.
		assertTrue(later == null || later.getVisibility() != android.view.View.VISIBLE);

		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The download runs asynchronously; the install intent starts only after it completes.
		AppRule.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		Intent install = shadowOf(login).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The saved package is named from the offered version name and code, here
		// "pangzi_4.2_257.apk", in the public Downloads folder.
		File apk = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
				"pangzi_4.2_257.apk");
		assertEquals(apk.getName(), install.getData().getLastPathSegment());
		// The saved bytes must equal the package the server serves.
		assertArrayEquals(Files.readAllBytes(new File("stubs/server/pangzi.apk").toPath()), Files.readAllBytes(apk.toPath()));
	}

	@Test
	public void withTheDownloadServiceDisabledTheForcedUpdateLeavesNoDialogOpen() throws Exception {
		startWithForcedUpdate(true);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppRule.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		// When downloads are disabled, a progress dialog appears but is closed, not left showing.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void equalVersionOffersNothing() throws Exception {
		offer("customversionname=4.2\ncustomversioncode=256\nmandatoryversioncode=256\n");
		// An offered code of 256 is not higher, so the check returns false.
		assertFalse(UpdateAppTool.doUpdataCheckNew(RuntimeEnvironment.getApplication()));
	}
}
