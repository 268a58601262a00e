/*
 * A table cell button that inflates a layout holding an image button and a text button.
 * initWithCellCtrl shows exactly one of them: the image button if the CellCtrl gives a background
 * drawable, otherwise the text button. Both buttons send clicks to the inherited
 * SKCellView.onClick. Text, size, color and typeface are applied to the text button, and SetText
 * also stores the text in the base class.
 */
package com.sk.ui.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.sk.basectrl.ISKButton;
import com.sk.cfw.pangzi.R;
import com.sk.common.CellCtrl;

/**
 * 定制Button
 */
public class SKButton extends SKCellView implements ISKButton
{

	private ImageButton imageButton;
	private Button textButton;

	public SKButton(Context context)
	{
		super(context);
	}

	/**
	 * The base constructor has already run init here, so nStyle, which selects the border lines
	 * drawn by SKCellView.onDraw, is set afterwards.
	 */
	public SKButton(Context context, CellCtrl cellCtrl)
	{
		super(context);
		nStyle = cellCtrl.getStyle();
	}

	@Override
	protected void init(Context context)
	{
		// This runs from the SKCellView constructor, so the buttons are assigned before this
		// subclass's field setup. Because those fields have no initializers, the values survive.
		super.init(context);

		LayoutInflater.from(context).inflate(R.layout.sk_button, this, true);

		imageButton = (ImageButton) findViewById(R.id.skview_imagebutton);
		textButton = (Button) findViewById(R.id.skview_button);
	}

	@Override
	public void initWithCellCtrl(CellCtrl clCtrl)
	{
		super.initWithCellCtrl(clCtrl);

		SetText(clCtrl.GetStrText());

		imageButton.setOnClickListener(this);
		textButton.setOnClickListener(this);

		if (clCtrl.GetGravity() > 0)
			textButton.setGravity(clCtrl.GetGravity());
		
		// Size and color come from the CellCtrl, but when there is no background drawable the
		// branch below overrides the color with white.
		SetTextSize(clCtrl.getTextSize());
		SetTextColor(clCtrl.getTextColor());
		
		if(clCtrl.getDrawableCtrlBgState() == null)
		{
			imageButton.setVisibility(View.GONE);
			textButton.setVisibility(View.VISIBLE);
			textButton.setBackgroundResource(R.drawable.selector_skbutton);
			textButton.setTextColor(Color.WHITE);
		}
		else 
		{
			imageButton.setImageDrawable(clCtrl.getDrawableCtrlBgState());
			imageButton.setVisibility(View.VISIBLE);
			textButton.setVisibility(View.GONE);
		}
		
		// Only the text button's typeface changes; the image button is unaffected.
		if (clCtrl.isBold())
			setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		else
			setTypeface(Typeface.DEFAULT);
	}

	@Override
	public void SetText(String strText)
	{
		super.SetText(strText);
		textButton.setText(strText);
	}

	public void SetTextSize(float size)
	{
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
