package com.sk.ui.activitys.phone;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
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
import java.util.List;

/**
 * IM page of the teams the user is a member of, read again each time the page resumes. A tap opens
 * the team chat; the add button of a row invites members to that team.
 */
public class AdavancedGroupFragment extends Fragment {
	private static final int REQUEST_INVITE = 1;

	private final List<Team> teams = new ArrayList<Team>();
	private BaseAdapter adapter;
	private String invitingTeamId;

	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ListView list = new ListView(getActivity());
		View root = IMFragmentPagerAdapter.listPage(list, "暂无群组");
		adapter = new BaseAdapter() {
			@Override
			public int getCount() {
				return teams.size();
			}

			@Override
			public Object getItem(int position) {
				return teams.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = inflater.inflate(R.layout.listview_item_tree, parent, false);
				}
				final Team team = teams.get(position);
				((ImageView) convertView.findViewById(R.id.ivIcon)).setImageResource(R.drawable.nim_avatar_group);
				((TextView) convertView.findViewById(R.id.tvText))
						.setText(team.getName() + " (" + team.getMemberCount() + ")");
				ImageView invite = (ImageView) convertView.findViewById(R.id.ivExEc);
				invite.setVisibility(View.VISIBLE);
				invite.setImageResource(R.drawable.list_add_button);
				invite.setBackgroundColor(getResources().getColor(R.color.skmaincolor));
				invite.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						invitingTeamId = team.getId();
						startActivityForResult(new Intent(getActivity(), InviteFriendsActivity.class), REQUEST_INVITE);
					}
				});
				return convertView;
			}
		};
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				SessionHelper.startTeamSession(getActivity(), teams.get(position).getId());
			}
		});
		return root;
	}

	@Override
	public void onResume() {
		super.onResume();
		load();
	}

	private void load() {
		NIMClient.getService(TeamService.class).queryTeamList().setCallback(new RequestCallback<List<Team>>() {
			@Override
			public void onSuccess(List<Team> result) {
				show(result);
			}

			@Override
			public void onFailed(int code) {
				show(null);
			}

			@Override
			public void onException(Throwable exception) {
				show(null);
			}
		});
	}

	private void show(List<Team> result) {
		teams.clear();
		if (result != null) {
			teams.addAll(result);
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != REQUEST_INVITE || resultCode != Activity.RESULT_OK || data == null) {
			return;
		}
		ArrayList<String> accounts = data.getStringArrayListExtra(InviteFriendsActivity.RESULT_DATA);
		NIMClient.getService(TeamService.class).addMembers(invitingTeamId, accounts)
				.setCallback(new RequestCallback<Void>() {
					@Override
					public void onSuccess(Void param) {
						Toast.makeText(getActivity(), "邀请成功", Toast.LENGTH_SHORT).show();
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
