/*
 * Pages a grid of thumbnails for a ViewPager, with the page count, the GridView for each page, the
 * items and the click handling all supplied by an AlbumPagerDatasource. When a page is
 * instantiated, its GridView's OnePageImageAdapter is given that page's first absolute index,
 * pageSize × position. The inner adapter then maps grid positions to absolute item indices through
 * that offset.
 */
package com.sk.ui.views.album;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.cynodex.SKCtrlItem;
import com.sk.common.SKImageView;

public class AlbumPagerAdapter extends PagerAdapter {
	private final AlbumPagerDatasource datasource;
	
	public interface AlbumPagerDatasource{
		public int getOnePageSize();
		public int getTotalSize();
		public int getPages();
		public GridView getGridViewByPagePosition(int position);
		public Bitmap getThumbImage(final SKCtrlItem item);
		public SKCtrlItem getItem(int position);
		public int getPerfectWidth();
		public int getPerfectHeight();
		public Context getContext();
		public void onItemClick(SKCtrlItem item);
	}
	
	public AlbumPagerAdapter(final AlbumPagerDatasource _datasource) {
		datasource = _datasource;
	}
	
	@Override
	public int getCount() {
		return datasource.getPages();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view==object;
	}
	
    @Override  
	public Object instantiateItem(ViewGroup container, int position) {  
    	GridView view = datasource.getGridViewByPagePosition(position);
		// destroyItem does nothing, so a page can still be attached. Removing it first keeps the
		// same GridView from being added to the container twice.
		container.removeView(view);  
		container.addView(view);
		if(view.getAdapter() instanceof OnePageImageAdapter){
			final OnePageImageAdapter adapter = (OnePageImageAdapter)view.getAdapter();
			adapter.setPageStartIndex(datasource.getOnePageSize() * position);
			adapter.notifyDataSetChanged();
		}
        // The view itself is the page key, which is why isViewFromObject compares by identity.
        return view;
    }  
    
    @Override  
    public void destroyItem(ViewGroup container, int position, Object object) 
    {     
    }  

    /**
     * OnePageImageAdapter is an inner class that reads this adapter's datasource, so it is created
     * through this factory.
     */
    public OnePageImageAdapter newOnePageImageAdapter(){
    	return new OnePageImageAdapter();
    }
	
    public class OnePageImageAdapter extends BaseAdapter implements AdapterView.OnItemClickListener{
    	
    	private int pageStartIndex = 0;
    	
    	public void setPageStartIndex(int pageStartIndex){
    		this.pageStartIndex = pageStartIndex;
    	}

		@Override
		public int getCount() {
			// With a page size of 9 and 20 items: page 0 (start 0) has 9 because 9 ≤ 20. Page 2
			// (start 18) has 20 % 9 = 2. With 18 items, page 2 has 0 because its start 18 ≥ 18.
			return pageStartIndex + datasource.getOnePageSize() <= datasource.getTotalSize()?datasource.getOnePageSize():
				pageStartIndex >= datasource.getTotalSize()?0:(datasource.getTotalSize() % datasource.getOnePageSize());
		}

		@Override
		public Object getItem(int position) {
			return datasource.getItem(pageStartIndex + position);
		}

		@Override
		public long getItemId(int position) {
			// Returns the absolute item index, not the position within the page.
			return pageStartIndex + position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final SKCtrlItem item = (SKCtrlItem) getItem(position);
			
			SKImageView imgage;
			if(convertView == null){
				imgage = new SKImageView(datasource.getContext());
				imgage.setScaleType(ImageView.ScaleType.FIT_XY);
				// New cells are sized to the datasource's preferred thumbnail size and stretched
				// with FIT_XY. A recycled convertView keeps the size it already has.
				imgage.setLayoutParams(new AbsListView.LayoutParams(datasource.getPerfectWidth(), datasource.getPerfectHeight()));		
			}
			else
			{
				imgage = (SKImageView) convertView;
			}
			Bitmap bitmap = datasource.getThumbImage(item);
			imgage.setImageBitmap(bitmap);
			// The item's delete flag is applied again on every bind, so a recycled cell does not
			// keep the previous item's state.
			imgage.setDelete(item.isIsDelete());
			return imgage;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			final SKCtrlItem item = (SKCtrlItem)getItem(position);
			datasource.onItemClick(item);
		}
    }
}
