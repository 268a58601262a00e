/*
 * Opens the order form (cell BU 1001) through FormRunner and checks each basic control against the
 * engine. The controls are text, phone and stepper fields, a memo, a checkbox, date and time wheel
 * pickers, single- and multi-choice combos with their search and tag cloud screens, and tag cloud
 * layout and text size. On pad qualifiers it also checks the combo's popup list. The engine
 * answers a control event by writing a line into status control 10040, which status() reads after
 * settling, and reopen() shows what the engine kept. Screens that a control launches are built by
 * hand from the intent the form group recorded, which started() returns.
 */
package com.sk.ui.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.graphics.Color;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sk.cfw.pangzi.R;
import com.sk.testsupport.AppRule;
import com.sk.testsupport.FormRunner;
import com.sk.ui.activitys.pad.MainActivity_Pad;
import com.sk.ui.views.editText.EditActivity;
import com.wx.wheelview.widget.WheelView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Collections;

/** The basic controls of the order form (cell BU 1001), opened from the home cell BU. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FormControlsTest {

	@Rule
	public AppRule app = new AppRule();

	private static String status(FormRunner f) {
		// Settling first lets the engine's answer to the last event arrive before the status text
		// is read.
		f.settle();
		return FormRunner.text(f.view(10040));
	}

	private static Intent started(FormRunner f) {
		// Null when the form group started nothing since the last call.
		return shadowOf(f.group).getNextStartedActivity();
	}

	@Test
	public void editFieldsReachTheEngineAndReadBackAndTheStepperKeepsItsBounds() {
		FormRunner f = FormRunner.order(app);
		EditText customer = (EditText) f.view(10012).findViewById(R.id.edit_centertip);
		customer.requestFocus();
		customer.setText("Acme");
		assertEquals("Customer: Acme", status(f));
		// a whole line of text fits in the field's design height
		assertTrue(customer.getHeight() - customer.getTotalPaddingTop() - customer.getTotalPaddingBottom()
				>= customer.getLineHeight());

		// the phone style edits on its own screen and writes the text back
		f.view(10014).findViewById(R.id.ll_phone).performClick();
		Intent edit = started(f);
		assertEquals(EditActivity.class.getName(), edit.getComponent().getClassName());
		EditActivity screen = Robolectric.buildActivity(EditActivity.class, edit).setup().get();
		EditText phone = (EditText) screen.findViewById(R.id.edit_text);
		phone.setText("13800138000");
		// The done action finishes the edit screen and writes the number back into the form's
		// phone control.
		phone.onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertTrue(screen.isFinishing());
		assertEquals("13800138000", ((TextView) f.view(10014).findViewById(R.id.tv_phone)).getText().toString());

		View plus = f.view(10016).findViewById(R.id.skspiner_plusbutton);
		// Six taps on plus leave the value at 5, so the stepper stops at its upper bound instead
		// of reaching 6.
		for (int i = 0; i < 6; i++) {
			plus.performClick();
		}
		assertEquals("5", ((TextView) f.view(10016).findViewById(R.id.skspiner_textview)).getText().toString());
		assertEquals("Quantity: 5", status(f));

		// All three values are read back from the engine when the form opens again.
		f.reopen();
		assertEquals("Acme", ((EditText) f.view(10012).findViewById(R.id.edit_centertip)).getText().toString());
		assertEquals("13800138000", ((TextView) f.view(10014).findViewById(R.id.tv_phone)).getText().toString());
		assertEquals("5", ((TextView) f.view(10016).findViewById(R.id.skspiner_textview)).getText().toString());
	}

	@Test
	public void aFramedMemoSendsTheTextTypedInIt() {
		FormRunner f = FormRunner.order(app);
		EditText note = (EditText) f.view(10045).findViewById(R.id.edit_centertip);
		assertTrue(note.isShown());
		note.requestFocus();
		note.setText("Ring first");
		assertEquals("Note: Ring first", status(f));
	}

	@Test
	public void aCheckBoxTickIsStoredAndSendsItsEvent() {
		FormRunner f = FormRunner.order(app);
		CheckBox urgent = (CheckBox) f.view(10017).findViewById(R.id.skview_checkbox);
		// Tapping the whole control ticks the box, giving 1; tapping the box itself then clears
		// it, giving 0.
		f.view(10017).performClick();
		assertEquals("Urgent: 1", status(f));
		urgent.performClick();
		assertEquals("Urgent: 0", status(f));
		assertFalse(urgent.isChecked());

		// the menu's "Mark urgent" has the engine tick it: a data notify reloads it from the engine
		f.form().findViewById(R.id.title_bar_btn_right).performClick();
		ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.title_list);
		// Position 3 is the fourth menu item, the one the engine answers by ticking the box.
		menu.performItemClick(null, 3, 3);
		f.settle();
		assertTrue(urgent.isChecked());
	}

	@Test
	public void theDatePickerSetsTheTextInTheControlsFormat() {
		FormRunner f = FormRunner.order(app);
		f.view(10019).findViewById(R.id.textview).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((WheelView<?>) dialog.findViewById(R.id.wv_year)).setSelection(27);
		((WheelView<?>) dialog.findViewById(R.id.wv_month)).setSelection(2);
		((WheelView<?>) dialog.findViewById(R.id.wv_day)).setSelection(4);
		// The month index 2 and day index 4 show as 03 and 05 in the result, so those wheels count
		// from 1.
		dialog.findViewById(R.id.tv_confirm).performClick();
		assertEquals("Delivery: 2027-03-05", status(f));
		f.reopen();
		assertEquals("2027-03-05", ((TextView) f.view(10019).findViewById(R.id.textview)).getText().toString());
	}

	/** Opens the visit time's picker, turns these wheels to their end and confirms: the time shown. */
	private static String pickLast(FormRunner f, int... wheels) {
		TextView time = f.view(10046).findViewById(R.id.textview);
		time.performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Index 99 lies past the end of each wheel and lands on its last entry; untouched wheels
		// keep 08:30:00, so moving only the hour gives 23:30:00 and moving minute and second gives
		// 08:59:59.
		for (int wheel : wheels) {
			((WheelView<?>) dialog.findViewById(wheel)).setSelection(99);
		}
		dialog.findViewById(R.id.tv_confirm).performClick();
		return time.getText().toString();
	}

	@Test
	public void theLastHourOnTheTimePickerIs23() {
		assertEquals("23:30:00", pickLast(FormRunner.order(app), R.id.wv_hour));
	}

	@Test
	public void theLastMinuteAndSecondOnTheTimePickerAre59() {
		assertEquals("08:59:59", pickLast(FormRunner.order(app), R.id.wv_min, R.id.wv_second));
	}

	@Test
	public void comboChoicesAreStoredAndSendTheirEvent() throws Exception {
		FormRunner f = FormRunner.order(app);
		// single choice, found by its pinyin
		f.view(10021).performClick();
		SKComboBoxItemActivity items = Robolectric.buildActivity(SKComboBoxItemActivity.class, started(f)).setup()
				.get();
		items.findViewById(com.sk.customize.R.id.global_search).performClick();
		((EditText) items.findViewById(R.id.spinnersearchview)).setText("shang");
		// Searching by the pinyin shang leaves one entry, and picking it stores the code sh while
		// the control shows 上海.
		ListView list = (ListView) items.findViewById(R.id.listview);
		assertEquals(1, list.getAdapter().getCount());
		list.performItemClick(null, 0, 0);
		assertEquals("City: sh", status(f));
		assertEquals("上海", ((TextView) f.view(10021).findViewById(R.id.textview)).getText().toString());

		// several choices, through the tag cloud
		f.view(10023).performClick();
		SKComboBoxTagActivity tags = Robolectric.buildActivity(SKComboBoxTagActivity.class, started(f)).setup()
				.get();
		SKTagCloudView cloud = (SKTagCloudView) tags.findViewById(R.id.tcv_combox);
		cloud.getChildAt(0).performClick();
		cloud.getChildAt(2).performClick();
		// the tags tapped are the ones shown chosen (unchosen tags are white)
		assertNotEquals(Color.WHITE, ((TextView) cloud.getChildAt(0)).getCurrentTextColor());
		// Tag 1 was not tapped, so it keeps the unchosen white text while tags 0 and 2 do not.
		assertEquals(Color.WHITE, ((TextView) cloud.getChildAt(1)).getCurrentTextColor());
		f.settle();
		AppRule.snapshot(tags, "form-tags");
		tags.findViewById(com.sk.customize.R.id.title_bar_txtbtn_right).performClick();
		// The chosen codes are joined with "; " in tag order, and the control shows their names
		// the same way.
		assertEquals("Products: a; m", status(f));
		assertEquals("Apples; Plums", ((TextView) f.view(10023).findViewById(R.id.textview)).getText().toString());

		// the choices the engine holds come back when the form opens again
		f.reopen();
		assertEquals("上海", ((TextView) f.view(10021).findViewById(R.id.textview)).getText().toString());
		assertEquals("Apples; Plums", ((TextView) f.view(10023).findViewById(R.id.textview)).getText().toString());
		f.view(10023).performClick();
		cloud = (SKTagCloudView) Robolectric.buildActivity(SKComboBoxTagActivity.class, started(f)).setup().get()
				.findViewById(R.id.tcv_combox);
		// In the cloud opened after reopening, tag 2 is shown chosen and tag 1 is not, as stored
		// before.
		assertNotEquals(Color.WHITE, ((TextView) cloud.getChildAt(2)).getCurrentTextColor());
		assertEquals(Color.WHITE, ((TextView) cloud.getChildAt(1)).getCurrentTextColor());
	}

	@Test
	public void selectAllInTheTagCloudChoosesEachTagOnce() {
		FormRunner f = FormRunner.order(app);
		f.view(10023).performClick();
		SKComboBoxTagActivity tags = Robolectric.buildActivity(SKComboBoxTagActivity.class, started(f)).setup()
				.get();
		SKTagCloudView cloud = (SKTagCloudView) tags.findViewById(R.id.tcv_combox);
		cloud.getChildAt(0).performClick();
		((CheckBox) tags.findViewById(R.id.cb_selector_all)).setChecked(true);
		// Tag 0 was already chosen before select all, yet the status lists a; p; m without
		// repeating a.
		for (int i = 0; i < 3; i++) {
			assertNotEquals(Color.WHITE, ((TextView) cloud.getChildAt(i)).getCurrentTextColor());
		}
		tags.findViewById(com.sk.customize.R.id.title_bar_txtbtn_right).performClick();
		assertEquals("Products: a; p; m", status(f));
	}

	/** A one-line tag cloud laid out again still has one arrow and one end mark after its tags. */
	@Test
	public void aOneLineTagCloudKeepsOneArrowAndEndMarkWhenMeasuredAgain() {
		FormRunner f = FormRunner.order(app);
		f.view(10023).performClick();
		SKTagCloudView cloud = (SKTagCloudView) Robolectric.buildActivity(SKComboBoxTagActivity.class, started(f))
				.setup().get().findViewById(R.id.tcv_combox);
		cloud.singleLine(true);
		// The cloud is measured at 400 and then 600 px exact width; the second pass must not add
		// arrow or end-mark children again.
		for (int width = 400; width <= 600; width += 200) {
			cloud.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), 0);
		}
		// Three tags plus one arrow and one end mark.
		assertEquals(3 + 2, cloud.getChildCount());
	}

	/** A tag text size set in the layout shows at that size on a dense screen. */
	@Test
	@Config(qualifiers = "xhdpi")
	public void aTagTextSizeFromTheLayoutIsShownAtThatSize() {
		SKTagCloudView cloud = new SKTagCloudView(RuntimeEnvironment.getApplication(),
				Robolectric.buildAttributeSet().addAttribute(R.attr.tcvTextSize, "20dp").build());
		cloud.setTags(Collections.singletonList("Apples"));
		assertEquals(40f, ((TextView) cloud.getChildAt(0)).getTextSize(), 0.01f);
	}

	/** Logs in on the pad and taps the home form's region combo, which opens its popup list. */
	private MainActivity_Pad padWithRegionListOpen() {
		MainActivity_Pad pad = Robolectric.buildActivity(MainActivity_Pad.class, app.logIn("alice", "alice123")).setup()
				.get();
		FormRunner.settle();
		// Control 30016 is the home form's region combo; clicking its rl_combobox opens the list.
		pad.findViewById(30016).findViewById(R.id.rl_combobox).performClick();
		return pad;
	}

	@Test
	@Config(qualifiers = "xlarge-land")
	public void onAPadTheComboOpensAPopupList() throws Exception {
		MainActivity_Pad pad = padWithRegionListOpen();
		SKComboBox_Pad region = (SKComboBox_Pad) pad.findViewById(30016);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView list = (ListView) popup.getContentView().findViewById(R.id.lv_combobox);
		assertEquals(4, list.getAdapter().getCount());
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		// Running the main looper applies the choice, so the combo shows South and status control
		// 30017 shows the engine's answer.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("South", ((TextView) region.findViewById(R.id.tv_combobox)).getText().toString());
		assertEquals("Region: s", FormRunner.text(pad.findViewById(30017)));
		AppRule.snapshot(pad, "form-pad");
	}

	@Test
	@Config(qualifiers = "xlarge-land-xxxhdpi")
	public void onADensePadThePopupListIsTallEnoughForEachRow() throws Exception {
		padWithRegionListOpen();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView list = (ListView) popup.getContentView().findViewById(R.id.lv_combobox);
		View row = list.getAdapter().getView(0, null, list);
		// The first row is measured with unspecified specs to get its natural height, and four
		// such rows must fit within the popup's height at xxxhdpi.
		row.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		assertTrue(4 * row.getMeasuredHeight() <= popup.getHeight());
	}
}
