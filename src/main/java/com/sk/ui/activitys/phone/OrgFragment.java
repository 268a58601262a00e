package com.sk.ui.activitys.phone;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sk.common.TreeNode;
import com.sk.customize.R;
import com.sk.org.SKOrg;

import java.util.Collections;

/**
 * IM page of the org: the top department; a tap opens OrgActivity on it, which browses down the
 * tree. OrgActivity closes when backing out of the department it was opened with, and moves to
 * the parent otherwise, so it is always opened on the top department.
 */
public class OrgFragment extends IMListFragment<TreeNode> {

	public OrgFragment() {
		super("暂无组织架构");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The base class makes the adapter here, so show can only follow this call.
		View root = super.onCreateView(inflater, container, savedInstanceState);
		TreeNode top = SKOrg.GetTopDept();
		// Without a top department the page shows its empty text.
		show(top == null ? null : Collections.singletonList(top));
		return root;
	}

	@Override
	void bind(TreeNode node, View row) {
		// -1 means no icon; the row keeps the layout's own image.
		if (node.getIcon() != -1) {
			((ImageView) row.findViewById(R.id.ivIcon)).setImageResource(node.getIcon());
		}
		((TextView) row.findViewById(R.id.tvText)).setText(node.getText());
	}

	@Override
	void open(TreeNode node) {
		Intent intent = new Intent(getActivity(), OrgActivity.class);
		// The key "org" must match what OrgActivity reads.
		intent.putExtra("org", node);
		startActivity(intent);
	}
}
