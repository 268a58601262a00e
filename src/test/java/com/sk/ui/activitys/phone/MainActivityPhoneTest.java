/*
 * Robolectric tests that log in through AppRule and open the phone main activity with the
 * resulting intent. They check the module tabs, the user's name and post in the left menu, the
 * cells that each tab lists, the title-bar buttons that the engine enables and disables, and the
 * dialogs for push messages. Before each action, a test calls started to drain the activities
 * already launched, so the assertions that follow see only the intents that the action caused.
 */
package com.sk.ui.activitys.phone;

import static com.sk.testsupport.AppRule.click;
import static com.sk.testsupport.AppRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.sk.cfw.pangzi.R;
import com.sk.testsupport.AppRule;
import com.sk.testsupport.FormRunner;
import com.sk.widget.sweetdialog.SweetAlertDialog;

import engine.Engine;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The module list, the cell BU lists and push messages on the phone main screen. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityPhoneTest {

	@Rule
	public AppRule app = new AppRule();

	/**
	 * The activity opened last; tabTitles and the tests read views from it, so open must run
	 * first.
	 */
	private MainActivity_Phone main;

	private MainActivity_Phone open(Intent intent) {
		main = Robolectric.buildActivity(MainActivity_Phone.class, intent).setup().get();
		waitFor(() -> true);
		return main;
	}

	/** The started activities' classes, with the extra "id" of each CellCtrlGroup. */
	private static List<String> started(Activity a) {
		List<String> list = new ArrayList<>();
		// Popping each next started intent until null also empties the shadow's queue, which is
		// why tests call started and discard the result to clear earlier launches.
		for (Intent i; (i = shadowOf(a).getNextStartedActivity()) != null; ) {
			// The greedy pattern strips everything up to the last dot, so
			// "com.sk.ui.activitys.phone.CellBUListActivity" becomes "CellBUListActivity"; an "id"
			// extra of 3001 then yields "CellCtrlGroup:3001".
			String name = i.getComponent().getClassName().replaceAll(".*\\.", "");
			list.add(i.hasExtra("id") ? name + ":" + i.getIntExtra("id", 0) : name);
		}
		return list;
	}

	private List<String> tabTitles() {
		ViewGroup tabs = main.findViewById(com.sk.customize.R.id.line_tab_btn);
		List<String> titles = new ArrayList<>();
		for (int i = 0; i < tabs.getChildCount(); i++) {
			// Only children carrying a tag are counted as tabs; untagged children of the tab row
			// are skipped.
			if (tabs.getChildAt(i).getTag() != null) {
				titles.add(((TextView) tabs.getChildAt(i).findViewById(R.id.tab_textbutton)).getText().toString());
			}
		}
		return titles;
	}

	@Test
	public void mainScreenShowsTheModulesTheUserAndTheHomeForm() {
		open(app.logIn("alice", "alice123"));
		assertEquals("[通讯, Sales, Service, Tasks]", tabTitles().toString());
		assertEquals("Alice", ((TextView) main.findViewById(R.id.left_menu_title_txt)).getText().toString());
		assertEquals("Manager", ((TextView) main.findViewById(R.id.left_menu_postname)).getText().toString());
		// Logging in also opens the home form, cell BU 3001.
		assertTrue(started(main).contains("CellCtrlGroup:3001"));

		// Tab 1 shows its cells in a grid, and tab 2 shows them in a list.
		FormRunner.selectTab(main, 1);
		AdapterView<?> grid = main.findViewById(R.id.grid_detail_cell_ctl);
		assertEquals(3, grid.getCount());
		FormRunner.selectTab(main, 2);
		AdapterView<?> list = main.findViewById(R.id.listview_style_list);
		assertEquals(2, list.getCount());
	}

	@Test
	public void moduleWithSeveralFormsListsThemAndOpensTheChosenOne() {
		open(app.logIn("alice", "alice123"));
		// Clears the home form's launch so the next intent read comes from the grid click.
		started(main);
		FormRunner.selectTab(main, 1);
		AdapterView<?> grid = main.findViewById(R.id.grid_detail_cell_ctl);
		View reports = grid.getChildAt(2);
		// The third cell (position 2) belongs to a module with several forms, so it opens the form
		// list with module 11 rather than a form.
		grid.performItemClick(reports, 2, grid.getItemIdAtPosition(2));
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(CellBUListActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(11, intent.getIntExtra("MoudleID", 0));

		CellBUListActivity cellBUList = Robolectric.buildActivity(CellBUListActivity.class, intent).setup().get();
		waitFor(() -> true);
		AdapterView<?> forms = FormRunner.gridOrList(cellBUList);
		assertEquals(2, forms.getCount());
		// The second form (position 1) opens cell BU 1102.
		forms.performItemClick(forms.getChildAt(1), 1, forms.getItemIdAtPosition(1));
		assertEquals("[CellCtrlGroup:1102]", started(cellBUList).toString());
	}

	@Test
	public void aFormTabWithTwoMenuButtonsHasOneDisabledByTheEngine() {
		open(app.logIn("alice", "alice123"));
		started(main);
		FormRunner.selectTab(main, 3);
		// Lets the engine finish the tab's events before the title-bar buttons are read.
		FormRunner.settle();
		View done = main.findViewById(R.id.title_bar_txtbtn_right);
		View reopen = main.findViewById(R.id.title_bar_txtbtn_right_navigate);
		assertEquals("Reopen", ((TextView) reopen).getText().toString());
		// Clicking the right button runs the form's event, which disables the "Reopen" button and
		// leaves this one enabled.
		done.performClick();
		FormRunner.settle();
		assertFalse(reopen.isEnabled());
		assertTrue(done.isEnabled());
	}

	@Test
	public void pushMessageShowsItsDialogMarksItReadAndOpensItsForm() {
		Intent intent = app.logIn("alice", "alice123");
		// Logging in sends a broadcast with the push service's receive action.
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
				.anyMatch(i -> "com.baidu.android.pushservice.action.RECEIVE".equals(i.getAction())));
		// Type 1 with content "2001": after OK, the content is used as a cell BU id, and msgid 7
		// identifies the message being marked read.
		intent.putExtra("type", 1).putExtra("content", "2001").putExtra("msgid", 7);
		open(intent);
		// Opening the activity with the message records msgid 7 as the first read message.
		assertEquals(Integer.valueOf(7), Engine.get().readPushMessages.get(0));
		SweetAlertDialog dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		started(main);
		click(dialog.getWindow().getDecorView(), main.getString(android.R.string.ok));
		assertEquals("[CellCtrlGroup:2001]", started(main).toString());
	}

	@Test
	public void pushMessageWhoseContentIsNoFormIdOpensNothing() {
		Intent intent = app.logIn("alice", "alice123");
		// Content that is not a number leads to no form, so OK starts nothing.
		intent.putExtra("type", 1).putExtra("content", "Meeting at 3 pm").putExtra("msgid", 8);
		open(intent);
		SweetAlertDialog dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
		started(main);
		click(dialog.getWindow().getDecorView(), main.getString(android.R.string.ok));
		assertEquals("[]", started(main).toString());
	}
}
