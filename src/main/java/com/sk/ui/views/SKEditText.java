/*
 * Wraps an EditText, inflated from a layout into this cell view, and configures it from a
 * CellCtrl: color, text, size, line mode, gravity, input type and listeners. initWithCellCtrl
 * needs init to have run first, because every setter works on the editText that init looks up.
 * Enter-key presses, clicks and focus changes become SKEventParam objects that carry the cell id
 * and this view's id, and they are passed to SKCynoDex.HandleCellCtrlEvent. Focus events are sent
 * only when a listener was supplied for an enabled, visible edit-type control.
 */
package com.sk.ui.views;

import android.content.Context;
import android.graphics.Typeface;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Scroller;

import com.cynodex.SKCynoDex;
import com.cynodex.SKControl;
import com.cynodex.SKEventParam;
import com.sk.basectrl.ISKEdit;
import com.sk.cfw.pangzi.R;
import com.sk.common.CellCtrl;
import com.sk.common.CommonTool;
import com.sk.common.CommonViewType;
import com.sk.constants.SK_CELL_EVENT;
import com.sk.ui.views.common.SKTextWatcher;
import com.sk.util.SKLogger;

/**
 * SKEDIT编辑框
 * 
 * @ClassName: SKEditText
 * 
 */
public class SKEditText extends SKCellView implements ISKEdit, View.OnFocusChangeListener {
	/**
	 * 当前text成员
	 * 
	 * @Fields editText
	 */
	private EditText editText;
  /**
   * Caller-supplied focus listener; it stays null unless initWithCellCtrl registers one, and
   * onFocusChange does nothing while it is null.
   */
  private OnFocusChangeListener _focuseChangeLisenter = null; 
	/**
	 * 当前初始化普通得构造方法
	 * 
	 * @param context
	 */
	public SKEditText(Context context) {
		super(context);
	}

	/**
	 * 初始化
	 * 
	 * @param context
	 */
	@Override
	protected void init(Context context) {
		super.init(context);
		// Inflating with attachToRoot true makes the layout a child of this view, so findViewById
		// below can find the EditText inside it.
		LayoutInflater.from(context).inflate(R.layout.sk_edittext, this, true);
		editText = (EditText) findViewById(R.id.skview_edit);
	}

	/**
	 * 根据单元视图控制类子类动态调用生成各自得视图UI SKCellView
	 * 
	 * @param clCtrl
	 * @param focuslisenter
	 */
	public void initWithCellCtrl(CellCtrl clCtrl, OnFocusChangeListener focuslisenter) {
		super.initWithCellCtrl(clCtrl);
		// 设置编辑框文本颜色
		editText.setTextColor(clCtrl.getTextColor());
		// 设置编辑框初始化文本
		editText.setText(clCtrl.GetStrText());
		// 设置编辑框文本字号
		editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, clCtrl.getTextSize());
		// The Scroller, together with the vertical scrollbar enabled below, lets text taller than
		// the field scroll inside it.
		Scroller mScroller = new Scroller(context);
		editText.setScroller(mScroller);
		// 设置字体是否加粗
		editText.setTypeface(clCtrl.isBold() ? Typeface.defaultFromStyle(Typeface.BOLD) : Typeface.DEFAULT);
		editText.setTag(clCtrl.getoCellTag());
		editText.setVerticalScrollBarEnabled(true);
		editText.setBackgroundColor(clCtrl.getCtrlBackgroundColor());
		// Only a CELL_EDIT without the multi-line flag is single-line; every other type, including
		// CELL_RICHEDIT and CELL_GRID_EDIT, is multi-line.
		if (clCtrl.GetCtrlType() == CommonViewType.CELL_EDIT && !clCtrl.isEdieMultiLines()) {
			editText.setSingleLine(true);
		} else {
			editText.setSingleLine(false);
		}
	  // A gravity of 0 or less keeps whatever gravity the layout gave the field.
	  if(clCtrl.GetGravity() > 0){
	  	editText.setGravity(clCtrl.GetGravity());
	  }
	  
	  // Focus tracking needs an edit-type control that is enabled and visible, plus a non-null
	  // listener; otherwise this view is never installed as focus listener and no focus events are
	  // sent.
	  if (( clCtrl.GetCtrlType() == CommonViewType.CELL_EDIT || clCtrl.GetCtrlType() == CommonViewType.CELL_RICHEDIT || clCtrl.GetCtrlType() == CommonViewType.CELL_GRID_EDIT) && clCtrl.isEnable() && clCtrl.isVisible()) {
	      if(focuslisenter != null){
	          _focuseChangeLisenter = focuslisenter;
	          editText.setOnFocusChangeListener(this);
	      }
	  }
	  	
		
	  
		// 编辑框文本都是从左上角或者从上开始显示编辑，对齐方式不能居中
		if (clCtrl.GetCtrlType() == CommonViewType.CELL_RICHEDIT) {
			// Rich edits override any gravity set above with TOP, so text starts at the top edge;
			// this input type can still be replaced by the password or digit settings further
			// down.
			editText.setGravity(Gravity.TOP);
			editText.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE | InputType.TYPE_CLASS_TEXT);
			editText.setHorizontallyScrolling(false);
			editText.setVerticalScrollBarEnabled(true);
		}

		//向编辑框文本添加监听器
		if (clCtrl.isEnable() && clCtrl.isVisible()) {
			// The text watcher and the key and touch listeners are attached only for controls that
			// are both enabled and visible.
			SKTextWatcher textWatcher = new SKTextWatcher(this, clCtrl.getTextChangeListener());
			editText.addTextChangedListener(textWatcher);

			editText.setOnKeyListener(new OnKeyListener() {
				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {

					if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) {
						// Only ACTION_DOWN is forwarded, so one Enter press raises one event and
						// not a second on release; a null event is ignored.
						if (event == null || event.getAction() != KeyEvent.ACTION_DOWN)
							return false;
						// Returning true here consumes the key, so the EditText does not also
						// handle the Enter itself.
						return onEnterKey();
					}
					return false;
				}
			});
			
			editText.setOnTouchListener(new OnTouchListener() {  
			    /** 
			     * 触屏事件处理 
			     */  
			    @Override  
			    public boolean onTouch(View v, MotionEvent event) {  
			    	// Stops parent views from intercepting the gesture, so a drag scrolls this
			    	// field instead of the enclosing view; returning false still lets the EditText
			    	// handle the touch.
			    	v.getParent().requestDisallowInterceptTouchEvent(true);
			    	return false; 
			    } 
			}); 
		}
		
		// RequestFocus also places the cursor after the initial text.
		if (clCtrl.isEditFoucs()) {
			RequestFocus();
		}
		// 根据编辑框输入类型设置输入法显示内容(根据类型设置对应的键盘显示输入)
		if (clCtrl.isNpassword()) {
			// Password takes priority over digit input; with neither flag, the input type set
			// earlier stays.
			editText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
		} else if (clCtrl.getIsDigit() > 0) {
			// Digit mode accepts signed decimals, such as "-12.5".
			editText.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED
					| InputType.TYPE_CLASS_NUMBER);
		}

		editText.setOnClickListener(new OnClickListener() {
			@Override

			// 文本框点击事件(前提：不禁用系统键盘)
			public void onClick(View v) {
				RequestFocus();
				// Grid edits gain focus on click but send neither the select-tool notice nor the
				// SDK event.
				if (_cellctrl.GetCtrlType() == CommonViewType.CELL_EDIT || _cellctrl.GetCtrlType() == CommonViewType.CELL_RICHEDIT) {
					notifyTableViewEditSelectTool(false);
					sendSDKEvent(2);
				}

			}
		});
	}

	/**
	 * 获取编辑框类型
	 * 
	 * @return
	 */
	@Override
	public int GetCtrlStyle() {
		return 0;
	}

	/**
	 * 设置编辑框文本内容
	 * 
	 * @param strText
	 */
	@Override
	public void SetText(String strText) {
		// Updates both the base-class copy and the visible field; GetText reads only the field, so
		// it also returns whatever the user has typed.
		super.SetText(strText);
		editText.setText(strText);
	}

	/**
	 * 获取编辑框文本内容(用于数据提交使用)
	 * 
	 * @return
	 */
	@Override
	public String GetText() {
		return editText.getText().toString();
	}

	/**
	 * 返回当前编辑框对象
	 * 
	 * @return
	 */
	public EditText getEditText() {
		return editText;
	}

	/**
	 * 编辑框获取焦点的设置
	 */
	@Override
	 public void  RequestFocus() {
		editText.requestFocus();
		CommonTool.hideSoftInputFromWindow(context, true, null);
		// The cursor goes after the last character: text "abc" gives selection 3. A failure is
		// logged and swallowed, so focusing never throws.
		int nSize = editText.getText().length();
		try {
			editText.setSelection(nSize);
		} catch (Exception e) {
			SKLogger.e(this, "setSelection at " + nSize + ",text:" + editText.getText() + " error:" + e.getMessage());
		}
	}

	/**
	 * 编辑框失去焦点的设置
	 */
	@Override
	public void ClearFocus() {
		editText.clearFocus();
	}

	/**
	 * 设置编辑框输入类型
	 */
	@Override
	public void SetInputType(int nType) {
		editText.setInputType(nType);
	}

	/**
	 * 设置编辑框字体颜色
	 * 
	 * @param nTextClr
	 */
	@Override
	public void SetTextColor(int nTextClr) {
		editText.setTextColor(nTextClr);
	}

	/**
	 * 设置编辑框是否可用
	 * 
	 * @param enabled
	 */
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		// Forwarding to the inner field is needed because only disabling the container would leave
		// the EditText still accepting input.
		editText.setEnabled(enabled);
	}

	/**
	 * 判断编辑框是否含有焦点
	 */
	@Override
	public boolean isFocused() {
		// The inner EditText, not this container, holds the focus, so its state is the one
		// reported.
		return editText.isFocused();
	}

	/**
	 * 回车键调用接口实现
	 * 
	 * @return
	 */
	public boolean onEnterKey() {
		// Returns true only when SKControl reports that this control id supports the return event;
		// then the keyboard is hidden and a CELL_CTRL_EVENT_RETURN event is dispatched. Otherwise
		// it returns false, leaving the key unconsumed.
		boolean bHandled = false;
		int nCtrlID = getId();
		SKLogger.i(this, "SKEditText onEnterKey: ctrlID = " + nCtrlID);
		if (SKControl.isSupportCtrlEvent(nCtrlID, SK_CELL_EVENT.CELL_CTRL_EVENT_RETURN)) {
			SKLogger.i(CommonTool.class, "onKey: support the  enter key event.");
			CommonTool.hideSoftInputFromWindow(context, false, editText);
			SKEventParam CellEvent = new SKEventParam();
			CellEvent.setCellBUId(getCellbuID());
			CellEvent.setControlId(nCtrlID);
			CellEvent.setEvent(SK_CELL_EVENT.CELL_CTRL_EVENT_RETURN);
			SKCynoDex.HandleCellCtrlEvent(CellEvent);
			bHandled = true;
		}
		return bHandled;
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
	    if (_focuseChangeLisenter != null) {
	        // The caller's listener receives this wrapper rather than the inner EditText, and the
	        // SK focus event follows it.
	        _focuseChangeLisenter.onFocusChange(this, hasFocus);
	        focusChangeEvent(hasFocus);
	    }
	}

  /**
   * Builds one event per change, SET_FOCUS on gain and KILL_FOCUS on loss, each carrying this
   * view's id and its cell id.
   */
  private void focusChangeEvent(boolean hasFocus) {
      int nCtrlID = this.getId();
      SKEventParam CellEvent = new SKEventParam();
      CellEvent.setCellBUId(getCellbuID());
      CellEvent.setControlId(nCtrlID);
      if (hasFocus) {
          CellEvent.setEvent(SK_CELL_EVENT.CELL_CTRL_EVENT_SET_FOCUS);
          SKCynoDex.HandleCellCtrlEvent(CellEvent);
      } else {
          CellEvent.setEvent(SK_CELL_EVENT.CELL_CTRL_EVENT_KILL_FOCUS);
          SKCynoDex.HandleCellCtrlEvent(CellEvent);
      }
  }
}
