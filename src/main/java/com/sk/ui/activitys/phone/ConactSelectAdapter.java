/*
 * Binds a list of SKEmployee items into rows showing an avatar loaded by accid, the name and a
 * check-mark image whose drawable follows isSelect(). The list is kept by reference, so a caller
 * that changes it or the selection flags must call notifyDataSetChanged to redraw. A
 * letter-to-position map is kept alongside and handed to LivIndex for the side letter bar.
 */
package com.sk.ui.activitys.phone;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.netease.nim.uikit.common.ui.liv.LetterIndexView;
import com.netease.nim.uikit.common.ui.liv.LivIndex;
import com.sk.common.SKEmployee;
import com.sk.customize.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConactSelectAdapter extends BaseAdapter{
	private final Context context;
	/**
	 * Scratch fields overwritten on every getView call; they only describe the row bound most
	 * recently.
	 */
	private String accid;
	private SKEmployee employeee;
	/**
	 * createLivIndex passes this same map object to LivIndex, so the map's contents must be
	 * changed in place rather than the field replaced.
	 */
	protected final HashMap<String, Integer> indexes = new HashMap<String, Integer>();
	private List<SKEmployee> emloyeelist;
	public ConactSelectAdapter(Context context,List<SKEmployee> emloyeelist){
		this.context = context;    
		this.emloyeelist = emloyeelist;
	}
	
	public final LivIndex createLivIndex(ListView lv, LetterIndexView liv, TextView tvHit, ImageView ivBk) {
		return new LivIndex(lv, liv, tvHit, ivBk, getIndexes());
	}


	private void updateIndexes(Map<String, Integer> indexes) {

		this.indexes.clear();
		this.indexes.putAll(indexes);
	}

	private void updateData() { 
		Map<String, Integer> indx = new HashMap<String, Integer>();
		
		notifyDataSetChanged();
	}

	private Map<String, Integer> getIndexes() {
		return indexes;
	}
	@Override
	public int getCount() {
		
		return emloyeelist.size();
	}

	@Override
	public Object getItem(int position) {
		
		return emloyeelist.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		// The position doubles as the item id, so ids are not stable when the list changes order.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Inflates and caches the three child views once per row view; recycled rows reuse them
		// through the tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(context, R.layout.nim_contacts_select_item, null);
			viewHolder.select = (ImageView)convertView.findViewById(R.id.imgSelect);
			viewHolder.image = (HeadImageView) convertView.findViewById(R.id.img_head);
			viewHolder.nickname = (TextView) convertView.findViewById(R.id.tv_nickname);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

	 
		employeee = emloyeelist.get(position);
		accid = employeee.getAccid();
		Log.e("123", accid);
	   viewHolder.nickname.setText(employeee.getName());
	  
	   viewHolder.image.loadBuddyAvatar(accid); // 显示头像
	   viewHolder.select.setVisibility(View.VISIBLE);
	   // Both branches set the background because a recycled row still carries the previous row's
	   // check state.
	   if(employeee.isSelect()) {
		 viewHolder.select.setBackgroundResource(R.drawable.nim_contact_checkbox_checked_green);
		 
	 }else {
	  viewHolder.select.setBackgroundResource(R.drawable.nim_contact_checkbox_unchecked);
	 }
		return convertView;
	}
	public class ViewHolder{
		TextView nickname;
		HeadImageView image;
		ImageView select;
	}


}
