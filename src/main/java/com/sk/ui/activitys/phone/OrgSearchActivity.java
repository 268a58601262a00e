/*
 * Shows the employee list from SKOrg.getEmloyeelist in a ListView and narrows it as the user
 * types. Each text change rebuilds a list of the employees whose name contains the typed text and
 * puts a new adapter over it; an empty field puts the original adapter back. Tapping a row opens a
 * peer-to-peer chat session through SessionHelper with that employee's accid, taken from whichever
 * list backs the adapter now on screen.
 */
package com.sk.ui.activitys.phone;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.sk.cfw.pangzi.R;
import com.sk.common.CommonTool;
import com.sk.common.SKEmployee;
import com.sk.org.SKOrg;
import com.sk.ui.adapter.OrgSearchAdapter;

import initimsdk.SessionHelper;

import java.util.ArrayList;
import java.util.List;

public class OrgSearchActivity extends Activity {

	private EditText mSearchView;
	private ListView mOrgListView;
	/**
	 * Full employee list; initDatas replaces this initial empty list with the one SKOrg returns,
	 * and mAdapter is built over that returned list.
	 */
	private List<SKEmployee> mDatas = new ArrayList<>();
	private OrgSearchAdapter mAdapter, mSearchAdapter;
	/**
	 * Reused for every search: cleared and refilled on each non-empty text change, so it always
	 * holds the latest matches.
	 */
	private List<SKEmployee> mSearchDatas = new ArrayList<>();
	private ImageView title_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_org_search);
		initViews();
		initClick();
		// initDatas must run before the adapter is built, because it replaces mDatas; an adapter
		// made earlier would keep the empty list.
		initDatas();
		mAdapter = new OrgSearchAdapter(this, mDatas);
		mOrgListView.setAdapter(mAdapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void initViews() {
		mSearchView = (EditText) findViewById(R.id.searchview_org);
		mOrgListView = (ListView) findViewById(R.id.listview_org);
		title_back = (ImageView) findViewById(com.sk.customize.R.id.title_back);
	}


	private void initClick() {

		title_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showKeyboard(false);
				mSearchView.clearFocus();
				finish();

			}
		});

		mOrgListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				mSearchView.clearFocus();
				// 显示搜索结果时从搜索结果中取点击的人员
				List<SKEmployee> clickedList = mOrgListView.getAdapter() == mSearchAdapter ? mSearchDatas : mDatas;
				// position indexes the list behind the visible adapter; while a search is shown,
				// position 2 is the third match, not the third employee.
				SessionHelper.startP2PSession(OrgSearchActivity.this,
						clickedList.get(position).getAccid());

			}
		});
		mOrgListView.setTextFilterEnabled(false);
		mSearchView.addTextChangedListener(textWatcher);

	}

	private void initDatas() {
		mDatas = SKOrg.getEmloyeelist();
	}

	private TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

			// Reads the whole field rather than s; matching is a case-sensitive substring test
			// with String.contains.
			String editStr = mSearchView.getText().toString();
			if (TextUtils.isEmpty(editStr)) {
				mOrgListView.setAdapter(mAdapter);
			} else {

				mSearchDatas.clear();
				for (int i = 0; i < mDatas.size(); i++) {
					SKEmployee item = mDatas.get(i);
					if (item.getName().contains(editStr)) {
						mSearchDatas.add(item);
					}
				}
				// A new adapter is made on every keystroke, and the click handler compares the
				// list's adapter with mSearchAdapter by identity, so this field must be the
				// adapter set below.
				mSearchAdapter = new OrgSearchAdapter(OrgSearchActivity.this,
						mSearchDatas);
				mSearchAdapter.notifyDataSetChanged();
				mOrgListView.setAdapter(mSearchAdapter);
			}

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};

	/**
	 * Passes isShow straight to CommonTool; the back button calls this with false before
	 * finishing.
	 */
	protected void showKeyboard(boolean isShow) {
		CommonTool.hideSoftInputFromWindow(this, isShow, null);
	}


}
