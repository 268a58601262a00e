/*
 * Each edit of the search field runs search, which rebuilds the results list from the org's
 * employee list and then notifies the adapter. The adapter and the tap handler read that same
 * list, so a tapped position always points at the employee drawn in that row.
 */
package com.sk.ui.activitys.phone;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.sk.common.CommonTool;
import com.sk.common.SKEmployee;
import com.sk.customize.R;
import com.sk.org.SKOrg;
import com.sk.ui.activitys.BaseActivity;
import com.sk.ui.adapter.OrgSearchAdapter;

import initimsdk.SessionHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Searches the org's employees by a part of the name (case ignored) as the user types; a tapped
 * result opens a one-to-one chat. An empty query lists nobody.
 */
public class GlobalSearchActivity extends BaseActivity {
	/**
	 * The adapter and the tap handler both hold this one instance, so search clears and refills it
	 * instead of assigning a new list.
	 */
	private final List<SKEmployee> results = new ArrayList<SKEmployee>();
	private OrgSearchAdapter adapter;
	private EditText searchView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_org_search);
		searchView = (EditText) findViewById(R.id.searchview_org);
		searchView.setHint("搜索联系人");
		searchView.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Trimming first means a query of only spaces counts as empty and clears the
				// results.
				search(s.toString().trim());
			}
		});
		findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hides the keyboard before finishing so it closes together with this screen.
				CommonTool.hideSoftInputFromWindow(GlobalSearchActivity.this, false, searchView);
				finish();
			}
		});
		ListView list = (ListView) findViewById(R.id.listview_org);
		adapter = new OrgSearchAdapter(this, results);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				CommonTool.hideSoftInputFromWindow(GlobalSearchActivity.this, false, searchView);
				SessionHelper.startP2PSession(GlobalSearchActivity.this, results.get(position).getAccid());
			}
		});
	}

	private void search(String query) {
		results.clear();
		if (!TextUtils.isEmpty(query)) {
			// The query is lowercased once here, and each name is lowercased below, so typing "AN"
			// finds "Dan" and "Anna".
			String key = query.toLowerCase();
			for (SKEmployee employee : SKOrg.getEmloyeelist()) {
				String name = employee.getName();
				// Employees without a name are skipped instead of matched.
				if (name != null && name.toLowerCase().contains(key)) {
					results.add(employee);
				}
			}
		}
		// Also runs for an empty query, so clearing the field empties the visible list.
		adapter.notifyDataSetChanged();
	}
}
