/*
 * Starts the app as the manifest declares it. AppRule first brings up the server. The launcher
 * activity is then found from the package manager's launch intent and built through its full
 * setup. After the main looper runs once, the screen is saved as a PNG under target, and the path
 * is printed with the server address.
 */
package com.sk.start;

import android.app.Activity;
import android.content.Intent;

import com.sk.testsupport.AppRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The program's start (README): the server stand-in, then the manifest's launcher activity under
 * the manifest's Application; the first screen is saved as target/start-QUALIFIERS.png. Run with
 * -Dtest=StartApp, and -Dstart.qualifiers=xlarge-land for a pad.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Rule
	public AppRule app = new AppRule();

	@Test
	public void start() throws Exception {
		String qualifiers = System.getProperty("start.qualifiers", "");
		// An empty property keeps Robolectric's default qualifiers, and the file is named just
		// start.
		if (!qualifiers.isEmpty()) {
			RuntimeEnvironment.setQualifiers(qualifiers);
		}
		android.content.Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// The class is loaded by name from the launch intent's component, so the activity the
		// manifest marks as launcher is the one started.
		@SuppressWarnings("unchecked")
		Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(
				launch.getComponent().getClassName());
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
		AppRule.waitFor(() -> true);
		// With xlarge-land the file becomes start-xlarge-land.png.
		String name = "start" + (qualifiers.isEmpty() ? "" : "-" + qualifiers);
		AppRule.snapshot(activity, name);
		System.out.println("started " + launcher.getName() + " against " + app.server.webServer()
				+ "; screen saved to " + new File("target/" + name + ".png").getAbsolutePath());
	}
}
