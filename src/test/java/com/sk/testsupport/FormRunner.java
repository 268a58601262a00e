package com.sk.testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.FeatureFlagsImpl;
import com.android.sdksandbox.flags.Flags;
import com.sk.cfw.pangzi.R;
import com.sk.ui.activitys.phone.CellBUListActivity;
import com.sk.ui.activitys.phone.CellCtrlActivity;
import com.sk.ui.activitys.phone.CellCtrlGroup;
import com.sk.ui.activitys.phone.MainActivity_Phone;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/**
 * Forms as the program opens them: log in, start the phone main screen, which opens the home cell
 * BU in CellCtrlGroup (hosting CellCtrlActivity); other forms open from the controls of a form.
 */
public final class FormRunner {

	public final CellCtrlGroup group;

	private FormRunner(CellCtrlGroup group) {
		this.group = group;
	}

	/** Logs in and starts the phone main screen. */
	private static MainActivity_Phone main(AppRule app) {
		// CellCtrlGroup starts its forms through LocalActivityManager (ActivityThread.startActivityNow);
		// with the SDK-sandbox activity flag on, that asks the package manager a question Robolectric
		// does not answer, so the host runs with the flag off
		FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl(new FeatureFlagsImpl());
		// Must be set before any CellCtrlGroup is built. Every entry point goes through main, so
		// every group started by this class runs with the flag off.
		flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
		// Replaces the static instance the generated Flags class reads, so later flag checks see
		// the fake.
		ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", flags);

		return Robolectric.buildActivity(MainActivity_Phone.class, app.logIn("alice", "alice123")).setup().get();
	}

	/** The CellCtrlGroup this intent starts, its form loaded. */
	private static FormRunner started(Intent groupIntent) {
		FormRunner runner = new FormRunner(Robolectric.buildActivity(CellCtrlGroup.class, groupIntent).setup().get());
		settle();
		return runner;
	}

	public static FormRunner home(AppRule app) {
		// The main screen's setup queues the intent for the home cell BU's group. Taking it here
		// leaves only later starts for getNextStartedActivity.
		return started(shadowOf(main(app)).getNextStartedActivity());
	}

	/** Opens the order form (cell BU 1001) through the home form's link. */
	public static FormRunner order(AppRule app) {
		FormRunner f = home(app);
		// This id is the home form's link to the order form; reopen taps the same id after going
		// back.
		f.tap(30012);
		return f;
	}

	/** Logs in and shows the main screen's module tab. */
	private static MainActivity_Phone mainAtTab(AppRule app, int tab) {
		MainActivity_Phone main = main(app);
		// Drops the home group intent queued by setup, so the next started activity read in module
		// or open is the one the tap starts.
		shadowOf(main).getNextStartedActivity();
		selectTab(main, tab);
		return main;
	}

	/** Shows the main screen's module tab (tabs counted as the main screen tags them). */
	public static void selectTab(MainActivity_Phone main, int tab) {
		ViewGroup tabs = main.findViewById(com.sk.customize.R.id.line_tab_btn);
		for (int i = 0; i < tabs.getChildCount(); i++) {
			// Tags are compared as Integer objects: a tab with a null or non-Integer tag never
			// matches, and an unknown tab number clicks nothing.
			if (Integer.valueOf(tab).equals(tabs.getChildAt(i).getTag())) {
				tabs.getChildAt(i).performClick();
			}
		}
		AppRule.waitFor(() -> true);
	}

	/** The grid of a screen of modules or forms, or else its list. */
	public static AdapterView<?> gridOrList(Activity screen) {
		return screen.findViewById(R.id.grid_detail_cell_ctl) != null
				? screen.findViewById(R.id.grid_detail_cell_ctl) : screen.findViewById(R.id.listview_style_list);
	}

	/** Opens the form at this position of a module tab's grid or list. */
	public static FormRunner module(AppRule app, int tab, int position) {
		MainActivity_Phone main = mainAtTab(app, tab);
		AdapterView<?> list = gridOrList(main);
		// getChildAt counts visible children, not adapter positions. It matches the position only
		// while the first item is laid out at the top.
		list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
		return started(shadowOf(main).getNextStartedActivity());
	}

	/**
	 * Opens a form as a user does: a module tab of the main screen, a module of it (a form list),
	 * a form of that list.
	 */
	public static FormRunner open(AppRule app, int tab, int module, int form) {
		MainActivity_Phone main = mainAtTab(app, tab);
		AdapterView<?> modules = main.findViewById(R.id.grid_detail_cell_ctl);
		modules.performItemClick(modules.getChildAt(module), module, modules.getItemIdAtPosition(module));
		CellBUListActivity list = Robolectric.buildActivity(CellBUListActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		AppRule.waitFor(() -> true);
		AdapterView<?> forms = gridOrList(list);
		forms.performItemClick(forms.getChildAt(form), form, forms.getItemIdAtPosition(form));
		return started(shadowOf(list).getNextStartedActivity());
	}

	/** The form on top of the group. */
	public CellCtrlActivity form() {
		// Holds only while the group's current activity is a CellCtrlActivity; any other activity
		// there throws ClassCastException.
		return (CellCtrlActivity) group.getLocalActivityManager().getCurrentActivity();
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T view(int id) {
		// The cast is unchecked, so a wrong T fails where the caller uses the result. It is null
		// when the id is not in the current form.
		return (T) form().findViewById(id);
	}

	/** The text a control shows in its text view. */
	public static String text(View control) {
		return ((TextView) control.findViewById(R.id.skview_textview)).getText().toString();
	}

	/** Taps a control of the form and lets the form it opens load. */
	public CellCtrlActivity tap(int id) {
		view(id).performClick();
		settle();
		return form();
	}

	/** Presses the button of a button control and lets the form handle it. */
	public void press(int id) {
		// The click goes to the button inside the control, not to the control view itself.
		view(id).findViewById(R.id.skview_button).performClick();
		settle();
	}

	/** Closes the order form and opens it again: what it shows then comes from the engine. */
	public void reopen() {
		// The title bar's left button closes the order form and returns to the home form, where
		// the link tapped below lives.
		form().findViewById(R.id.title_bar_btn_left).performClick();
		settle();
		tap(30012);
	}

	/** Runs the main looper for two seconds of its clock (the forms load their data 200 ms late). */
	public static void settle() {
		// idleFor advances the looper's fake clock rather than waiting in real time. Two seconds
		// cover the 200 ms delay; a longer delay in the forms needs a longer idle.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}
}
