package com.sk.ui.activitys.phone;

import android.view.View;
import android.widget.TextView;

import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.Team;
import com.sk.common.SKEmployee;
import com.sk.customize.R;
import com.sk.org.SKOrg;

import initimsdk.SessionHelper;

import java.util.List;

/**
 * IM page of recent chats, latest first, read again each time the page resumes: each row shows
 * the team or the employee and the latest message; a tap opens that chat.
 */
public class ChatFragment extends IMListFragment<RecentContact> {

	public ChatFragment() {
		super("暂无会话");
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reading on each resume shows new messages on return to the page.
		NIMClient.getService(MsgService.class).queryRecentContacts().setCallback(this);
	}

	@Override
	void bind(RecentContact contact, View row) {
		HeadImageView icon = (HeadImageView) row.findViewById(R.id.ivIcon);
		TextView text = (TextView) row.findViewById(R.id.tvText);
		// Two lines: the name, then the latest message.
		text.setSingleLine(false);
		text.setMaxLines(2);
		if (contact.getSessionType() == SessionTypeEnum.Team) {
			icon.setImageResource(R.drawable.nim_avatar_group);
			// This is a blocking lookup; when it returns null the row shows the contact id.
			Team team = NIMClient.getService(TeamService.class).queryTeamBlock(contact.getContactId());
			text.setText((team == null ? contact.getContactId() : team.getName()) + "\n" + contact.getContent());
		} else {
			icon.loadBuddyAvatar(contact.getContactId());
			text.setText(nameOf(contact.getContactId()) + "\n" + contact.getContent());
		}
	}

	@Override
	void open(RecentContact contact) {
		// Team sessions open as team chats; every other session type opens as a one-to-one chat.
		if (contact.getSessionType() == SessionTypeEnum.Team) {
			SessionHelper.startTeamSession(getActivity(), contact.getContactId());
		} else {
			SessionHelper.startP2PSession(getActivity(), contact.getContactId());
		}
	}

	/** The employee's name for an IM account, or the account when no employee has it. */
	private static String nameOf(String accid) {
		List<SKEmployee> employees = SKOrg.getEmloyeelist();
		// A null list counts as empty. The first employee with the account wins.
		for (int i = 0; employees != null && i < employees.size(); i++) {
			// The account must not be null.
			if (accid.equals(employees.get(i).getAccid())) {
				return employees.get(i).getName();
			}
		}
		return accid;
	}
}
