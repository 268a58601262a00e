/*
 * Drives GlobalData.GlobalMethod the way the engine calls it, packing int and optional string
 * arguments into an SGMemoryStream and reading replies back with SGByteStream. The first test
 * gives each UHF reader class its own tags. For each device type 1, 2 and 4 it opens the device
 * with call 8700 and runs two read sessions of 8701, a polled 8702 and 8703. It then closes with
 * 8704, after which 8702 reports no tags. The other tests check the reply for a type that cannot
 * be opened, and that fingerprint and pay calls on the pad main screen reach the engine's
 * deviceData.
 */
package com.sk.customize;

import static com.sk.testsupport.AppRule.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.android.hdhe.uhf.reader.UhfReader;
import com.android.uhflibs.as3992_native;
import com.cynodex.data.GlobalData;
import com.mivino.lang.SGByteStream;
import com.mivino.lang.SGMemoryStream;
import com.sk.testsupport.AppRule;
import com.sk.ui.activitys.pad.MainActivity_Pad;

import engine.Engine;
import fingerreader.FingerReader;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import uhf.api.UHF;

/** UHF inventory driven by the engine, and the fingerprint and pay hooks, as the engine calls them. */
@RunWith(RobolectricTestRunner.class)
public class SKUtilTest {

	@Rule
	public AppRule app = new AppRule();

	/** GlobalData.GlobalMethod as the engine calls it, with these ints (and a string) as its data. */
	private static byte[] method(int type, String text, int... ints) {
		SGMemoryStream os = new SGMemoryStream();
		os.init(64, false);
		for (int i : ints) {
			os.writeInt(i);
		}
		if (text != null) {
			os.writeString(text);
		}
		// Only the first tell() bytes are copied, so data.length, passed on as the length, counts
		// what was written and not the 64 bytes the buffer was set up with.
		byte[] data = Arrays.copyOf(os.getData(), os.tell());
		return GlobalData.getInstance().GlobalMethod(type, data, data.length);
	}

	private static List<String> tags(byte[] reply) {
		SGByteStream is = new SGByteStream(reply, 0, reply.length, true);
		List<String> tags = new ArrayList<>();
		// A reply is an int count followed by that many strings; a count of zero or less gives an
		// empty list.
		for (int n = is.readInt(); n > 0; n--) {
			tags.add(is.readString());
		}
		return tags;
	}

	@Test
	public void engineInventoriesTheTagsOfEachDeviceType() {
		app.logIn("alice", "alice123");
		UhfReader.clearTags();
		UhfReader.addTag("E20000000000000000000101");
		as3992_native.clearTags();
		as3992_native.addTag("E20000000000000000000201");
		as3992_native.addTag("E20000000000000000000202");
		UHF.clearTags();
		UHF.addTag("E20000000000000000000401");
		// Indexed by device type; entries 0 and 3 stay null because only types 1, 2 and 4 are
		// looped over.
		String[][] expected = {null, {"E20000000000000000000101"},
				{"E20000000000000000000201", "E20000000000000000000202"}, null, {"E20000000000000000000401"}};
		for (int type : new int[]{1, 2, 4}) {
			assertArrayEquals(new byte[]{1}, method(8700, null, type));
			// A second read session reports the tags of the first one again.
			for (int session = 0; session < 2; session++) {
				method(8701, null);
				List<String> read = new ArrayList<>();
				// Each poll's tags are appended, so tags spread over several 8702 replies still
				// add up; the wait ends once the count matches, for example two replies of one tag
				// each for type 2.
				waitFor(() -> read.addAll(tags(method(8702, null))) && read.size() == expected[type].length);
				assertEquals(Arrays.asList(expected[type]), read);
				method(8703, null);
			}
			method(8704, null);
			assertEquals(0, tags(method(8702, null)).size());
		}
	}

	@Test
	public void unknownDeviceTypeIsReportedAsNotInited() {
		byte[] data = method(8700, null, 3);
		SGByteStream reply = new SGByteStream(data, 0, data.length, true);
		// A failed open answers an int 0 followed by the message string, where a successful one is
		// the single byte 1.
		assertEquals(0, reply.readInt());
		assertEquals("Device can't be inited.", reply.readString());
	}

	/** The form shown on the pad's main screen (the home cell BU) takes the engine's device calls. */
	@Test
	@Config(qualifiers = "xlarge-land")
	public void fingerAndPayAnswersReachTheEngine() {
		Robolectric.buildActivity(MainActivity_Pad.class, app.logIn("alice", "alice123")).setup();
		waitFor(() -> true);
		Engine engine = Engine.get();
		FingerReader.setFinger("FP-7d3a");
		// Call 7005 carries no data; the finger set on FingerReader just before is what shows up
		// in the engine's deviceData.
		method(7005, null);
		waitFor(() -> engine.deviceData.contains("finger FP-7d3a"));

		method(7002, "auth-1234", 2);
		waitFor(() -> engine.deviceData.contains("pay 0 UNPAID"));
	}
}
