/*
 * Shows the current choice of a combo list and opens a picker activity when tapped. setComboData
 * stores the items and labels a leading all-items entry. onClick passes the list and this view to
 * the single- or multi-select activity through their static fields. comboDataSelected gets the
 * result, writes the joined values to SKControl and sends an item-select-change event to the
 * engine.
 */
package com.sk.ui.views;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynodex.SKCynoDex;
import com.cynodex.SKControl;
import com.cynodex.SKEventParam;
import com.cynodex.data.GlobalData;
import com.sk.cellctrl.business.SKSpinerItem;
import com.sk.cfw.pangzi.R;
import com.sk.common.CellCtrl;
import com.sk.constants.SK_CELL_EVENT;
import com.sk.util.SKUIUtil;

import java.util.ArrayList;

public class SKComboBox extends SKCellView implements View.OnClickListener, SKComboBoxItemActivity.ComboDataSelectedListener {

	ImageView arrowView;
	TextView textView;
	private ArrayList<SKSpinerItem> spinner_data = new ArrayList<>();

	public SKComboBox(Context context){
		super(context);
	}

	public SKComboBox(Context context, CellCtrl cellCtrl) {
		super(context);
        nStyle = cellCtrl.getStyle();
	}

	@Override
	protected void init(Context context){
		super.init(context);
		initViews(context);
	}
	
	private void initViews(Context context) {
        setOnClickListener(this);

		View view = LayoutInflater.from(context).inflate(R.layout.skspinner, this, true);
		textView = (TextView) view.findViewById(R.id.textview);
		arrowView = (ImageView) view.findViewById(R.id.arrowview);
        arrowView.setImageDrawable(SKUIUtil.changeDrawableColor(getContext(), R.drawable.arrow_right, com.sk.customize.R.color.darkgray));

		setClickable(true);
		setOnClickListener(this);
	}

    @Override
    public void initWithCellCtrl(CellCtrl clCtrl) {
        super.initWithCellCtrl(clCtrl);
		textView.setTextColor(clCtrl.getTextColor());

		if(clCtrl.isBold()){
			textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		}

		if(clCtrl.getTextSize() > 0){
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,clCtrl.getTextSize());
		}

		if(clCtrl.GetGravity() > 0){
		}
    }

    public void setText(String text) {
        textView.setText(text);
    }

	/**
	 * Only toggles clickability, which gates onClick; the arrow is hidden when disabled.
	 */
	@Override
	public void setEnabled(boolean enabled) {
		super.setClickable(enabled);
		if(arrowView != null && !enabled){
			arrowView.setVisibility(View.GONE);
		}
	}
	
	public ArrayList<SKSpinerItem> getComboData(){
		return spinner_data;
	}
	
	/**
	 * Always starts from a new empty list, so null or empty input leaves no data and blank text.
	 * Otherwise the caller's list itself is kept and its first item's text is shown.
	 */
	public void setComboData(ArrayList<SKSpinerItem> data){
		spinner_data = new ArrayList<>();
		if(data == null || data.size() <= 0){
			textView.setText("");
			return;
		}
		spinner_data = data;
        // 查询空选择
		if(data.get(0).isAllData()){
			// 查询的时候，如果都不选择的是清楚查询条件，如果打印的话不做修改“全部”
			if (data.get(0).isShowAllDataNullText()) {
				// A leading all-data item is relabelled: empty text if it asks for that, else the
				// CellCtrl's all-item name, else the all_items string.
				data.get(0).SetText("");
			}
			// 如果定义了查询全部界面的名称的话，按照这个来显示全部
			else if(_cellctrl.getAllItemName() != null){
				data.get(0).SetText(_cellctrl.getAllItemName());
			}
			else {
				data.get(0).SetText(context.getResources().getString(R.string.all_items));
			}
		}
		textView.setText(data.get(0).GetText());
	}

	@Override
	public void setGravity(int gravity) {
		super.setGravity(gravity);
		textView.setGravity(gravity);
	}

	/**
	 * Recalculates bound values for this control, then sends an ITEMSELECTCHANGE event with the
	 * cell BU id and control id to the engine.
	 */
	public void SelectItemChange() {
		// 获取控件ID
		int nViewID = this.getId();
		// 计算表达式
		GlobalData.getInstance().CalcBingValue(nViewID, -1, false);

		// 发送事件消息
		SKEventParam CellEvent = new SKEventParam();
		// 设置事务ID
		CellEvent.setCellBUId(this.getCellbuID());
		CellEvent.setControlId(nViewID);
		CellEvent.setEvent(SK_CELL_EVENT.CELL_CTRL_EVENT_ITEMSELECTCHANGE);

		// 调用BE接口，发送事件消息
		SKCynoDex.HandleCellCtrlEvent(CellEvent);
	}

	@Override
    public void onClick(View v) {
		// Ignored when there are no items. The first item's multi-select flag picks the activity,
		// and the list and listener are handed over through static fields before it starts.
		if (v == this && spinner_data.size() > 0) {
		   boolean isMultiSelect = spinner_data.get(0).isMultiSelect();
			Intent intent = null;
			if(isMultiSelect){
				intent = new Intent(context, SKComboBoxTagActivity.class);
				SKComboBoxTagActivity.originListData = spinner_data;
				SKComboBoxTagActivity.listener = this;
				context.startActivity(intent);
			}else{
				intent = new Intent(context, SKComboBoxItemActivity.class);
				SKComboBoxItemActivity.originListData = spinner_data;
				SKComboBoxItemActivity.listener = this;
				context.startActivity(intent);
			}
		}
	}

	@Override
	public void comboDataSelected(ArrayList<SKSpinerItem> selectData) {
		if(selectData == null){
            return;
        }
		boolean isAllValue = false;
		StringBuffer displayBuffer = new StringBuffer();
		StringBuffer valueBuffer = new StringBuffer();
		// Non-all items are joined in selection order, with display text from toString and value
		// from GetValue; items A (value 1) and B (value 2) give "A; B" and "1; 2".
		for(int i = 0; i < selectData.size(); i++){
			SKSpinerItem spinerItem = selectData.get(i);
			if(spinerItem.isAllData()){
				isAllValue = true;
			}else{
				if(i < selectData.size() - 1){
					displayBuffer.append(spinerItem.toString() + "; ");
					valueBuffer.append(spinerItem.GetValue() + "; ");
				}else{
					displayBuffer.append(spinerItem.toString());
					valueBuffer.append(spinerItem.GetValue());
				}
			}
		}
		int nViewID = getId();
		// 如果都不选择的话，必须设置ComboCtrl的值
		if(valueBuffer.length() == 0 && isAllValue){
			// If only the all-data item is selected, the value is "-1" and the all-items label is
			// shown; an empty selection writes an empty string and clears the text.
			SKControl.SetComboxCtrlText(nViewID, "-1");
			textView.setText(spinner_data.get(0).GetText());
		}else{
			SKControl.SetComboxCtrlText(nViewID, valueBuffer.toString());
			textView.setText(displayBuffer);
		}
		// 选择下拉框的某一项，通知引擎
		SelectItemChange();
	}

}
