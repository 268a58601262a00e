/*
 * Opens the frequency settings screen from the phone main screen, picks a frequency table, an
 * output level and a sensitivity, and saves them. The result is then read back three ways:
 * straight from a new as3992_native module opened on the same port, from the "hzset" shared
 * preferences, and from a second screen built from the same intent. All three reads must agree on
 * what the first screen wrote.
 */
package com.sk.ui.activitys;

import static com.sk.testsupport.AppRule.text;
import static com.sk.testsupport.AppRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.SeekBar;
import android.widget.Spinner;

import com.android.uhflibs.as3992_native;
import com.sk.customize.uhfsdk.R;
import com.sk.testsupport.AppRule;
import com.sk.ui.activitys.phone.MainActivity_Phone;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Frequency, output level and sensitivity of the AS3992 module, from the main screen's menu. */
@RunWith(RobolectricTestRunner.class)
public class HZsetActivityTest {

	@Rule
	public AppRule app = new AppRule();

	@Test
	public void savesTheChosenSettingsOnTheModuleAndShowsThemAgain() {
		MainActivity_Phone main = Robolectric.buildActivity(MainActivity_Phone.class, app.logIn("alice", "alice123"))
				.setup().get();
		waitFor(() -> true);
		// the menu entry is hidden in this build; its listener is the program's way in (SKUtil 302)
		main.findViewById(com.sk.cfw.pangzi.R.id.imageButtonhz).performClick();
		// The click only records an intent; the test builds the settings screen from it.
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(HZsetActivity.class.getName(), intent.getComponent().getClassName());

		HZsetActivity hz = Robolectric.buildActivity(HZsetActivity.class, intent).setup().get();
		((Spinner) hz.findViewById(R.id.sp_freq_type)).setSelection(4);
		// Choosing spinner position 4 fills the start frequency later, so the test waits for that
		// text before it moves the bars.
		waitFor(() -> "920625".equals(text(hz, R.id.et_start_freq)));
		((SeekBar) hz.findViewById(R.id.us_outputlevel)).setProgress(10);
		((SeekBar) hz.findViewById(R.id.us_sensitivity)).setProgress(30);
		hz.findViewById(R.id.button_save).performClick();
		// The toast is already shown when the save click returns, so no looper idle is needed
		// first.
		assertEquals("Settings applied", ShadowToast.getTextOfLatestToast());

		// A separate module object reads back what the screen wrote through the same port.
		as3992_native module = new as3992_native();
		module.OpenComPort("/dev/ttyMT2");
		as3992_native.Freq_Msg freq = module.get_freq();
		// The expected string joins start, stop, increment, rssi, listen time, allocation time and
		// idle time in that order.
		assertEquals("920625-924375/750 -40, 1 10000 0", freq.start + "-" + freq.stop + "/" + freq.inc + " " + freq.rssi
				+ ", " + freq.listentime + " " + freq.allocationtime + " " + freq.idletime);
		assertEquals(0x0B, module.get_reg(0x15)[0]);
		assertEquals(-60, module.get_gen2(5));
		SharedPreferences prefs = hz.getSharedPreferences("hzset", 0);
		// The preferences hold the spinner index and the shown values, -9 and -60, not the seek
		// bar progress values 10 and 30.
		assertEquals("4 -9 -60", prefs.getInt("index", 0) + " " + prefs.getInt("level", 0) + " "
				+ prefs.getInt("sensitivity", 0));

		// Built from the same intent, the second screen has to restore its selection and labels
		// from what was saved.
		HZsetActivity again = Robolectric.buildActivity(HZsetActivity.class, intent).setup().get();
		waitFor(() -> "920625".equals(text(again, R.id.et_start_freq)));
		assertEquals(4, ((Spinner) again.findViewById(R.id.sp_freq_type)).getSelectedItemPosition());
		assertEquals("-9 -60", text(again, R.id.lb_outputlevel_value) + " " + text(again, R.id.lb_sensitivity_value));
	}
}
