/*
 * Runs the phone main screen: it loads the module list from SKBusinessModule, then builds a left
 * drawer menu, a bottom tab bar and one fragment per tab, and shows the first tab. When IM is
 * configured, a chat tab is put at index 0. At most five tabs are shown, and any further modules
 * are folded into a "more" tab. A tab button's tag is its index in both mButtons and
 * rightFragments. The activity also opens chat sessions from notification intents, and it handles
 * global sink events that open cell pages or toggle a loading view.
 */
package com.sk.ui.activitys.phone;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cynodex.SKBusinessModule;
import com.cynodex.data.GlobalData;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.mivino.lang.SGByteStream;
import com.sk.cfw.pangzi.R;
import com.sk.common.CellInfoEntity;
import com.sk.common.CellInfoList;
import com.sk.common.CommonTool;
import com.sk.constants.AC_HANDLER_MSG;
import com.sk.constants.SK_GLOBAL_SINK_TYPE;
import com.sk.customize.SKUtil;
import com.sk.org.SKOrg;
import com.sk.sink.ISKGlobalSink;
import com.sk.sink.ISKLeftMenuAction;
import com.sk.ui.activitys.BaseMainFragmentActivity;
import com.sk.ui.activitys.ChangepassActivity;
import com.sk.ui.activitys.SKBaseFragment;
import com.sk.ui.views.phone.SKTabButton;
import com.sk.util.SKLogger;
import com.sk.util.SKPrintUtil;

import initimsdk.MessageCount;
import initimsdk.SessionHelper;

import java.util.ArrayList;
import java.util.List;

public class MainActivity_Phone extends BaseMainFragmentActivity implements ISKLeftMenuAction,
        View.OnClickListener, ISKGlobalSink {
    private LinearLayout lyTabHost;
    /**
     * Tab buttons in bar order, so a button's list position equals its tag; the dividers inflated
     * into lyTabHost are not in this list, which keeps setSelectedButton's indexes aligned with
     * the tags.
     */
    private List<View> mButtons = new ArrayList<View>();
    /**
     * One fragment per tab, built by initFragments with the same IM slot and five-tab cap as
     * addTabButtons, so index N here is the fragment for the button tagged N.
     */
    private List<SKBaseFragment> rightFragments = new ArrayList<SKBaseFragment>();
    private View  menu;
    private boolean isMenuVisible;
    /**
     * leftEdge stays 0 and rightEdge comes from a dimension; ScrollTask clamps the sliding content
     * margin between these two bounds.
     */
    private int leftEdge;
    private int rightEdge;
    private int screenWidth;
    private View content;
    /**
     * Layout params of the content view that showMenu and ScrollTask rewrite on each step of the
     * slide.
     */
    private LinearLayout.LayoutParams rightp;
    private LinearLayout.LayoutParams menuParams;
    private SKTabButton button;
    private CellInfoList info;
    private int counts;
    /**
     * Stays -1 until initFragments finds a cell of type 1 inside the first module whose child list
     * is non-empty.
     */
    private int firstCellBUID = -1;
    /**
     * Starts at 0 to match the fragment shown by setDefaultFragment, so tapping the first tab
     * right after startup does not replace it again.
     */
    private int selectedTab = 0;
    private DrawerLayout mDrawerLayout;
    private HeadImageView userHeader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Parsed before any layout work, so a launch from a chat notification opens the session
        // straight away.
        onParseIntent();

        SKPrintUtil skPrintUtil = new SKPrintUtil(this);
        // The bind result is stored statically, and the util is kept in GlobalData so that other
        // screens can reach the print service.
        SKPrintUtil.setIsBind(skPrintUtil.bindService());

        GlobalData globalData = GlobalData.getInstance();
        globalData.setSkPrintUtil(skPrintUtil);

        // requestWindowFeature must run before setContentView; otherwise Android throws a runtime
        // exception.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_home_fg2);

        if (MessageCount.mPushUnreadMessageCount > 0) {
            MessageCount.resetPushCount();
        }
        MessageCount.setBadgeCount(this, MessageCount.getBadgeCount());

		rightEdge = (int) getResources().getDimension(R.dimen.phone_right_edge);
		getGroupData();
		
		// With no modules there is nothing to build tabs from, so the user is logged out of IM and
		// of the app, and initViews and showFirstPage are skipped.
		if (info == null || info.getSize() == 0){
			NIMClient.getService(AuthService.class).logout();
			handleLogOut("");
		} else {
			SKLogger.i(this, "onCreate,getGroupData.size:"+info.getSize());
			initViews();
	        showFirstPage();
		}
	}

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the avatar on each resume so that a change made in UserHeadActivity shows when
        // the user returns.
        if(GlobalData.getInstance().hasIMConfig() && SKOrg.GetSelf()!=null)
            userHeader.loadBuddyAvatar(SKOrg.GetSelf().getAccid());
    }

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// Removes this activity from the global sink list before it is destroyed, so later events
		// no longer reach it.
		GlobalData.getInstance().deleteSink(this);
		super.onDestroy();
        finish();
	}

    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent replaces the stored intent; without it, onParseIntent would read the intent
        // the activity was first started with.
        setIntent(intent);
        onParseIntent();
    }

    // 推送&自定义通知消息
    private void onParseIntent() {
        Intent intent = getIntent();
        // A notification carries the IM message: P2P and Team sessions are opened by session id,
        // and other session types are ignored.
        if (intent.hasExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT")) {
            IMMessage message = (IMMessage) getIntent().getSerializableExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT");
            switch (message.getSessionType()) {
                case P2P:
                    SessionHelper.startP2PSession(this, message.getSessionId());
                    break;
                case Team:
                    SessionHelper.startTeamSession(this, message.getSessionId());
                    break;
                default:
                    break;
            }
        } else if (intent.hasExtra("EXTRA_JUMP_P2P")) {
            Intent data = intent.getParcelableExtra("data");
            String account = data.getStringExtra("account");
            if (!TextUtils.isEmpty(account)) {
                SessionHelper.startP2PSession(this, account);
            }
        }
    }

	@Override
	protected void initViews() {
        super.initViews();

		content = findViewById(com.sk.customize.R.id.lly_fg_home_content);
		menu = findViewById(R.id.left_menu);

        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        screenWidth = wm.getDefaultDisplay().getWidth();

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        menu.setOnClickListener(mMenuClickListener);

        initMenu();

        initFragments();
        setMenuWidth();
        addTabButtons();
	}
	private void setMenuWidth(){
		WindowManager wm = getWindowManager(); 
		int width = wm.getDefaultDisplay().getWidth(); 
        DrawerLayout.LayoutParams linearParams = (DrawerLayout.LayoutParams) menu.getLayoutParams(); //取菜单当前的布局参数 
        // For example, a 1080-pixel-wide screen gives a drawer width of 1080*13/20 = 702.
        linearParams.width = width*13/20;// 菜单宽度设为屏幕宽度的13/20 
        menu.setLayoutParams(linearParams); //使设置好的布局参数应用到菜单上

	}
	
	private void addTabButtons() {
		
		lyTabHost = (LinearLayout) findViewById(com.sk.customize.R.id.line_tab_btn);
		
		// Each button gets weight 1.0, so the tabs share the bar width equally.
		LinearLayout.LayoutParams tabParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
		
		int counts = info.getSize();
		int iIndex = 0;
		
		
		// The cap of five counts the IM tab, so the IM tab uses up one slot.
		int nMax = 5;
		if(GlobalData.getInstance().hasIMConfig()){
			button = new SKTabButton(this);
			// The IM tab takes tag 0, so module tags are shifted by iIndex = 1.
			button.setTag(0);
			button.setDrawableTop(R.drawable.tabbar_im);
			button.setText("通讯");
			button.setOnClickListener(mTabOnClickListener);
			lyTabHost.addView(button, tabParams);
			mButtons.add(button);
			iIndex = 1;
			nMax--;
		}
		
		for (int i = 0; i < counts; i++) {
			SKTabButton btn = new SKTabButton(this);
			btn.setOnClickListener(mTabOnClickListener);
			btn.setTag(i+iIndex);
			lyTabHost.addView(btn, tabParams);
			mButtons.add(btn);
			// Worked example with IM configured (nMax 4) and 6 modules: i = 0 to 2 become normal
			// tabs, i = 3 becomes "more" and the loop stops, which gives 5 buttons tagged 0 to 4.
			// With 5 modules and no IM, the condition counts > nMax fails, so all 5 modules get
			// their own tabs.
			if(i == nMax -1 && counts > nMax){
				btn.setDrawableTop(R.drawable.tab_icon_more);
				btn.setText(R.string.menu_more);
				break;
			}
			// A divider follows every module button except the last; the "more" branch breaks
			// before this point, so it gets no trailing divider.
			if (i != counts - 1) {
				LayoutInflater inflater = getLayoutInflater();
				inflater.inflate(R.layout.tabbar_v_divider, lyTabHost, true);
			}
			btn.setBtnImage(info.getObjectByIndex(i).getIconDrawable(btn.getResources()));
			btn.setText(info.getTitleByIndex(i));
		}
		setSelectedButton(0);
		setDefaultFragment();
	}

	private void initFragments(){
        // Sets the field counts, not a local variable; the loop below follows the same cap rule as
        // addTabButtons.
        counts = info.getSize();
        int nMax = 5;

        if(GlobalData.getInstance().hasIMConfig()){
            IMFragment imFragment = new IMFragment();
            // The IM fragment is given module ID -2 with no children, and the "more" fragment
            // below is given -1.
            imFragment.setCurrentModuleID(-2, null);
            rightFragments.add(imFragment);
            nMax --;
        }

        for (int i = 0; i<counts; i++) {
            SKBaseFragment fragment;

            // This is the same condition as in addTabButtons, so the "more" fragment sits at the
            // same index as the "more" button.
            if(i == nMax -1 && counts > nMax){
                ModuleListFragment moreModuleListFragment = new ModuleListFragment();
                moreModuleListFragment.setCurrentModuleID(-1, null);
                moreModuleListFragment.setTitle(getString(R.string.menu_more));
                rightFragments.add(moreModuleListFragment);
                break;
            }

            int moduleID = info.getIDByIndex(i);
            ArrayList<CellInfoEntity> cellBUList = info.getChildrenById(moduleID);
            if (cellBUList != null) {
                // A single child of cell type 1 is embedded directly as its own fragment. A single
                // child of another type shows that child's own children. Several children are
                // listed under the module ID.
                if (cellBUList.size() == 1 && cellBUList.get(0).getCellType() == 1) {
                    SKCellBuFragment innerFragment = SKCellBuFragment.newInstance(cellBUList.get(0));
                    fragment = innerFragment;
                    innerFragment.setMainTabFragment();
                } else {
                    ModuleListFragment modulefragment = new ModuleListFragment();
                    fragment = modulefragment;

                    modulefragment.setTitle(info.getTitleById(moduleID));
                    modulefragment.setMainTabView(true);

                    if (cellBUList.size() == 1) {
                        modulefragment.setCurrentModuleID(cellBUList.get(0).getId(), cellBUList.get(0).getChildren());
                    } else {
                        modulefragment.setCurrentModuleID(moduleID, cellBUList);
                    }
                }

                rightFragments.add(fragment);

                // Scans the whole child list, so the last type-1 child wins. If a module has no
                // type-1 child, firstCellBUID stays -1 and the next module is tried.
                if (cellBUList.size() > 0 && firstCellBUID < 0) {
                    for (int iIndex = 0; iIndex < cellBUList.size(); iIndex++) {
                        if (cellBUList.get(iIndex).getCellType() == 1) {
                            firstCellBUID = cellBUList.get(iIndex).getId();
                        }
                    }
                }
            } else {
                // A module with no children still gets a list tab, keyed by its own ID and with no
                // entries.
                ModuleListFragment modulefragment = new ModuleListFragment();
                modulefragment.setTitle(info.getTitleById(moduleID));
                modulefragment.setMainTabView(true);
                modulefragment.setCurrentModuleID(moduleID, null);
                rightFragments.add(modulefragment);
            }
        }
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back always returns true, so the activity is never finished by default. It closes an
		// open drawer first, and otherwise asks for logout.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(mDrawerLayout.isDrawerOpen(menu)) {
                mDrawerLayout.closeDrawer(Gravity.LEFT);
            } else {
                showLogoutDialog();
            }
			
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void getGroupData() {
		info = SKBusinessModule.getModuleData();
	}
	
	@Override
	protected void initData() {
		GlobalData.getInstance().addSink(this);
		
		super.initData();
	}	
	
	private void selectTab(int index) {
		// Tapping the tab that is already selected does nothing; any other tab swaps its fragment
		// into tabcontent and then moves the highlight.
		if(selectedTab != index){
			selectedTab = index;
			SKBaseFragment fragment = rightFragments.get(index);
			getSupportFragmentManager().beginTransaction().replace(R.id.tabcontent, fragment).commit();
			
			setSelectedButton(index);
		}
	}

	private void setSelectedButton(int index) {
		for (int i = 0; i < mButtons.size(); i++) {
			mButtons.get(i).setSelected(index == i);
		}
	}
	
	private void setDefaultFragment(){
		// Guards against an empty fragment list and a null first entry before the transaction.
		if (rightFragments.size() > 0) {
			SKBaseFragment fragment = rightFragments.get(0);
			if (fragment != null) {
				getSupportFragmentManager().beginTransaction().replace(R.id.tabcontent, fragment).commit();
			}
		}
	}
	
	private void initMenu() {
		initTitle();
        initListView();
		initBottomBtnLeft();
		initBottomBtnRight();
	}

	private void initTitle()
	{
		TextView tvTitle = (TextView)menu.findViewById(R.id.left_menu_title_txt);
		TextView tvPostname = (TextView)menu.findViewById(R.id.left_menu_postname);
		String myName = GlobalData.getInstance().GetSelfName();
        // Name and post are filled only when both the self record and the name exist; otherwise
        // the layout's default text stays.
        if (SKOrg.GetSelf() != null && myName != null) {
            tvTitle.setText(myName);
            tvPostname.setText(SKOrg.GetSelf().getPostname());
        }
	}

	private void initListView() {
        userHeader = (HeadImageView) menu.findViewById(R.id.left_menu_title_icon);
        // The avatar opens UserHeadActivity only when IM is configured.
        if (GlobalData.getInstance().hasIMConfig()) {
            userHeader.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MainActivity_Phone.this, UserHeadActivity.class);
                    startActivity(intent);
                }
            });
        }

        RelativeLayout imSetting = (RelativeLayout)menu.findViewById(R.id.imsetting);
        ImageView line01 = (ImageView)menu.findViewById(R.id.iv_line_imsetting);
        // Without IM, the settings row and its divider line are removed from the layout.
        if (GlobalData.getInstance().hasIMConfig()) {
            imSetting.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MainActivity_Phone.this, imSettingAvtivity.class);
                    startActivity(intent);
                }
            });
        } else {
            imSetting.setVisibility(View.GONE);
            line01.setVisibility(View.GONE);
        }
		
		final RelativeLayout aboutUs = (RelativeLayout)menu.findViewById(R.id.aboutus1);
		aboutUs.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(MainActivity_Phone.this, AboutUsActivity.class);
				MainActivity_Phone.this.startActivity(intent);
			}
		});
		
		
		final RelativeLayout rl_changepass = (RelativeLayout)menu.findViewById(R.id.rl_changepass);
		rl_changepass.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				MainActivity_Phone.this.goChangepass();
			}
		});
	}

	/**
	 * 跳转修改密码界面
	 */
    private void goChangepass(){
		Intent intent = new Intent();
		intent.setClass(this, ChangepassActivity.class);
		startActivity(intent);
	}
	
	/**
	 * 菜单界面左边按钮
	 */
	private void initBottomBtnLeft() {
		// The "hz" button and text get the shared listener but are then hidden, so only
		// imageButton3 stays reachable here.
		ImageView txtOption = (ImageView) menu.findViewById(R.id.imageButton3);
		txtOption.setOnClickListener(mBtnOnClickListener);
		ImageButton leftButtonhz = (ImageButton) menu.findViewById(R.id.imageButtonhz);
		leftButtonhz.setOnClickListener(mBtnOnClickListener);
		TextView txtOptionhz = (TextView) menu.findViewById(R.id.textViewhz);
		txtOptionhz.setOnClickListener(mBtnOnClickListener);
		leftButtonhz.setVisibility(View.GONE);
		txtOptionhz.setVisibility(View.GONE);
	}
	
	private void initBottomBtnRight() {
		ImageButton rightButton = (ImageButton) menu.findViewById(R.id.imageButton4);
		rightButton.setOnClickListener(mBtnOnClickListener);
		TextView txtLogout= (TextView) menu.findViewById(R.id.textView2);
		txtLogout.setOnClickListener(mBtnOnClickListener);
	}
	
	private OnClickListener mMenuClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
		}
	};
	
	private OnClickListener mTabOnClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// The tag set in addTabButtons is parsed back into an int and used as the index into
			// rightFragments.
			String tag = v.getTag().toString();
			int index = Integer.parseInt(tag);
			selectTab(index);
		}
	};
	
	/**
	 * 用户在菜单中点击事件响应
	 */
	private OnClickListener mBtnOnClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.imageButton3:
				case R.id.textView1:
                    // Starts the "more" activity and then also opens the left drawer.
                    startMoreActivity();
                    mDrawerLayout.openDrawer(Gravity.LEFT);
					break;
					
				case R.id.imageButton4:
				case R.id.textView2:
					showLogoutDialog();
					break;
					
				case R.id.imageButtonhz:
				case R.id.textViewhz:
					// The hz setting screen is requested through SKUtil.handleMessage with a
					// UHF_SHOW_HZSETACTIVITY message rather than by a direct intent.
					Message message = new Message();
					message.what = AC_HANDLER_MSG.UHF_SHOW_HZSETACTIVITY;
					SKUtil.handleMessage(MainActivity_Phone.this, null, message);

					break;
				default:
					break;
			}
		}
	};
	
	@Override
	public void LeftMainMenuClick(int cellID) {
	}

	@Override
	public boolean StartCellBUID(int nCellBUID) {
		Intent intent = new Intent();
    	Bundle bundle = new Bundle();
    	bundle.putInt("id", nCellBUID);
    	intent.putExtras(bundle);
    	intent.setClass(this, CellCtrlGroup.class);
    	startActivity(intent);
		return true;
	}
	
	@Override
	public void LogoutClick() {
	}

	/**
	 * Flips isMenuVisible and then slides toward that state. The top and bottom margins are (width
	 * + leftMargin) / 14; for example, width 700 and leftMargin 140 give 60, while hiding sets
	 * leftMargin to -width, which makes both margins 0.
	 */
	private void showMenu() {
		isMenuVisible = !isMenuVisible;
		if (isMenuVisible) {
			rightp.leftMargin = rightEdge;
			rightp.topMargin = (rightp.width + rightp.leftMargin) / 14;
			rightp.bottomMargin = (rightp.width + rightp.leftMargin) / 14;
			content.setLayoutParams(rightp);
			scrollToMenu();
		} else {
			rightp.leftMargin = -rightp.width;
			rightp.topMargin = (rightp.width + rightp.leftMargin) / 14;
			rightp.bottomMargin = (rightp.width + rightp.leftMargin) / 14;
			content.setLayoutParams(rightp);
			scrollToContent();
		}
	}

	/**
	 * Slides the content by adding speed to the left margin every 20 ms on a background thread,
	 * and publishes each step to the UI thread. It stops once the margin passes rightEdge or
	 * leftEdge and clamps to that edge. Example: from 0 with speed 30 and rightEdge 100, it
	 * publishes 30, 60 and 90, then 120 is clamped to 100, which onPostExecute applies.
	 */
	class ScrollTask extends AsyncTask<Integer, Integer, Integer> {
		@Override
		protected Integer doInBackground(Integer... speed) {
			int x = rightp.leftMargin;
			while (true) {
				x = x + speed[0];
				if (x > rightEdge) {
					x = rightEdge;
					break;
				}
				if (x < leftEdge) {
					x = leftEdge;
					break;
				}
				publishProgress(x); // 通知UI线程更新
				sleep(20);
			}
			// Visibility follows the sign of the speed: positive means the menu slid open.
			if(speed[0] > 0){
				isMenuVisible = true;			
			}
			else{
				isMenuVisible = false;			
			}
			return x;
		}
		@Override
		protected void onProgressUpdate(Integer... leftMargin) {
			rightp.leftMargin = leftMargin[0];
			rightp.topMargin = (rightp.width + rightp.leftMargin) / 14;
			rightp.bottomMargin = (rightp.width + rightp.leftMargin) / 14;
			content.setLayoutParams(rightp);
		}
		@Override
		protected void onPostExecute(Integer leftMargin) {
			rightp.leftMargin = leftMargin;
			rightp.topMargin = (rightp.width + rightp.leftMargin) / 14;
			rightp.bottomMargin = (rightp.width + rightp.leftMargin) / 14;
			content.setLayoutParams(rightp);
		}
	}

	private void scrollToMenu() {
		new ScrollTask().execute(30);
	}

	private void scrollToContent() {
		new ScrollTask().execute(-30);
	}

	/**
	 * An interruption is only logged, so the slide loop carries on with the next step.
	 */
	private void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	
	public void setIsMenuVisible(boolean is) {
		isMenuVisible = is;
	}

	@Override
	public void onClick(View v) {
		if (v == button) {
			
		}
		
	}

	@Override
	public void showLeftMainMenu() {
        mDrawerLayout.openDrawer(Gravity.LEFT);
	}

	/**
	 * Handles global events and always returns false. For a cell-select event, the payload holds
	 * two ints: the first is skipped and the second is the cell ID.
	 */
	@Override
    public boolean GlobalSink(int nType, byte[] lpData, int nLen)
	{
		SKLogger.i(this, "GlobalSink: nType=" + nType + ";selectedTab=" + selectedTab);

		switch (nType) {
			case SK_GLOBAL_SINK_TYPE.eSink_onBEMgrShowSelectCellBU:{
				SGByteStream os = new SGByteStream(lpData, 0, lpData.length, true);

				os.readInt();
				int nCellBUID = os.readInt();
				SKLogger.d(this, "GlobalSink...ntype= eSink_onBEMgrShowSelectCellBU nCellBUID : " + nCellBUID);
                // The cell ID travels as the message's what value, and the jump itself runs in
                // showCellBuHandler.
                showCellBuHandler.sendEmptyMessage(nCellBUID);
			}
				break;
			case SK_GLOBAL_SINK_TYPE.eSink_onNotifyUIStartLoading:{
                GlobalData.getInstance().showLoadingView(this);
            }
				break;
			case SK_GLOBAL_SINK_TYPE.eSink_onNotifyUIStopLoading:{
                GlobalData.getInstance().dismissLoadingView(false);
            }
				break;
			default:
				SKLogger.i(this, "CellCtrlActivity will handle the event!");
            break;
		}
		return false;
    }
    
    /**
     * Created while the activity is constructed, so it runs on that thread's looper; it opens the
     * cell page for msg.what with the flag set to true.
     */
    private Handler showCellBuHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            CommonTool.goCellBuActivity(msg.what,MainActivity_Phone.this, true);
        }
    };

	@Override
	public void showFirstPage() {
		// Opens the home-page cell when SKBusinessModule reports an ID other than -1; otherwise
		// the first tab shown by addTabButtons stays as the starting page.
		int homePageCellID = SKBusinessModule.GetHomePageCellBUID();
		if (homePageCellID != -1) {
			SKLogger.i(this, "showFirstPage homePageCellID:"+SKBusinessModule.GetHomePageCellBUID());
			if (homePageCellID != -1) {
				CommonTool.goCellBuActivity(homePageCellID, this);
			}
			
		} else {
			if (info.getSize() < 1) {
			} else {
				if (firstCellBUID != -1)
				{
				}
			}
		}
	}

	@Override
	public void onSubModuleItemClickedAt(int skID) {
		
	}
}
