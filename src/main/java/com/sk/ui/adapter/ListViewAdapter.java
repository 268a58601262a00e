/*
 * Shows one row per CellInfoEntity, each with the entry's icon and title, using a row layout the
 * caller chooses. The list starts empty and is replaced as a whole by resetAdapterData, which also
 * tells the view to redraw. getView reuses row views through a holder stored as the view's tag, so
 * the two child lookups happen only when a row is first inflated.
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
import com.sk.common.CellInfoEntity;
import com.sk.util.SKLogger;

import java.util.ArrayList;

public class ListViewAdapter extends BaseAdapter {
	
	private ArrayList<CellInfoEntity> objs;
	private Context ctx;
	private int currentIndex = -1;
	private int resourceid;
	private LayoutInflater mLayoutInflater;
	
	/**
	 * listviewresourceid is the layout inflated for every row; it must contain listview_iconimage
	 * and listview_titlename, which getView casts to ImageView and TextView.
	 */
	public ListViewAdapter(Context context, int listviewresourceid) {
		resourceid = listviewresourceid;
		ctx = context;
		objs = new ArrayList<CellInfoEntity>();
		mLayoutInflater = (LayoutInflater)ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	/**
	 * Keeps the caller's list itself, not a copy. A null list makes getCount report zero rows.
	 */
	public void resetAdapterData(ArrayList<CellInfoEntity> objs){
		SKLogger.i(this, "resetAdapterData objs: " + objs);
		this.objs = objs;
		this.notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHover viewhover = null;
		if(convertView == null){
			convertView = mLayoutInflater.inflate(resourceid, null);
			viewhover = new ViewHover();
			viewhover.iconImage = (ImageView) convertView.findViewById(R.id.listview_iconimage);
			viewhover.titleName = (TextView) convertView.findViewById(R.id.listview_titlename);
			convertView.setTag(viewhover);
		} else {
			viewhover = (ViewHover) convertView.getTag();
		}
		
		CellInfoEntity ent = objs.get(position);
		// If the entry has no icon drawable, its default drawable is shown instead.
		if(ent.getIconDrawable(convertView.getResources()) == null){
			viewhover.iconImage.setImageDrawable(ent.getDefaultDrawble(convertView.getResources()));
		} else {
			viewhover.iconImage.setImageDrawable(ent.getIconDrawable(convertView.getResources()));
		}
		viewhover.titleName.setText(ent.getTitle());
		
		return convertView;
	}
	
	public int getCurrentIndex() {
        return currentIndex;
    }

	/**
	 * Stored as each row's tag so that recycled rows skip findViewById.
	 */
	class ViewHover{
		ImageView iconImage;
		TextView titleName;
	}

	@Override
	public int getCount() {
		return objs == null ? 0 : objs.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

}
