package com.sk.ui.activitys.phone;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.nimlib.sdk.RequestCallback;
import com.sk.customize.R;

import java.util.List;

/**
 * An IM page listing items in the org tree's row layout, over a grey text shown while the list is
 * empty. As the callback of an IM query it shows the answer; a failed query empties the list.
 */
abstract class IMListFragment<T> extends Fragment implements RequestCallback<List<T>> {
	private final String emptyText;
	/**
	 * Made in onCreateView; show must not run before it.
	 */
	private ArrayAdapter<T> adapter;

	IMListFragment(String emptyText) {
		this.emptyText = emptyText;
	}

	/** Fills a row of listview_item_tree with the item. */
	abstract void bind(T item, View row);

	/** Opens what a tap on the item's row opens. */
	abstract void open(T item);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ListView list = new ListView(getActivity());
		adapter = new ArrayAdapter<T>(getActivity(), R.layout.listview_item_tree, R.id.tvText) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// The base adapter fills tvText with the item's toString(); bind runs after and
				// overrides it. Rows are recycled, so bind must set every view it touches.
				View row = super.getView(position, convertView, parent);
				bind(getItem(position), row);
				return row;
			}
		};
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				open(adapter.getItem(position));
			}
		});
		return listPage(list, emptyText);
	}

	/** A page's view: the list, over a grey text shown while the list is empty. */
	static View listPage(ListView list, String emptyText) {
		// The FrameLayout stacks the list and the text; setEmptyView makes exactly one of them
		// visible.
		FrameLayout root = new FrameLayout(list.getContext());
		TextView empty = new TextView(list.getContext());
		empty.setGravity(Gravity.CENTER);
		// Opaque grey at 15 sp.
		empty.setTextColor(0xFF999999);
		empty.setTextSize(15);
		empty.setText(emptyText);
		root.addView(list, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		root.addView(empty, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		list.setEmptyView(empty);
		return root;
	}

	void show(List<T> result) {
		// Replaces, never appends; a null result leaves the list empty, which brings up the empty
		// text.
		adapter.clear();
		if (result != null) {
			adapter.addAll(result);
		}
	}

	@Override
	public void onSuccess(List<T> result) {
		show(result);
	}

	@Override
	public void onFailed(int code) {
		// A failed or thrown query shows the empty text, not stale rows.
		show(null);
	}

	@Override
	public void onException(Throwable exception) {
		show(null);
	}
}
