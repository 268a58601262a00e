/*
 * Full-screen picker for combo items, with live search. The caller sets the static originListData
 * and listener before starting it. onCreate builds the views and then runs onNewIntent, which
 * picks single or multi-select from the first item, wires item clicks, and seeds the search cache
 * and the current selection. Single-select reports the tapped item and closes at once;
 * multi-select toggles items in place and reports selectData when the title button is pressed.
 * Typing filters through searchData, and each result replaces currentListData, the list the
 * adapter reads.
 */
package com.sk.ui.views;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sk.cellctrl.business.SKSpinerItem;
import com.sk.cfw.pangzi.R;
import com.sk.ui.activitys.SKBaseActivity;

import java.util.ArrayList;
import java.util.Hashtable;

import opensource.jpinyin.PinyinFormat;
import opensource.jpinyin.PinyinHelper;

public class SKComboBoxItemActivity extends SKBaseActivity implements View.OnClickListener{

	public static final String TAG = SKComboBoxItemActivity.class.getSimpleName();
	
	/**
	 * Passed in by the caller; its items are the same objects the list shows, so select flags set
	 * here are visible to the caller.
	 */
	public static ArrayList<SKSpinerItem> originListData;
	
	public interface ComboDataSelectedListener{
		void comboDataSelected(ArrayList<SKSpinerItem> selectData);
	}
	
	public static ComboDataSelectedListener listener;
	
	/**
	 * Items the adapter shows now: the full list or a search result.
	 */
	public ArrayList<SKSpinerItem> currentListData;
	
	ListView listview;
	EditText searchview;
	private LinearLayout ll_search;
	private LinearLayout global_search;
	private ImageView iv_search;
	private ComBoxAdapter comBoxAdapter;
	private boolean isMultiSelect = false;
	private String editStr;
	private Button titleButton;
	/**
	 * Items that were selected on entry, then items in the order they were chosen; the listener
	 * receives this list itself.
	 */
	private ArrayList<SKSpinerItem> selectData;
	private View.OnClickListener mSearchClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Swaps the search placeholder for the input row and toggles the soft keyboard;
			// iv_search reverses both.
			global_search.setVisibility(View.GONE);
			ll_search.setVisibility(View.VISIBLE);
			searchview.requestFocus();
			((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).toggleSoftInput(0,
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	};
	private TextWatcher textWatcher = new TextWatcher(){

		@Override
		public void afterTextChanged(Editable s) {
			Log.d("TAG", "afterTextChanged--------------->");
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			Log.d("TAG", "beforeTextChanged--------------->");
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// The query is lowercased before lookup, to match the lowercase keys that searchData
			// caches.
			editStr = searchview.getText().toString();
			try {
				ArrayList<SKSpinerItem> data = searchData(editStr.toLowerCase());
				setData(data);
				if(comBoxAdapter != null){
					comBoxAdapter.notifyDataSetChanged();
				}
			} catch (Exception e) {

			}
		}
		
	};
	/**
	 * Maps each lowercase query to its matches; "" maps to the full list.
	 */
	private Hashtable<String, ArrayList<SKSpinerItem>> searchMap = new Hashtable<>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.skspinner_search_activity);
		searchview = (EditText) findViewById(R.id.spinnersearchview);
		ll_search = (LinearLayout) findViewById(R.id.search_group);
		iv_search = (ImageView) findViewById(R.id.iv_search);
		iv_search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				global_search.setVisibility(View.VISIBLE);
				ll_search.setVisibility(View.GONE);
				((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).toggleSoftInput(0,
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		});
		global_search = (LinearLayout) findViewById(com.sk.customize.R.id.global_search);
		global_search.setOnClickListener(mSearchClickListener);
		searchview.addTextChangedListener(textWatcher);
		listview = (ListView) findViewById(R.id.listview);
		selectData = new ArrayList<>();
		inittitle();
		// Calling onNewIntent here sends first launch and later intents through the same setup.
		onNewIntent(getIntent());
	}
	
	private void inittitle() {
		((TextView) findViewById(com.sk.customize.R.id.title_bar_title)).setText(R.string.spinner_item_activity_title);
		titleButton = (Button) findViewById(com.sk.customize.R.id.title_bar_txtbtn_right);
		ImageView imgBack = (ImageView) findViewById(com.sk.customize.R.id.title_bar_btn_left);
		imgBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SKComboBoxItemActivity.this.finish();
			}
		});
		imgBack.setImageResource(com.sk.customize.R.drawable.btn_back);

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A new adapter is bound even with no data, so the list then shows nothing.
		comBoxAdapter = new ComBoxAdapter();
		listview.setAdapter(comBoxAdapter);
		if (originListData == null) {
			return;
		}
		// An empty list is treated as single select.
		if(!originListData.isEmpty() && originListData.get(0).isMultiSelect()){
			isMultiSelect = true;
			titleButton.setVisibility(View.VISIBLE);
			titleButton.setText("确认选择");
			titleButton.setOnClickListener(this);
		}
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				SKSpinerItem item = (SKSpinerItem) comBoxAdapter.getItem(position);
				if (isMultiSelect) {
					// Filtered rows are the same objects as in originListData, so a toggle made
					// during a search stays after the filter is cleared.
					item.setSelect(!item.isSelect());
					if(item.isAllData()){
						// Toggling the all-data item gives its new flag to every item. When
						// selected, all items, itself included, go into selectData; when
						// unselected, selectData stays empty.
						selectData.clear();
						for(int i = 0; i < originListData.size(); i++){
							if (item.isSelect()) {
								selectData.add(originListData.get(i));
							}
							originListData.get(i).setSelect(item.isSelect());
						}
					}else{
						if (item.isSelect()) {
							selectData.add(item);
						} else {
							selectData.remove(item);
						}
					}
					comBoxAdapter.notifyDataSetChanged();
				} else {
					// Single-select reports a one-item list and closes.
					selectData.clear();
					selectData.add(item);
					if(listener != null){
						listener.comboDataSelected(selectData);
					}
					finish();
				}
			}
		});

		setData(originListData);
		// Seeds the cache so an empty query, and every recursive search, ends at the full list.
		searchMap.put("", originListData);
		// Items already selected become the starting selection.
		selectData.clear();
		for (int i = 0; i < originListData.size(); i++) {
			SKSpinerItem item = originListData.get(i);
			if (item.isSelect()) {
				selectData.add(item);
			}
		}

	}
	
	private void setData(ArrayList<SKSpinerItem> data){
		currentListData = data == null ? new ArrayList<SKSpinerItem>() : data;
		if(comBoxAdapter != null){
			comBoxAdapter.notifyDataSetChanged();
		}
	}
	
	
	public ArrayList<SKSpinerItem> getData(){
		return currentListData == null ? new ArrayList<SKSpinerItem>() : currentListData;
	}
	
	/**
	 * Builds results step by step: a query that is not cached filters the result for the query
	 * minus its last character, recursing down to a cached key or "". Typing "zh" with nothing
	 * cached filters the full list by "z", caches that, then filters those items by "zh". An item
	 * matches if its lowercased text, its toneless full pinyin or its pinyin initials contain the
	 * query.
	 */
	private ArrayList<SKSpinerItem> searchData(String newText){
		if(newText.length() == 0){
			return searchMap.get("");
		}
		if(searchMap.containsKey(newText)){
			return searchMap.get(newText);
		}
		// 在去掉最后一个字符的查询结果中继续筛选
		String bigkey = newText.substring(0, newText.length() - 1);
		ArrayList<SKSpinerItem> bigdata = searchData(bigkey);
		ArrayList<SKSpinerItem> searchdata = new ArrayList<>();
		for(int i = 0; i < bigdata.size(); i++){
			SKSpinerItem item = bigdata.get(i);
			if(item.toString().toLowerCase().contains(newText) ||
					containsPinyinString(item.toString(), newText) ||
					containsShortPinyinString(item.toString(), newText)){
				searchdata.add(item);
			}
		}
		searchMap.put(newText, searchdata);
		return searchdata;
	}

	/**
	 * 从数据中查询是否含有拼音
	 * 问题：存在多音字，包含还是有问题
     */
	private boolean containsPinyinString(String desString, String searchText){
		String pinyinstring = PinyinHelper.convertToPinyinString(desString, "", PinyinFormat.WITHOUT_TONE);
		return pinyinstring.contains(searchText);
	}

	private boolean containsShortPinyinString(String desString, String searchText){
		String pinyinstring = PinyinHelper.getShortPinyin(desString);
		return pinyinstring.contains(searchText);
	}

	class ComBoxAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return getData().size();
		}

		@Override
		public Object getItem(int position) {
			// Out-of-range positions give null, and getView then leaves a recycled row's contents
			// as they were.
			if(position < getCount() && position >= 0){
				return getData().get(position);
			}
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			viewholder holder = null;
			if(convertView == null){
				holder = new viewholder();
				convertView = View.inflate(SKComboBoxItemActivity.this, R.layout.combox_adapter, null);
				holder.textView = (TextView) convertView.findViewById(R.id.combox_textview);
				holder.imageView = (ImageView) convertView.findViewById(com.sk.customize.R.id.imgSelect);
				// The select image shows only in multi-select; its visibility is set once, when
				// the row is inflated.
				holder.imageView.setVisibility(isMultiSelect ? View.VISIBLE : View.GONE);
				convertView.setTag(holder);
			}else{
				holder = (viewholder) convertView.getTag();
			}
			SKSpinerItem skSpinerItem = (SKSpinerItem) getItem(position);
			if(skSpinerItem != null){
				holder.textView.setText(skSpinerItem.GetText());
				if(isMultiSelect){
					if(skSpinerItem.isSelect()){
						holder.imageView.setBackgroundResource(com.sk.customize.R.drawable.nim_contact_checkbox_checked_green);
					}else{
						holder.imageView.setBackgroundResource(com.sk.customize.R.drawable.nim_contact_checkbox_unchecked);
					}
				}
			}
			return convertView;
		}
		
		
	}
	
	class viewholder{
		TextView textView;
		ImageView imageView;
	}

	/**
	 * Wired to the title button only in multi-select; sends the current selection and closes.
	 */
	@Override
	public void onClick(View v) {
		if(listener != null){
			listener.comboDataSelected(selectData);
		}
		finish();
	}
	
}
