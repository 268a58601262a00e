package com.sk.util.autoupdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Button;

import com.sk.cfw.pangzi.R;
import com.sk.testsupport.AppRule;
import com.sk.ui.activitys.LoginActivity;
import com.sk.ui.activitys.MoreActivityTest;
import com.sk.ui.activitys.phone.MainActivity_Phone;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.file.Files;

/** J9: the update check reads the versions the domain's web server offers. */
@RunWith(RobolectricTestRunner.class)
public class UpdateAppToolTest {

	@Rule
	public AppRule app = new AppRule();

	private void offer(String properties) throws Exception {
		File file = File.createTempFile("update", ".properties", new File("target"));
		file.deleteOnExit();
		Files.write(file.toPath(), properties.getBytes("UTF-8"));
		app.server.setUpdateFile(file);
	}

	@Test
	public void higherMandatoryVersionForcesTheUpdateOnTheLoginScreen() throws Exception {
		offer("customversionname=4.2\ncustomversioncode=257\nmandatoryversioncode=257\n");
		MainActivity_Phone main = Robolectric.buildActivity(MainActivity_Phone.class, app.logIn("alice", "alice123"))
				.setup().get();
		ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

		main.findViewById(R.id.textView2).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		LoginActivity login = MoreActivityTest.started(main, LoginActivity.class).get();
		String forced = login.getString(R.string.update_should_update_inforce);
		AppRule.waitFor(() -> shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().endsWith(forced));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(dialog).getMessage().toString().contains("4.2 (build 257"));
		Button later = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
		assertTrue(later == null || later.getVisibility() != android.view.View.VISIBLE);
	}

	@Test
	public void equalVersionOrNoKnownWebServerOffersNothing() throws Exception {
		assertFalse(UpdateAppTool.doUpdataCheckNew(RuntimeEnvironment.getApplication()));
		offer("customversionname=4.2\ncustomversioncode=256\nmandatoryversioncode=256\n");
		app.logIn("alice", "alice123");
		assertFalse(UpdateAppTool.doUpdataCheckNew(RuntimeEnvironment.getApplication()));
	}
}
