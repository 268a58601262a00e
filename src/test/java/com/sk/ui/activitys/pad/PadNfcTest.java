/*
 * Hands an NDEF text record to the running pad main screen through newIntent and waits for the
 * engine to receive it. The engine's deviceData list is where the test observes the end of that
 * path.
 */
package com.sk.ui.activitys.pad;

import static com.sk.testsupport.AppRule.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.os.Parcelable;

import com.cynodex.data.GlobalData;
import com.sk.testsupport.AppRule;

import engine.Engine;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** A tag shown to the pad's main screen reaches the engine (event 21, then its 8500 request). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class PadNfcTest {

	@Rule
	public AppRule app = new AppRule();

	@Test
	public void tagTextIsQueuedAndHandedToTheEngine() {
		ActivityController<MainActivity_Pad> main = Robolectric.buildActivity(MainActivity_Pad.class,
				app.logIn("alice", "alice123")).setup();
		waitFor(() -> true);
		// The record holds the tag text with the language code en.
		NdefMessage message = new NdefMessage(NdefRecord.createTextRecord("en", "ASSET-0042"));
		// newIntent delivers the tag to the activity that is already running, rather than starting
		// a new one.
		main.newIntent(new Intent(NfcAdapter.ACTION_NDEF_DISCOVERED)
				.putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, new Parcelable[]{message}));

		Engine engine = Engine.get();
		// Delivery happens later, so the test polls until the engine's list is no longer empty.
		waitFor(() -> !engine.deviceData.isEmpty());
		// The list holds one entry with a scan kind, a true flag and the tag text.
		assertEquals("[scan true ASSET-0042]", engine.deviceData.toString());
	}
}
