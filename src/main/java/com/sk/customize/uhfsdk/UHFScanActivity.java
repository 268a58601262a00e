/*
 * Initialises a UHF reader, polls it on a background thread while the activity is in the
 * foreground, and shows each distinct EPC in a list. Save broadcasts the collected EPCs and Back
 * broadcasts a cancel action; both then finish the activity. InventoryThread reads runFlag and
 * startFlag. onResume and onPause toggle startFlag, and onDestroy clears both flags and destroys
 * the reader. List updates are made only on the UI thread, through addToList.
 */
package com.sk.customize.uhfsdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.android.hdhe.uhf.reader.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UHFScanActivity extends Activity {
	private ListView listViewData;
	private Button buttonStart;
	private Button buttonClear;
	SKUHFInterface skuhfInterface;
	private ScreenStateReceiver screenReceiver;
	/**
	 * runFlag ends the polling loop for good and startFlag pauses it; both are volatile because
	 * the UI thread writes them and InventoryThread reads them.
	 */
	private volatile boolean runFlag = true;
	private volatile boolean startFlag = false;
	private ArrayList<Map<String, Object>> listMap;
	private ArrayList<String> listEPC;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_uhf_read);
		initView();
		skuhfInterface = SKAsios6cUhf.getInstance(this);
		// On failure no receiver is registered and no thread is started, and the start button
		// stays disabled as initView left it.
		if (!skuhfInterface.initDevice()) {
			initUHFFaild();
		} else {
			screenReceiver = new ScreenStateReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction(Intent.ACTION_SCREEN_ON);
			filter.addAction(Intent.ACTION_SCREEN_OFF);
			registerReceiver(screenReceiver, filter);
			screenReceiver.setUhfInterface(skuhfInterface);
			Thread thread = new InventoryThread();
			thread.start();
			Util.initSoundPool(this);
			setButtonClickable(buttonStart, true);
		}
	}

	private void initUHFFaild() {
		setButtonClickable(buttonClear, false);
		setButtonClickable(buttonStart, false);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getString(R.string.uhf_init_failed));
		builder.setTitle("提示");
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				clearData();
			}
		});
		builder.create().show();
	}

	private void initView() {
		buttonStart = (Button) findViewById(R.id.btn_Read);
		buttonStart.setText(R.string.Save);
		buttonClear = (Button) findViewById(R.id.btn_Read_Back);
		buttonClear.setText(R.string.Cancel);
		listViewData = (ListView) findViewById(R.id.lv_Main);
		setButtonClickable(buttonStart, false);
		// listEPC is created here, before initDevice runs, so clearData from the failure dialog
		// can still empty it.
		listEPC = new ArrayList<String>();
	}

	@Override
	protected void onResume() {
		startFlag = true;
		super.onResume();
	}

	@Override
	protected void onPause() {
		startFlag = false;
		super.onPause();
	}

	class InventoryThread extends Thread {
		private List<byte[]> epcList;

		@Override
		public void run() {
			super.run();
			// Each pass with startFlag set fetches a batch, plays a sound once for a non-empty
			// batch, queues every EPC as a string for the list, then sleeps 100 ms.
			while (runFlag) {
				if (startFlag) {
					epcList = skuhfInterface.inventoryRealTime();
					if (epcList != null && !epcList.isEmpty()) {
						// 播放提示音
						Util.play(1, 0);
						for (byte[] epc : epcList) {
							String epcStr = Tools.Bytes2HexString(epc,
									epc.length);
							addToList(listEPC, epcStr);
						}
					}
					epcList = null;
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}

		}
	}

	private void addToList(final List<String> list, final String epc) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Duplicates are skipped, so a tag read twice keeps a single row; every row shows
				// COUNT 1 and TID "--".
				if (list.indexOf(epc) < 0) {
					list.add(epc);
				}
				listMap = new ArrayList<Map<String, Object>>();

				for (String epcdata : list) {
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("EPC", epcdata);
					map.put("TID", "--");
					map.put("COUNT", 1);
					listMap.add(map);
				}
				// A new adapter over the whole list is built on every call.
				listViewData.setAdapter(new SimpleAdapter(
						UHFScanActivity.this, listMap,
						R.layout.item_uhf_epclist, new String[] { "EPC", "TID",
								"COUNT" }, new int[] { R.id.EPCList_TagEPC,
								R.id.EPCList_TagTID, R.id.EPCList_ReadCount }));
			}
		});
	}

	private void setButtonClickable(Button button, boolean flag) {
		button.setClickable(flag);
		if (flag)
			button.setTextColor(Color.BLACK);
		else
			button.setTextColor(Color.GRAY);
	}

	@Override
	protected void onDestroy() {
		// screenReceiver is null when initDevice failed, so this guard skips unregistering a
		// receiver that was never registered.
		if (screenReceiver != null) {
			unregisterReceiver(screenReceiver);
		}
		startFlag = false;
		runFlag = false;
		// destroy is called even when initDevice returned false.
		skuhfInterface.destroy();
		super.onDestroy();
	}

	private void clearData() {
		startFlag = false;
		// Removing the list's own elements empties it.
		listEPC.removeAll(listEPC);
		listViewData.setAdapter(null);
		// Sent on Back, on cancelling the failure dialog, and on Save with no EPCs.
		Intent intent = new Intent("FILTER_UHF_SCANER_CANCEL");
		sendBroadcast(intent);
		finish();
	}

	public void Back(View v) {
		clearData();
	}

	public void Read(View view) {
		// With no EPCs collected, Save acts like Back and sends the cancel broadcast rather than
		// an empty result.
		if (listEPC.size() == 0){
			clearData();
		} else {
			startFlag = false;
			Intent intent = new Intent("FILTER_UHF_SCANER_RESULT");
			String[] epcstrings = new String[listEPC.size()];
			// toArray fills the pre-sized array, so the extra is a String[] in the order the tags
			// were first read.
			intent.putExtra("RESULT_EPC_STRINGLIST", listEPC.toArray(epcstrings));
			sendBroadcast(intent);
			finish();
		}
	}

}
