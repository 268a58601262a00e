/*
 * Drives the password change screen from the logged-in phone main screen and checks the result on
 * the server that AppRule runs. open keeps the main screen in a field so a test can log out from
 * it later; submit fills the old, new and confirm fields, clicks submit, drains the main looper
 * and returns the latest toast text. One test shows that the new password is stored and works for
 * the next login; the other shows that a mismatched confirmation and a wrong old password both
 * leave the stored password as it was.
 */
package com.sk.ui.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.EditText;

import com.sk.cfw.pangzi.R;
import com.sk.testsupport.AppRule;
import com.sk.ui.activitys.phone.MainActivity_Phone;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Change of password from the main screen's menu, checked by the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ChangepassActivityTest {

	@Rule
	public AppRule app = new AppRule();

	private MainActivity_Phone main;

	private ChangepassActivity open() {
		main = Robolectric.buildActivity(MainActivity_Phone.class, app.logIn("alice", "alice123")).setup().get();
		main.findViewById(R.id.rl_changepass).performClick();
		// started idles the looper and skips started intents until one names ChangepassActivity,
		// then builds that activity.
		return MoreActivityTest.started(main, ChangepassActivity.class).get();
	}

	private static String submit(ChangepassActivity a, String oldPass, String newPass, String confirm) {
		((EditText) a.findViewById(R.id.changepass_old_edt)).setText(oldPass);
		((EditText) a.findViewById(R.id.changepass_new_edt)).setText(newPass);
		((EditText) a.findViewById(R.id.changepass_confirm_edt)).setText(confirm);
		a.findViewById(R.id.subchange).performClick();
		// Idling runs the work the click posted, so the toast exists before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		return AppRule.toastText();
	}

	@Test
	public void newPasswordIsStoredByTheServerAndNeededByTheNextLogin() {
		ChangepassActivity a = open();
		assertEquals(a.getString(R.string.msg_changepsss_ok), submit(a, "alice123", "alice456", "alice456"));
		// After a successful change the screen finishes itself.
		assertTrue(a.isFinishing());
		assertEquals("alice456", app.server.password("alice"));

		// Logging out through the confirm dialog and logging in again proves the server now
		// requires the new password.
		main.findViewById(R.id.textView2).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(app.logIn("alice", "alice456"));
	}

	@Test
	public void mismatchAndWrongOldPasswordAreRefused() {
		ChangepassActivity a = open();
		assertEquals(a.getString(R.string.msg_changepsss_notsame), submit(a, "alice123", "alice456", "alice789"));
		// The same screen is reused after the first refusal, so it must stay open and the server
		// password must stay unchanged.
		assertEquals(a.getString(R.string.msg_changepsss_error), submit(a, "wrong", "alice456", "alice456"));
		assertFalse(a.isFinishing());
		assertEquals("alice123", app.server.password("alice"));
	}
}
