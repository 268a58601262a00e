/*
 * Adapter for the phone left menu list. Each SKObject becomes a row showing its name, its id and a
 * fixed icon, and rows are recycled through a ViewHolder stored in each row's tag.
 */
package com.sk.ui.views.phone;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sk.cfw.pangzi.R;
import com.sk.common.SKObject;

import java.util.ArrayList;

/**
 * 左侧菜单栏 Adapter
 *
 */
public class LeftMenuAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<SKObject> menuList;
	
	public LeftMenuAdapter(Context context, ArrayList<SKObject> meunList){
		this.context = context;
		this.menuList = meunList;
	}
	
	@Override
	public int getCount() {
		return menuList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for a missing list or a position past the end, instead of throwing.
		if (menuList == null || menuList.size() <= position) {
			return null;
		}
		
		return menuList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Holds a row's child views so the findViewById lookups happen only once per inflated row.
	 */
	private class ViewHolder{
		TextView username;
		TextView station;
		ImageView userIcon;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		
		// A fresh row is inflated and its holder attached as its tag. A recycled row gets its
		// holder back from the tag, so every row must have been created by this method.
		if(convertView==null){
			LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.left_menu_new_item, null);
			holder = new ViewHolder();
			holder.username = (TextView)convertView.findViewById(R.id.left_menu_item_username);
			holder.station = (TextView)convertView.findViewById(R.id.left_menu_item_station);
			holder.userIcon = (ImageView)convertView.findViewById(R.id.left_menu_item_icon);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		
		SKObject obj = menuList.get(position);
		holder.username.setText(obj.name);
		holder.station.setText(obj.id);
		// Every row gets the same icon, whatever the object holds.
		holder.userIcon.setImageResource(R.drawable.left_menu_item_icon);
		return convertView;
	}

}
