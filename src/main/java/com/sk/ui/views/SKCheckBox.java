/*
 * Wraps an inflated CheckBox in a cell view that is set up from a CellCtrl and writes its checked
 * state back to SKControl. init(Context) inflates the child and builds its state drawable, so it
 * must run before any method that touches checkBox. initWithCellCtrl then applies state, style and
 * click routing, and init(CellCtrl, boolean) adds grid-column or window-specific layout. Clicks on
 * this view or on the inner box both reach onClick, which stores the state as a control value or
 * in the item for rowIndex.
 */
package com.sk.ui.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.support.annotation.Nullable;
import android.util.StateSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import com.cynodex.SKControl;
import com.cynodex.SKCtrlItem;
import com.sk.cfw.pangzi.R;
import com.sk.common.CellCtrl;
import com.sk.common.CellCtrlTag;
import com.sk.constants.SK_CONST;
import com.sk.ui.views.grid.SKTableViewListeners;
import com.sk.util.SKLogger;
import com.sk.util.SKUIUtil;

public class SKCheckBox extends SKCellView implements CompoundButton.OnCheckedChangeListener{
    private CheckBox checkBox;
    // 背景Drawable
    private StateListDrawable checkedDrawable;
    // 当前行
    private int rowIndex;
    /**
     * Stays null, so onCheckedChanged does nothing, until setGridCheckedChangeListener is called.
     */
    private SKTableViewListeners.SKTableViewCheckBoxListener gridlistener = null;

    public SKCheckBox(Context context) {
        super(context);
    }

    /**
     * Only the style is copied here; the other CellCtrl settings are applied later by
     * initWithCellCtrl or init(CellCtrl, boolean).
     */
    public SKCheckBox(Context context, CellCtrl cellCtrl) {
        super(context);
        nStyle = cellCtrl.getStyle();
    }

    /**
     * Grid row of this box; onClick uses it as the item index when it writes back a non-window
     * state.
     */
    public void setRowIndex(int rowIndex) {
        this.rowIndex = rowIndex;
    }
    public int getRowIndex() {
        return rowIndex;
    }
    /**
     * Applies the CellCtrl through initWithCellCtrl first. A grid column then centres the box and
     * takes its row from the cell tag; any other use applies gravity and caption instead.
     */
    public void init(CellCtrl clCtrl, boolean isGridCol){
        initWithCellCtrl(clCtrl);
        // Grid中为了新加的列而产生的CheckBox
        if (isGridCol) {
            checkBox.setEnabled(clCtrl.isEnable());
            // The cast assumes the inflated layout puts the CheckBox inside a RelativeLayout;
            // setLayoutParams afterwards makes the new rule take effect.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)checkBox.getLayoutParams();
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            checkBox.setLayoutParams(layoutParams);
            setRowIndex(clCtrl.getoCellTag().getnGridRowID());
        }
        else { // 另外串口中的CheckBox
            // 控件的对齐方式（左对齐、右对齐、居中）
            if(clCtrl.GetGravity() > 0){
                // Reached only for positive gravity values; otherwise the CheckBox keeps its own
                // gravity.
                checkBox.setGravity(clCtrl.GetGravity());
            }
            checkBox.setText(clCtrl.getStrCaption());
            checkBox.setEnabled(clCtrl.isEnable());
        }
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        LayoutInflater.from(context).inflate(R.layout.sk_checkbox, this, true);
        checkBox = (CheckBox) findViewById(R.id.skview_checkbox);

        // 按选中和可用状态设置CheckBox图标
        checkedDrawable = new StateListDrawable();
        // Both checked images and the disabled unchecked image are tinted; the enabled unchecked
        // image is used untinted.
        Drawable checkedEnableDrawble = SKUIUtil.changeDrawableColor(context, R.drawable.sk_checkbox_status, com.sk.customize.R.color.skmaincolor);
        Drawable uncheckedEnableDrawble = context.getResources().getDrawable(R.drawable.sk_checkbox);
        Drawable checkedDisableDrawble = SKUIUtil.changeDrawableColor(context, R.drawable.sk_checkbox_status, R.color.skmaincolor_disabled);
        Drawable uncheckedDisableDrawble = SKUIUtil.changeDrawableColor(context, R.drawable.sk_checkbox, R.color.skmaincolor_disabled);
        // A StateListDrawable picks the first entry whose states match, so the four
        // checked/enabled combinations come first and the WILD_CARD fallback comes last.
        checkedDrawable.addState(new int[]{-android.R.attr.state_checked, android.R.attr.state_enabled},
                uncheckedEnableDrawble);
        checkedDrawable.addState(new int[]{android.R.attr.state_checked, android.R.attr.state_enabled},
                checkedEnableDrawble);
        checkedDrawable.addState(new int[]{-android.R.attr.state_checked, -android.R.attr.state_enabled},
                uncheckedDisableDrawble);
        checkedDrawable.addState(new int[]{android.R.attr.state_checked, -android.R.attr.state_enabled},
                checkedDisableDrawble);
        checkedDrawable.addState(StateSet.WILD_CARD, uncheckedEnableDrawble);
        checkBox.setButtonDrawable(checkedDrawable);
    }

    /**
     * Any text-align value other than right or center falls back to start alignment.
     */
    @Override
    public void initWithCellCtrl(CellCtrl clCtrl) {
        SKLogger.d(this, "initWithCellCtrl " + clCtrl.isChecked());
        super.initWithCellCtrl(clCtrl);
        // TODO:需要考虑在JavaCall中设置Control值的情况
        checkBox.setChecked(clCtrl.isChecked());

        checkBox.setTextColor(clCtrl.getTextColor());
        checkBox.setEnabled(clCtrl.isEnable());
        checkBox.setTextSize(TypedValue.COMPLEX_UNIT_SP,clCtrl.getTextSize());
        if (clCtrl.getTextAlign() == SK_CONST.TEXT_ALIGN_RIGHT) {
            checkBox.setTextAlignment(TEXT_ALIGNMENT_TEXT_END);
        }
        else if(clCtrl.getTextAlign() == SK_CONST.TEXT_ALIGN_CENTER){
            checkBox.setTextAlignment(TEXT_ALIGNMENT_CENTER);
        }
        else {
            checkBox.setTextAlignment(TEXT_ALIGNMENT_TEXT_START);
        }
        // 添加OnClickListener事件
        setOnClickListener(this);
    }

    public boolean isChecked() {
        return checkBox.isChecked();
    }

    public void setChecked(boolean isChecked) {
        checkBox.setChecked(isChecked);
    }

    public void setText(String text) {
        checkBox.setText(text);
    }

    public void setTextColor(int color) {
        checkBox.setTextColor(color);
    }

    @Override
    public void onClick(View view) {
        // A disabled view ignores every click.
        if(!isEnabled())
            return;

        // Grid编辑状态下不处理点击
        if (!isGridEditable()) {
            // 如果是自己点击的话，更改CheckBox选中状态
            if(view == this){
                // A click on the outer view must toggle the child here. A click on the inner box
                // arrives with view set to that box, which as a CompoundButton has already toggled
                // itself before calling its listener.
                checkBox.setChecked(!checkBox.isChecked());
            }
            // Assumes the tag holds a CellCtrlTag; its control type decides where the new state
            // goes.
            CellCtrlTag cellTag = (CellCtrlTag) this.getTag();
            int nViewType = cellTag.getnCtrlType();
            int nViewID = this.getId();
            // 串口中非Grid的掉JavaCall的OnClick事件
            if (nViewType == 6) {
                // Type 6 stores the state as the control's check value and runs the parent click
                // handling; other types update the SKCtrlItem at rowIndex.
                SKControl.SetCtrlCheckText(nViewID, isChecked());
                super.onClick(view);
            } else {
                SKCtrlItem item = SKControl.GetItem(nViewID ,rowIndex);
                // If there is no item at this index, nothing is written back.
                if (item != null) {
                    item.setChecked(this.isChecked());
                    // 保存Item到Control中
                    SKControl.SetItem(nViewID ,rowIndex, item);
                }
            }
        }
    }

    /**
     * The listener is forwarded to the inner box so taps on it reach the same handler; the null
     * check lets this run before init(Context) has inflated the child.
     */
    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        super.setOnClickListener(l);
        if (checkBox != null) {
            checkBox.setOnClickListener(l);
        }
    }

    /**
     * From now on every change of checked state, including setChecked calls from code, goes to the
     * grid listener.
     */
    public void setGridCheckedChangeListener(SKTableViewListeners.SKTableViewCheckBoxListener listener){
        gridlistener = listener;
        checkBox.setOnCheckedChangeListener(this);
    }

    public void setCenterInParent(){
        RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) checkBox.getLayoutParams();
        p.addRule(RelativeLayout.CENTER_IN_PARENT);
    }

    /**
     * An editable grid disables the box so it only shows its state; otherwise the box takes back
     * this view's own enabled flag.
     */
    @Override
    public void setGridEditable(boolean editable) {
        super.setGridEditable(editable);
        // 如果不需要编辑的话，就只显示CheckBox的状态，所以需要不能改变CheckBox状态、
        if (editable) {
            checkBox.setEnabled(false);
        }
        else {
            // 恢复为控件本身的可用状态
            checkBox.setEnabled(this.isEnabled());
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (gridlistener != null) {
            gridlistener.onCheckedChanged(this, isChecked);
        }
    }
}
