/*
 * Pages a RecyclerView by loading more data when a downward scroll comes to rest near the end. The
 * base listener records from each onScrolled call whether the last move was downward. The linear
 * and staggered subclasses wait for SCROLL_STATE_IDLE, then find the last completely visible
 * position and the item count and pass them to excuteLoadMore. excuteLoadMore asks the page
 * listener whether the end is reached and, if so, calls loadMoreData. A separate interface reports
 * checkbox changes.
 */
package com.sk.ui.views.grid;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

import com.sk.ui.views.SKCheckBox;

//汇总所有的监听器
public class SKTableViewListeners {
	
	
	/**
	 * Implemented by the paging view: draggingToLastVisibleItem decides from the position and
	 * count whether the end is reached, and loadMoreData runs only when it returns true after a
	 * downward scroll.
	 */
	public interface SKTableViewScrollPageLister{
		//传入值分别为最后可见子项的位置，和总项目个数
		boolean draggingToLastVisibleItem(int lastVisiblePosition, int totalItemCount);
		void loadMoreData();
	}
	
	public static abstract class SKTableViewScrollListener extends RecyclerView.OnScrollListener{

	    /**
	     * Holds only the most recent onScrolled delta, so a final upward or zero move before the
	     * list stops clears it and suppresses loading.
	     */
	    boolean isSlidingToLast = false;
	    protected final SKTableViewScrollPageLister pageLister;
	    
	    public SKTableViewScrollListener(SKTableViewScrollPageLister _pageListener)
	    {
	    	pageLister = _pageListener;
	    }
	    
	    @Override
	    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
	        super.onScrolled(recyclerView, dx, dy);
	        
	        //dy大于0表示，正在向下滚动，小于等于0表示停止或向上滚动
	        if(dy > 0) {
	            isSlidingToLast = true;
	        }else{
	        	isSlidingToLast = false;
	        }
	    }
	    
	    protected void excuteLoadMore(int lastVisiblePosition, int totalItemCount)
	    {
	    		if(isSlidingToLast && pageLister.draggingToLastVisibleItem(lastVisiblePosition, totalItemCount)){
	    			pageLister.loadMoreData();
	    			// Cleared after a load so that another idle event without a new downward
	    			// scroll does not request the same page again.
	    			isSlidingToLast = false;
	    		}
	    }
	    
	}

	//主要用于线性布局的界面分页
	public static class SKTableViewLinearListener extends SKTableViewScrollListener{

		public SKTableViewLinearListener(SKTableViewScrollPageLister _pageListener) {
			super(_pageListener);
		}
		
		//当RecyclerView停止滚动时
	    @Override
	    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
	        // The cast runs on every state change, not only at idle, so the RecyclerView must use
	        // a LinearLayoutManager or a subclass of it.
	        LinearLayoutManager layoutManager = (LinearLayoutManager)recyclerView.getLayoutManager();
	        if(newState == RecyclerView.SCROLL_STATE_IDLE){
	            //获取最后一个可见view的位置
	            int lastVisiblePosition = layoutManager.findLastCompletelyVisibleItemPosition();
	            //获取总数
	            int totalItemCount = layoutManager.getItemCount(); 
	            
	            excuteLoadMore(lastVisiblePosition, totalItemCount);
	        }
	    }
	}
	
	//主要用于网格布局的界面分页
	public static class SKTableViewStaggeredGridListener extends SKTableViewScrollListener {
		public SKTableViewStaggeredGridListener(SKTableViewScrollPageLister _pageListener) {
			super(_pageListener);
		}
		
		//当RecyclerView停止滚动时
	    @Override
	    public void onScrollStateChanged(RecyclerView recyclerView, int newState)
	    {
	        StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager)recyclerView.getLayoutManager();
	        if(newState == RecyclerView.SCROLL_STATE_IDLE){
	            //获取每一列最后一个完全可见view的位置
	            int[] lastPositions = layoutManager.findLastCompletelyVisibleItemPositions(null);

	            //获取其中最大的值
	            int lastVisiblePosition = lastPositions!=null && lastPositions.length > 0 ? lastPositions[0] : 0;
	            if(lastPositions != null) {
	            	for(int position : lastPositions) {
	            		// A span with no completely visible item reports RecyclerView.NO_POSITION
	            		// (-1); the maximum of, for example, [-1, 11, 12] is 12.
	            		lastVisiblePosition = Math.max(lastVisiblePosition, position);
	            	}
	            }
	            
	            //获取总数
	            int totalItemCount = layoutManager.getItemCount(); 
	            
	            // The largest span position is used; with no spans the position falls back to 0.
	            excuteLoadMore(lastVisiblePosition, totalItemCount);
	        }
	    }
	
	}
	
	public interface SKTableViewCheckBoxListener{
		void onCheckedChanged(SKCheckBox checkBox, boolean isChecked);
	}
}
