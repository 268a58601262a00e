/*
 * Checks the report form's three grid layouts against the same 45 orders, shown 20 rows a page.
 * Tests open the form through FormRunner and reach rows through the RecyclerView's bound view
 * holders. They read cell texts, the page bar and the status labels 11012 and 11013, which the
 * form's events write to. The helpers look up ids inside the grid control f.view(grid), so they
 * work only on rows that are currently bound. The pad test instead starts MainActivity_Pad and
 * reaches the same table through its menus.
 */
package com.sk.ui.views.grid;

import static com.sk.testsupport.FormRunner.text;
import static org.junit.Assert.assertEquals;

import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.sk.cfw.pangzi.R;
import com.sk.testsupport.AppRule;
import com.sk.testsupport.FormRunner;
import com.sk.ui.activitys.pad.MainActivity_Pad;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The monthly report (cell BU 1101, Sales > Reports) with the same 45 orders in a phone list
 * (11100, with Add and Delete), a free list (11110) and a table with totals (11120).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GridTest {

	@Rule
	public AppRule app = new AppRule();

	/**
	 * Each grid keeps its rows in the RecyclerView table_recyclerview inside the control's view.
	 */
	private static RecyclerView list(FormRunner f, int grid) {
		return f.view(grid).findViewById(R.id.table_recyclerview);
	}

	private static View row(FormRunner f, int grid, int position) {
		// findViewHolderForAdapterPosition gives null for a position that is not bound, so callers
		// scroll there first, as is done before tapping row 21.
		return list(f, grid).findViewHolderForAdapterPosition(position).itemView;
	}

	private static String cell(FormRunner f, int grid, int position, int column) {
		// column is the view id of the cell's control; for example, 11102 holds the customer name
		// in grid 11100.
		return text(row(f, grid, position).findViewById(column));
	}

	private static String pageBar(FormRunner f, int grid) {
		View g = f.view(grid);
		// Joins the count text and the hint with " / ", the form the page bar assertions compare
		// against.
		return ((TextView) g.findViewById(R.id.table_pagetextview)).getText() + " / "
				+ ((TextView) g.findViewById(R.id.table_dragpage)).getText();
	}

	/** The texts of the cells of a header or totals row. */
	private static List<String> texts(View row) {
		List<String> texts = new ArrayList<>();
		for (int i = 0; i < ((ViewGroup) row).getChildCount(); i++) {
			// Children without a skview_textview are skipped, but an empty cell still adds an
			// empty string, as in [Total, , , 46530.00].
			View v = ((ViewGroup) row).getChildAt(i).findViewById(R.id.skview_textview);
			if (v != null) {
				texts.add(((TextView) v).getText().toString());
			}
		}
		return texts;
	}

	/** Taps a button of the grid's tool bar. */
	private static void tool(FormRunner f, int grid, String name) {
		ViewGroup bar = f.view(grid).findViewById(R.id.table_toptool);
		for (int i = 0; i < bar.getChildCount(); i++) {
			// A name that matches no button clicks nothing; settle runs once afterwards, so the
			// tool's event is done before the caller checks.
			if (name.equals(((TextView) bar.getChildAt(i).findViewById(R.id.titlename)).getText().toString())) {
				bar.getChildAt(i).performClick();
			}
		}
		f.settle();
	}

	private static String status(FormRunner f, int label) {
		return text(f.view(label));
	}

	private static FormRunner report(AppRule app) {
		// Opens the report by FormRunner's path 1, 2, 0, passed as it stands.
		return FormRunner.open(app, 1, 2, 0);
	}

	@Test
	@Config(qualifiers = "xlarge-land")
	public void onAPadTheTableShowsItsHeaderTheFirstPageAndTheTotals() throws Exception {
		// Logs in on the pad main activity, opens the first main menu entry and then the third sub
		// menu entry, and finds the table by its control id 11120 anywhere in the activity.
		MainActivity_Pad pad = Robolectric.buildActivity(MainActivity_Pad.class, app.logIn("alice", "alice123")).setup()
				.get();
		AppRule.waitFor(() -> true);
		AppRule.click(pad.findViewById(R.id.main_list), 0);
		AppRule.click(pad.findViewById(R.id.sub_menu_list), 2);
		FormRunner.settle();
		View table = pad.findViewById(11120);
		RecyclerView rows = table.findViewById(R.id.table_recyclerview);
		// Only the first page of 20 is in the adapter, although there are 45 orders.
		assertEquals(20, rows.getAdapter().getItemCount());
		View second = rows.findViewHolderForAdapterPosition(1).itemView;
		// Cell id 0 is the row number column, which shows 2 for adapter position 1.
		assertEquals("2", text(second.findViewById(0)));
		assertEquals("Globex", text(second.findViewById(11122)));
		assertEquals("[No., Customer, Month, Amount]", texts(table.findViewById(R.id.table_pcheadview)).toString());
		assertEquals("[Total, , , 46530.00]", texts(table.findViewById(R.id.table_pctotalview)).toString());
		AppRule.snapshot(pad, "grid-pad");
	}

	@Test
	public void eachLayoutShowsTheFirstPageAndScrollingToTheEndLoadsTheNext() throws Exception {
		FormRunner f = report(app);
		// The phone list, the free list and the table all start on the same first page.
		for (int grid : new int[] {11100, 11110, 11120}) {
			assertEquals(20, list(f, grid).getAdapter().getItemCount());
			assertEquals("Showing 20 of 45 records / Tap or pull up to load more", pageBar(f, grid));
		}
		assertEquals("Globex", cell(f, 11100, 1, 11102));
		assertEquals("737.00", cell(f, 11100, 1, 11104));
		assertEquals("Globex in Beijing ordered for 737 in 2026-01", cell(f, 11110, 1, 11112));

		// Scrolling to the last loaded row, 19, loads 20 more; scrolling to 39 loads the last 5,
		// since 20 + 20 + 5 = 45, and the bar then switches to its all-loaded text.
		list(f, 11100).smoothScrollToPosition(19);
		f.settle();
		assertEquals(40, list(f, 11100).getAdapter().getItemCount());
		assertEquals("Showing 40 of 45 records / Tap or pull up to load more", pageBar(f, 11100));
		list(f, 11100).smoothScrollToPosition(39);
		f.settle();
		assertEquals("Showing 45 of 45 records / All records loaded", pageBar(f, 11100));
		AppRule.snapshot(f.form(), "grid-report");
	}

	@Test
	public void theTableRowsAlternateWhiteAndGrey() {
		FormRunner f = report(app);
		// Even positions are white and odd positions F2F2F2 grey, read from the colour of each
		// row's GradientDrawable background.
		assertEquals(0xFFFFFFFF, ((GradientDrawable) row(f, 11120, 0).getBackground()).getColor().getDefaultColor());
		assertEquals(0xFFF2F2F2, ((GradientDrawable) row(f, 11120, 1).getBackground()).getColor().getDefaultColor());
	}

	@Test
	public void aTapSelectsARowAddInsertsOneAndDeleteRemovesThoseTapped() {
		FormRunner f = report(app);
		// A tap on row 1 writes two statuses: the selection to 11012 and the opened row with its
		// amount to 11013.
		row(f, 11100, 1).performClick();
		f.settle();
		assertEquals("Selected: Globex", status(f, 11012));
		assertEquals("Opened: Globex, 737", status(f, 11013));

		// Add puts the new row at position 0 and raises the total from 45 to 46, while still
		// showing 20.
		tool(f, 11100, "Add");
		assertEquals("Row added", status(f, 11012));
		assertEquals("New customer", cell(f, 11100, 0, 11102));
		assertEquals("Showing 20 of 46 records / Tap or pull up to load more", pageBar(f, 11100));

		// Delete switches to pick mode: the select tool appears and picked rows get alpha 0.5.
		// Deleting positions 0 (the added row) and 2 leaves 44 rows, and the former rows 1 and 3
		// move up to positions 0 and 1.
		tool(f, 11100, "Delete");
		View selectTool = f.form().findViewById(R.id.cell_ctrl_select_tool);
		assertEquals(View.VISIBLE, selectTool.getVisibility());
		row(f, 11100, 0).performClick();
		row(f, 11100, 2).performClick();
		assertEquals(0.5f, row(f, 11100, 2).getAlpha(), 0);
		selectTool.findViewById(R.id.tableview_seltool_delete).performClick();
		f.settle();
		assertEquals(View.GONE, selectTool.getVisibility());
		assertEquals("Rows deleted", status(f, 11012));
		assertEquals("Acme", cell(f, 11100, 0, 11102));
		assertEquals("Initech", cell(f, 11100, 1, 11102));
		assertEquals("Showing 20 of 44 records / Tap or pull up to load more", pageBar(f, 11100));
	}

	@Test
	public void anEditedAmountIsStoredSendsItsEventAndCountsInTheTotal() {
		FormRunner f = report(app);
		// The amount shows two decimals, and focusing it strips them for editing, so 600.00
		// becomes 600.
		EditText amount = row(f, 11120, 0).findViewById(11124).findViewById(R.id.edit_underline);
		assertEquals("600.00", amount.getText().toString());
		amount.requestFocus();
		assertEquals("600", amount.getText().toString());
		amount.setText("1500");
		f.settle();
		assertEquals("Amount: 1500", status(f, 11012));

		// Reopening the form shows the value was stored: it reads 1500.00, and the total grows by
		// 1500 - 600 = 900, from 46530.00 to 47430.00.
		f = report(app);
		assertEquals("1500.00", ((EditText) row(f, 11120, 0).findViewById(11124).findViewById(R.id.edit_underline))
				.getText().toString());
		assertEquals("[Total, , , 47430.00]", texts(f.view(11120).findViewById(R.id.table_pctotalview)).toString());
	}

	@Test
	public void thePageBarLoadsMoreAndDeletePicksStayOnOnePageUntilCancelled() {
		FormRunner f = report(app);
		// Tapping the page bar loads the next 20 rows, just as scrolling to the end does.
		f.view(11100).findViewById(R.id.table_pagetool).performClick();
		f.settle();
		assertEquals(40, list(f, 11100).getAdapter().getItemCount());

		// Row 1 of the first page is picked; row 21 on the second page is then refused with a
		// toast and keeps alpha 1.
		tool(f, 11100, "Delete");
		row(f, 11100, 1).performClick();
		// Scrolling and settling first make row 21 bound, so that row() can find its holder.
		list(f, 11100).scrollToPosition(21);
		f.settle();
		row(f, 11100, 21).performClick();
		assertEquals("Only rows on the same page can be selected together", ShadowToast.getTextOfLatestToast());
		assertEquals(1f, row(f, 11100, 21).getAlpha(), 0);

		View selectTool = f.form().findViewById(R.id.cell_ctrl_select_tool);
		// Cancel leaves pick mode: the select tool hides, the grid's top tool bar returns and the
		// 40 loaded rows stay.
		selectTool.findViewById(R.id.tableview_seltool_cancel).performClick();
		f.settle();
		assertEquals(View.GONE, selectTool.getVisibility());
		assertEquals(View.VISIBLE, f.view(11100).findViewById(R.id.table_toptool).getVisibility());
		assertEquals("Showing 40 of 45 records / Tap or pull up to load more", pageBar(f, 11100));
	}
}
