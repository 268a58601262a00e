/*
 * Hosts the controls of one cell business unit, whose id arrives in the launching intent's "id"
 * extra, and ties it to the shared GlobalData state and to an SKCellCtrlHandler that builds views
 * into the absolute-layout container. Global callbacks are handed to the handler as messages, and
 * user actions (title-bar buttons, popup items) become SKEventParam events passed to
 * SKCynoDex.HandleCellCtrlEvent. The first data load waits for the scroll view's first layout
 * pass. Later resumes reload or re-initialise depending on intent extras. Broadcasts to
 * CellCtrlGroup ask to open another unit (action 1) or report an event end (action 0), and a close
 * broadcast carrying this unit's id finishes the activity.
 */
package com.sk.ui.activitys.phone;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.cynodex.SKCynoDex;
import com.cynodex.SKCellBU;
import com.cynodex.SKEventParam;
import com.cynodex.data.GlobalData;
import com.sk.cellctrl.business.CellCtrlLoadData;
import com.sk.cfw.pangzi.R;
import com.sk.common.CellCtrl;
import com.sk.common.CellCtrlTag;
import com.sk.common.CommonTool;
import com.sk.common.HandlerMsgObject;
import com.sk.common.SKImageLoader;
import com.sk.constants.SK_CELL_EVENT;
import com.sk.constants.SK_CONST;
import com.sk.sink.ISKCellCtrlSink;
import com.sk.sink.ISKGlobalSink;
import com.sk.sink.SKCellCtrlHandler;
import com.sk.ui.activitys.SKBaseActivity;
import com.sk.ui.views.grid.SKTableViewSelTool;
import com.sk.ui.views.navigatebutton.NavigateButtonActionItem;
import com.sk.ui.views.navigatebutton.NavigateButtonPopup;
import com.sk.ui.views.navigatebutton.NavigateButtonPopup.OnItemOnClickListener;
import com.sk.ui.views.phone.SKTitleBar;
import com.sk.util.SKLogger;

public class CellCtrlActivity extends SKBaseActivity implements ISKGlobalSink,
		OnTouchListener, ISKCellCtrlSink, OnItemOnClickListener {
	private ImageView _searchButton;
	private AbsoluteLayout _rootGroup;
	private ScrollView _cellScrollView;
	/**
	 * Unit id read once in onCreate; it is stamped on every outgoing event, written as
	 * GlobalData's active unit id and matched against close broadcasts.
	 */
	private int _CellBUId;
	private LinearLayout layout_main;
	private CellCtrlLoadData _LoadData = new CellCtrlLoadData(this);
	/**
	 * Built at field initialisation with this activity as its owner, so it exists before onCreate
	 * registers it as GlobalData's UI handler.
	 */
	private SKCellCtrlHandler handler = new SKCellCtrlHandler(this);
	private CellBuBroadcastReceiver cellbuReceiver = null;
	/**
	 * Set from the intent on each resume or from a matching close broadcast; if still true when
	 * onDestroy runs, the last operation is restarted there.
	 */
	private boolean bestartOperaQueue = false;
	private SKTitleBar skTitleBar;
	private NavigateButtonPopup titlePopup;
	private ImageView backButton;
	private int currentSubViewId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		// Window features must be requested before setContentView, which Android enforces by
		// throwing if content was already added.
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.cellctrl);
		layout_main = (LinearLayout) findViewById(R.id.main_layout);
		SKTableViewSelTool _gridSelectTool = (SKTableViewSelTool) super.findViewById(R.id.cell_ctrl_select_tool);
		handler.setGridSelectTool(_gridSelectTool);
		_rootGroup = (AbsoluteLayout) super
				.findViewById(R.id.id_cell_ctrl_container);
		_cellScrollView =	(ScrollView) super.findViewById(R.id.id_cell_ctrl_scroll);
		GlobalData gData = GlobalData.getInstance();
		// Registered before the id is checked, so even an activity that finishes at once stays
		// registered until onPause or onDestroy removes it.
		gData.addSink(this);
		gData.setUiHandler(handler);
		Intent intent = getIntent();
		_CellBUId = intent.getExtras().getInt("id");
		SKLogger.d(this, "====test-------"+ "CellCtrlActivity onCreate-------"+",savedInstanceState:"+savedInstanceState+"  _CellBUId : "+_CellBUId);
		// With an invalid id the title bar, receiver and layout listener are never set up, which
		// is why onDestroy null-checks cellbuReceiver.
		if (!SKCellBU.IsValidCellBUID(_CellBUId)) {
			finish();
		}else {
			skTitleBar =(SKTitleBar)findViewById(R.id.title_bar);
			String titleName = SKCellBU.GetCellBUName(_CellBUId);
			skTitleBar.setTitle(titleName);
			skTitleBar.setLeftBackgroundResource(com.sk.customize.R.drawable.btn_back);
			skTitleBar.setOnLeftClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					// Hides the keyboard before leaving, then clears queued events, the same
					// sequence the back key runs in onKeyDown.
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
             		if (imm != null) {
             			imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
          			}
		             SKCynoDex.CleanEvent();
		             CellCtrlActivity.this.finish();
				}
			});
		
			gData.setCurActiveBUID(_CellBUId);
			
			// The receiver exists only for a valid id; onDestroy unregisters it under the same
			// null check.
			IntentFilter filter = new IntentFilter(CellCtrlGroup.BROADCAST_FILTER_CLOSE_CELLBU);
			cellbuReceiver = new CellBuBroadcastReceiver();
			registerReceiver(cellbuReceiver, filter);
			
			ViewTreeObserver vto = _cellScrollView.getViewTreeObserver(); 
			
			// Defers the first reloadData until the scroll view has been laid out; the listener
			// removes itself, so this load runs once.
			vto.addOnGlobalLayoutListener(new OnGlobalLayoutListener() { 
			 @Override 
				 public void onGlobalLayout() { 
					 
			        handler.reloadData();
		
					 ViewTreeObserver obs = _cellScrollView.getViewTreeObserver(); 
					 obs.removeOnGlobalLayoutListener(this); 
				 }
			});
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		switch (keyCode) {
		// Returning true keeps the framework from also handling back, since finishing is already
		// done here.
		case KeyEvent.KEYCODE_BACK:
			CommonTool.hideSoftInputFromWindow(this);
			SKCynoDex.CleanEvent();
			CellCtrlActivity.this.finish();
			handled = true;
			break;

		default:
			handled = super.onKeyDown(keyCode, event);
			break;
		}
		return handled;
	}

	/**
	 * Sends the close event to the handler first and only then clears the native data for this
	 * unit id; it is reached from the back button, the back key, the close broadcast and an
	 * invalid id in onCreate.
	 */
	public void finish(){
		SKLogger.d(this, "cl log CellCtrlActivity finish cellbuID:"+_CellBUId);
		SKLogger.d(this, "send the CELL_CTRL_EVENT_CELLBU_CLOSE event:"+_CellBUId);
		handler.sendCloseEventWaitForClose();
		SKCellBU.JniClearCellBUByCellBUID(_CellBUId);
	}
	
	private void InitSearchButton(){
		_searchButton = (ImageView)findViewById(com.sk.customize.R.id.title_bar_btn_right);
		// The clicked view's tag holds the unit id to open, which is forwarded as an open request.
		handler.InitSearchButton(_searchButton, new OnClickListener() {
			public void onClick(View view) {
				Integer nSearcCell = (Integer) view.getTag();
				GoNewCellCtrlActivity(nSearcCell);
			}
		});
	}

	/**
	 * Action 1 with the target id asks CellCtrlGroup to show that unit; onCellEventEnd uses the
	 * same intent shape with action 0.
	 */
	private void GoNewCellCtrlActivity(int nNewId) {
		SKLogger.d(this, "GoNewCellCtrlActivity:" + nNewId);
		Intent intent = new Intent(CellCtrlGroup.BROADCAST_FILTER);
		Bundle bundlCell = new Bundle();
		bundlCell.putInt("action", 1);
		bundlCell.putInt("id", nNewId);
		intent.putExtras(bundlCell);
		sendBroadcast(intent);
	}

	@Override
	protected void onDestroy() {
		// Pending handler messages are dismissed before views and listeners are torn down below.
		handler.setDissmissAllMessage(true);
		handler.DestroyGridTableSelTool();
		SKImageLoader.getInstance().removeAllImageLoadTask();
		// Only the unit that owns the timer stops the local service.
		if (_CellBUId == GlobalData.getInstance().getTimerCellBUID()) {
			GlobalData.getInstance().stopLocalService();
		}
		
		// The active id is reset to -1 only if it still names this unit, so a unit that became
		// active meanwhile keeps its mark.
		if(GlobalData.getInstance().getCurActiveBUID() == _CellBUId)
		{
			GlobalData.getInstance().setCurActiveBUID(-1);
		}
		GlobalData.getInstance().deleteSink(this);
		RemoveAllViewCtrl();
		SKLogger.d(this, "---------CellCtrlActivity onDestroy----"+",_CellBUId:"+_CellBUId);
		
		if (cellbuReceiver != null) {
			unregisterReceiver(cellbuReceiver);
		}
		
		if (bestartOperaQueue) {
			GlobalData.getInstance().jniRestartLastOpera();
		}
		
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// When logged out nothing is re-registered, so the sink removed in onPause stays removed.
		if (!GlobalData.getInstance().isIsLogIn()) {
			SKLogger.i(this, "CellCtrlActivity onResume~~~ isIsLogIn is false");
			return;
		}
		
		 GlobalData.getInstance().setCurActiveBUID(_CellBUId);
   
		
		SKImageLoader.getInstance().continuedAllImageLoadTask();
		GlobalData.getInstance().addSink(this);
		GlobalData.getInstance().setUiHandler(handler);
		Intent intent = getIntent();
		// Extras are read on every resume; onNewIntent swaps the intent, so a new launch's flags
		// take effect here. A missing action counts as 1.
		bestartOperaQueue = intent.getBooleanExtra("_bRestartOperaQueue", false);
		boolean bNeedReloadData = intent.getBooleanExtra("_bReLoadData", false);
		int nAction = intent.getIntExtra("action", 1);
			
		SKLogger.d(this, "CellCtrlActivity onResume() bestartOperaQueue:"+ bestartOperaQueue+",_CellBUId:"+_CellBUId+",bundlCell:"+getIntent().getExtras()
			+",isSerializeEnd:"+handler.isSerializeEnd()+",bNeedReloadData:"+bNeedReloadData);
				
		// Example: reload true, serialization finished, action 1 clears and reloads. Reload false,
		// restart true, action 2 instead sends an INIT event whose control id is the unit id.
		// Action 0 or 3 never sends INIT.
		if(bNeedReloadData && handler.isSerializeEnd() && nAction == 1)
		{
			 RemoveAllViewCtrl();
			 handler.reloadData();
		}
		else if(bestartOperaQueue && handler.isSerializeEnd() && nAction !=0 && nAction != 3)
		{
			SKEventParam CellEvent = new SKEventParam();
			CellEvent.setCellBUId(_CellBUId);
			CellEvent.setControlId(_CellBUId);
			CellEvent.setEvent(SK_CELL_EVENT.CELL_CTRL_EVENT_CELLBU_INIT);
			SKCynoDex.HandleCellCtrlEvent(CellEvent);
		}

		// Clearing the flag and removing the extra keeps a later resume with the same intent, and
		// onDestroy, from restarting the operation again.
		if (bestartOperaQueue) {
			bestartOperaQueue = false;
			GlobalData.getInstance().jniRestartLastOpera();
			getIntent().removeExtra("_bRestartOperaQueue");
		}
		// Runs on every logged-in resume, whichever branch above was taken.
		handler.LoadControlDataFromBE(true);
		
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so onResume reads the new extras rather than the original
		// launch ones.
		setIntent(intent);
		SKLogger.i(this, "CellCtrlActivity onNewIntent(), _CellBUId="
				+ _CellBUId);
	}

	@Override
	protected void onPause() {
		SKImageLoader.getInstance().pauseAllImageLoadTask();
		// Stops global callbacks while paused; onResume adds the sink back.
		GlobalData.getInstance().deleteSink(this);
		SKLogger.i(this, "CellCtrlActivity onPause(), _CellBUId="
				+ _CellBUId);
		super.onPause();
	}

	/**
	 * Wraps the callback as message 5 with the type as wParam and the raw bytes as data, so the
	 * handler processes it on its own thread. nLen is only logged. Always returns true.
	 */
	public boolean GlobalSink(int nType, byte[] lpData, int nLen) {
		Message msg = new Message();
		msg.what = 5;
		HandlerMsgObject msgObj = new HandlerMsgObject();
		msgObj.setWParam(nType);
		msgObj.setData(lpData);
		SKLogger.i(this, "CellCtrlActivity-GlobakSink,Type : "+nType+",Len : "+nLen+"; lpData= "+lpData.length);
		msg.obj = msgObj;
		handler.sendMessage(msg);
		return true;
	}

	/**
	 * Clears the handler's navigate-button and cell-control lists before removing the views they
	 * refer to.
	 */
	public void RemoveAllViewCtrl() {
		handler.clearNavigateButton();
		handler.clearListCellCtrl();	
		_rootGroup.removeAllViews();
	}

	public void TextChanged(View view, Editable s) {
		// Only the view and unit id are passed on; the edited text s is not used.
		_LoadData.textChangedHanlder(view, _CellBUId);
	}

	public boolean onTouch(View view, MotionEvent motionevent) {
		// Every view using this listener must carry a CellCtrlTag tag. Type 8 dismisses the grid
		// selection tool, and returning false lets the view still receive the touch.
		int nViewType = ((CellCtrlTag) view.getTag()).getnCtrlType();
		switch (nViewType) {
		case 8:
			handler.DestroyGridTableSelTool();
			break;

		default:
			break;
		}
		return false;
	}
	
	@Override
	public void onItemClick(NavigateButtonActionItem item, int position) {		
		// Disabled popup items send nothing.
		if(item.mIsEnable){
			SKEventParam cellEvent = new SKEventParam();
			cellEvent.setCellBUId(_CellBUId);
			cellEvent.setControlId(item.mCtrlID);
			cellEvent.setEvent(SK_CELL_EVENT.CELL_CTRL_EVENT_CLICK);
			SKCynoDex.HandleCellCtrlEvent(cellEvent);
		}
	}
	
	public void initNavigateButton() {
		// Example: 3 buttons go into a popup behind a "more" icon, 1 becomes the text right
		// button, 2 fill the right button and the right navigate button, and 0 falls through to
		// the search button. Click listeners re-read the list when clicked rather than using the
		// captured control.
		if(handler.listNavigateButton().size() > 2){
			skTitleBar.setRightBackgroundResource(com.sk.customize.R.drawable.action_bar_white_more_icon);			
			skTitleBar.setOnRightClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					titlePopup.show(v);
					
				}
			});
			
			titlePopup = new NavigateButtonPopup(this , -2 , -2);
			for (CellCtrl cl : handler.listNavigateButton()) {
				titlePopup.addAction(new NavigateButtonActionItem(this, cl.GetStrText(), cl.getDrawableCtrlBgState(), cl.GetID()));	
			}
			titlePopup.setItemOnClickListener(this);
		}
		else if(handler.listNavigateButton().size() == 1){
			CellCtrl cl = handler.listNavigateButton().get(0);
			if (cl != null && skTitleBar != null) {
				skTitleBar.setRightButtonText(cl.GetStrText());
				skTitleBar.setTextRigtButtonOnClickListner(new OnClickListener() {
					
					@Override
					public void onClick(View v) {      
				        // The list is checked again because it may have changed since the listener
				        // was attached.
				        if(handler.listNavigateButton().size() == 1){
				        	CellCtrl cl = handler.listNavigateButton().get(0);
							SKEventParam cellEvent = new SKEventParam();
							cellEvent.setCellBUId(_CellBUId);
							cellEvent.setControlId(cl.GetID());
							cellEvent.setEvent(SK_CELL_EVENT.CELL_CTRL_EVENT_CLICK);
							SKCynoDex.HandleCellCtrlEvent(cellEvent);	
				        }

					}
				});
			}
		}
		else if(handler.listNavigateButton().size() == 2){
			CellCtrl cl = handler.listNavigateButton().get(0);
			CellCtrl cl2 = handler.listNavigateButton().get(1);
			if (cl != null && skTitleBar != null) {
				skTitleBar.setRightButtonText(cl.GetStrText());
				skTitleBar.setTextRigtButtonOnClickListner(new OnClickListener() {
					
					@Override
					public void onClick(View v) {      
				        	CellCtrl cl = handler.listNavigateButton().get(0);
							SKEventParam cellEvent = new SKEventParam();
							cellEvent.setCellBUId(_CellBUId);
							cellEvent.setControlId(cl.GetID());
							cellEvent.setEvent(SK_CELL_EVENT.CELL_CTRL_EVENT_CLICK);
							SKCynoDex.HandleCellCtrlEvent(cellEvent);

					}
				});
			}
			
			if (cl2 != null && skTitleBar != null) {
				skTitleBar.setRightNavigateButtonTest(cl2.GetStrText());
				skTitleBar.setTextRightNavigateButtonOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {      
				        	CellCtrl cl = handler.listNavigateButton().get(1);
							SKEventParam cellEvent = new SKEventParam();
							cellEvent.setCellBUId(_CellBUId);
							cellEvent.setControlId(cl.GetID());
							cellEvent.setEvent(SK_CELL_EVENT.CELL_CTRL_EVENT_CLICK);
							SKCynoDex.HandleCellCtrlEvent(cellEvent);
					}
				});
			}
		}
		else{
			InitSearchButton();			
		}
		
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

        } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

        }
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		SKLogger.d(this, "onActivityResult requestCode:"+requestCode+",resultCode:"+resultCode);
		super.onActivityResult(requestCode, resultCode, data);
		CommonTool.onActivityResult(this, requestCode, resultCode, data);
	}

	public void setSearchButtonEnable(boolean bEnable) {
		if (_searchButton != null) {
			_searchButton.setEnabled(bEnable);
		}
	}

	public View findSubViewById(int nViewId) {
		return findViewById(nViewId);
	}

	public void enableNavigateButtonById(int buttonId, Boolean bEnable) {
		// With more than two buttons, enabling goes through the popup; otherwise through the title
		// bar button, and with two the second one is the right navigate button.
		if(handler.listNavigateButton().size() > 2){
			titlePopup.EnableAction(buttonId, bEnable);
		}
		else if(handler.listNavigateButton().size() >= 1){
			CellCtrl cl = handler.listNavigateButton().get(0);
			if (cl != null && skTitleBar != null) {
				// Example: with buttons 10 and 11, id 11 toggles the right navigate button and id
				// 10 the right button; with a single button any id toggles the right button.
				if(handler.listNavigateButton().size() == 2 && cl.GetID() != buttonId) {
					skTitleBar.setRightNavigateButtonEnable(bEnable);
				}else {
					skTitleBar.setRightButtonEnable(bEnable);
				}
			}
		}
	}

	public void GlobalSinkDataNotify(int nType, byte[] lpData, int nLen) {
		// Unlike GlobalSink, this calls the handler directly on the caller's thread without
		// queuing a message.
		handler.GlobalSinkDataNotify(nType, lpData, nLen);
	}

	public int getCellBuID() {
		return _CellBUId;
	}

	public Context getContext() {
		return this;
	}


	public void onCellEventEnd() {
		// Action 0 with this unit's id reports to CellCtrlGroup that an event finished.
		Intent intent = new Intent(CellCtrlGroup.BROADCAST_FILTER);
		Bundle bundlCell = new Bundle();
		bundlCell.putInt("action", 0);
		bundlCell.putInt("id", getCellBuID());
		intent.putExtras(bundlCell);
		sendBroadcast(intent);
	}


	public CellCtrlLoadData getCellCtrlData() {
		return _LoadData;
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		SKLogger.d(this, "CellCtrlActivity onSaveInstanceState _CellBUId: " + _CellBUId);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		SKLogger.d(this, "CellCtrlActivity onRestoreInstanceState _CellBUId: " + _CellBUId);
	}

	public Activity getActivity() {
		return this;
	}

	public AbsoluteLayout getRootGroupLayout() {
		return _rootGroup;
	}

	public ScrollView getScrollView() {
		return _cellScrollView;
	}

	public View getMainView() {
		return layout_main;
	}
	
	/**
	 * Matches the broadcast's JSON_FLAG_ID extra (default -1) against this unit. On a match it
	 * takes the restart flag from the broadcast before finishing, so onDestroy can restart the
	 * last operation.
	 */
	public class CellBuBroadcastReceiver extends BroadcastReceiver {
	    @Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(
					CellCtrlGroup.BROADCAST_FILTER_CLOSE_CELLBU)) {
				int cellbu = intent.getIntExtra(SK_CONST.JSON_FLAG_ID, -1);
				SKLogger.d(this, "BROADCAST_FILTER_CLOSE_CELLBU,cellbu:"+cellbu+",_CellBUId:"+_CellBUId);
				if (cellbu == _CellBUId) {
					bestartOperaQueue = intent.getBooleanExtra("_bRestartOperaQueue", false);
					CellCtrlActivity.this.finish();
				}
			}
		}
	}
}
