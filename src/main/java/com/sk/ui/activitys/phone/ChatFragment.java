package com.sk.ui.activitys.phone;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * IM page of recent chats. The IM service of this build keeps no message history, so there are
 * never recent chats to list and the page says so.
 */
public class ChatFragment extends Fragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		TextView empty = new TextView(getActivity());
		empty.setGravity(Gravity.CENTER);
		empty.setTextColor(0xFF999999);
		empty.setTextSize(15);
		empty.setText("暂无会话");
		return empty;
	}
}
