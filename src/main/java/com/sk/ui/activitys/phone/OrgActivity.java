/*
 * Browses an organisation tree whose starting node arrives as the "org" intent extra. The current
 * node's children are shown in a list under a header naming the current department. Tapping an
 * employee (node type 1) opens a one-to-one chat by accid, and tapping a department (type 2)
 * descends into it. The back button climbs to the parent, or finishes at the top department.
 * Tapping the header of a department opens its team chat; if SKOrg says the user is not in the
 * department, a request is sent instead, and the tid arrives through GlobalSink and the handler.
 * The fields org and children are changed by these clicks and read by the adapter.
 */
package com.sk.ui.activitys.phone;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cynodex.data.GlobalData;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.mivino.lang.SGMemoryStream;
import com.sk.cfw.pangzi.R;
import com.sk.common.HandlerMsgObject;
import com.sk.common.SKEmployee;
import com.sk.common.TreeNode;
import com.sk.constants.SK_GLOBAL_SINK_TYPE;
import com.sk.org.SKOrg;
import com.sk.sink.ISKGlobalSink;
import com.sk.util.SKLogger;

import initimsdk.SessionHelper;

import java.util.ArrayList;
import java.util.List;

public class OrgActivity extends Activity implements ISKGlobalSink {
	/**
	 * Nodes the adapter shows. Navigation replaces this list and then calls notifyDataSetChanged.
	 */
	private List<TreeNode> children;
	private orgAdapter orgAdapter;
	/**
	 * Department currently shown; both the header tap and the back button act on it.
	 */
	private TreeNode org;
	private TreeNode org2;
	private SKEmployee employee;
	private String accid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.orgactivity);
		GlobalData gData = GlobalData.getInstance();
		// Registered here and removed in onDestroy, so GlobalSink callbacks reach this screen only
		// while it exists.
		gData.addSink(this);
		GlobalData.getInstance().setUiHandler(handler);
		initData();
		initView();
	}

	@Override
	protected void onDestroy() {
		GlobalData.getInstance().deleteSink(this);
		super.onDestroy();
	}

	private void initData() {
		org = (TreeNode) getIntent().getParcelableExtra("org");
		// Loads the node's departments and employees before its children are read.
		SKOrg.GetChildDeptEmployee(org);
		children = org.getChildren();
	}

	private void initView() {
		ImageView titleBack = (ImageView) findViewById(com.sk.customize.R.id.title_back);
		View inflate = getLayoutInflater().inflate(R.layout.headerview, null);
		final TextView groupName = (TextView) inflate
				.findViewById(com.sk.customize.R.id.title_text1);
		titleBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				TreeNode treeNode = SKOrg.GetTopDept();

				// The top department is recognised by its text. Anywhere else, the view moves up
				// one level and refreshes the header and list.
				if (org.getText().equals(treeNode.getText())) {
					finish();
				} else {
					TreeNode parent = org.getParent();
					Log.e("children", parent.getText());
					groupName.setText(parent.getText());
					children = parent.getChildren();
					orgAdapter.notifyDataSetChanged();
					org = parent;
					Log.e("org", org.getText());
				}

			}
		});
		ListView listview = (ListView) findViewById(com.sk.customize.R.id.code_list);
		orgAdapter = new orgAdapter();
		groupName.setText(org.getText());
		// The header is added before setAdapter and takes position 0, so list items start at
		// position 1; that is why children is read at position - 1.
		listview.addHeaderView(inflate);
		listview.setAdapter(orgAdapter);


		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (position == 0) {
					if (org.getNodeType() == 2) {
						if (org != null) {
							String value1 = org.getValue();

							// The department value is parsed as an int id; a non-numeric value
							// throws NumberFormatException.
							int value = Integer.parseInt(value1);
							Log.e("333", "" + value);

							boolean employeeInDept = SKOrg
									.IsEmployeeInDept(value);
							Log.e("444", "" + employeeInDept);
							if (employeeInDept) {
								String tid = org.getTid();
								Log.e("1111", tid);
								SessionHelper.startTeamSession(OrgActivity.this,
										tid);
							} else {
								// No tid is available here. The answer comes back as an
								// eSink_User_And_YXDept sink event and is handled in handler.
								SKOrg.GetOutUserYxDeptTid(value);

							}
						}
					}
				} else {
					TreeNode treeNode = children.get(position - 1);
					if (treeNode.getNodeType() == 1) {
						employee = SKOrg.GetByID(treeNode.getValue());
						accid = employee.getAccid();
						ArrayList<String> strings = new ArrayList<String>();
						strings.add(accid);
						// The session below starts without waiting for this request; it uses the
						// accid already taken from SKOrg.
						NIMClient.getService(UserService.class)
								.fetchUserInfo(strings)

								.setCallback(new RequestCallback<List<NimUserInfo>>() {

									@Override
									public void onSuccess(
											List<NimUserInfo> nimUserInfos) {
										NimUserInfo info = nimUserInfos.get(0);

									}

									@Override
									public void onFailed(int i) {

									}

									@Override
									public void onException(Throwable throwable) {

									}
								});
						// With no accid, a toast is shown instead of starting a chat.
						if (accid == null) {
							Toast.makeText(OrgActivity.this, "未取到用户信息",
									Toast.LENGTH_LONG).show();

						} else {
							SessionHelper.startP2PSession(OrgActivity.this,
									accid);
						}
					}
					if (treeNode.getNodeType() == 2) {
						Log.e("123", treeNode.getText());
						children = treeNode.getChildren();
						for (int i = 0; i < children.size(); i++) {
							Log.e("124", "" + children.get(i));
						}
						// Entering a department: the header and list switch to its children, and
						// later header taps and back presses act on it.
						org2 = org;

						org = treeNode;
						groupName.setText(treeNode.getText());
						orgAdapter.notifyDataSetChanged();
					}

				}
			}

		});
	}

	@Override
	public boolean GlobalSink(int nType, byte[] lpData, int nLen) {

		// 此处跳转到消息聊天界面
		Message msg = new Message();
		msg.what = 5;
		HandlerMsgObject msgObj = new HandlerMsgObject();
		msgObj.setWParam(nType);
		msgObj.setData(lpData);
		SKLogger.i(this,
				"CellCtrlActivity-GlobakSink,Type : " + nType + ",Len : "
						+ nLen + "; lpData= " + lpData.length);
		msg.obj = msgObj;
		handler.sendMessage(msg);
		return false;
	}

	// 处理数据
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 5:
				final HandlerMsgObject msgobj = (HandlerMsgObject) msg.obj;

				final int nType = msgobj.getWParam();

				byte[] data = msgobj.getData();
				switch (nType) {
				// Payload layout read here: two ints that are skipped, then the team tid as a
				// string.
				case SK_GLOBAL_SINK_TYPE.eSink_User_And_YXDept:
					SGMemoryStream os = new SGMemoryStream(data, 0,
							data.length, true);
					os.readInt();
					os.readInt();
					String strtid = os.readString();

					SessionHelper.startTeamSession(OrgActivity.this, strtid);
					break;
				default:
					break;
				}
				break;
			}
		}

	};

	/**
	 * Reads children at call time, so swapping that list and notifying is enough to redraw.
	 */
	public class orgAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return children.size();
		}

		@Override
		public Object getItem(int position) {
			return children.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			View view = null;
			// New rows are inflated once and tagged with their holder; recycled rows reuse the
			// holder.
			if (convertView == null) {
				view = View.inflate(OrgActivity.this,
						com.sk.customize.R.layout.listview_item_tree, null);
				viewHolder = new ViewHolder();
				viewHolder.chbSelect = (CheckBox) view
						.findViewById(com.sk.customize.R.id.chbSelect);
				viewHolder.ivIcon = (HeadImageView) view
						.findViewById(com.sk.customize.R.id.ivIcon);
				viewHolder.tvText = (TextView) view
						.findViewById(com.sk.customize.R.id.tvText);
				viewHolder.ivExEc = (ImageView) view
						.findViewById(com.sk.customize.R.id.ivExEc);

				view.setTag(viewHolder);// 相当于缓存标记。

			} else {
				view = convertView;
				viewHolder = (ViewHolder) view.getTag();

			}

			TreeNode treeNode = children.get(position);
			if (treeNode != null) {
				viewHolder.chbSelect
						.setVisibility(android.view.View.GONE);
				viewHolder.ivIcon
						.setVisibility(android.view.View.VISIBLE);
				// Employees show an avatar loaded by their accid, looked up through SKOrg; other
				// nodes show the node's own icon.
				if (treeNode.getNodeType() == 1) {
					SKEmployee skEmployee = SKOrg.GetByID(treeNode.getValue());
					String accid = skEmployee.getAccid();
					viewHolder.ivIcon.loadBuddyAvatar(accid);
				} else {
					viewHolder.ivIcon
							.setImageResource(treeNode.getIcon());
				}
				viewHolder.tvText.setText(treeNode.getText());
				viewHolder.ivExEc
						.setVisibility(android.view.View.GONE);
				// Indents 35 px per tree level; for example, level 2 gives a left padding of 70
				// px.
				view.setPadding(treeNode.getLevel() * 35, 3, 3, 3);

			}
			return view;
		}
	}

	/**
	 * Caches the row's child views so getView does not look them up again.
	 */
	public class ViewHolder {
		CheckBox chbSelect;
		HeadImageView ivIcon;
		TextView tvText;
		ImageView ivExEc;

	}
}
