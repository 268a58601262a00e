/*
 * Tests the RFID reader screen end to end. Each test first attaches a serial reader with tags on a
 * port. It then logs in to the pad main screen, fires sink 8601 through GlobalData and builds the
 * activity that the main screen started. What the screen hands back is checked in the engine's
 * deviceData list, which starts empty in each test. close runs after every test; it takes the
 * screen through the rest of its lifecycle and detaches both ports.
 */
package com.cybero.cl7206k3_uhf;

import static com.sk.testsupport.AppRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.cynodex.data.GlobalData;
import com.sk.customize.uhfsdk.R;
import com.sk.testsupport.AppRule;
import com.sk.ui.activitys.pad.MainActivity_Pad;

import engine.Engine;
import engine.SerialReader;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** The engine's "read RFID" (sink 8601) opens the reader screen; what it reads goes back to the engine. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class UHFReadEPCActivityTest {

	/**
	 * The port the reader screen opens. OTHER_TTY is a port it does not open, which puts the
	 * module on the wrong port.
	 */
	private static final String TTY = "/dev/ttySAC1";
	private static final String OTHER_TTY = "/dev/ttySAC3";

	@Rule
	public AppRule app = new AppRule();

	private Engine engine;
	/**
	 * Set by openFromForm and read by close. It stays null when a test fails before the screen is
	 * opened.
	 */
	private ActivityController<UHFReadEPCActivity> screen;

	/** The screen has finished: the system pauses and destroys it, which closes the reader. */
	@After
	public void close() {
		if (screen != null) {
			screen.pause().stop().destroy();
		}
		SerialReader.detach(TTY);
		SerialReader.detach(OTHER_TTY);
	}

	/** The form on the main screen gets sink 8601 from the engine and opens the reader screen. */
	private UHFReadEPCActivity openFromForm() {
		MainActivity_Pad main = Robolectric.buildActivity(MainActivity_Pad.class, app.logIn("alice", "alice123"))
				.setup().get();
		// Runs the main looper once, so the main screen's start-up work is done before the sink is
		// fired.
		waitFor(() -> true);
		engine = Engine.get();
		GlobalData.getInstance().GlobalSink(8601, new byte[0], 0);
		Intent intent = null;
		// The main screen can start other activities as well. Each round waits for a next started
		// activity and takes it off the queue, until the one for UHFReadEPCActivity comes.
		while (intent == null || !intent.getComponent().getClassName().equals(UHFReadEPCActivity.class.getName())) {
			waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
			intent = shadowOf(main).getNextStartedActivity();
		}
		screen = Robolectric.buildActivity(UHFReadEPCActivity.class, intent).setup();
		return screen.get();
	}

	@Test
	public void readsEpcAndTidAndBackHandsThemToTheEngine() {
		SerialReader.attach(TTY).addTag("E2000017221101441890AB01", "E2BB6C136795A23678BADD5D")
				.addTag("E2000017221101441890AB02", "E25064C8A55ABEE5922D6E17");
		UHFReadEPCActivity read = openFromForm();
		read.findViewById(R.id.btn_Read).performClick();
		ListView list = read.findViewById(R.id.lv_Main);
		// Reading runs apart from the click, so the list is polled until both attached tags show.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		assertEquals("Total: 2 tags", ((TextView) read.findViewById(R.id.lb_TagCount)).getText().toString());
		read.findViewById(R.id.btn_Read).performClick();
		read.findViewById(R.id.btn_Read_Back).performClick();
		waitFor(() -> !engine.deviceData.isEmpty());
		// A single rfid entry holds every tag as EPC/TID, separated by spaces, in the order the
		// tags were added.
		assertEquals("[rfid E2000017221101441890AB01/E2BB6C136795A23678BADD5D"
				+ " E2000017221101441890AB02/E25064C8A55ABEE5922D6E17]", engine.deviceData.toString());
	}

	@Test
	public void afterAPauseTheListStillShowsWhatIsRead() {
		SerialReader.attach(TTY).addTag("E2000017221101441890AB01", "E2BB6C136795A23678BADD5D");
		UHFReadEPCActivity read = openFromForm();
		// Pausing and resuming before the first read checks that the list still fills afterwards.
		screen.pause().resume();
		read.findViewById(R.id.btn_Read).performClick();
		ListView list = read.findViewById(R.id.lv_Main);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		assertEquals("Total: 1 tags", ((TextView) read.findViewById(R.id.lb_TagCount)).getText().toString());
		read.findViewById(R.id.btn_Read).performClick();
	}

	@Test
	public void systemBackCancels() {
		SerialReader.attach(TTY);
		openFromForm().onBackPressed();
		waitFor(() -> !engine.deviceData.isEmpty());
		// Leaving by the system back key reports a cancel, not an empty read.
		assertEquals("[rfid cancel]", engine.deviceData.toString());
	}

	@Test
	public void withoutTheReaderPortOnlyCancelIsOffered() {
		// the UHF module answers, but on another port than the screen opens
		SerialReader.attach(OTHER_TTY);
		openFromForm();
		// With no reader on its port, the screen shows a dialog. Its negative button gives the
		// same cancel entry as back.
		ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_NEGATIVE)
				.performClick();
		waitFor(() -> !engine.deviceData.isEmpty());
		assertEquals("[rfid cancel]", engine.deviceData.toString());
	}
}
