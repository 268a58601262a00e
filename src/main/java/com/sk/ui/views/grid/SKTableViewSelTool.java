/*
 * Shows a hidden bar with restore and delete buttons for a grid selection and reports the taps
 * through a Handler. Show records the grid id and makes the bar visible. The buttons send messages
 * only once a handler is set and Show has given an id other than -1.
 */
package com.sk.ui.views.grid;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.sk.cfw.pangzi.R;
import com.sk.common.HandlerMsgObject;
import com.sk.sink.ISKGridSelectSink;
import com.sk.util.SKUIUtil;

public class SKTableViewSelTool extends RelativeLayout implements ISKGridSelectSink{
	private static String TAG = SKTableViewSelTool.class.getSimpleName();
	private int _nGridID = -1;
	private Handler _handlerMsgNotify = null;
	
	private ImageButton _restoreButton;
	private ImageButton _deleteButton;

	public SKTableViewSelTool(Context context) {
		super(context);
	}
	
	 public SKTableViewSelTool(Context context, AttributeSet attrs)
	 {
		super(context, attrs);
		init();
	 }
	
	private void init()
	{
		LayoutInflater layoutInflater = (LayoutInflater)this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutInflater.inflate(R.layout.grid_view_select_tool, this);
		
		_restoreButton = (ImageButton) findViewById(R.id.tableview_seltool_cancel);
		_restoreButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				handleRestoreButton();
			}
		});
		
		_deleteButton = (ImageButton) findViewById(R.id.tableview_seltool_delete);
		_deleteButton.setImageDrawable(SKUIUtil.changeDrawableColor(getContext(), R.drawable.list_delete_button, R.color.tableview_delete_button));
		_deleteButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					handleDeleteButton();
				}
			});
		
		// The bar starts hidden until Show is called.
		this.setVisibility(View.GONE);
	}
	
	private void handleRestoreButton()
	{
		if(_handlerMsgNotify != null && _nGridID != -1)
			_handlerMsgNotify.sendEmptyMessage(24);
			
	}
	
	private void handleDeleteButton()
	{
		// The bar is hidden before the message is sent; Destroy does not reset the stored id, so
		// the check below still sees it.
		this.Destroy();
		
		if(_handlerMsgNotify != null && _nGridID != -1)
		{
			HandlerMsgObject msgObj = new HandlerMsgObject();
			// The grid id travels as the WParam of message 23.
			msgObj.setWParam(_nGridID);
			
			Message msg = new Message();
			msg.obj = msgObj;
			msg.what = 23;
			_handlerMsgNotify.sendMessage(msg);
		}
	}
	
	
	
	@Override
	public void Show(int nGridID) {
		_nGridID = nGridID;
		setVisibility(View.VISIBLE);
	}

	@Override
	public int Destroy() {
		setVisibility(View.GONE);
		
		return _nGridID;
	}


	public void set_handlerMsgNotify(Handler handlerMsgNotify) {
		this._handlerMsgNotify = handlerMsgNotify;
	}
	
}
