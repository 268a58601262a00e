/*
 * Opens About from the phone main screen's menu and checks that its label shows the package's
 * version name.
 */
package com.sk.ui.activitys.phone;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.sk.cfw.pangzi.R;
import com.sk.testsupport.AppRule;
import com.sk.ui.activitys.MoreActivityTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** About, from the main screen's menu, shows the app's version name. */
@RunWith(RobolectricTestRunner.class)
public class AboutUsActivityTest {

	@Rule
	public AppRule app = new AppRule();

	@Test
	public void aboutShowsTheVersionName() throws Exception {
		MainActivity_Phone main = Robolectric.buildActivity(MainActivity_Phone.class, app.logIn("alice", "alice123"))
				.setup().get();
		main.findViewById(R.id.aboutus1).performClick();
		AboutUsActivity about = MoreActivityTest.started(main, AboutUsActivity.class).get();
		// The version is read from the package manager, so the label check is tied to the version
		// name the package declares.
		String versionName = about.getPackageManager().getPackageInfo(about.getPackageName(), 0).versionName;
		assertEquals("4.2", versionName);
		assertEquals("Version 4.2", ((TextView) about.findViewById(R.id.about_version_txt)).getText().toString());
	}
}
