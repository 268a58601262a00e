/*
 * Lists NotificationInfo entries as rows of text and lets a caller remove one by position. The
 * adapter shows the list it was given, not a copy. remove deletes the same index from this list
 * and from MsgManager's message list, so both lists must keep the same order for the right message
 * to go.
 */
package com.sk.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sk.cfw.pangzi.R;
import com.sk.constants.NotificationInfo;
import com.sk.manager.MsgManager;

import java.util.ArrayList;

public class NotificationInfoAdapter extends BaseAdapter {

	private ArrayList<NotificationInfo> infos;
	private Context context;

	/**
	 * msgs must not be null, because getCount calls size on it without a check.
	 */
	public NotificationInfoAdapter(ArrayList<NotificationInfo> msgs,
			Context context) {
		super();
		this.infos = msgs;
		this.context = context;
	}

	@Override
	public int getCount() {
		return infos.size();
	}

	@Override
	public Object getItem(int position) {
		return infos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater
					.inflate(R.layout.listitem_new_msg, null);
			holder = new ViewHolder();
			holder.content = (TextView) convertView
					.findViewById(R.id.tv_new_info_title);
			holder.title = (ImageView) convertView
					.findViewById(R.id.new_info_img_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		handleNewInfo(holder.title, holder.content, position);
		return convertView;
	}
	
	/**
	 * Only the text is set from the entry. For a null entry, the row keeps the text it already
	 * had.
	 */
	private void handleNewInfo(ImageView imgTitle,TextView txtTitle,int index){
		NotificationInfo msg = infos.get(index);
		if (msg != null) {
			txtTitle.setText(msg.getText());
		}
	}

	private class ViewHolder {
		TextView content;
		ImageView title;
	}

	/**
	 * Both lists shrink before notifyDataSetChanged, so the redraw sees the new count. An index
	 * outside either list makes ArrayList.remove throw.
	 */
	public void remove(int index){
		infos.remove(index);
		MsgManager.getInstance().getMsgList().remove(index);
		notifyDataSetChanged();
	}
}
