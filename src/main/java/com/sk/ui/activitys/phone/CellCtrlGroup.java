/*
 * Hosts a stack of embedded CellCtrlActivity screens inside one ActivityGroup, each keyed by the
 * string form of its cellbu id, and shows only the top one's decor view in a single container.
 * _arrCellBUID holds the ids in the order they were opened. Navigation requests come in two ways:
 * as broadcasts on BROADCAST_FILTER, or as GlobalSink events from GlobalData. Both end in
 * SwitchCellBU, which trims or extends the id list, destroys dropped children through
 * sendCloseCellBu and starts the new top child. Switch and close sink events are posted to
 * uiHandler, while data notifications go straight to every live child.
 */
package com.sk.ui.activitys.phone;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.LinearLayout;

import com.cynodex.SKCynoDex;
import com.cynodex.SKCellBU;
import com.cynodex.data.GlobalData;
import com.mivino.lang.SGByteStream;
import com.sk.cfw.pangzi.R;
import com.sk.constants.SK_CONST;
import com.sk.constants.SK_GLOBAL_SINK_TYPE;
import com.sk.sink.ISKGlobalSink;
import com.sk.util.SKLogger;

import java.util.ArrayList;

/**
 * 处理逻辑：在这个map包含的所有Activity间随意切换,但是当点击返回键时(或者账号过期时，点击浏览器直接back返回时)
 * 只能返回到上一级，直到最上面了，再按back退出整个exe
 * 
 */
public class CellCtrlGroup extends ActivityGroup implements ISKGlobalSink
{
	/**
	 * Action codes carried in the "action" extra of broadcasts and child intents; SwitchCellBU
	 * branches on these values.
	 */
	public static final int BROADCAST_SWITCHCELL = 1;					//跳转cellbu
	public static final int BROADCAST_GOBACK = 0;						//返回
	public static final int BROADCAST_CLOSECELL = 3;					//关闭cellbu
	public static final int BROADCAST_LOCALSERVICE_START = 4;			//localservice start
	public static final int BROADCAST_LOCALSERVICE_STOP = 5;			//localservice stop
	
	public static final int BROADCAST_CHANGETHEME = 2;				//更换主题
	/**
	 * Extra keys given to each started CellCtrlActivity, telling it whether to recompute its
	 * operation queue and whether to reload data.
	 */
	public static final String BUNDLE_KEY_RESTARTOPERA = "_bRestartOperaQueue";		//跳转cellbu的是否需要重算操作队列
	public static final String BUNDLE_KEY_RELOADDATA = "_bReLoadData";	//是否调用reload数据
	
	
	public static String BROADCAST_FILTER = "com.selsaria.intent.action.CellCtrlGroup";
	/**
	 * 广播-关闭cellbu
	 */
	public static String BROADCAST_FILTER_CLOSE_CELLBU = "com.selsaria.intent.action.CellCtrlGroup.CloseCellBu";
	/**
	 * Container that holds only the decor view of the current top child; it is emptied before
	 * another view is added.
	 */
	private LinearLayout _layTopActivityView = null;
	private BroadcastReceiver _broadRecv = null;
	/**
	 * Open cellbu ids in opening order: index 0 is the root and the last entry is the one shown.
	 * Each id's decimal string is also its LocalActivityManager key, so the list and the manager
	 * must change together.
	 */
	private ArrayList< Integer > _arrCellBUID = new ArrayList< Integer >();
    private boolean isPrintAct = false;
	/**
	 * While zero, onDestroy clears the stack, empties the container and unregisters the receiver;
	 * nothing in this class changes it.
	 */
	int _nIsPush = 0;
	
	/**
	 * Created in onCreate on the UI thread before the sink is registered, so posts from GlobalSink
	 * run there.
	 */
	public Handler uiHandler;        //需要在ui线程中跳转到cellbu界面
	/**
	 * Precondition: the launching intent must carry extras with an int "id", the root cellbu to
	 * show first.
	 */
	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		
		// 去掉标题栏
		requestWindowFeature( Window.FEATURE_NO_TITLE );
		setContentView( R.layout.cellctrlgroup );

		Intent intent = getIntent(); // 获得传递进来的意图对象
		// 获得CellCtrlActivity的cellbu的id
		int nCellBUID = intent.getExtras().getInt( "id" );
		
		uiHandler = new Handler();
		GlobalData.getInstance().addSink(this);//注册消息监听
		/*
		 * 通过intent得到CellCtrlActivity的唯一标识Cellbu的id
		 * 给CellCtrlActivity对应的容器中添加view，每个页面用id来表示
		 * */
		_layTopActivityView = ( LinearLayout ) this
				.findViewById( R.id.id_cellcrl_group );
		
        _layTopActivityView.removeAllViews();
        
        // 跳转到cellCtrlActivity
        Intent intentCell =  createCellCtrlActivity(nCellBUID);
		
		// Flags on the launching intent are copied to the first child's intent; the action
		// defaults to BROADCAST_SWITCHCELL when absent.
		boolean bestartOperaQueue = intent.getBooleanExtra(BUNDLE_KEY_RESTARTOPERA, false);
		boolean bNeedReloadData = intent.getBooleanExtra(BUNDLE_KEY_RELOADDATA, false);
		int nAction = intent.getIntExtra("action", BROADCAST_SWITCHCELL);
		intentCell.putExtra(BUNDLE_KEY_RESTARTOPERA, bestartOperaQueue);
		intentCell.putExtra(BUNDLE_KEY_RELOADDATA, bNeedReloadData);
		intentCell.putExtra("action", nAction);
		SKLogger.i(this, "CellCtrlGroup _arrCellBUID1 add the new id:" + nCellBUID + "; size= " + 
            _arrCellBUID.size());
		// The root id is pushed before its child starts, keeping list index 0 and the first
		// manager key in step.
		_arrCellBUID.add( nCellBUID );
		 _layTopActivityView.addView( getLocalActivityManager().startActivity(
				 nCellBUID + "", intentCell ).getDecorView() );
		
		_broadRecv = new BroadcastReceiver()
		{
			@Override
			public void onReceive( Context context, Intent intent )
			{
				String action = intent.getAction();
				// Time and date broadcasts carry no action extra, so they are handled and returned
				// before the bundle is read.
				if (action.equals("android.intent.action.TIME_SET") || action.equals("android.intent.action.DATE_CHANGED")) {
					SKCynoDex.notifyTimeChanged();
					return;
				}
				
				Bundle bundle = intent.getExtras();
				// A missing "action" or "id" leaves -1; action -1 matches no case, so such a
				// broadcast does nothing, but navigation broadcasts must still carry extras.
				int nAction = -1;
				if( bundle.containsKey( "action" ) == true )
				{
					nAction = ( bundle.getInt( "action" ) );
				}
				
				int nCellBUID = -1;
				if( bundle.containsKey( "id" ) == true )
				{
					nCellBUID = ( bundle.getInt( "id" ) );
				}
				switch(nAction){
				
					case BROADCAST_GOBACK:// 返回的事件
					case BROADCAST_SWITCHCELL:// 跳转至其他cellbu
					case BROADCAST_CHANGETHEME:// 换主题
					case BROADCAST_CLOSECELL:// 关闭cellbu
						String method = "";
						String childid = "";
						String strTitle = "";
						// Only theme changes read method, childid and title, and switches read
						// their title from "txt"; go-back and close pass empty strings.
						if( nAction == BROADCAST_CHANGETHEME )
						{
							method = bundle.containsKey("method") ? bundle.getString("method") : "";
							childid = bundle.containsKey("childid") ? bundle.getString("childid") : "";
							strTitle = bundle.containsKey("title") ? bundle.getString("title") : "";

						}
						else if( nAction == BROADCAST_SWITCHCELL )
						{
							strTitle = bundle.containsKey("txt") ? bundle.getString("txt") : "";
						}
						
						SKLogger.i(this, "CellCtrlGroup BroadcastReceiver: " + nAction + " " + nCellBUID);
						SwitchCellBU(nAction, nCellBUID, method, childid, strTitle);
						break;
					case BROADCAST_LOCALSERVICE_START:
						startRunService(nCellBUID);
						break;
					case BROADCAST_LOCALSERVICE_STOP:
						break;
				}
			}
		};
		// The navigation filter is registered as not exported on API 33 and later; time changes
		// use a separate filter on the same receiver.
		IntentFilter intentFilter = new IntentFilter( BROADCAST_FILTER );
		IntentFilter timeFilter = new IntentFilter("android.intent.action.TIME_SET");
		registerReceiver(_broadRecv, timeFilter);
		if (Build.VERSION.SDK_INT >= 33) {
			( ( Activity ) this ).registerReceiver( _broadRecv, intentFilter, Context.RECEIVER_NOT_EXPORTED );
		} else {
			( ( Activity ) this ).registerReceiver( _broadRecv, intentFilter );
		}
	}
	/** 创建cellctrlActivity的intent
	 */
	private Intent createCellCtrlActivity(int cellbuid) {
		// SINGLE_TOP lets LocalActivityManager hand a new intent to a child that is still alive
		// under the same id instead of recreating it; the child reads its id from "id".
		Intent intentCell = new Intent(this, CellCtrlActivity.class);
		intentCell.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		
		intentCell.putExtra( "id", cellbuid );
		return intentCell;
	}
	
	@Override
	/**
	 * 销毁时清除所有cellbu界面并注销广播接收器
	 * */
	protected void onDestroy()
	{
		SKLogger.d( this, "-------CellCtrlGroup onDestroy------" );
		
		if(_nIsPush==0){
			_arrCellBUID.clear();
			_layTopActivityView.removeAllViews();
			if(_broadRecv!=null){
				unregisterReceiver(_broadRecv);
			}
		}
		// Stopping the local service and removing the sink run whatever _nIsPush is.
		GlobalData.getInstance().stopLocalService();
		GlobalData.getInstance().deleteSink(this);
		super.onDestroy();
	}
	
	/**
	 * Must run on the UI thread, since it changes views and the activity manager; GlobalSink
	 * reaches it only through uiHandler.
	 */
	private void SwitchCellBU(int nAction, int nCellBUID,String method,String childid,String strTitle){
		// Once logged out, every child is closed from the top down and the group finishes,
		// whatever action was asked for.
		if(!GlobalData.getInstance().isIsLogIn()){
			for( int n = _arrCellBUID.size() - 1 ; n >= 0 ; n-- )
			{
				sendCloseCellBu(_arrCellBUID.get( n ),false);
			}
			_arrCellBUID.clear();
			_layTopActivityView.removeAllViews();
			finish();
		}else if( nAction == BROADCAST_GOBACK )
		{ // 返回的事件
			int nIndex = _arrCellBUID.indexOf( nCellBUID );
			SKLogger.d(this, "cl log nAction=BROADCAST_GOBACK, GO BACK ceuubu:" + nCellBUID + "; nIndex=" + nIndex);
			
			// Index 0 means the root asked to go back, so the whole group finishes; an id not in
			// the stack (-1) does nothing.
			if(nIndex == 0) {
				finish();
			} else if( nIndex >= 1 ) {
				_layTopActivityView.removeAllViews();
				
				// Example: stack [10,20,30], go back from 30: nIndex=2, the target is 20, and the
				// loop closes only 30, leaving [10,20]. Going back from 20 instead closes 30 and
				// 20 and shows 10.
				int nDesCellBUID = _arrCellBUID.get( nIndex - 1 );// 获得上一个cell
				// 移除其他的cell
				for( int n = _arrCellBUID.size() - 1 ; n >= nIndex ; n-- )
				{
					sendCloseCellBu(_arrCellBUID.get( n ),false);
					_arrCellBUID.remove( n );
				}
				// 跳转
				Intent intentCell = createCellCtrlActivity(nDesCellBUID);
				intentCell.putExtra("action", nAction);

				_layTopActivityView.addView( getLocalActivityManager().startActivity( nDesCellBUID + "",
						intentCell ).getDecorView() );
			}
		}
		else if( nAction == BROADCAST_SWITCHCELL )
		{// 跳转至其他cellbu
			// An id already in the stack becomes top by closing everything above it; a new id is
			// pushed. Example: from [10,20,30], switching to 20 gives [10,20], and switching to 40
			// gives [10,20,30,40].
			int nIndex = _arrCellBUID.indexOf( nCellBUID );
			
			SKLogger.d(this, "cl log nAction=BROADCAST_SWITCHCELL, GO TO: " + nCellBUID  + "; nIndex=" + nIndex);
			_layTopActivityView.removeAllViews();
			if( nIndex >= 0 )
			{
				for( int n = _arrCellBUID.size() - 1 ; n >= nIndex + 1 ; n-- )
				{
					sendCloseCellBu(_arrCellBUID.get( n ),false);
					_arrCellBUID.remove( n );
				}
			}
			else
			{
				SKLogger.d(this, "_arrCellBUID add the new id:" + nCellBUID + "; size= " + 
                        _arrCellBUID.size());
				_arrCellBUID.add( nCellBUID );
			}
			
			// 启动新的CellBU
			Intent intentCell = createCellCtrlActivity(nCellBUID);
			intentCell.putExtra( "txt", strTitle );
				
			// 操作队列需要重算
			intentCell.putExtra(BUNDLE_KEY_RESTARTOPERA, true);
			intentCell.putExtra("action", nAction);
			intentCell.putExtra(BUNDLE_KEY_RELOADDATA, SKCellBU.IsReloadData(nCellBUID));
			SKLogger.i(this, "bestartOperaQueue put true:" + nCellBUID +",intentCell:" + intentCell.getExtras().getBoolean(BUNDLE_KEY_RESTARTOPERA) +",bundlCell:" + intentCell.getExtras());
			_layTopActivityView.addView( getLocalActivityManager().startActivity(
						nCellBUID + "", intentCell ).getDecorView() );
		}//BROADCAST_SWITCHCELL
		else if( nAction == BROADCAST_CHANGETHEME )
		{// 换主题
			// Theme changes are only logged here and change no stack or view.
			SKLogger.i(this, "BROADCAST_CHANGETHEME nAction=2, change the theme nCellBUID=" + nCellBUID);
		}
		else if( nAction == BROADCAST_CLOSECELL )
		{ 
			SKLogger.d(this, "nAction=BROADCAST_CLOSECELL, nCellBUID=" + nCellBUID);
			// Example: stack [10,20,30]. Closing 30 (the top) empties the container, leaves
			// [10,20], and shows 20 again. Closing 20 leaves [10,30] and keeps 30 on screen,
			// adding no view.
			int nIndex = _arrCellBUID.indexOf( nCellBUID );
			if( nIndex >= 0 )
			{  
				boolean isNeedResetTopView = false;
				SKLogger.i(this, "try to destory the cellCtrlActivity:" + nCellBUID +",nIndex:" + nIndex +",_arrCellBUID.size():" + _arrCellBUID.size());
				
				/**
				 * 关闭的是最上层界面时，需要重新设置顶层视图
				 */
				if(nIndex==_arrCellBUID.size() - 1){
					_layTopActivityView.removeAllViews();
					isNeedResetTopView=true;
				}
				_arrCellBUID.remove(nIndex);
				
				sendCloseCellBu(nCellBUID,true);
				// 移除当前的cell，并回到上一个cell
				if( _arrCellBUID.size()>0)
				{//如果仍然存在cellbu,则打开届面
					int nNewCellbuID = _arrCellBUID.get( _arrCellBUID.size() - 1 );
					// 获取当前得运行activity ID
					String currentActivityID = getLocalActivityManager().getCurrentId();
					// Manager keys are always decimal strings of ids, set by this class, so
					// parseInt holds. When the new top is already current, the native side
					// restarts its last operation instead of starting a child.
					if (currentActivityID != null && nNewCellbuID == Integer.parseInt(currentActivityID)) {
						// 当前运行的就是该界面
						GlobalData.getInstance().jniRestartLastOpera();
					} else {
						// 当跳转到另外的界面时候
						Intent intentCell = createCellCtrlActivity(nNewCellbuID);
						intentCell.putExtra( "txt", strTitle );
							
						//关闭当前的，进入最后一个正在进行的Cellbu,需要重算
						intentCell.putExtra(BUNDLE_KEY_RESTARTOPERA, true);
						intentCell.putExtra(BUNDLE_KEY_RELOADDATA, true);
						intentCell.putExtra("action", nAction);
						
						SKLogger.i(this, "Close the current and Go to the new activity,bestartOperaQueue put true:" + nNewCellbuID +",intentCell:" + intentCell.getExtras().getBoolean(BUNDLE_KEY_RESTARTOPERA) +",bundlCell:" + intentCell.getExtras());
						// A view is added only when the closed cellbu was the one on screen;
						// otherwise the shown view stays as it is.
						if (isNeedResetTopView) {
							_layTopActivityView.addView( getLocalActivityManager ().startActivity( nNewCellbuID + "", //最上层
									intentCell ).getDecorView() );
						} 
					}
				}
				else
				{//不存在cellbu，则关闭当前界面
					// Closing the last cellbu finishes the group and asks the native side to
					// restart its last operation.
					SKLogger.d(this, "_arrCellBUID<=0, go to the main Activity");
					finish();
					GlobalData.getInstance().jniRestartLastOpera();
				}
			}
			else
			{
				// An id that is not in the stack changes nothing locally; only the native restart
				// runs.
				SKLogger.d(this, "BROADCAST_CLOSECELL nIndex<=0, go to the main Activity");
				GlobalData.getInstance().jniRestartLastOpera();
			}
		}//BROADCAST_CLOSECELL
	}

	@Override
	public boolean GlobalSink( int nType, byte[] lpData, int nLen )
	{
		// Returns false on every path. With an empty stack, no event is acted on.
		SKLogger.i(this, "CellCtrlGroup, GlobalSink: nType=" + nType +";size=" + _arrCellBUID.size());
		if(_arrCellBUID.size() <= 0)
		{
			return false;
		}
	/*
	 * 数据刷新通知分发给所有的CellCtrlActivity；
	 * 跳转和关闭cellbu需要通过uiHandler在ui线程中执行
	 */
		switch( nType )
		{
		// 数据刷新通知
		case SK_GLOBAL_SINK_TYPE.eSink_onBEMgrDataNotify:
		{
			SKLogger.i(this, "CellCtrlGroup eSink_onBEMgrDataNotify !");
			// 通知界面刷新数据
			//首先确保该activity没有被销毁
			for( int n = _arrCellBUID.size() - 1 ; n >= 0 ; n-- )
			{
				Activity cellActivity = getLocalActivityManager().getActivity( _arrCellBUID.get( n )
						+ "" );
				if( cellActivity instanceof CellCtrlActivity )
				{
					// 统一刷新 界面数据
					( ( CellCtrlActivity ) cellActivity ).GlobalSinkDataNotify( nType, lpData, nLen );
				}
			}
		}
			break;
		
		case SK_GLOBAL_SINK_TYPE.eSink_onBEMgrShowSelectCellBU:
		{
			// Payload is two ints: the first is skipped and the second is the cellbu id. It is
			// read here, so the posted task captures only the int and not lpData.
			SGByteStream os = new SGByteStream( lpData, 0, lpData.length, true );
			os.readInt();
			final int nCellBUID = os.readInt();
			SKLogger.d( this, "GlobalSink...ntype= eSink_onBEMgrShowSelectCellBU " + 
	                "nCellBUID : " + nCellBUID );
			//需要在ui线程中跳转到cellbu界面
			uiHandler.post(new Runnable(){
				@Override
				public void run() {
					SwitchCellBU(BROADCAST_SWITCHCELL, nCellBUID, "", "", "");
				}
			});
		}
		break;
		case SK_GLOBAL_SINK_TYPE.eSink_onBEMgrCloseCellBU:
		{
			SGByteStream os = new SGByteStream( lpData, 0, lpData.length, true );
			// The module id is used only in the log; only the cellbu id reaches SwitchCellBU.
			int nModuleID = os.readInt();
			final int nCellBUID = os.readInt();
			SKLogger.d( this, "onBEMgrCloseCellBU1 nModuleID: = " + nModuleID + 
	                 " nCellBUID : " + nCellBUID );
			//需要在ui线程中关闭cellbu界面
			uiHandler.post(new Runnable(){
				@Override
				public void run() {
					SwitchCellBU(BROADCAST_CLOSECELL, nCellBUID, "", "", "");
				}
			});
		}
		break;
		
		// Any other sink type is ignored here and false is returned.
		default:
			SKLogger.i(this, "CellCtrlActivity will handle the event!");
			break;
		}
		
		return false;
	}
	
	/** 启动本地服务
	 */
	private void startRunService(int peroid) {
		
	}
    /**
     * Destroys the child with finish=true, then broadcasts its id and restart flag on
     * BROADCAST_FILTER_CLOSE_CELLBU. Callers remove the id from _arrCellBUID themselves: trims
     * pass false, and an explicit close passes true.
     */
    private void sendCloseCellBu(int cellbuId,boolean restartOpera){
		getLocalActivityManager().destroyActivity( cellbuId + "", true );
		Intent intent = new Intent(BROADCAST_FILTER_CLOSE_CELLBU);
		intent.putExtra(SK_CONST.JSON_FLAG_ID, cellbuId);
		intent.putExtra(BUNDLE_KEY_RESTARTOPERA, restartOpera);
		sendBroadcast( intent );
    }

    
}
