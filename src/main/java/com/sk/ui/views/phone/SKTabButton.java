/*
 * Tab button with a label and an icon whose image is a two-state drawable: tinted with the main
 * colour when selected and light gray in any other state. setDrawableTop builds that drawable from
 * a resource ID, reusing drawables cached per button for the default and more icons. setBtnImage
 * falls back to the default drawable when given null.
 */
package com.sk.ui.views.phone;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.StateSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sk.cfw.pangzi.R;
import com.sk.util.SKUIUtil;

/**
 * 自定义按钮
 *
 */
public class SKTabButton extends RelativeLayout {
    private TextView textView;
    private ImageView imageView;
    private StateListDrawable moreTabDrawable;
    private StateListDrawable defaultTabDrawable;
    private final int TAB_ICON_SIZE = 56;

    public SKTabButton(Context context) {
        // Passes no attribute set, so this view is meant to be created in code rather than from
        // XML.
        super(context, null);
        initButton(context);
    }

    private void initButton(Context context) {
        LayoutInflater.from(context).inflate(R.layout.tabhost_button, this, true);
        textView = (TextView) findViewById(R.id.tab_textbutton);
        imageView = (ImageView) findViewById(R.id.tab_imagebutton);

        setClickable(true);
        setFocusable(true);
    }

    public void setText(String txt) {
        textView.setText(txt);
    }

    public void setText(int id) {
        textView.setText(id);
    }

    public void setBtnImage(StateListDrawable background) {
        if (background == null) {
            imageView.setImageDrawable(getDefaultTabDrawble());
        } else {
            imageView.setImageDrawable(background);
        }

    }


    /**
     * Builds a fresh StateListDrawable on each call from two tinted copies of the same resource.
     */
    public StateListDrawable getDrawableTop(int resID) {
        StateListDrawable mtabIcon = new StateListDrawable();
        Drawable mDrawable = getResources().getDrawable(resID);
        int iColor = getResources().getColor(com.sk.customize.R.color.skmaincolor);
        Drawable newDrawble = SKUIUtil.changeDrawableColor(getResources(), mDrawable, iColor);
        // The selected state must be added before WILD_CARD. StateListDrawable uses the first
        // entry that matches, and WILD_CARD matches every state.
        mtabIcon.addState(new int[]{android.R.attr.state_selected}, newDrawble);
        // The resource is loaded a second time here to get its own drawable for the gray tint.
        Drawable normalDrawble = SKUIUtil.changeDrawableColor(getResources(), getResources().getDrawable(resID), getResources().getColor(com.sk.customize.R.color.lightgray));
        mtabIcon.addState(StateSet.WILD_CARD, normalDrawble);

        return mtabIcon;
    }

    public void setDrawableTop(int resID) {
        // The default and more icons are routed to their cached drawables. Any other resource
        // builds a new drawable on every call.
        if (R.drawable.tab_icon_default == resID) {
            setBtnImage(getDefaultTabDrawble());

        } else if (R.drawable.tab_icon_more == resID) {
            setBtnImage(getMoreTabDrawble());
        } else {
            setBtnImage(getDrawableTop(resID));
        }
    }

    public StateListDrawable getMoreTabDrawble() {

        // Built on first request and then reused for the life of this button. Other buttons keep
        // their own copies.
        if (moreTabDrawable == null) {
            moreTabDrawable = getDrawableTop(R.drawable.tab_icon_more);
        }

        return moreTabDrawable;
    }

    public StateListDrawable getDefaultTabDrawble() {

        if (defaultTabDrawable == null) {
            defaultTabDrawable = getDrawableTop(R.drawable.tab_icon_default);
        }

        return defaultTabDrawable;
    }
}
