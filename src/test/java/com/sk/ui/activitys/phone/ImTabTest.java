/*
 * Starts the phone main screen after login and works through its IM tab. The tests cover the chat,
 * org, friends and group pages chosen by tab, the org tree screen and org search, and the contact
 * picker that creates a group. They also cover the invite screen, the notification setting switch,
 * signing out and in as another user, starting from a notification, and changing the avatar.
 * start() must run first in each test, because it sets controller, main and im, which page(), the
 * tests and next(main, ...) read. Screens a tap launches are not run by themselves: next() takes
 * the started intent from the caller's shadow, checks its class and builds that activity by hand.
 * Opening a chat is seen as a toast naming the session.
 */
package com.sk.ui.activitys.phone;

import static com.sk.testsupport.AppRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.netease.nim.uikit.team.activity.InviteFriendsActivity;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.sk.customize.R;
import com.sk.testsupport.AppRule;
import com.sk.ui.activitys.LoginActivity;
import com.sk.ui.activitys.WelcomeNotifyActivity;

import initimsdk.DemoCache;
import initimsdk.UserPreferences;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The IM tab of the main screen, its pages, the org, search and group screens, the avatar. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImTabTest {

	@Rule
	public AppRule app = new AppRule();

	/**
	 * Kept so that tests can pause and resume the main screen or hand it a new intent.
	 */
	private ActivityController<MainActivity_Phone> controller;
	private MainActivity_Phone main;
	private IMFragment im;

	private void start() {
		controller = Robolectric.buildActivity(MainActivity_Phone.class, app.logIn("alice", "alice123")).setup();
		main = controller.get();
		idle();
		// the main screen opens the domain's home form on its own
		while (shadowOf(main).getNextStartedActivity() != null) {
			idle();
		}
		// The IM tab is the fragment in the main layout's tabcontent container, looked up once
		// after startup.
		im = (IMFragment) main.getSupportFragmentManager().findFragmentById(com.sk.cfw.pangzi.R.id.tabcontent);
	}

	/** Runs the main looper, a frame included, so that changed lists are laid out again. */
	private static void idle() {
		// idleFor moves the clock forward by 50 ms rather than only running tasks due now, so
		// short delayed posts and the next frame run as well.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
	}

	/** Taps the IM tab's page tab (1 to 4) and returns that page. */
	private <T extends Fragment> T page(int tab, Class<T> type) {
		// Tab 1 maps to index 0; a tab outside 1 to 4 throws an ArrayIndexOutOfBoundsException
		// before anything is clicked.
		int[] tabs = {R.id.tv_tab_1, R.id.tv_tab_2, R.id.tv_tab_3, R.id.tv_tab_4};
		im.getView().findViewById(tabs[tab - 1]).performClick();
		idle();
		// The child fragments are searched after the click, and the first instance of the type is
		// returned; if none matches, an AssertionError names the type.
		for (Fragment f : im.getChildFragmentManager().getFragments()) {
			if (type.isInstance(f)) {
				return type.cast(f);
			}
		}
		throw new AssertionError("no page " + type);
	}

	private <T extends Activity> T next(Activity from, Class<T> type) {
		// If nothing was started, the intent is null and getComponent throws, so each call expects
		// exactly one pending start.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The first view of the type under root (with this text, unless text is null). */
	private static <T extends View> T find(View root, Class<T> type, String text) {
		// Depth-first search that checks root before its children. The text comparison casts to
		// TextView, so a text match only works for TextView types, while a null text accepts any
		// instance of the type.
		if (type.isInstance(root) && (text == null || text.equals(((TextView) root).getText().toString()))) {
			return type.cast(root);
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			T found = find(((ViewGroup) root).getChildAt(i), type, text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static ListView list(Fragment page) {
		return find(page.getView(), ListView.class, null);
	}

	/** The text of each row as the list draws it (header rows left out). */
	private static List<String> rows(ListView list) {
		List<String> texts = new ArrayList<>();
		// Rows are built through the adapter with no recycled view, so their text does not depend
		// on which rows are laid out on screen; each row needs a tvText view.
		for (int i = list.getHeaderViewsCount(); i < list.getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			texts.add(((TextView) row.findViewById(R.id.tvText)).getText().toString());
		}
		return texts;
	}

	private static void tap(ListView list, int position) {
		// A freshly built row view is passed as the clicked view, and the position doubles as the
		// id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		idle();
	}

	private static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void orgWalksDownAndBackUpAndSearchFindsByName() throws Exception {
		start();
		OrgFragment orgPage = page(2, OrgFragment.class);
		ListView tops = list(orgPage);
		assertEquals(List.of("Demo Company"), rows(tops));
		tap(tops, 0);
		OrgActivity org = next(main, OrgActivity.class);
		ListView list = (ListView) org.findViewById(R.id.code_list);
		// The title is read from the list's first child, a header row, and the same view is
		// checked again later as the list changes level.
		TextView title = (TextView) list.getChildAt(0).findViewById(R.id.title_text1);
		assertEquals(List.of("Sales", "Service"), rows(list));
		tap(list, 1);
		assertEquals(List.of("Alice", "Bob", "华东区"), rows(list));
		// With one header row, position 3 is the third data row: first 华东区, then 上海组 in its list,
		// as the rows after the first back step show.
		tap(list, 3);
		tap(list, 3);
		assertEquals("上海组", title.getText().toString());
		assertEquals(List.of("王芳"), rows(list));
		AppRule.snapshot(org, "org");
		// Position 1 is the only data row below the header, a single member, and tapping it opens
		// a P2P chat.
		tap(list, 1);
		assertEquals("P2P: wangfang", toast());

		// Each back step goes up one level: 上海组 to 华东区, then to Sales, then to the company; the
		// fourth back step finishes the screen.
		org.findViewById(R.id.title_back).performClick();
		assertEquals(List.of("张伟", "李娜", "上海组"), rows(list));
		org.findViewById(R.id.title_back).performClick();
		org.findViewById(R.id.title_back).performClick();
		assertEquals("Demo Company", title.getText().toString());
		org.findViewById(R.id.title_back).performClick();
		assertTrue(org.isFinishing());

		im.getView().findViewById(R.id.global_search).performClick();
		OrgSearchActivity search = next(main, OrgSearchActivity.class);
		ListView found = (ListView) search.findViewById(com.sk.cfw.pangzi.R.id.listview_org);
		((EditText) search.findViewById(com.sk.cfw.pangzi.R.id.searchview_org)).setText("李");
		// The results follow the typed text without any submit action.
		assertEquals(List.of("李娜"), rows(found));
		idle();
		AppRule.snapshot(search, "org-search");
		tap(found, 0);
		assertEquals("P2P: lina", toast());
	}

	@Test
	public void departmentHeaderOpensItsTeamChatDirectlyOrThroughTheEngine() {
		start();
		OrgFragment orgPage = page(2, OrgFragment.class);
		tap(list(orgPage), 0);
		OrgActivity org = next(main, OrgActivity.class);
		ListView list = (ListView) org.findViewById(R.id.code_list);
		// Position 1 enters Sales, and position 0 is then that department's header row.
		tap(list, 1);
		tap(list, 0);
		// the user is in Sales: the team id is the department's own
		assertEquals("Team: team-sales", toast());
		org.findViewById(R.id.title_back).performClick();
		// Back at the department list, position 2 is Service.
		tap(list, 2);
		tap(list, 0);
		// not in Service: the engine answers the team id later (GlobalSink 1023)
		waitFor(() -> "Team: team-service".equals(toast()));
	}

	/** The org screen was opened and closed before: the engine's team answer opens the chat once. */
	@Test
	public void aClosedOrgScreenNoLongerOpensTheTeamChat() {
		start();
		OrgFragment orgPage = page(2, OrgFragment.class);
		tap(list(orgPage), 0);
		// The first org screen goes through its whole lifecycle to destroyed before a second one
		// opens, so the engine's later team answer must open the chat only through the live
		// screen.
		Robolectric.buildActivity(OrgActivity.class, shadowOf(main).getNextStartedActivity()).setup().pause().stop().destroy();
		tap(list(orgPage), 0);
		ListView list = (ListView) next(main, OrgActivity.class).findViewById(R.id.code_list);
		tap(list, 2);
		// The toast count is taken before the tap; after the answer and one more idle, exactly one
		// new toast may have been shown.
		int shown = ShadowToast.shownToastCount();
		tap(list, 0);
		waitFor(() -> "Team: team-service".equals(toast()));
		idle();
		assertEquals(shown + 1, ShadowToast.shownToastCount());
	}

	@Test
	public void imSettingTurnsMessageNotificationsOff() throws Exception {
		start();
		View row = main.findViewById(com.sk.cfw.pangzi.R.id.imsetting);
		assertEquals(main.getString(R.string.im_setting), ((TextView) ((ViewGroup) row).getChildAt(0)).getText());
		row.performClick();
		imSettingAvtivity settings = next(main, imSettingAvtivity.class);
		Switch toggle = find(settings.getWindow().getDecorView(), Switch.class, null);
		// setChecked only reports a change, so the switch is set on first to make the move to off
		// a real change whatever its starting state.
		toggle.setChecked(true);
		toggle.setChecked(false);
		assertEquals(false, UserPreferences.getNotificationToggle());
		idle();
		AppRule.snapshot(settings, "imsetting");
		toggle.setChecked(true);
		assertEquals(true, UserPreferences.getNotificationToggle());
	}

	@Test
	public void contactSelectCreatesAGroupThatTheGroupsPageListsAndInviteAddsMembers() throws Exception {
		start();
		im.getView().findViewById(R.id.title_bar_txtbtn_right).performClick();
		ContactSelectActivity select = next(main, ContactSelectActivity.class);
		ListView contacts = (ListView) select.findViewById(R.id.contact_list_view);
		// sorted by the pinyin initial of each name
		assertEquals(List.of("Alice", "Bob", "Carol", "李娜", "王芳", "张伟"), rows(contacts));
		// With nothing picked, confirming shows a toast and opens no name dialog.
		select.findViewById(R.id.confirm).performClick();
		assertEquals("至少选择一个联系人", toast());
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());

		// With no header rows, positions 1 and 3 are Bob and 李娜 in the sorted list above.
		tap(contacts, 1);
		tap(contacts, 3);
		AppRule.snapshot(select, "contact-select");
		select.findViewById(R.id.confirm).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText("项目组");
		// The group name typed into the dialog is what the groups page lists later, with its
		// member count in brackets.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("创建成功", toast());
		assertTrue(select.isFinishing());

		controller.pause().resume();
		AdavancedGroupFragment groups = page(4, AdavancedGroupFragment.class);
		ListView list = list(groups);
		int row = rows(list).indexOf("项目组 (3)");
		// The row's ivExEc button starts the invite screen for a result, read from the main
		// screen's shadow.
		list.getAdapter().getView(row, null, list).findViewById(R.id.ivExEc).performClick();
		ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
		InviteFriendsActivity invite = Robolectric.buildActivity(InviteFriendsActivity.class, request.intent)
				.setup().get();
		ListView friends = (ListView) invite.findViewById(R.id.contact_list_view);
		tap(friends, rows(friends).indexOf("张伟"));
		invite.findViewById(R.id.confirm).performClick();
		// The invite screen's result is handed to the main screen by hand, since the two
		// activities were built separately.
		shadowOf(main).receiveResult(request.intent, shadowOf(invite).getResultCode(),
				shadowOf(invite).getResultIntent());
		idle();
		assertEquals("邀请成功", toast());
		assertTrue(rows(list).contains("项目组 (4)"));
		AppRule.snapshot(main, "groups");
		ListView chats = list(page(1, ChatFragment.class));
		// A chat row joins the group name and its last message with a newline.
		assertEquals("项目组\nalice 创建了群", rows(chats).get(0));
	}

	@Test
	public void imLoginFollowsTheDomainAndTheFriendsPageOpensAChat() throws Exception {
		// The IM account is cleared so that the account checked after start can only come from the
		// login.
		DemoCache.setAccount(null);
		start();
		assertEquals("alice", DemoCache.getAccount());
		assertEquals(main.getString(R.string.im_tab_friends),
				((TextView) im.getView().findViewById(R.id.tv_tab_3)).getText().toString());
		ListView friends = list(page(3, FriendsFragment.class));
		// Compared as a set because only membership is tested; the logged-in user is not among the
		// friends.
		assertEquals(Set.of("Bob", "Carol", "张伟", "李娜", "王芳"), new HashSet<>(rows(friends)));
		AppRule.snapshot(main, "friends");
		tap(friends, rows(friends).indexOf("Bob"));
		assertEquals("P2P: bob", toast());

		// signing out from the main screen and in as another user makes that user the IM self
		main.findViewById(com.sk.cfw.pangzi.R.id.textView2).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		// Confirming sign-out starts the login screen; logging in as bob then has to switch the IM
		// account as well.
		assertEquals(LoginActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		app.logIn("bob", "bob123");
		idle();
		assertEquals("bob", DemoCache.getAccount());
	}

	/** A chat message as a tapped notification carries it. */
	static class Received implements IMMessage {
		@Override
		public String getSessionId() {
			return "carol";
		}

		@Override
		public SessionTypeEnum getSessionType() {
			return SessionTypeEnum.P2P;
		}
	}

	@Test
	public void notificationStartReachesTheMainScreenThroughTheApplication() {
		start();
		// the first start in a process has no saved IM login to resume: it only asks for the main screen
		Robolectric.buildActivity(WelcomeNotifyActivity.class).setup();
		idle();
		Intent front = shadowOf(main).getNextStartedActivity();
		assertEquals(MainActivity_Phone.class.getName(), front.getComponent().getClassName());

		// Wrapped in an ArrayList so the extra goes through putExtra's Serializable overload.
		ArrayList<IMMessage> messages = new ArrayList<>(List.of(new Received()));
		Robolectric.buildActivity(WelcomeNotifyActivity.class,
				new Intent().putExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT", messages)).setup();
		idle();
		Intent withMessage = null;
		// Walks every intent the main screen started, beginning with the one already taken; each
		// must target the main screen, and the last one carrying the notify extra is kept.
		for (Intent i = front; i != null; i = shadowOf(main).getNextStartedActivity()) {
			assertEquals(MainActivity_Phone.class.getName(), i.getComponent().getClassName());
			withMessage = i.hasExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT") ? i : withMessage;
		}
		// The kept intent is delivered to the running main screen as a new intent, which opens the
		// message's chat.
		controller.newIntent(withMessage);
		assertEquals("P2P: carol", toast());
	}

	@Test
	public void avatarScreenShowsThePictureAndChangesIt() throws Exception {
		start();
		main.findViewById(com.sk.cfw.pangzi.R.id.left_menu_title_icon).performClick();
		ActivityController<UserHeadActivity> headController = Robolectric.buildActivity(UserHeadActivity.class,
				shadowOf(main).getNextStartedActivity()).setup();
		UserHeadActivity head = headController.get();
		assertEquals("Alice", ((TextView) head.findViewById(R.id.user_name)).getText().toString());
		ImageView avatar = (ImageView) head.findViewById(com.sk.cfw.pangzi.R.id.sdv_userhead_personal_data);
		avatar.performClick();
		ChangeUserHeadActivity change = next(head, ChangeUserHeadActivity.class);
		// The change screen asks for a picture with ACTION_PICK as soon as it starts.
		ShadowActivity.IntentForResult pick = shadowOf(change).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());

		// A 600 by 400 solid red PNG is written to the cache directory and returned as a file Uri,
		// as a picker would return it.
		Bitmap red = Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888);
		red.eraseColor(Color.RED);
		File file = new File(change.getCacheDir(), "picked.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			red.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		shadowOf(change).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		// The save button is found by its text on the change screen's window.
		find(change.getWindow().getDecorView(), Button.class, "保存").performClick();
		idle();
		assertEquals("头像已更换", toast());
		assertTrue(change.isFinishing());

		headController.pause().resume();
		// The avatar is drawn into a bitmap of its own size, and only its centre pixel has to be
		// red.
		Bitmap shown = Bitmap.createBitmap(avatar.getWidth(), avatar.getHeight(), Bitmap.Config.ARGB_8888);
		avatar.draw(new Canvas(shown));
		assertEquals(Color.RED, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
		AppRule.snapshot(head, "avatar");
	}

}
