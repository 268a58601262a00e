package com.sk.ui.activitys.phone;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.sk.common.CommonTool;
import com.sk.common.SKEmployee;
import com.sk.customize.R;
import com.sk.org.SKOrg;
import com.sk.ui.activitys.BaseActivity;
import com.sk.ui.adapter.OrgSearchAdapter;
import com.sk.util.DensityUtil;

import initimsdk.SessionHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Searches the org's employees by a part of the name (case ignored) as the user types; a tapped
 * result opens a one-to-one chat. An empty query lists nobody.
 */
public class GlobalSearchActivity extends BaseActivity {
	private final List<SKEmployee> results = new ArrayList<SKEmployee>();
	private OrgSearchAdapter adapter;
	private EditText searchView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(0xFFFFFFFF);
		root.addView(createSearchBar(), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				DensityUtil.dip2px(this, 56)));
		ListView list = new ListView(this);
		adapter = new OrgSearchAdapter(this, results);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				CommonTool.hideSoftInputFromWindow(GlobalSearchActivity.this, false, searchView);
				SessionHelper.startP2PSession(GlobalSearchActivity.this, results.get(position).getAccid());
			}
		});
		root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(root);
	}

	private View createSearchBar() {
		LinearLayout bar = new LinearLayout(this);
		bar.setOrientation(LinearLayout.HORIZONTAL);
		bar.setGravity(Gravity.CENTER_VERTICAL);
		bar.setBackgroundColor(getResources().getColor(R.color.skmaincolor));
		bar.setPadding(0, 0, DensityUtil.dip2px(this, 8), 0);
		int size = DensityUtil.dip2px(this, 48);
		int padding = DensityUtil.dip2px(this, 12);
		ImageView back = new ImageView(this);
		back.setImageResource(R.drawable.btn_back);
		back.setScaleType(ImageView.ScaleType.FIT_CENTER);
		back.setPadding(padding, padding, padding, padding);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CommonTool.hideSoftInputFromWindow(GlobalSearchActivity.this, false, searchView);
				finish();
			}
		});
		bar.addView(back, new LinearLayout.LayoutParams(size, size));
		searchView = new EditText(this);
		searchView.setBackgroundColor(0xFFFFFFFF);
		searchView.setSingleLine(true);
		searchView.setInputType(InputType.TYPE_CLASS_TEXT);
		searchView.setHint("搜索联系人");
		searchView.setTextColor(0xFF000000);
		searchView.setTextSize(15);
		searchView.setPadding(padding, 0, padding, 0);
		searchView.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				search(s.toString().trim());
			}
		});
		bar.addView(searchView, new LinearLayout.LayoutParams(0, DensityUtil.dip2px(this, 40), 1));
		return bar;
	}

	private void search(String query) {
		results.clear();
		if (!TextUtils.isEmpty(query)) {
			String key = query.toLowerCase();
			for (SKEmployee employee : SKOrg.getEmloyeelist()) {
				String name = employee.getName();
				if (name != null && name.toLowerCase().contains(key)) {
					results.add(employee);
				}
			}
		}
		adapter.notifyDataSetChanged();
	}
}
