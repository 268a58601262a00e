/*
 * A cell view that shows either an image button or a text button, chosen by whether its `CellCtrl`
 * has a background drawable. Clicks on both buttons go to the cell view's own click handler. Text,
 * size, colour, gravity and boldness apply only to the text button.
 */
package com.sk.ui.views.skButton;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.ImageButton;

import com.sk.basectrl.ISKButton;
import com.sk.cfw.pangzi.R;
import com.sk.common.CellCtrl;
import com.sk.ui.views.SKCellView;

public class SKButton_New extends SKCellView implements ISKButton
{

    private ImageButton imageButton;
    private StateButton textButton;

    public SKButton_New(Context context) {
        super(context);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        // Attaches the layout straight under this view, so `findViewById` can then reach both
        // buttons.
        LayoutInflater.from(context).inflate(R.layout.sk_button_new, this, true);
        imageButton = (ImageButton) findViewById(R.id.skview_imagebutton);
        textButton = (StateButton) findViewById(R.id.skview_button);
    }

    @Override
    public void initWithCellCtrl(CellCtrl clCtrl)
    {
        super.initWithCellCtrl(clCtrl);
        SetText(clCtrl.GetStrText());
        // Both buttons forward clicks to this view's own `OnClickListener` handling, whichever one
        // is visible.
        imageButton.setOnClickListener(this);
        textButton.setOnClickListener(this);
        // Gravity is applied only when it is positive, so 0 keeps the layout's default gravity.
        if (clCtrl.GetGravity() > 0) {
            textButton.setGravity(clCtrl.GetGravity());
        }
        SetTextSize(clCtrl.getTextSize());
        SetTextColor(clCtrl.getTextColor());
        // With a drawable the image button shows and the text button is hidden, so text settings
        // have no visible effect.
        if (clCtrl.getDrawableCtrlBgState() == null) {
            imageButton.setVisibility(GONE);
            textButton.setVisibility(VISIBLE);
        } else {
            imageButton.setImageDrawable(clCtrl.getDrawableCtrlBgState());
            imageButton.setVisibility(VISIBLE);
            textButton.setVisibility(GONE);
        }
        if (clCtrl.isBold()) {//加粗
            setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }else {//取消加粗
            setTypeface(Typeface.DEFAULT);
        }
    }

    @Override
    public void SetText(String strText)
    {
        // The base class receives the text too, and only then is the text button updated.
        super.SetText(strText);
        textButton.setText(strText);
    }

    public void SetTextSize(float size)
    {
        // The size is taken as sp, so 14 gives 14sp whatever the layout's unit is.
        textButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    @Override
    public void SetTextColor(int nTextClr)
    {
        textButton.setTextColor(nTextClr);
    }

    public void setTypeface(Typeface tf)
    {
        textButton.setTypeface(tf);
    }

}
