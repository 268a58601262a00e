/*
 * On the tablet configuration, reads the module menu and checks which cell BU the right-hand
 * PadDetailFragment shows after menu and submenu clicks. right looks the fragment up by its
 * container id on each call, so it sees any replacement. The menu and submenu views are looked up
 * once and read again after each click.
 */
package com.sk.ui.activitys.pad;

import static com.sk.testsupport.AppRule.click;
import static com.sk.testsupport.AppRule.waitFor;
import static org.junit.Assert.assertEquals;

import android.widget.AdapterView;
import android.widget.TextView;

import com.sk.cfw.pangzi.R;
import com.sk.common.CellInfoEntity;
import com.sk.testsupport.AppRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The module list and the cell BU lists on the pad main screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityPadTest {

	@Rule
	public AppRule app = new AppRule();

	private static PadDetailFragment right(MainActivity_Pad main) {
		return (PadDetailFragment) main.getSupportFragmentManager().findFragmentById(R.id.rightFragment_layout);
	}

	@Test
	public void padShowsTheModuleMenuTheirSubMenusAndOpensTheChosenForm() throws Exception {
		MainActivity_Pad main = Robolectric.buildActivity(MainActivity_Pad.class, app.logIn("alice", "alice123"))
				.setup().get();
		waitFor(() -> true);
		AdapterView<?> menu = main.findViewById(R.id.main_list);
		assertEquals(3, menu.getCount());
		assertEquals("Sales", ((CellInfoEntity) menu.getItemAtPosition(0)).getTitle());
		// Before any click the right pane already shows cell BU 3001.
		assertEquals(3001, right(main).getCellBuID());

		click(menu, 0);
		AdapterView<?> sub = main.findViewById(R.id.sub_menu_list);
		assertEquals(3, sub.getCount());
		// Clicking submenu position 2 of the first module puts cell BU 1101 in the right pane.
		click(sub, 2);
		assertEquals(1101, right(main).getCellBuID());
		AppRule.snapshot(main, "pad-main");

		click(menu, 1);
		// The same submenu view now lists the second module's items, so position 1 opens cell BU
		// 2002.
		click(sub, 1);
		assertEquals(2002, right(main).getCellBuID());
		// The submenu title bar shows the name of the chosen module.
		assertEquals("Visit", ((TextView) main.findViewById(R.id.sub_menu_item_title_bar_txt)).getText().toString());
	}
}
