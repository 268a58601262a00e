/*
 * Builds LoginActivity with a MAIN intent, as a launcher would, and drives it through the AppRule
 * helpers: submit enters the credentials, text reads a view and waitFor lets the login finish. A
 * successful login is detected by peeking at the next started activity without consuming it, so
 * the check can run again and again inside a waitFor condition. Server address and domain are
 * changed with AppRule.pointAt before the activity starts, which is how the tests reach a stopped
 * domain or a closed port. Other tests cover the tablet layout, the saved auto-login state, logout
 * from the phone main screen and the automatic login on the next start.
 */
package com.sk.ui.activitys;

import static com.sk.testsupport.AppRule.submit;
import static com.sk.testsupport.AppRule.text;
import static com.sk.testsupport.AppRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import com.cynodex.data.GlobalData;
import com.sk.cfw.pangzi.R;
import com.sk.manager.ShareManager;
import com.sk.testsupport.AppRule;
import com.sk.ui.activitys.pad.MainActivity_Pad;
import com.sk.ui.activitys.phone.MainActivity_Phone;
import com.sk.util.PasswordRijndael;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.ServerSocket;

/** Start, log in, auto-login and log out, through LoginActivity as the program starts it. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	@Rule
	public AppRule app = new AppRule();

	private LoginActivity start() {
		ActivityController<LoginActivity> c = Robolectric.buildActivity(LoginActivity.class,
				new Intent(Intent.ACTION_MAIN)).setup();
		return c.get();
	}

	/**
	 * The helper peeks instead of consuming, so repeated polling and the later assertion see the
	 * same intent.
	 */
	private static Intent nextStarted(LoginActivity a) {
		return shadowOf(a).peekNextStartedActivity();
	}

	@Test
	public void startShowsTheLoginScreen() {
		LoginActivity a = start();
		assertNotNull(a.findViewById(R.id.edtUserName));
		assertEquals(a.getString(R.string.login), text(a, R.id.loginButton));
	}

	@Test
	@Config(qualifiers = "xlarge-land")
	public void padStartShowsThePadLoginAndOpensThePadMainScreen() {
		// Under the xlarge-land qualifier the same login leads to the pad main screen instead of
		// the phone one.
		LoginActivity a = start();
		submit(a, "alice", "alice123");
		waitFor(() -> nextStarted(a) != null);
		assertEquals(MainActivity_Pad.class.getName(), nextStarted(a).getComponent().getClassName());
	}

	@Test
	public void loginOpensTheMainScreenAndSavesTheEncryptedPassword() {
		LoginActivity a = start();
		submit(a, "alice", "alice123");
		waitFor(() -> nextStarted(a) != null);
		assertEquals(MainActivity_Phone.class.getName(), nextStarted(a).getComponent().getClassName());
		assertTrue(ShareManager.getUserAutoLogin(a));
		String saved = ShareManager.getPassWord(a);
		// The stored password differs from the typed one but decodes back to it with
		// PasswordRijndael.
		assertNotEquals("alice123", saved);
		assertEquals("alice123", PasswordRijndael.decode(saved));
	}

	@Test
	public void wrongPasswordAndUnknownUserAreRefused() {
		LoginActivity a = start();
		String refused = a.getString(R.string.login_error_no_user);
		submit(a, "alice", "wrong");
		// A wrong password and an unknown user get the same message, and neither turns on
		// auto-login.
		waitFor(() -> refused.equals(text(a, R.id.loginTextView)));
		assertFalse(ShareManager.getUserAutoLogin(a));

		submit(a, "nobody", "x");
		waitFor(() -> refused.equals(text(a, R.id.loginTextView)));
		// After a refusal the button keeps its normal login label, so another attempt can be made.
		assertEquals(a.getString(R.string.login), text(a, R.id.loginButton));
	}

	@Test
	public void stoppedDomainIsReported() {
		// pointAt runs before the screen starts, so the login reads domain 9 and the server's
		// port.
		AppRule.pointAt(RuntimeEnvironment.getApplication(), 9, "127.0.0.1", app.server.tcpPort());
		LoginActivity a = start();
		submit(a, "carol", "carol123");
		waitFor(() -> a.getString(R.string.cell_warn_login_shot_off).equals(text(a, R.id.loginTextView)));
	}

	@Test
	public void unreachableServerFailsTheLogin() throws Exception {
		// Binding port 0 gets a free port; closing the socket right away leaves a port where
		// nothing listens.
		int closedPort;
		try (ServerSocket s = new ServerSocket(0)) {
			closedPort = s.getLocalPort();
		}
		AppRule.pointAt(RuntimeEnvironment.getApplication(), 8, "127.0.0.1", closedPort);
		LoginActivity a = start();
		submit(a, "alice", "alice123");
		// The expected text is the failure reason prefix followed by the number 99999.
		String failed = a.getString(R.string.login_fail_reason) + 99999;
		waitFor(() -> failed.equals(text(a, R.id.loginTextView)));
	}

	@Test
	public void emptyUserNameIsAskedFor() {
		LoginActivity a = start();
		submit(a, "", "alice123");
		// With an empty name the screen shows a toast after the looper idles and starts no
		// activity.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(a.getString(R.string.login_input_username), AppRule.toastText());
		assertEquals(null, nextStarted(a));
	}

	@Test
	public void logoutReturnsToTheLoginScreenWithAutoLoginOff() {
		MainActivity_Phone main = Robolectric.buildActivity(MainActivity_Phone.class, app.logIn("alice", "alice123"))
				.setup().get();
		main.findViewById(R.id.textView2).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// The main screen may have started other activities first, so intents are skipped until
		// one names LoginActivity.
		Intent started;
		do {
			started = shadowOf(main).getNextStartedActivity();
		} while (!LoginActivity.class.getName().equals(started.getComponent().getClassName()));
		// Logout turns off auto-login and clears the global logged-in flag.
		assertFalse(ShareManager.getUserAutoLogin(main));
		assertFalse(GlobalData.getInstance().isIsLogIn());
	}

	@Test
	public void nextStartLogsInByItself() {
		LoginActivity first = start();
		submit(first, "alice", "alice123");
		waitFor(() -> nextStarted(first) != null);

		// The first login saved auto-login, so the second start reaches the phone main screen
		// without any submit.
		LoginActivity second = start();
		waitFor(() -> nextStarted(second) != null);
		assertEquals(MainActivity_Phone.class.getName(), nextStarted(second).getComponent().getClassName());
	}
}
