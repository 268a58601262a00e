/*
 * Shows one row per CellInfoEntity with its icon and title, always inflating the item_module_list
 * layout. resetAdapterData replaces the whole list and asks the view to redraw. getView reuses
 * inflated rows through a ViewHolder kept in the view's tag, so child lookups run only for new
 * rows.
 */
package com.sk.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sk.common.CellInfoEntity;
import com.sk.customize.R;
import com.sk.util.SKLogger;

import java.util.ArrayList;

public class ModuleListGridAdapter extends BaseAdapter {
	private ArrayList<CellInfoEntity> objs;
	private Context ctx;
	private int currentIndex = -1;
	private LayoutInflater mLayoutInflater ;
	
	public ModuleListGridAdapter(Context context) {
		this.ctx = context;
		objs = new ArrayList<CellInfoEntity>();
		mLayoutInflater = (LayoutInflater)ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	/**
	 * Keeps the given list itself rather than a copy. A null list gives zero rows, because
	 * getCount checks for null.
	 */
	public void resetAdapterData(ArrayList<CellInfoEntity> objs){
		SKLogger.i(this, "resetAdapterData objs: " + objs);
		this.objs = objs;
		this.notifyDataSetChanged();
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = new ViewHolder();
		// Only a newly inflated row has its children looked up. A recycled row already carries its
		// holder as its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.item_module_list, null);
			holder.hisTitleImg = (ImageView) convertView.findViewById(R.id.img_module_List_icon);
			holder.hisTitleTxt = (TextView) convertView.findViewById(R.id.txt_module_List_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CellInfoEntity ent = objs.get(position);
		// Entries that have no icon drawable fall back to their default drawable.
		if(ent.getIconDrawable(convertView.getResources()) == null){
			holder.hisTitleImg.setImageDrawable(ent.getDefaultDrawble(convertView.getResources()));
		} else {
			holder.hisTitleImg.setImageDrawable(ent.getIconDrawable(convertView.getResources()));
		}
		holder.hisTitleTxt.setText(ent.getTitle());
			
		return convertView;
	}
	
	public int getCurrentIndex() {
        return currentIndex;
    }

	/**
	 * It is public and static, so it holds no reference to the adapter. It caches the icon and
	 * name views of one row.
	 */
	public static class ViewHolder {
		public ImageView hisTitleImg;
		public TextView hisTitleTxt;
	}

}
