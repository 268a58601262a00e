/*
 * Wraps an inflated TextView inside a cell view and sets it up from a CellCtrl: alignment, size,
 * color, boldness, clickability, text and link detection. A hyperlink variant also recolors the
 * text. Taps on the inner text are routed to this view's onClick, which for grid cells forwards
 * only to an external listener. Text and colors can be refreshed from a byte record fetched from
 * SKCynoDex. Text height for a given width is measured and cached per string.
 */
package com.sk.ui.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cynodex.SKCynoDex;
import com.cynodex.data.GlobalData;
import com.mivino.lang.SGByteStream;
import com.sk.cfw.pangzi.R;
import com.sk.common.CellCtrl;
import com.sk.common.CommonTool;
import com.sk.util.SKLogger;
import com.sk.util.SKUIUtil;

import java.util.HashMap;

public class SKTextView extends SKCellView {
    private TextView textView;
    /**
     * Set by setGridCell; when true, onClick skips the superclass handling.
     */
    private boolean isGridCell = false;
    /**
     * Holds the last listener passed to setOnClickListener so grid taps can be forwarded to it.
     */
    private OnClickListener clickListener;

    public SKTextView(Context context) {
        super(context);
    }

    public SKTextView(Context context, CellCtrl cellCtrl) {
        super(context);
        this.nStyle = cellCtrl.getStyle();
    }

    /**
     * Inflates the layout into this view and looks up the inner TextView; the methods that touch
     * textView need this to have run first.
     */
    protected void init(Context context) {
        super.init(context);
        // inflate content
        LayoutInflater.from(context).inflate(R.layout.sk_textview, this, true);
        // identify widgets
        textView = (TextView) findViewById(R.id.skview_textview);
    }

    @Override
    public void initWithCellCtrl(CellCtrl clCtrl) {
        // Zero or negative gravity and text size leave the TextView's defaults in place; a
        // positive size is read as sp.
        super.initWithCellCtrl(clCtrl);

        // 设置对齐方式
        if(clCtrl.GetGravity() > 0 ){
            textView.setGravity(clCtrl.GetGravity());
        }
        //设置字号
        if(clCtrl.getTextSize() > 0){
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, clCtrl.getTextSize());
        }
        //设置字体颜色
        setTextColor(clCtrl.getTextColor());
        //设置字体是否可点击
        textView.setClickable(clCtrl.isEnable());
        //设置字体风格
        textView.setTypeface(clCtrl.isBold()? Typeface.defaultFromStyle(Typeface.BOLD):Typeface.DEFAULT);
        // Routes taps on the inner TextView to this view's onClick, where the grid-cell handling
        // happens.
        textView.setOnClickListener(this);

        if(clCtrl.GetStrText() != null){
            // 设置显示内容
            textView.setText(clCtrl.GetStrText());
        }
        //Linkify.PHONE_NUMBERS : 设置TextView文本自动识别电话号码
        if(!clCtrl.isGridColumnCtrl()){
            // Phone-number links are added only for non-grid cells, and Linkify works on the text
            // already set above.
            addLinks(Linkify.PHONE_NUMBERS);
        }

        // TextView applies the auto-link mask when text is set, so it affects later setText calls
        // such as the one in parseLoadDataFromBE, not the text set above.
        textView.setAutoLinkMask(1);//  遇到特定字符串，会使用手机浏览器打开指定网页
        adjustGravity(clCtrl.GetGravity());
    }

    /**
     * Rebuilds the TextView's RelativeLayout parameters (full width, wrap height) from gravity
     * bits. Gravity.CENTER holds both center bits, so CENTER (0x11) adds CENTER_IN_PARENT, while
     * CENTER_HORIZONTAL alone (0x01) adds both CENTER_HORIZONTAL and CENTER_VERTICAL. The RIGHT
     * test runs independently of the centering branch.
     */
    protected void adjustGravity(int gravity) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);

        if ((gravity & Gravity.CENTER) == Gravity.CENTER) {
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
        } else {
            if ((gravity & Gravity.CENTER_HORIZONTAL) == Gravity.CENTER_HORIZONTAL) {
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                params.addRule(RelativeLayout.CENTER_VERTICAL);
            }
            if ((gravity & Gravity.CENTER_VERTICAL) == Gravity.CENTER_VERTICAL) {
                params.addRule(RelativeLayout.CENTER_VERTICAL);
            }
        }
        if ((gravity & Gravity.RIGHT) == Gravity.RIGHT) {
            params.addRule(RelativeLayout.ALIGN_RIGHT);
        }

        // Replaces any earlier params, so repeated calls don't pile up rules.
        textView.setLayoutParams(params);


    }

    /**
     * Runs the normal setup first. For enabled cells it then replaces the text with a copy colored
     * over its whole length, and null text becomes an empty span. Control type 11 (logged as
     * CELL_HYPERLINK) gets a wider auto-link mask and underline. Type 43 (logged as
     * CELL_GRID_HYPERLINK) only logs. Other types get LinkMovementMethod so their links respond to
     * taps.
     */
    public void initWithHyperlinkCellCtrl (CellCtrl clCtrl) {
        initWithCellCtrl(clCtrl);

        //设置字体是否可点击
        if (clCtrl.isEnable()) {
            String strText = clCtrl.GetStrText() == null ? "" : clCtrl.GetStrText();
            SpannableString sp = new SpannableString(strText);
            int endlength = strText.length();
            sp.setSpan(new ForegroundColorSpan(Color.parseColor("#4A90E2")),0, endlength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(sp);
            textView.getPaint().setAntiAlias(true);
            if (11 == clCtrl.GetCtrlType()) {
                textView.setAutoLinkMask(15);
                textView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                SKLogger.d(CommonTool.class, "getCellHyperlink, CellType: CELL_HYPERLINK " + "enable=" + clCtrl.isEnable() + "; nID= " + clCtrl.GetID() + ",setOnClickListener");
            } else if (43 == clCtrl.GetCtrlType()) {
                SKLogger.d(CommonTool.class, "getCellHyperlink, CellType: CELL_GRID_HYPERLINK " + "enable=" + clCtrl.isEnable() + "; nID= " + clCtrl.GetID() + "; text= " + clCtrl.GetStrText() + ",setOnClickListener");

            } else {
                textView.setLinksClickable(true);
                textView.setMovementMethod(LinkMovementMethod.getInstance());
            }
        } else {
            textView.setLinksClickable(false);
        }
        adjustGravity(clCtrl.GetGravity());

    }

    /**
     * Restores the color from the stored CellCtrl, used when the backend sends -1 for the text
     * color.
     */
    public void resetTextColor() {
        this.setTextColor(_cellctrl.getTextColor());
    }

    public void resetBackgroundColor() {
        this.setBackgroundColor(_cellctrl.getBackgroundColor());
    }

    public void addLinks(int links) {
        Linkify.addLinks(textView, links);
    }

    /**
     * Mirrors the resolved resource string into the superclass SetText so both hold the same text.
     */
    public void setText(int resid) {
        textView.setText(resid);
        SetText(textView.getText().toString());
    }

    /**
     * text must not be null, since toString is called before the TextView sees it.
     */
    public void setText(CharSequence text) {
        SetText(text.toString());
        textView.setText(text);
    }

    public void setTextSize(int size) {
        textView.setTextSize(size);
    }

    public void setLinksClickable(boolean linksClickable) {
        textView.setLinksClickable(linksClickable);
    }

    public void setTypeface(Typeface tf) {
        // tf: default, default-bold, monospace, sans, serif
        textView.setTypeface(tf);
    }

    /**
     * Sets the color for the text for all states (enabled, selected,
     * focused) to be the specified color.
     * @param color A color value in the form 0xAARRGGBB.
     * Do not pass a resource ID. To get a color value from a resource ID, call
     * getColor(int).
     */
    public void setTextColor(@ColorInt int color) {
        textView.setTextColor(color);
    }

    @Override
    public void onClick(View v) {
        // For grid cells the external listener runs only when the grid is not editable, and never
        // when that listener is this view, since that would re-enter onClick; the superclass
        // handler is skipped either way.
        if (isGridCell) {
            if (!isGridEditable()) {
                if (clickListener != null && clickListener != this) {
                    clickListener.onClick(this);
                }
            }
            return;
        }
        super.onClick(v);
    }

    public void setEllipsize(TextUtils.TruncateAt where) {
        textView.setEllipsize(where);
    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener onFocusChangeListener) {
        textView.setOnFocusChangeListener(onFocusChangeListener);
    }

    public void setGridCell(boolean gridCell) {
        isGridCell = gridCell;
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        // 复写setOnClickListener避免clickListener在递归调用。
        super.setOnClickListener(l);
        // Stored as well as passed up so onClick can forward grid taps to it.
        clickListener = l;
    }

    /**
     * Asks SKCynoDex for this view's static data by view id; a null result leaves the view
     * unchanged. With dataNotify set, CalcBingValue runs after the new text and colors are
     * applied.
     */
    public void loadStaticDataFromBE(boolean dataNotify)
    {
        byte[] lpReturn = SKCynoDex.LoadStaticDataDeal(getId(), dataNotify, 0);
        if(null != lpReturn)
        {
            parseLoadDataFromBE(lpReturn, true);
            if(dataNotify)
            {
                GlobalData.getInstance().CalcBingValue(getId(), -1, false);
            }
        }
    }


    /**
     * Reads the record in a fixed order: text color int, background color int, then the string. A
     * value of -1 for either color restores the CellCtrl's color instead of converting the backend
     * value.
     */
    private void parseLoadDataFromBE(byte[] lpReturn, boolean changeText)
    {
        if(null != lpReturn) {
            SGByteStream os = new SGByteStream(lpReturn, 0, lpReturn.length, true);
            int clrText = os.readInt();
            int clrBack = os.readInt();
            String strText = os.readString();

            if(changeText)
                setText(strText);

            if(-1 != clrText)
                setTextColor(SKUIUtil.convertBEColor(clrText));
            else
                resetTextColor();

            if(-1 != clrBack)
                setBackgroundColor(SKUIUtil.convertBEColor(clrBack));
            else
                resetBackgroundColor();
        }
    }

    /**
     * 获取文本的大小
     * 这边直接使用TextView  不使用textView  textView的Height可能不精准
     * @return
     */
    public int getTextViewMHeight(int widht){
        // Returns the measured height of the current text at the given width plus getGap's
        // padding. Results are cached by text string, and a different width clears the cache
        // first; for example, asking at 300 and then at 400 drops every entry measured at 300.
        String currentString = textView.getText().toString();
        int currentMHeight = 0 ;
        if(widht != measureWidth){
            measureWidth = widht;
            measureHeights.clear();
        }
        if(measureHeights.containsKey(currentString)){
            return measureHeights.get(currentString);
        }
        //这边需要new 一个 TextView 去测量
        TextView temp = new TextView(getContext());
        // A fresh TextView with the same pixel text size is measured with width capped AT_MOST and
        // height unbounded, so the inner view's current layout does not affect the result.
        temp.setText(currentString);
        temp.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize());
        int widthMeasureSpec = MeasureSpec.makeMeasureSpec(widht, MeasureSpec.AT_MOST);
        int heightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        temp.measure(widthMeasureSpec,heightMeasureSpec);
        int gap = getGap(widht);
        currentMHeight = temp.getMeasuredHeight() + gap;
        measureHeights.put(currentString,currentMHeight);
        return currentMHeight;
    }

    /**
     * Height cache keyed by text, valid only for measureWidth.
     */
    private HashMap<String,Integer> measureHeights = new HashMap<>();
    private int measureWidth = 0;

    /**
     * 获取读取到一半出现漏掉的一半高度
     * @param widht
     * @return
     */
    public int getGap(int widht) {
        // getLineBounds overwrites bound with the first line's bounds and returns its baseline, so
        // the gap is twice the part of the line below the baseline. For example, bounds from 0 to
        // 40 with baseline 32 give 16. When the bound height does not exceed the baseline, 8 is
        // kept.
        int gap = 8;   //如果没有出现 一半高度
        Rect bound = new Rect(0, 0, widht, Integer.MAX_VALUE);
        int line0Height = textView.getLineBounds(0, bound);
        if (bound.height() != Integer.MAX_VALUE && bound.height() > line0Height) {
            gap = (bound.height() - line0Height) *2;
        }
        return gap;
    }

    @Override
    public void setGravity(int gravity) {
        // Applies gravity to this view, to the inner text's alignment and to its layout rules.
        super.setGravity(gravity);
        textView.setGravity(gravity);
        adjustGravity(gravity);
    }
}
