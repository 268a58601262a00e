package com.sk.ui.activitys.phone;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.sk.common.SKEmployee;
import com.sk.org.SKOrg;
import com.sk.ui.adapter.OrgSearchAdapter;

import initimsdk.SessionHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * IM page of contacts: every employee of the org except the user; a tap opens a one-to-one chat.
 */
public class FriendsFragment extends Fragment {
	/**
	 * The fragment owns this copy; the adapter and the click handler both index into it, so a
	 * position names the same employee in both.
	 */
	private final List<SKEmployee> friends = new ArrayList<SKEmployee>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Filled before the adapter is set, so the first layout already sees the list; each new
		// view rebuilds it from the org.
		loadFriends();
		ListView list = new ListView(getActivity());
		View root = IMListFragment.listPage(list, "暂无联系人");
		list.setAdapter(new OrgSearchAdapter(getActivity(), friends));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				SessionHelper.startP2PSession(getActivity(), friends.get(position).getAccid());
			}
		});
		return root;
	}

	/**
	 * Copies the org's list, since other screens sort that shared list in place.
	 */
	private void loadFriends() {
		friends.clear();
		SKEmployee self = SKOrg.GetSelf();
		for (SKEmployee employee : SKOrg.getEmloyeelist()) {
			// With no known self, everyone is listed. TextUtils.equals treats two null ids as
			// equal.
			if (self == null || !TextUtils.equals(self.getId(), employee.getId())) {
				friends.add(employee);
			}
		}
	}
}
