/*
 * A numeric spinner cell with minus and plus buttons that moves an int value within the cell's
 * spin range. Every setCurrentValue writes the text view, whose TextWatcher then pushes the value
 * to the engine, raises a text-change event and recalculates bound values. The value can start
 * outside the range, because the initial caption is not clamped.
 */
package com.sk.ui.views;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.cynodex.SKCynoDex;
import com.cynodex.data.GlobalData;
import com.sk.cfw.pangzi.R;
import com.sk.common.CellCtrl;
import com.sk.constants.SK_CELL_EVENT;

public class SKSpinner extends SKCellView implements TextWatcher {
	private TextView textview;
	private ImageButton addview;
	private ImageButton substractview;
	private int currentValue = 0;
	public int getCurrentValue() {
		return currentValue;
	}
	
	/**
	 * Setting the text triggers afterTextChanged, so each call here also notifies the engine.
	 */
	public void setCurrentValue(int currentValue) {
		this.currentValue = currentValue;
		textview.setText(String.valueOf(currentValue));
	}

	public SKSpinner(Context context, CellCtrl clCtrl) {
		super(context);
		initWithCellCtrl(clCtrl);
	}
	protected void init(Context context){
		super.init(context);
		LayoutInflater flater = LayoutInflater.from(context);
		View contentview = flater.inflate(R.layout.layout_skspinner, this,true);
		substractview = (ImageButton)contentview.findViewById(R.id.skspiner_minusbutton);
		substractview.setOnClickListener(this);
		textview = (TextView)contentview.findViewById(R.id.skspiner_textview);
		textview.addTextChangedListener(this);
		addview = (ImageButton)contentview.findViewById(R.id.skspiner_plusbutton);
		addview.setOnClickListener(this);
	}

	@Override
	public void initWithCellCtrl(CellCtrl clCtrl) {
		super.initWithCellCtrl(clCtrl);
		try{
			// A caption that is not an integer falls back to the spin minimum; e.g. "abc" with min
			// 1 gives 1.
			setCurrentValue(Integer.parseInt(clCtrl.getStrCaption()));
		}catch(NumberFormatException e){
			setCurrentValue(clCtrl.getSpinMin());
		}
	}
	@Override
	public void RecycleRes() {
	}
	@Override
	public void onClick(View v) {
		if(v == addview){
			// Steps by one and stops at the bounds; e.g. with max 5, plus at 5 does nothing.
			if(currentValue < _cellctrl.getSpinMax()){
				setCurrentValue(currentValue+1);
			}
		}else if(v == substractview){
			if(currentValue > _cellctrl.getSpinMin()){
				setCurrentValue(currentValue-1);
			}
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}
	
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled); 
		setClickable(enabled);
		setViewEnable(substractview, enabled);
		setViewEnable(addview, enabled);

	}

	@Override
	public void afterTextChanged(Editable s) {
		// Uses currentValue, not the edited text, so the engine always gets the value the buttons
		// set.
		String text = String.valueOf(getCurrentValue());
		SKCynoDex.EditChangedDeal(getId(),text);
		SKCynoDex.HandleCellCtrlEvent(getCellbuID(), getId(), SK_CELL_EVENT.CELL_CTRL_EVENT_TEXTCHANGE);
		// Bound-value recalculation runs after the text-change event has been raised.
		GlobalData.getInstance().CalcBingValue(getId(), -1, false);
	}
}
