package com.sk.testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.FeatureFlagsImpl;
import com.android.sdksandbox.flags.Flags;
import com.sk.cfw.pangzi.R;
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

	public static FormRunner home(AppRule app) {
		// CellCtrlGroup starts its forms through LocalActivityManager (ActivityThread.startActivityNow);
		// with the SDK-sandbox activity flag on, that asks the package manager a question Robolectric
		// does not answer, so the host runs with the flag off
		FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl(new FeatureFlagsImpl());
		flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
		ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", flags);

		Intent mainIntent = app.logIn("alice", "alice123");
		MainActivity_Phone main = Robolectric.buildActivity(MainActivity_Phone.class, mainIntent).setup().get();
		Intent groupIntent = shadowOf(main).getNextStartedActivity();
		FormRunner runner = new FormRunner(Robolectric.buildActivity(CellCtrlGroup.class, groupIntent).setup().get());
		runner.settle();
		return runner;
	}

	/**
	 * Logs in, selects a module tab of the phone main screen (0 is the IM tab) and taps the entry
	 * at this position of its grid: the form it opens.
	 */
	public static FormRunner module(AppRule app, int tab, int position) {
		FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl(new FeatureFlagsImpl());
		flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
		ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", flags);

		MainActivity_Phone main = Robolectric.buildActivity(MainActivity_Phone.class, app.logIn("alice", "alice123"))
				.setup().get();
		ViewGroup tabs = main.findViewById(com.sk.customize.R.id.line_tab_btn);
		for (int i = 0; i < tabs.getChildCount(); i++) {
			if (Integer.valueOf(tab).equals(tabs.getChildAt(i).getTag())) {
				tabs.getChildAt(i).performClick();
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
		while (shadowOf(main).getNextStartedActivity() != null) {
			// the home form the main screen opened
		}
		AdapterView<?> grid = main.findViewById(R.id.grid_detail_cell_ctl);
		grid.performItemClick(grid.getChildAt(position), position, grid.getItemIdAtPosition(position));
		Intent groupIntent = shadowOf(main).getNextStartedActivity();
		FormRunner runner = new FormRunner(Robolectric.buildActivity(CellCtrlGroup.class, groupIntent).setup().get());
		runner.settle();
		return runner;
	}

	/** The form on top of the group. */
	public CellCtrlActivity form() {
		return (CellCtrlActivity) group.getLocalActivityManager().getCurrentActivity();
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T view(int id) {
		return (T) form().findViewById(id);
	}

	/** Taps a control of the form and lets the form it opens load. */
	public CellCtrlActivity tap(int id) {
		view(id).performClick();
		settle();
		return form();
	}

	/** Runs the main looper for two seconds of its clock (the forms load their data 200 ms late). */
	public void settle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}
}
