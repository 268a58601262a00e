/*
 * Tests the More screen and provides two helpers that other test classes reuse. started idles the
 * main looper, then consumes the intents started by the given activity until one names the wanted
 * class, and builds that activity through setup; fromLogin reaches More through the login screen's
 * info button. Settings are typed into the screen and saved by leaving it with the title bar back
 * button and running the rest of its lifecycle, after which SKShareManager and ShareManager are
 * read directly. Further tests cover the language switch, clearing the cache and its size label,
 * and uploading the log to the server that AppRule runs.
 */
package com.sk.ui.activitys;

import static com.sk.testsupport.AppRule.text;
import static com.sk.testsupport.AppRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;

import com.sk.application.SKInfoApplication;
import com.sk.cfw.pangzi.R;
import com.sk.manager.SKShareManager;
import com.sk.manager.ShareManager;
import com.sk.testsupport.AppRule;
import com.sk.ui.activitys.phone.MainActivity_Phone;
import com.sk.util.SKConstants;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/** The More screen, opened from the login screen's info button or the main screen's menu. */
@RunWith(RobolectricTestRunner.class)
public class MoreActivityTest {

	@Rule
	public AppRule app = new AppRule();

	/** The activity that `from` started last of the given class, built and shown. */
	public static <T extends Activity> ActivityController<T> started(Activity from, Class<T> type) {
		// Idling first lets clicks that post their startActivity reach the shadow before its
		// intents are read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent next;
		// Earlier intents from the same screen are skipped; the loop needs at least one intent
		// that names the type.
		do {
			next = shadowOf(from).getNextStartedActivity();
		} while (!type.getName().equals(next.getComponent().getClassName()));
		return Robolectric.buildActivity(type, next).setup();
	}

	static ActivityController<MoreActivity> fromLogin() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent(Intent.ACTION_MAIN)).setup()
				.get();
		login.findViewById(R.id.imv_info).performClick();
		return started(login, MoreActivity.class);
	}

	@Test
	public void serverSettingsAndUpdateToggleAreSavedForTheNextLogin() throws IOException {
		int closedPort;
		try (ServerSocket s = new ServerSocket(0)) {
			closedPort = s.getLocalPort();
		}
		// With a closed port configured first, the port field shows it, and the later login works
		// only if the typed port was saved.
		AppRule.pointAt(RuntimeEnvironment.getApplication(), 9, "127.0.0.1", closedPort);
		ActivityController<MoreActivity> c = fromLogin();
		MoreActivity more = c.get();
		assertEquals(String.valueOf(closedPort), text(more, R.id.more_port_edt));
		((EditText) more.findViewById(R.id.more_domain_edt)).setText("8");
		((EditText) more.findViewById(R.id.more_port_edt)).setText(String.valueOf(app.server.tcpPort()));
		more.findViewById(R.id.more_inspect_update_app_tog).performClick();
		more.findViewById(com.sk.customize.R.id.title_bar_btn_left).performClick();
		// Running pause, stop and destroy makes sure whatever the screen saves on its way out has
		// run before the preferences are read.
		c.pause().stop().destroy();

		assertEquals(8, SKShareManager.getDomainId(more));
		assertFalse(ShareManager.getInspectUpdate(more));
		// This login succeeds only if domain 8 and the server's real port were both saved.
		assertNotNull(app.logIn("alice", "alice123"));
	}

	@Test
	public void aDomainTooLongForANumberFallsBackToTheDefaultAndTheOtherSettingsAreSaved() {
		ActivityController<MoreActivity> c = fromLogin();
		MoreActivity more = c.get();
		((EditText) more.findViewById(R.id.more_domain_edt)).setText("12345678901");
		((EditText) more.findViewById(R.id.more_port_edt)).setText("6200");
		more.findViewById(com.sk.customize.R.id.title_bar_btn_left).performClick();
		c.pause().stop().destroy();

		// An 11-digit domain does not fit an int, so the saved domain is 8, while the port 6200 is
		// still saved.
		assertEquals(8, SKShareManager.getDomainId(more));
		assertEquals("6200", SKShareManager.getServerPort(more));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void languageSwitchRelabelsThisAndLaterScreens() throws IOException {
		MoreActivity more = fromLogin().get();
		// Choosing English relabels the open screen and also a login screen built afterwards.
		more.findViewById(R.id.more_lg_english).performClick();
		assertEquals("Send logs", text(more, R.id.more_send_log_label));
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent(Intent.ACTION_MAIN)).setup()
				.get();
		assertEquals("Log in", text(login, R.id.loginButton));

		more.findViewById(R.id.more_lg_chinese).performClick();
		assertEquals("发送日志", text(more, R.id.more_send_log_label));
		// The snapshot of the Chinese labels needs the native graphics mode set on this test.
		AppRule.snapshot(more, "more-zh");
		login = Robolectric.buildActivity(LoginActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
		assertEquals("登录", text(login, R.id.loginButton));
		// After choosing Chinese, the remembered language value is 1.
		assertEquals(1, ShareManager.getRemeberLanguage(more));
	}

	@Test
	public void clearCacheEmptiesTheCacheFolderAndShowsItsSize() throws IOException {
		// The external storage is marked as mounted so the screen measures the cache folder.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		new File(SKConstants.ClearPath).mkdirs();
		try (FileOutputStream out = new FileOutputStream(SKConstants.ClearPath + "p.jpg")) {
			// 2048 zero bytes give the 2.00KB shown in the label.
			out.write(new byte[2048]);
		}
		MoreActivity more = fromLogin().get();
		assertEquals(more.getString(R.string.more_clear) + " (2.00KB)", text(more, R.id.tv_more_clear));
		more.findViewById(R.id.rl_more_clear).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Clearing removes the folder itself, and the label then shows 0B.
		assertFalse(new File(SKConstants.ClearPath).exists());
		assertEquals(more.getString(R.string.more_clear) + " (0B)", text(more, R.id.tv_more_clear));
	}

	@Test
	public void uploadLogPostsTheZippedLogToTheLogHost() throws Exception {
		MainActivity_Phone main = Robolectric.buildActivity(MainActivity_Phone.class, app.logIn("alice", "alice123"))
				.setup().get();
		main.findViewById(R.id.imageButton3).performClick();
		MoreActivity more = started(main, MoreActivity.class).get();
		more.findViewById(R.id.more_lg_sendlog).performClick();
		String ok = more.getString(R.string.send_log_ok);
		// The upload finishes later, so the test polls for the success toast.
		waitFor(() -> ok.equals(AppRule.toastText()));

		File[] stored = app.server.uploads();
		assertEquals(1, stored.length);
		// The stored name starts with the program name, domain 8, the user and the host address
		// with its dots replaced by underscores.
		assertTrue(stored[0].getName(), stored[0].getName().startsWith("pangzi[8_alice_127_0_0_1]"));
		try (ZipFile zip = new ZipFile(stored[0])) {
			ZipEntry log = zip.getEntry("skinfo.log");
			String text = new String(zip.getInputStream(log).readAllBytes(), StandardCharsets.UTF_8);
			assertTrue(text, text.contains("log started"));
		}
		// The local log file is still there after the upload.
		assertTrue(new File(SKInfoApplication.getLogFullPath()).isFile());
	}
}
