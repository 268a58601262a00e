/*
 * Title bar with a left image button, a title, and a right slot that shows either an image button
 * or a text button. Each method that touches the right side makes its own control visible and
 * hides the other, so whichever was called last decides which one appears. The layout and ids come
 * from the com.sk.customize resources.
 */
package com.sk.ui.views.phone;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sk.customize.R;

/**
 * 自定义标题栏
 *
 */
public class SKHeadTitleBar extends LinearLayout {

    private ImageView btnLeft;
    private ImageView btnRight;
    private Button btnTextRight;
    private TextView title;

    private View.OnClickListener nListener;

    public SKHeadTitleBar(Context context) {
        super(context);
        init(context);
    }

    /**
     * This constructor is used when the bar is inflated from XML.
     */
    public SKHeadTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);

    }

    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.photo_title_bar,
                this, true);
        btnLeft = (ImageView) view.findViewById(R.id.title_bar_btn_left);
        btnRight = (ImageView) view.findViewById(R.id.title_bar_btn_right);
        btnTextRight = (Button) view.findViewById(R.id.title_bar_txtbtn_right);
        title = (TextView) view.findViewById(R.id.title_bar_title);
    }

    public void setOnLeftClickListener(OnClickListener l) {
        btnLeft.setOnClickListener(l);
    }

    /**
     * Switches the right slot to the image button and hides the text button.
     */
    public void setOnRightClickListener(OnClickListener l) {
        btnTextRight.setVisibility(View.GONE);
        btnRight.setVisibility(View.VISIBLE);
        btnRight.setOnClickListener(l);
    }

    /**
     * Switches the right slot to the text button and hides the image button.
     */
    public void setTextRigtButtonOnClickListner(OnClickListener l) {
        btnRight.setVisibility(View.GONE);
        btnTextRight.setVisibility(View.VISIBLE);
        btnTextRight.setOnClickListener(l);
    }


    /**
     * Sets the background, not the image content, of the left button.
     */
    public void setLeftBackgroundResource(int resourID) {
        btnLeft.setBackgroundResource(resourID);
    }

    /**
     * Also switches the right slot to the image button, the same way setOnRightClickListener does.
     */
    public void setRightBackgroundResource(int resourID) {
        btnTextRight.setVisibility(View.GONE);
        btnRight.setVisibility(View.VISIBLE);
        btnRight.setBackgroundResource(resourID);
    }

    public void setTitle(String txt) {
        title.setText(txt);
    }

    public void setTitle(int id) {
        title.setText(id);
    }

    public void setLeftAvatar(String accid) {
    }

    /**
     * 设置标题 RigtButton
     *
     * @param text
     */
    public void setRightButtonText(String text) {
        // Shows the text button with the given text and hides the image button. A listener still
        // has to be attached through setTextRigtButtonOnClickListner.
        btnRight.setVisibility(View.GONE);
        btnTextRight.setVisibility(View.VISIBLE);
        btnTextRight.setText(text);
    }
}
