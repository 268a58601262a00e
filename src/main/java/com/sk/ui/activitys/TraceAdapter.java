/*
 * ListView adapter that shows a list of SKTraceItem entries, one row per item with its debug text
 * and time text. Rows are reused through a ViewHolder stored in each row's tag, so findViewById
 * runs only when a row is first inflated. setData replaces the list and tells the view to redraw.
 */
package com.sk.ui.activitys;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sk.cfw.pangzi.R;
import com.sk.entity.SKTraceItem;

import java.util.ArrayList;

public class TraceAdapter extends BaseAdapter{

	private static final String TAG = TraceAdapter.class.getSimpleName();
	private Context context;
	private ArrayList<SKTraceItem> traces;
	
	
	public TraceAdapter(Context ctx, ArrayList<SKTraceItem> traces){
		this.context = ctx;
		this.traces = traces;
	}
	
	/**
	 * Keeps the caller's list object rather than a copy, then refreshes the rows.
	 */
	public void setData(ArrayList<SKTraceItem> traces){
		this.traces = traces;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return traces.size();
	}

	@Override
	public Object getItem(int position) {
		return traces.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so item ids cannot tell rows apart.
		return 0;
	}

	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder; 
		// A new row is inflated only when no recycled view is offered. Its holder is stored in the
		// tag and read back on reuse.
		if(convertView == null){
			LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// With a null parent, the root layout parameters from the row XML are not applied.
			convertView = inflater.inflate(R.layout.layout_trace_item, null);
			
			holder = new ViewHolder();
			
			holder.title = (TextView)convertView.findViewById(R.id.txt_trace_item_content);
			holder.time = (TextView)convertView.findViewById(R.id.txt_trace_item_time);
			
			convertView.setTag(holder);
			
		}else{
			holder = (ViewHolder)convertView.getTag();
			
		}
		
		// Guards against a position beyond the list; such a row keeps whatever text it last
		// showed.
		if(position < traces.size()){
			SKTraceItem item = traces.get(position);
			
			holder.title.setText(item.getDebugInfo());
			holder.time.setText(item.getTracetimeInfo());
			
		}
		
		return convertView;
	}
	
    /**
     * Caches the row's two TextViews so reuse skips the view lookups.
     */
    private class ViewHolder {
    	
    	TextView title;
    	TextView time;
    }
	

}
