/*
 * Lists the user's IM teams through the list base. The fragment itself is the callback of
 * queryTeamList, which runs on every resume. The add button of a row records that team and opens
 * the friend picker. The accounts the picker returns are added to the recorded team, and the list
 * is reloaded on success.
 */
package com.sk.ui.activitys.phone;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.nim.uikit.team.activity.InviteFriendsActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.Team;
import com.sk.customize.R;

import initimsdk.SessionHelper;

import java.util.ArrayList;

/**
 * IM page of the teams the user is a member of, read again each time the page resumes. A tap opens
 * the team chat; the add button of a row invites members to that team.
 */
public class AdavancedGroupFragment extends IMListFragment<Team> {
	private static final int REQUEST_INVITE = 1;

	/**
	 * Id of the team whose add button was tapped last; onActivityResult adds the picked accounts
	 * to this team.
	 */
	private String invitingTeamId;

	public AdavancedGroupFragment() {
		// Text that the base shows when the list is empty.
		super("暂无群组");
	}

	@Override
	void bind(final Team team, View row) {
		((ImageView) row.findViewById(R.id.ivIcon)).setImageResource(R.drawable.nim_avatar_group);
		((TextView) row.findViewById(R.id.tvText)).setText(team.getName() + " (" + team.getMemberCount() + ")");
		ImageView invite = (ImageView) row.findViewById(R.id.ivExEc);
		// Every team row shows the add button with the main colour behind it.
		invite.setVisibility(View.VISIBLE);
		invite.setImageResource(R.drawable.list_add_button);
		invite.setBackgroundColor(getResources().getColor(R.color.skmaincolor));
		invite.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Recorded before the picker starts, because the picker's result carries only
				// accounts and no team.
				invitingTeamId = team.getId();
				startActivityForResult(new Intent(getActivity(), InviteFriendsActivity.class), REQUEST_INVITE);
			}
		});
	}

	@Override
	void open(Team team) {
		SessionHelper.startTeamSession(getActivity(), team.getId());
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads on every resume, including the return from the invite screen.
		load();
	}

	private void load() {
		NIMClient.getService(TeamService.class).queryTeamList().setCallback(this);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Ignores other requests, a cancelled picker and a result without data.
		if (requestCode != REQUEST_INVITE || resultCode != Activity.RESULT_OK || data == null) {
			return;
		}
		ArrayList<String> accounts = data.getStringArrayListExtra(InviteFriendsActivity.RESULT_DATA);
		NIMClient.getService(TeamService.class).addMembers(invitingTeamId, accounts)
				.setCallback(new RequestCallback<Void>() {
					@Override
					public void onSuccess(Void param) {
						Toast.makeText(getActivity(), "邀请成功", Toast.LENGTH_SHORT).show();
						// Reloads so the row's member count reflects the new members.
						load();
					}

					@Override
					public void onFailed(int code) {
						Toast.makeText(getActivity(), "邀请失败: " + code, Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onException(Throwable exception) {
						Toast.makeText(getActivity(), "邀请失败", Toast.LENGTH_SHORT).show();
					}
				});
	}
}
