/*
 * Exercises the forms hosted by CellCtrlGroup through FormRunner, which opens the home form (cell
 * BU 3001) or the order form (1001) after login. FormRunner lets a test tap or press controls by
 * id, settle pending work and reopen the current form. The tests cover layout positions, and text
 * and ratings filled from the engine. They also cover title bar menus shown as a popup or a single
 * text button, back navigation to the previous form, and toasts and status text from engine
 * answers. Finally, they cover an engine show request that arrives while the first form is still
 * being created, and a timer control that stops when its form closes.
 */
package com.sk.ui.activitys.phone;

import static com.sk.testsupport.FormRunner.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.cynodex.SKControl;
import com.cynodex.data.GlobalData;
import com.mivino.lang.SGMemoryStream;
import com.sk.cfw.pangzi.R;
import com.sk.testsupport.AppRule;
import com.sk.testsupport.FormRunner;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.text.SimpleDateFormat;
import java.util.Date;

/** Forms in CellCtrlGroup, opened from the home cell BU after login. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CellCtrlGroupTest {

	@Rule
	public AppRule app = new AppRule();

	@Test
	@Config(qualifiers = "w320dp-h640dp")
	public void aFormOpensPlacedAndFilledWithItsMenuAndClosingGoesBack() throws Exception {
		FormRunner f = FormRunner.home(app);
		assertEquals(3001, f.form().getCellBuID());

		// Tapping the hyperlink control 30012 on the home form opens the order form, so the group
		// now shows cell BU 1001.
		CellCtrlActivity order = f.tap(30012);
		assertEquals(1001, order.getCellBuID());
		assertEquals("Order", ((TextView) order.findViewById(R.id.title_bar_title)).getText().toString());
		AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) f.view(10019).getLayoutParams();
		assertEquals(100, lp.x);
		assertEquals(202, lp.y);
		assertEquals(3.5f, ((RatingBar) f.view(10026).findViewById(R.id.skview_ratingbar)).getRating(), 0);
		// The date control starts with today's date, so the expected text is built at run time in
		// the same yyyy-MM-dd pattern.
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		assertEquals(today, ((TextView) f.view(10019).findViewById(R.id.textview)).getText().toString());
		AppRule.snapshot(f.group, "form-order");

		// four menu buttons: the title bar's right button opens them as a popup
		order.findViewById(R.id.title_bar_btn_right).performClick();
		// The menu opens as a PopupWindow, taken here as the latest one the application's shadow
		// recorded.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView menu = (ListView) popup.getContentView().findViewById(R.id.title_list);
		assertEquals(4, menu.getAdapter().getCount());
		// Position 1 is the second of the four menu items; no row view is passed, and the engine's
		// answer shows in status control 10040 once settled.
		menu.performItemClick(null, 1, 1);
		f.settle();
		assertEquals("Fill in the customer and the city", text(f.view(10040)));

		// The left title button closes the order form, and the group falls back to the home form
		// it came from.
		order.findViewById(R.id.title_bar_btn_left).performClick();
		f.settle();
		assertEquals(3001, f.form().getCellBuID());
	}

	@Test
	public void labelsShowTheirTextAndAHyperlinkTapSendsItsEvent() {
		FormRunner f = FormRunner.home(app);
		assertEquals("Welcome back", text(f.view(30011)));
		TextView link = (TextView) f.view(30012).findViewById(R.id.skview_textview);
		assertEquals("New order", link.getText().toString());
		// A hyperlink label is told apart from a plain label by the underline flag on its paint.
		assertTrue((link.getPaint().getFlags() & Paint.UNDERLINE_TEXT_FLAG) != 0);

		f.tap(30012);
		// the order form's link opens the customer card; its one menu button closes it again
		CellCtrlActivity card = f.tap(10030);
		assertEquals(1002, card.getCellBuID());
		// With only one menu item the title bar shows it as a text button on the right, not as the
		// popup button.
		Button close = (Button) card.findViewById(R.id.title_bar_txtbtn_right);
		assertEquals("Close", close.getText().toString());
		close.performClick();
		f.settle();
		assertEquals(1001, f.form().getCellBuID());
	}

	/** The engine shows the order form while the home form is still opening: the order form comes up. */
	@Test
	public void aFormTheEngineShowsWhileTheFirstOneOpensComesUp() {
		boolean[] once = { true };
		// The callback is a dynamic proxy that answers every lifecycle method with null. The flag
		// is held in a one-element array so the lambda can clear it, which limits the reaction to
		// the first CellCtrlActivity created.
		RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks((Application.ActivityLifecycleCallbacks) Proxy.newProxyInstance(
				getClass().getClassLoader(), new Class<?>[] { Application.ActivityLifecycleCallbacks.class }, (p, m, a) -> {
					if (once[0] && m.getName().equals("onActivityCreated") && a[0] instanceof CellCtrlActivity) {
						once[0] = false;
						// The engine's request is built as two ints, 1 and then the order form's
						// cell BU 1001, and sent through GlobalSink 1008 before the home form
						// finishes opening.
						SGMemoryStream os = new SGMemoryStream();
						os.init(8, false);
						os.writeInt(1);
						os.writeInt(1001);
						GlobalData.getInstance().GlobalSink(1008, os.getData(), 8);
					}
					return null;
				}));
		FormRunner f = FormRunner.home(app);
		assertEquals(1001, f.form().getCellBuID());
	}

	@Test
	public void aButtonSendsItsEventAndTheEngineAnswersWithValidationOrError() {
		FormRunner f = FormRunner.order(app);
		// With the customer field still empty, pressing 10028 is answered with a validation toast,
		// while 10029 is answered with the app's generic failure string.
		f.press(10028);
		assertEquals("Customer cannot be empty", ShadowToast.getTextOfLatestToast());

		f.press(10029);
		assertEquals(f.form().getString(R.string.IDS_OPERAFAIL), ShadowToast.getTextOfLatestToast());

		EditText customer = (EditText) f.view(10012).findViewById(R.id.edit_centertip);
		customer.requestFocus();
		customer.setText("Acme");
		f.press(10028);
		assertEquals("Saved: Acme", text(f.view(10040)));
	}

	@Test
	public void ratingGroupBoxAndDividerShowAsTheDataGivesThem() {
		FormRunner f = FormRunner.order(app);
		// the group box frames the controls inside it: 10 px left and 20 px above them
		AbsoluteLayout.LayoutParams box = (AbsoluteLayout.LayoutParams) f.view(10024).getLayoutParams();
		// The group box sits at x 0, y 336 and is 76 px high, set from the controls it frames
		// rather than from its own data.
		assertEquals(0, box.x);
		assertEquals(336, box.y);
		assertEquals(76, box.height);
		View divider = f.view(10027);
		assertEquals(420, ((AbsoluteLayout.LayoutParams) divider.getLayoutParams()).y);
		assertTrue(divider.findViewById(R.id.id_divider_bar_root).getBackground() instanceof BitmapDrawable);

		((RatingBar) f.view(10026).findViewById(R.id.skview_ratingbar)).setRating(4.5f);
		// The new rating is kept by the engine, so reopening the form reads 4.5 back instead of
		// the initial 3.5.
		f.reopen();
		assertEquals(4.5f, ((RatingBar) f.view(10026).findViewById(R.id.skview_ratingbar)).getRating(), 0);
	}

	@Test
	public void theTimerSendsItsEventAtItsPeriodAndStopsWhenTheFormCloses() {
		FormRunner f = FormRunner.home(app);
		f.tap(30013);
		assertEquals(2002, f.form().getCellBuID());
		// Ticks come at 5, 1005 and 2005 ms, so the text cannot reach 3 much before 2 s after
		// start; the 1900 ms bound leaves slack for the time the service takes to connect.
		long start = System.currentTimeMillis();
		AppRule.waitFor(() -> text(f.view(20023)).equals("3"));
		// ticks at 5 ms, 1005 ms and 2005 ms after the service connects
		assertTrue(System.currentTimeMillis() - start >= 1900);

		f.form().findViewById(R.id.title_bar_btn_left).performClick();
		f.settle();
		assertEquals(3001, f.form().getCellBuID());
		// Waiting until 4.5 s after start covers the ticks a running timer would give at about
		// 3005 and 4005 ms, so a count still at 3 shows it stopped with the form.
		AppRule.waitFor(() -> System.currentTimeMillis() - start > 4500);
		assertEquals("3", SKControl.GetCtrlText(20023));

		// closed by the engine (a button's close action), it stops too
		f.tap(30013);
		// The count goes on from the 3 the engine kept, so the next tick after reopening shows 4.
		AppRule.waitFor(() -> text(f.view(20023)).equals("4"));
		f.press(20024);
		assertEquals(3001, f.form().getCellBuID());
		String closed = SKControl.GetCtrlText(20023);
		// After the engine closes the form, 2.5 s covers more than two 1000 ms periods, and the
		// control text must not change in that time.
		long end = System.currentTimeMillis() + 2500;
		AppRule.waitFor(() -> System.currentTimeMillis() > end);
		assertEquals(closed, SKControl.GetCtrlText(20023));
	}
}
