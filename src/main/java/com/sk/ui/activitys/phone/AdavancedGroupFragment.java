package com.sk.ui.activitys.phone;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * IM page of advanced teams. The IM service of this build offers no way to list the teams of the
 * logged-in account, so the page shows that there are none to list.
 */
public class AdavancedGroupFragment extends Fragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		TextView empty = new TextView(getActivity());
		empty.setGravity(Gravity.CENTER);
		empty.setTextColor(0xFF999999);
		empty.setTextSize(15);
		empty.setText("暂无群组");
		return empty;
	}
}
