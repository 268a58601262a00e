/*
 * Checks the AS3992 path of sink 8601. The test fills the module's static tag list, logs in to the
 * pad main screen and fires the sink. It then builds the UHF scan screen from the intent the main
 * screen started. The screen reads the tags by itself. After btn_Read and the screen's teardown,
 * the engine's deviceData holds one rfid entry.
 */
package com.sk.customize.uhfsdk;

import static com.sk.testsupport.AppRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.android.uhflibs.as3992_native;
import com.cynodex.data.GlobalData;
import com.sk.testsupport.AppRule;
import com.sk.ui.activitys.pad.MainActivity_Pad;

import engine.Engine;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * On a handheld without the Clou reader, the engine's RFID read (8601) on a form opens the UHF
 * scan screen; it lists the tags the AS3992 module reads and Save hands their EPCs to the engine
 * through the form's RFID receiver.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class UHFScanActivityTest {

	@Rule
	public AppRule app = new AppRule();

	@Test
	public void listsTheTagsReadAndSaveHandsThemToTheEngine() {
		// The tag list is static, so it is cleared first; only these two EPCs should be read.
		as3992_native.clearTags();
		as3992_native.addTag("300833B2DDD9014000000001");
		as3992_native.addTag("300833B2DDD9014000000002");
		MainActivity_Pad main = Robolectric.buildActivity(MainActivity_Pad.class, app.logIn("alice", "alice123"))
				.setup().get();
		waitFor(() -> true);
		GlobalData.getInstance().GlobalSink(8601, new byte[0], 0);
		// Runs the main looper, so the sink's work has started its activity before the queue is
		// read.
		waitFor(() -> true);
		Intent started = shadowOf(main).getNextStartedActivity();
		// Started intents without a component are skipped until an explicit one names a screen.
		while (started.getComponent() == null) {
			started = shadowOf(main).getNextStartedActivity();
		}
		assertEquals(UHFScanActivity.class.getName(), started.getComponent().getClassName());

		ActivityController<UHFScanActivity> controller = Robolectric.buildActivity(UHFScanActivity.class, started).setup();
		UHFScanActivity scan = controller.get();
		ListView list = scan.findViewById(R.id.lv_Main);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		scan.findViewById(R.id.btn_Read).performClick();
		controller.pause().stop().destroy();

		Engine engine = Engine.get();
		waitFor(() -> !engine.deviceData.isEmpty());
		// This module gives no TID, so each EPC carries "-" after its slash.
		assertEquals("[rfid 300833B2DDD9014000000001/- 300833B2DDD9014000000002/-]", engine.deviceData.toString());
	}
}
