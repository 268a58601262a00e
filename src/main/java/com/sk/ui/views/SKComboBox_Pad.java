/*
 * Cell view that shows a combo box: tapping it opens a drop-down popup listing SKSpinerItem
 * entries, in single- or multi-select mode depending on the first item's flag. setComboData
 * supplies the list and the starting text, and each tap builds a new popup, adapter and
 * confirm/cancel bar. In single mode, tapping an item commits it at once. In multi mode, the
 * checkboxes set each item's select flag directly; confirm gathers the flagged items, and cancel
 * restores the flags saved when the popup opened. Every commit goes through comboDataSelected,
 * which writes the joined values to the control, shows the joined text and raises the
 * select-change event.
 */
package com.sk.ui.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cynodex.SKCynoDex;
import com.cynodex.SKControl;
import com.cynodex.SKEventParam;
import com.cynodex.data.GlobalData;
import com.sk.cellctrl.business.SKSpinerItem;
import com.sk.cfw.pangzi.R;
import com.sk.common.CellCtrl;
import com.sk.constants.SK_CELL_EVENT;
import com.sk.util.DensityUtil;
import com.sk.util.SKUIUtil;

import java.util.ArrayList;

public class SKComboBox_Pad extends SKCellView implements View.OnClickListener {

	public SKComboBox_Pad(Context context) {
		super(context);
	}

	public SKComboBox_Pad(Context context, CellCtrl cellCtrl) {
		super(context);
		nStyle = cellCtrl.getStyle();
	}

	@Override
	protected void init(Context context) {
		super.init(context);
		initViews(context);
	}

	private TextView tv_combobox;
	private ImageView iv_combobox;
	private RelativeLayout rl_combobox;
	private ListView lv_combobox;
	private ComBoxAdapter mComBoxAdapter;
	/**
	 * setComboData stores the caller's list by reference, so select flags changed in the popup
	 * change the caller's items too.
	 */
	private ArrayList<SKSpinerItem> combobox_data = new ArrayList<SKSpinerItem>();
	/**
	 * Rebuilt on every commit, so it holds only the items chosen by the latest confirm or tap.
	 */
	private ArrayList<SKSpinerItem> selectData = new ArrayList<SKSpinerItem>();
	private LinearLayout ll_bottom_menu;
	private TextView tv_confirm, tv_cancel;
	private PopupWindow window;

	private void initViews(Context context) {
		View view = LayoutInflater.from(context).inflate(R.layout.sk_combobox_pad, this, true);
		tv_combobox = (TextView) view.findViewById(R.id.tv_combobox);
		iv_combobox = (ImageView) view.findViewById(R.id.iv_combobox);
		rl_combobox = (RelativeLayout) view.findViewById(R.id.rl_combobox);
		iv_combobox.setImageDrawable(SKUIUtil.changeDrawableColor(getContext(), R.drawable.triangles,
				com.sk.customize.R.color.darkgray));
		rl_combobox.setOnClickListener(this);
		setClickable(true);
	}

	@Override
	public void initWithCellCtrl(CellCtrl clCtrl) {
		super.initWithCellCtrl(clCtrl);

		tv_combobox.setTextColor(clCtrl.getTextColor());
		if (clCtrl.isBold()) {
			tv_combobox.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		}
		// The size is applied only when positive; zero or less keeps the layout's text size.
		if (clCtrl.getTextSize() > 0) {
			tv_combobox.setTextSize(TypedValue.COMPLEX_UNIT_SP, clCtrl.getTextSize());
		}
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.rl_combobox:
			// The popup view and its adapter are built afresh on each open, so the list always
			// reflects the current combobox_data.
			View popupView = LayoutInflater.from(context).inflate(R.layout.combobox_popupwindow, null);
			lv_combobox = (ListView) popupView.findViewById(R.id.lv_combobox);
			ll_bottom_menu = (LinearLayout) popupView.findViewById(R.id.ll_bottom);
			tv_confirm = (TextView) popupView.findViewById(R.id.tv_confirm);
			tv_cancel = (TextView) popupView.findViewById(R.id.tv_cancel);

			tv_confirm.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					v.setBackgroundColor(Color.GRAY);
					// Clearing first makes the result exactly the items whose flag is set at
					// confirm time.
					selectData.clear();
					for (int i = 0; i < combobox_data.size(); i++) {
						SKSpinerItem skSpinerItem = combobox_data.get(i);
						if (skSpinerItem.isSelect()) {
							selectData.add(skSpinerItem);
						} else {
							selectData.remove(skSpinerItem);
						}
					}
					comboDataSelected(selectData);
					dismissWindow();
				}
			});

			// Snapshot of the flags at open time: with flags true, false, true, checking item 1
			// and then cancelling sets item 1 back to false.
			final boolean[] savedSelect = new boolean[combobox_data.size()];
			for (int i = 0; i < savedSelect.length; i++) {
				savedSelect[i] = combobox_data.get(i).isSelect();
			}

			tv_cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					v.setBackgroundColor(Color.GRAY);
					// Bounded by both lengths so a list replaced by a shorter one while the popup
					// is open cannot overrun.
					for (int i = 0; i < savedSelect.length && i < combobox_data.size(); i++) {
						combobox_data.get(i).setSelect(savedSelect[i]);
					}
					dismissWindow();
				}
			});

			if (isMultiSelect()) {
				ll_bottom_menu.setVisibility(View.VISIBLE);
			} else {
				ll_bottom_menu.setVisibility(View.GONE);
			}

			mComBoxAdapter = new ComBoxAdapter();
			lv_combobox.setAdapter(mComBoxAdapter);
			lv_combobox.setOnItemClickListener(mItemClickListener);

			// The popup takes the same width as the clickable row it drops down from.
			int width = rl_combobox.getWidth();
			int height;

			Log.e("1111", "size:" + combobox_data.size());

			// Height is counted in dp: more than 6 items caps the list at 360 dp; 3 items give
			// 177 dp. An empty list gives height 0.
			if (combobox_data.size() > 6) {
				height = 60 * 6;
			} else {
				height = 59 * combobox_data.size();
			}

			// room for the confirm/cancel bar
			if (isMultiSelect()) {
				height += 60;
			}

			// The height is counted in dp above and converted to pixels here.
			window = new PopupWindow(popupView, width, DensityUtil.dip2px(context, height));
			window.setFocusable(true);
			window.setOutsideTouchable(true);
			window.update();
			window.showAsDropDown(rl_combobox, 0, 0);
			break;
		}
	}

	private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			SKSpinerItem item = (SKSpinerItem) mComBoxAdapter.getItem(position);
			// In multi mode a tap on the row itself does nothing; the selection changes only
			// through the checkboxes and the confirm button.
			if (!isMultiSelect()) {
				selectData.clear();
				selectData.add(item);
				view.setBackgroundColor(Color.GRAY);
				comboDataSelected(selectData);
				dismissWindow();
			}

		}
	};

	private void dismissWindow() {
		// window is null until the popup has been opened once.
		if (window != null) {
			window.dismiss();
		}
	}

	public void setText(String text) {
		tv_combobox.setText(text);
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		setClickable(enabled);
		if (tv_combobox != null) {
			tv_combobox.setEnabled(enabled);
			if (enabled) {
				tv_combobox.setAlpha(1.0f);
			} else {
				// A disabled combo box shows its text at 60% opacity.
				tv_combobox.setAlpha(0.6f);
			}
		}
		if (iv_combobox != null) {
			iv_combobox.setEnabled(enabled);
		}
	}

	public void setComboData(ArrayList<SKSpinerItem> data) {
		// Null or empty data clears the list and the text; otherwise the list is replaced by the
		// given one.
		if (data != null && data.size() > 0) {
			combobox_data = data;
			// If the first item stands for all data, its text becomes empty, the cell's configured
			// all-item name, or the all_items string, in that order of precedence.
			if (data.get(0).isAllData()) {
				if (data.get(0).isShowAllDataNullText()) {
					data.get(0).SetText("");
				} else {if(_cellctrl.getAllItemName()!=null){
					data.get(0).SetText(_cellctrl.getAllItemName());
				}else
					data.get(0).SetText(context.getResources().getString(R.string.all_items));
				}
			}
			// The box starts by showing the first item's text.
			tv_combobox.setText(data.get(0).GetText());
		} else {
			combobox_data.clear();
			tv_combobox.setText("");
		}
	}

	public ArrayList<SKSpinerItem> getComboData() {
		return combobox_data;
	}

	@Override
	public void setGravity(int gravity) {
		super.setGravity(gravity);
		tv_combobox.setGravity(gravity);
	}

	/**
	 * Notifies the business engine that the selected item changed
	 */
	public void SelectItemChange() {
		// 当前控件ID
		int nViewID = getId();

		// 计算绑定值
		GlobalData.getInstance().CalcBingValue(nViewID, -1, false);

		// 当前控件的事件
		SKEventParam CellEvent = new SKEventParam();
		CellEvent.setCellBUId(getCellbuID());
		CellEvent.setControlId(nViewID);
		CellEvent.setEvent(SK_CELL_EVENT.CELL_CTRL_EVENT_ITEMSELECTCHANGE);

		// 执行事件处理程序
		SKCynoDex.HandleCellCtrlEvent(CellEvent);
	}

	/**
	 * Whether the combo data is multi-select
	 */
	private boolean isMultiSelect() {
		// An empty list counts as single-select.
		boolean isMultiSelect = false;
		if (combobox_data.size() > 0)
			isMultiSelect = combobox_data.get(0).isMultiSelect();
		return isMultiSelect;
	}
	
	/**
	 * Do when editing Combo data
	 * @param selectData
	 */
	private void comboDataSelected(ArrayList<SKSpinerItem> selectData) {
		// Items that stand for all data add nothing to the buffers; every other item adds "; "
		// unless it is last. For example, A with value 1 and B with value 2 give the text "A; B"
		// and the value "1; 2".
		if (selectData != null) {
			boolean isAllValue = false;
			StringBuffer displayBuffer = new StringBuffer();
			StringBuffer valueBuffer = new StringBuffer();
			for (int i = 0; i < selectData.size(); i++) {
				SKSpinerItem spinerItem = selectData.get(i);
				if (spinerItem.isAllData()) {
					isAllValue = true;
				} else {
					if (i < selectData.size() - 1) {// 最后一个数据不加分号
						displayBuffer.append(spinerItem.toString() + "; ");
						valueBuffer.append(spinerItem.GetValue() + "; ");
					} else {
						displayBuffer.append(spinerItem.toString());
						valueBuffer.append(spinerItem.GetValue());
					}
				}
			}
			int nViewID = getId();
			// When only the all-data item is selected, the value is empty and the control is given
			// "-1" while the box shows the first item's text.
			if (valueBuffer.length() == 0 && isAllValue) {
				SKControl.SetComboxCtrlText(nViewID, "-1");
				tv_combobox.setText(combobox_data.get(0).GetText());
			} else {
				SKControl.SetComboxCtrlText(nViewID, valueBuffer.toString());
				tv_combobox.setText(displayBuffer);
			}
			// The event is raised only after the new value has been written to the control.
			SelectItemChange();
		}
	}

	/**
	 * Adapter over combobox_data; getView inflates a new row on each call and shows the row's
	 * checkbox only in multi-select mode.
	 */
	class ComBoxAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return combobox_data.size();
		}

		@Override
		public Object getItem(int position) {
			return (position < getCount() && position >= 0) ? combobox_data.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = View.inflate(context, R.layout.item_combobox, null);
			final TextView mTextView = (TextView) view.findViewById(R.id.tv_combobox_item);
			final CheckBox mCheckBox = (CheckBox) view.findViewById(R.id.cb_combobox_item);
			mCheckBox.setVisibility(isMultiSelect() ? View.VISIBLE : View.GONE);
			final SKSpinerItem skSpinerItem = (SKSpinerItem) getItem(position);

			if (skSpinerItem != null) {
				mTextView.setText(skSpinerItem.GetText());
				if (isMultiSelect()) {
					if (skSpinerItem.isSelect()) {
						mCheckBox.setChecked(true);
					} else {
						mCheckBox.setChecked(false);
					}
				}
				// The listener is attached after the initial setChecked, so showing a row does not
				// change its item's flag.
				mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						if (isChecked) {
							skSpinerItem.setSelect(true);
						} else {
							skSpinerItem.setSelect(false);
						}
					}
				});
			}
			return view;
		}

	}

}
