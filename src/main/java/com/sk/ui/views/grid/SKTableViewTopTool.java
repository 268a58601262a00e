/*
 * Shows a table's action buttons as a single horizontal row in a RecyclerView, backed by the inner
 * HRecycleAdapter, which reads buttonColumns by position. setButtonColumnInfo adds each visible
 * control once, naming insert and delete buttons from string resources and loading an asset image
 * for the others. reload adds or removes the delete button depending on whether the table is
 * empty, refreshes the adapter and shows or hides the bar. Taps go from BodyViewHolder to
 * onItemClicked, which sends insert and click events to SKCynoDex or calls the delete listener,
 * and does nothing while loading more.
 */
package com.sk.ui.views.grid;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.StateListDrawable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynodex.SKCynoDex;
import com.cynodex.data.SKJControl;
import com.syvolix.gallery.GallerySpacesItemDecoration;
import com.sk.common.CommonViewType;
import com.sk.constants.SK_CELL_EVENT;
import com.sk.customize.R;
import com.sk.util.FileUtil;
import com.sk.util.SKUIUtil;

import java.util.ArrayList;

/**
 * 表格（TableView）的上部工具栏
 */
public class SKTableViewTopTool extends RecyclerView {
	
	/**
	 * The buttons currently shown, in display order; the adapter reads it by position and
	 * onItemClicked indexes it with the holder's bound position.
	 */
	private ArrayList<SKJControl> buttonColumns;
	private int cellbuID;
	
	//表格操作状态，是否可以加载更多
	private boolean isLoadMore = false;
	
	/**
	 * While this is true, onItemClicked ignores every tap.
	 */
	public void setLoadMore(boolean loadMore) {
		this.isLoadMore = loadMore;
	}

	public SKTableViewTopTool(Context context) {
		super(context);
		init();
	}

	public SKTableViewTopTool(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public SKTableViewTopTool(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	/**
	 * Field initializers such as this one run before init() in each constructor body;
	 * hRecycleAdapter has no initializer, so the adapter assigned in init is kept.
	 */
	private int textSize = 12;
	private void init()
	{
		buttonColumns = new ArrayList<SKJControl>();
		// 创建一个布局管理器
		StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL);
		// 设置布局管理器
		setLayoutManager(layoutManager);
		hRecycleAdapter = new HRecycleAdapter();
		setAdapter(hRecycleAdapter);
		setHasFixedSize(true);
		addItemDecoration(new GallerySpacesItemDecoration(1, 0, true));
	}
	
	public void setButtonColumnInfo(SKJControl buttonColumn)
	{
		// A control already in the list (by equals) or not visible is ignored, so repeated calls
		// with the same control add it only once.
		if(!buttonColumns.contains(buttonColumn) &&
			buttonColumn.isVisible())
		{
			if(buttonColumn.getType() == CommonViewType.CELL_GRID_INSERT)
			{
				buttonColumn.setName( this.getContext().getResources().getString(R.string.add));
			}
			else if(buttonColumn.getType() == CommonViewType.CELL_GRID_DELETE)
			{
				buttonColumn.setName( this.getContext().getResources().getString(com.sk.cfw.pangzi.R.string.delete));	
				// The list size before adding is the delete button's own position, which reload
				// uses to put it back.
				deleteButtonIndex = buttonColumns.size();
				deleteButton = buttonColumn; 
			}
			else if(buttonColumn.getImageDrawable() == null)
			{
				String btnImageName = buttonColumn.getCtrlText();
				if(btnImageName != null && btnImageName.length() > 0)
				{
					// Backslashes become forward slashes because asset paths use '/'.
					btnImageName = btnImageName.replace('\\', '/');
				    
			    	Bitmap image = FileUtil.getAssetBitmap(getContext().getAssets(), btnImageName);
			        if(image != null)
			        {
			    		StateListDrawable drawable = new StateListDrawable();
			    		FileUtil.getStateListDrawableFromBigImage(getResources(), image, drawable);
			    		buttonColumn.setImageDrawable(drawable);
			    		
			    		// The source bitmap is handed to safeRecycleBitmap once the state-list
			    		// drawable has been filled from it.
			    		SKUIUtil.safeRecycleBitmap(image);
			        }
				}

			}
			buttonColumns.add(buttonColumn);
		}
	}
	
	public int getButtonSize()
	{
		return hRecycleAdapter.getItemCount();
	}
	
	private boolean isEmptyTable = false;
	//"删除全部"按钮，当表格为空时，则消失，反之，则出现
	private SKJControl deleteButton = null;
	private int deleteButtonIndex = -1;
	  
	//重新加载删除全部按钮
	public void reload(boolean _isEmptyTable)
	{
		this.isEmptyTable = _isEmptyTable;
		// This applies only once a delete button is registered. Example: with insert at 0 and
		// delete at 1, an empty table removes delete, and a later non-empty reload re-inserts it
		// at index 1 unless it is already present.
		if(deleteButtonIndex >= 0)
		{
			if(isEmptyTable)
			{
				buttonColumns.remove(deleteButton);
			}
			else
			{
				if(!buttonColumns.contains(deleteButton))
					buttonColumns.add(deleteButtonIndex, deleteButton);
			}
		}
		hRecycleAdapter.notifyDataSetChanged();
		//没有按钮，则隐藏该模块，反之，则显示
		if(getButtonSize() > 0)
			setVisibility(View.VISIBLE);
		else
			setVisibility(View.GONE);
	}
	
	public int getPerfectHeight()
	{
		if(this.getButtonSize() > 0)
			return (int) this.getResources().getDimension(R.dimen.action_bar_height);
		return 0;
	}

	public void setCellbuID(int cellbuID) {
		this.cellbuID = cellbuID;
	}
	
	private DeleteButtonClickedListener deleteButtonClickedListener;
	public void setDeleteButtonClickedListener(DeleteButtonClickedListener deleteButtonClickedListener) {
		this.deleteButtonClickedListener = deleteButtonClickedListener;
	}

	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	protected void onItemClicked(int positon)
	{
		// Taps are dropped while more data is loading; the range check guards against a stale
		// index after reload removed a button.
		if(!isLoadMore)
		{
			if(positon >= 0 && positon < buttonColumns.size())
			{
				SKJControl button = buttonColumns.get(positon);
				// Insert and ordinary buttons go to SKCynoDex with the id from setCellbuID and the
				// control id; delete only calls the listener, if one is set.
				if(button.getType() == CommonViewType.CELL_GRID_INSERT)
					SKCynoDex.HandleCellCtrlEvent(cellbuID, button.getCtrlId(), SK_CELL_EVENT.CELL_CTRL_EVENT_GRIDINSERT);
				else if(button.getType() == CommonViewType.CELL_GRID_DELETE)
				{
					if(deleteButtonClickedListener != null)
					{
						deleteButtonClickedListener.onTableViewDeleteButtonClicked();
					}
				}
				else
					SKCynoDex.HandleCellCtrlEvent(cellbuID, button.getCtrlId(), SK_CELL_EVENT.CELL_CTRL_EVENT_CLICK);
			}
		}
	}
	
	//删除按钮点击回调
	public interface DeleteButtonClickedListener
	{
		void onTableViewDeleteButtonClicked();
	}
	
	private HRecycleAdapter hRecycleAdapter;
	public class HRecycleAdapter extends RecyclerView.Adapter {
		
	     @Override
	     public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
	    	 int itemSize =  getItemCount();
	    	 // Buttons share the parent width evenly, computed when the holder is created, e.g.
	    	 // 600 px over 3 buttons gives 200 each; with no items the full width is used.
	    	 int width = itemSize > 0 ? parent.getWidth()/itemSize : parent.getWidth(); //按钮平分宽度
	    	 // The view is inflated without a parent, so BodyViewHolder sets its layout params
	    	 // itself.
	    	 return new BodyViewHolder(LayoutInflater.from(parent.getContext()).inflate(com.sk.cfw.pangzi.R.layout.sk_tableview_toptool_item, null), width);
	     }

	     @Override
	     public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
	    	 //赋值
	    	 SKJControl currentJController = buttonColumns.get(position);
	    	 BodyViewHolder bodyHolder = (BodyViewHolder) viewHolder;
	    	 
	    	 // The index is refreshed on every bind because recycled holders move between
	    	 // positions.
	    	 bodyHolder.setIndex(position);
	    	 bodyHolder.getTextView().setText(currentJController.getName());
	    	 bodyHolder.getTextView().setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
	    	 
	    	 bodyHolder.getImageView().setImageDrawable(currentJController.getImageDrawable());
	    	 if(currentJController.getImageDrawable() == null)
	    		 bodyHolder.getImageView().setVisibility(GONE);
	    	 else
	    		 bodyHolder.getImageView().setVisibility(VISIBLE);
	    }

	     @Override
	     public int getItemCount() {
	    	 return buttonColumns.size();
	     }

	     public class BodyViewHolder extends RecyclerView.ViewHolder {
	    	 private TextView textView;
	    	 private ImageView imageView;
	    	 /**
	    	  * Starts at 0 and is set on each bind; the click listener reads it at click time.
	    	  */
	    	 private int index = 0;


	    	 public BodyViewHolder(View itemView, int width) {
	    		 super(itemView);
	    		 RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(width, RecyclerView.LayoutParams.MATCH_PARENT);
	    		 // 指定item的宽度
	    		 itemView.setLayoutParams(params);
	    		 textView = (TextView) itemView.findViewById(com.sk.cfw.pangzi.R.id.titlename);
	    		 imageView = (ImageView) itemView.findViewById(com.sk.cfw.pangzi.R.id.iconimage);

	    		 // 将监听作用到Item视图上
	    		 itemView.setOnClickListener(new View.OnClickListener() {
	    			 @Override
	    			 public void onClick(View v) {
	    				 onItemClicked(index);
	    			 }
	    		 });
	    	 }

	    	 public TextView getTextView() {
	    		return textView;
	    	 }
	    	 
	    	 public ImageView getImageView() {
		    		return imageView;
		   }

	    	 public void setIndex(int index) {
	    		 this.index = index;
	    	 }
	     }
	 }


	
}
