package com.sk.ui.activitys.phone;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.Team;
import com.sk.common.SKEmployee;
import com.sk.customize.R;
import com.sk.org.SKOrg;

import initimsdk.SessionHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * IM page of recent chats, latest first, read again each time the page resumes: each row shows
 * the team or the employee and the latest message; a tap opens that chat.
 */
public class ChatFragment extends Fragment {
	private final List<RecentContact> contacts = new ArrayList<RecentContact>();
	private BaseAdapter adapter;

	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ListView list = new ListView(getActivity());
		View root = IMFragmentPagerAdapter.listPage(list, "暂无会话");
		adapter = new BaseAdapter() {
			@Override
			public int getCount() {
				return contacts.size();
			}

			@Override
			public Object getItem(int position) {
				return contacts.get(position);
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
				RecentContact contact = contacts.get(position);
				HeadImageView icon = (HeadImageView) convertView.findViewById(R.id.ivIcon);
				TextView text = (TextView) convertView.findViewById(R.id.tvText);
				text.setSingleLine(false);
				text.setMaxLines(2);
				if (contact.getSessionType() == SessionTypeEnum.Team) {
					icon.setImageResource(R.drawable.nim_avatar_group);
					Team team = NIMClient.getService(TeamService.class).queryTeamBlock(contact.getContactId());
					text.setText((team == null ? contact.getContactId() : team.getName()) + "\n" + contact.getContent());
				} else {
					icon.loadBuddyAvatar(contact.getContactId());
					text.setText(nameOf(contact.getContactId()) + "\n" + contact.getContent());
				}
				return convertView;
			}
		};
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				RecentContact contact = contacts.get(position);
				if (contact.getSessionType() == SessionTypeEnum.Team) {
					SessionHelper.startTeamSession(getActivity(), contact.getContactId());
				} else {
					SessionHelper.startP2PSession(getActivity(), contact.getContactId());
				}
			}
		});
		return root;
	}

	@Override
	public void onResume() {
		super.onResume();
		NIMClient.getService(MsgService.class).queryRecentContacts()
				.setCallback(new RequestCallback<List<RecentContact>>() {
					@Override
					public void onSuccess(List<RecentContact> result) {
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

	private void show(List<RecentContact> result) {
		contacts.clear();
		if (result != null) {
			contacts.addAll(result);
		}
		adapter.notifyDataSetChanged();
	}

	/** The employee's name for an IM account, or the account when no employee has it. */
	private static String nameOf(String accid) {
		List<SKEmployee> employees = SKOrg.getEmloyeelist();
		for (int i = 0; employees != null && i < employees.size(); i++) {
			if (accid.equals(employees.get(i).getAccid())) {
				return employees.get(i).getName();
			}
		}
		return accid;
	}
}
