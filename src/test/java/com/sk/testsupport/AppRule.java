package com.sk.testsupport;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.cynodex.data.GlobalData;
import com.sk.cfw.pangzi.R;
import com.sk.manager.ShareManager;
import com.sk.org.SKOrg;
import com.sk.ui.activitys.LoginActivity;

import engine.Engine;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Starts the server stand-in on free loopback ports, points the login settings at it and resets
 * the engine stand-in, GlobalData and the org's self around each test.
 */
public class AppRule extends ExternalResource {

	public StubServer server;

	@Override
	protected void before() throws Throwable {
		// Ports 0 let the stub server pick free ports; tcpPort reads back the one chosen.
		server = new StubServer(new File("stubs/server/users.json"), 0, 0).start();
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.CAMERA, Manifest.permission.ACCESS_COARSE_LOCATION,
				Manifest.permission.ACCESS_FINE_LOCATION);
		pointAt(app, 8, "127.0.0.1", server.tcpPort());
		// the app's own services (the timer's LocalBindService) run for real
		System.setProperty("robolectric.bindRealServices", "true");
		// the host plays sounds (the scanner beep) as a short clip
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(150, 0));
		// each test has its own storage folder: FileProvider must not keep the last test's
		((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
	}

	@Override
	protected void after() {
		// a form's timer (LocalBindService) must not tick on into the next test
		GlobalData.getInstance().stopLocalService();
		// Engine and GlobalData are reset after the timer stops, so no tick reaches a fresh
		// instance.
		Engine.reset();
		GlobalData.DestroyInstance();
		SKOrg.resetSelf();
		// each test's Application installs its CrashHandler; sandboxes must not chain to each other's
		Thread.setDefaultUncaughtExceptionHandler(null);
		try {
			server.stop();
		} catch (Exception e) {
			// already stopped
		}
	}

	/**
	 * Logs in through LoginActivity (unless it logs in by itself, after an earlier login) and
	 * returns the intent it started the main screen with.
	 */
	public Intent logIn(String user, String password) {
		// Read before the login screen starts, since it may log in on its own after an earlier
		// login.
		boolean auto = ShareManager.getUserAutoLogin(RuntimeEnvironment.getApplication());
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent(Intent.ACTION_MAIN)).setup()
				.get();
		if (!auto) {
			submit(login, user, password);
		}
		// Either path ends with the main screen being started.
		waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		return shadowOf(login).getNextStartedActivity();
	}

	/** Fills in the login form and taps its login button. */
	public static void submit(LoginActivity login, String user, String password) {
		((EditText) login.findViewById(R.id.edtUserName)).setText(user);
		((EditText) login.findViewById(R.id.edtPassWord)).setText(password);
		login.findViewById(R.id.loginButton).performClick();
	}

	/** The text of a text view of the activity. */
	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The text of the latest toast (the app's toast view), null when there is none. */
	public static String toastText() {
		Toast toast = ShadowToast.getLatestToast();
		// The app's toasts carry their own view, whose text is in tv_toast.
		return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.tv_toast)).getText().toString();
	}

	/** The text that a viewer started by this intent reads: the app's FileProvider Uri of this type, with the read grant. */
	public static String viewedText(Context context, Intent viewer, String type) throws IOException {
		assertEquals(Intent.ACTION_VIEW, viewer.getAction());
		assertEquals("content://com.sk.cfw.pangzi.provider", viewer.getData().getScheme() + "://" + viewer.getData().getAuthority());
		assertEquals(type, viewer.getType());
		// Only the read grant is checked; other flags may be set too.
		assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, viewer.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
		try (InputStream in = context.getContentResolver().openInputStream(viewer.getData())) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** Clicks the view of a dialog or screen that shows this text. */
	public static void click(View root, String text) {
		ArrayList<View> found = new ArrayList<>();
		root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		// When no view shows the text, get(0) throws and the test fails.
		found.get(0).performClick();
	}

	/** Clicks the entry at this position of a list or grid and runs the main looper. */
	public static void click(AdapterView<?> list, int position) {
		// getChildAt counts visible children only, so the position must be on screen with the list
		// scrolled to its top.
		list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
		waitFor(() -> true);
	}

	/** Saves what the activity shows to target/NAME.png (tests that run in GraphicsMode NATIVE). */
	public static void snapshot(Activity activity, String name) throws IOException {
		View root = activity.getWindow().getDecorView();
		// The decor view must be laid out: a zero width or height makes createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The target folder must already exist; FileOutputStream creates no folders.
		try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	public static void pointAt(Context context, int domain, String address, int port) {
		ShareManager.setServerInfo(context, domain, address, String.valueOf(port), true, false);
	}

	/** Runs the main looper until the condition holds (10 s at most). */
	public static void waitFor(BooleanSupplier condition) {
		// A wall-clock deadline; the 20 ms sleep lets background threads post their work.
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			// The condition is checked after idling, so waitFor(() -> true) just runs the looper
			// once.
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		throw new AssertionError("condition not reached in 10 s");
	}
}
