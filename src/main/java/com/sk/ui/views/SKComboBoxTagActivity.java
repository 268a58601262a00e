/*
 * Shows the items of a shared static list as a tag cloud in which the user toggles tags, with a
 * select-all checkbox and a confirm button that hands the chosen items to a static listener and
 * closes the screen. onCreate points currentListData at the static originListData, so that list
 * must be set before the activity starts. Each tag's highlight lives in tagMap, keyed by position,
 * while selectData holds the chosen items. Every handler updates both, using bindTagPositionView
 * to flip one tag and redraw the cloud.
 */
package com.sk.ui.views;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.util.Log;
import android.util.StateSet;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.sk.cellctrl.business.SKSpinerItem;
import com.sk.cfw.pangzi.R;
import com.sk.ui.activitys.SKBaseActivity;
import com.sk.util.SKUIUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SKComboBoxTagActivity extends SKBaseActivity {

	private CheckBox cb_selector_all;

	/**
	 * Built in initCheckBox so the select-all checkbox is drawn in the main color when enabled and
	 * in the disabled color otherwise.
	 */
	private StateListDrawable checkedDrawable;

	/**
	 * Must be non-null before onCreate runs, because initTags calls size() on it directly.
	 */
	public static ArrayList<SKSpinerItem> originListData;
	public ArrayList<SKSpinerItem> currentListData;
	private ArrayList<SKSpinerItem> selectData = new ArrayList<SKSpinerItem>();
	private SKTagCloudView tcv_combox;
	/**
	 * Tag texts in list order, so tag index i stands for item i of currentListData.
	 */
	private List<String> TagsPosition = new ArrayList<String>(0);
	/**
	 * initTags gives every index from 0 to size-1 an entry; bindTagPositionView unboxes
	 * tagMap.get(i), so a missing index would throw a NullPointerException.
	 */
	private HashMap<Integer, Boolean> tagMap = new HashMap<Integer, Boolean>(0);

	/**
	 * Receives selectData when the user confirms; if it is null, confirming just closes the
	 * screen.
	 */
	public static SKComboBoxItemActivity.ComboDataSelectedListener listener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_tag_selector);

		// Only the reference is taken, so getItem and the handlers index the same list that
		// initTags walks.
		currentListData = originListData;

		// initviews must run first, because initCheckBox and initTags use the checkbox and the tag
		// cloud it looks up.
		initviews();
		inittitle();
		initCheckBox();
		initTags();
	}

	private void initviews() {
		cb_selector_all = (CheckBox) findViewById(R.id.cb_selector_all);
		cb_selector_all.setOnCheckedChangeListener(mOnCheckedChangeListener);

		tcv_combox = (SKTagCloudView) findViewById(R.id.tcv_combox);
		tcv_combox.setOnTagClickListener(mTagClickListener);

	}

	private void initTags() {

		for (int i = 0; i < originListData.size(); i++) {
			SKSpinerItem skSpinerItem = (SKSpinerItem) getItem(i);
			TagsPosition.add(skSpinerItem.GetText());
			Log.e("1111", skSpinerItem.isMultiSelect() + "");
			// A tag starts highlighted, and selected, when its item is already selected.
			if (skSpinerItem.isSelect()) {
				tagMap.put(i, true);
				selectData.add(skSpinerItem);
			} else {
				tagMap.put(i, false);
			}
		}

		// position past the last tag: no tag is toggled, only the views are bound
		bindTagPositionView(originListData.size());

	}

	public Object getItem(int position) {
		// Out-of-range positions such as -1 or size() give null instead of throwing.
		return (position < getData().size() && position >= 0) ? getData().get(position) : null;
	}

	public ArrayList<SKSpinerItem> getData() {
		// A null list reads as empty, so callers can call size() without a null check.
		return (currentListData == null ? new ArrayList<SKSpinerItem>() : currentListData);
	}

	private void initCheckBox() {
		checkedDrawable = new StateListDrawable();

		Drawable checkedEnableDrawble = SKUIUtil.changeDrawableColor(this, R.drawable.sk_checkbox_status,
				com.sk.customize.R.color.skmaincolor);

		Drawable uncheckedEnableDrawble = this.getResources().getDrawable(R.drawable.sk_checkbox);

		Drawable checkedDisableDrawble = SKUIUtil.changeDrawableColor(this, R.drawable.sk_checkbox_status,
				R.color.skmaincolor_disabled);
		Drawable uncheckedDisableDrawble = SKUIUtil
				.changeDrawableColor(this, R.drawable.sk_checkbox, R.color.skmaincolor_disabled);

		// A minus sign means the state must be absent, so this entry matches a checkbox that is
		// unchecked and enabled.
		checkedDrawable.addState(new int[] { -android.R.attr.state_checked, android.R.attr.state_enabled },
				uncheckedEnableDrawble);
		checkedDrawable.addState(new int[] { android.R.attr.state_checked, android.R.attr.state_enabled },
				checkedEnableDrawble);
		checkedDrawable.addState(new int[] { -android.R.attr.state_checked, -android.R.attr.state_enabled },
				uncheckedDisableDrawble);
		checkedDrawable.addState(new int[] { android.R.attr.state_checked, -android.R.attr.state_enabled },
				checkedDisableDrawble);

		// The wildcard matches any state, and a StateListDrawable uses the first entry that
		// matches, so it must stay last to catch only states the four entries above miss.
		checkedDrawable.addState(StateSet.WILD_CARD, uncheckedEnableDrawble);

		cb_selector_all.setButtonDrawable(checkedDrawable);
	}

	private void inittitle() {
		((TextView) this.findViewById(com.sk.customize.R.id.title_bar_title)).setText(R.string.spinner_item_activity_title);

		Button titleButton = (Button) this.findViewById(com.sk.customize.R.id.title_bar_txtbtn_right);
		titleButton.setVisibility(View.VISIBLE);
		titleButton.setText("确认");
		titleButton.setOnClickListener(mConfirmClickListener);

		ImageView imgBack = (ImageView) this.findViewById(com.sk.customize.R.id.title_bar_btn_left);
		imgBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		imgBack.setImageResource(com.sk.customize.R.drawable.btn_back);
	}

	private CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Each bindTagPositionView(i) call flips tag i, so only tags whose selection
			// changes are flipped, setting every tag on or off.
			if (isChecked) {
				for (int i = 0; i < currentListData.size(); i++) {
					SKSpinerItem item = currentListData.get(i);
					// Items already selected are skipped, so none appears twice.
					if (!selectData.contains(item)) {
						selectData.add(item);
						bindTagPositionView(i);
					}
				}

			} else {
				for (int i = 0; i < currentListData.size(); i++) {
					SKSpinerItem item = currentListData.get(i);
					// remove returns true only when the item was present, so only tags that were
					// on get flipped off.
					if (selectData.remove(item)) {
						bindTagPositionView(i);
					}
				}
			}
		}
	};

	private android.view.View.OnClickListener mConfirmClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (listener != null) {
				listener.comboDataSelected(selectData);
			}
			finish();
		}
	};

	private SKTagCloudView.OnTagClickListener mTagClickListener = new SKTagCloudView.OnTagClickListener() {

		@Override
		public void onTagClick(int position) {
			// The highlight is flipped before the item is added or removed, so both change
			// together: a tag that is on and selected ends up off and unselected.
			bindTagPositionView(position);
			SKSpinerItem item = currentListData.get(position);

			if (selectData == null) {
				selectData.add(item);
			} else {
				if (selectData.contains(item)) {
					selectData.remove(item);
				} else {
					selectData.add(item);
				}
			}

		}
	};

	/**
	 * Flips the tagMap entry at position and leaves every other entry with its value; a position
	 * outside 0 to size-1, as in initTags, flips nothing. It then pushes the map and texts to the
	 * cloud and paints each highlighted tag.
	 */
	private void bindTagPositionView(int position) {

		for (int i = 0; i < TagsPosition.size(); i++) {

			if (i == position) {// 点击的
				if (tagMap.get(i)) {
					tagMap.put(i, false);
				} else {
					tagMap.put(i, true);
				}
			} else {
				if (tagMap.get(i)) {
					tagMap.put(i, true);
				} else {
					tagMap.put(i, false);
				}

			}
		}

		tcv_combox.setTagsByPosition(tagMap, TagsPosition);
		// Child i of the cloud is taken to be the view for tag i, so the blue background is set
		// only after setTagsByPosition has laid the tags out.
		for (int i = 0; i < TagsPosition.size(); i++) {

			if (tagMap.get(i)) {
				tcv_combox.getChildAt(i).setBackgroundResource(R.drawable.edit_style_blue);
			}
		}

	}
}
