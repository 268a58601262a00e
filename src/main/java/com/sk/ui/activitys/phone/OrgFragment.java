package com.sk.ui.activitys.phone;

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

import com.sk.common.TreeNode;
import com.sk.customize.R;
import com.sk.org.SKOrg;

import java.util.ArrayList;
import java.util.List;

/**
 * IM page of the org: the top department; a tap opens OrgActivity on it, which browses down the
 * tree. OrgActivity closes when backing out of the department it was opened with, and moves to
 * the parent otherwise, so it is always opened on the top department.
 */
public class OrgFragment extends Fragment {
	private final List<TreeNode> roots = new ArrayList<TreeNode>();

	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		roots.clear();
		TreeNode top = SKOrg.GetTopDept();
		if (top != null) {
			roots.add(top);
		}
		ListView list = new ListView(getActivity());
		View root = IMFragmentPagerAdapter.listPage(list, "暂无组织架构");
		list.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return roots.size();
			}

			@Override
			public Object getItem(int position) {
				return roots.get(position);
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
				TreeNode node = roots.get(position);
				ImageView icon = (ImageView) convertView.findViewById(R.id.ivIcon);
				if (node.getIcon() != -1) {
					icon.setImageResource(node.getIcon());
				}
				((TextView) convertView.findViewById(R.id.tvText)).setText(node.getText());
				return convertView;
			}
		});
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getActivity(), OrgActivity.class);
				intent.putExtra("org", roots.get(position));
				startActivity(intent);
			}
		});
		return root;
	}
}
