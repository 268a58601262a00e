/*
 * Opens the trace list from More twice and then clears it. The adapter count shows that the
 * engine's two traces are listed once on each visit; row 1 is checked for its content and time
 * text. The title bar's right button then empties both the adapter and the trace list in
 * GlobalData.
 */
package com.sk.ui.activitys;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cynodex.data.GlobalData;
import com.sk.cfw.pangzi.R;
import com.sk.testsupport.AppRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The trace list, opened from More, shows the engine's traces and deletes them. */
@RunWith(RobolectricTestRunner.class)
public class MoreTraceActivityTest {

	@Rule
	public AppRule app = new AppRule();

	@Test
	public void traceListShowsTheEngineTracesAndDeletesThem() {
		MoreActivity more = MoreActivityTest.fromLogin().get();
		more.findViewById(R.id.rly_more_trace).performClick();
		MoreTraceActivity trace = MoreActivityTest.started(more, MoreTraceActivity.class).get();
		ListView list = trace.findViewById(R.id.more_trace_list);
		ListAdapter adapter = list.getAdapter();
		assertEquals(2, adapter.getCount());
		// A null convertView makes the adapter inflate a new row for position 1.
		View row = adapter.getView(1, null, list);
		assertEquals("Customer 17 changed", ((TextView) row.findViewById(R.id.txt_trace_item_content)).getText());
		assertEquals("2026-12-02 14:05:00", ((TextView) row.findViewById(R.id.txt_trace_item_time)).getText());

		// a second visit shows each trace once
		trace.findViewById(com.sk.customize.R.id.title_bar_btn_left).performClick();
		// The second visit reopens the list from the same More screen.
		more.findViewById(R.id.rly_more_trace).performClick();
		trace = MoreActivityTest.started(more, MoreTraceActivity.class).get();
		list = trace.findViewById(R.id.more_trace_list);
		adapter = list.getAdapter();
		assertEquals(2, adapter.getCount());

		// The adapter from the second visit is the one that has to empty, so the clear acts on the
		// list on screen as well.
		trace.findViewById(com.sk.customize.R.id.title_bar_btn_right).performClick();
		assertEquals(0, adapter.getCount());
		// The global trace list is emptied as well, not only the adapter.
		assertEquals(0, GlobalData.getInstance().getTraceInfo().size());
	}
}
