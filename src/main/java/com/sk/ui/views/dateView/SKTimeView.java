/*
 * Shows a date/time cell as a text view with an arrow icon, and opens a wheel-picker dialog when
 * either is tapped. The picked fields go into the shared SKDateTimeBaseInfo and are written into
 * the text as format_string with its tokens replaced. Each text change is pushed to SKControl and
 * raised as a cell event through TextChanged. Incoming strings go through setDate(String):
 * getLongStringTime pads them to "yyyy-MM-dd HH:mm:ss", then FormatDate parses them, copies the
 * fields into BaseInfo and cuts the text to the format. date_format selects format_string in
 * initformat and the hidden wheels in setVisibility. initWithCellCtrl must run before show or
 * setDate(String), because it sets BaseInfo, format_string and the click listeners.
 */
package com.sk.ui.views.dateView;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Editable;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cynodex.SKCynoDex;
import com.cynodex.SKControl;
import com.cynodex.data.GlobalData;
import com.sk.cfw.pangzi.R;
import com.sk.common.CellCtrl;
import com.sk.constants.SK_CELL_EVENT;
import com.sk.ui.views.SKCellView;
import com.sk.ui.views.SKDateTimeBaseInfo;
import com.sk.ui.views.common.ITextChangeListener;
import com.sk.ui.views.common.SKTextWatcher;
import com.sk.util.DeviceInfo;
import com.sk.util.SKLogger;
import com.sk.util.SKUIUtil;
import com.wx.wheelview.widget.WheelView;

import java.text.DecimalFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Passes itself to an SKTextWatcher on its own text view in addDateOnclickListener, so TextChanged
 * runs whenever the shown text changes.
 */
public class SKTimeView extends SKCellView implements ITextChangeListener
{
    private ImageView time_button;
    private TextView time_textview;
    /**
     * Shared with the CellCtrl that initWithCellCtrl reads it from, and null until setBaseInfo
     * runs. show reads it to place the wheels, while the confirm handler and FormatDate write into
     * it.
     */
    private SKDateTimeBaseInfo BaseInfo = null;
    /**
     * Assigned again by initYmdWheel and initHmsWheel each time show builds a dialog, so these
     * fields always point at the wheels of the latest dialog.
     */
    private WheelView wv_year;
    private WheelView wv_month;
    private WheelView wv_day;
    private WheelView wv_hour;
    private WheelView wv_min;
    private WheelView wv_second;

    /**
     * Header labels in the dialog that setSelectTime rewrites from the current wheel selections.
     */
    private TextView tv_time_year;
    private TextView tv_time_month;
    private TextView tv_time_day;
    private TextView tv_time_hour;
    private TextView tv_time_min;
    private TextView tv_time_second;

    /**
     * Row containers in the dialog, found by the init*Wheel methods and hidden by setVisibility.
     */
    private LinearLayout ll_year;
    private LinearLayout ll_month;
    private LinearLayout ll_day;
    private LinearLayout ll_hour;
    private LinearLayout ll_min;
    private LinearLayout ll_second;

    /**
     * Written only by the confirm handler, which stores the six selected wheel items here as
     * zero-padded strings.
     */
    private String y = "0000", M = "00", d = "00", H = "00", m = "00", s = "00";

    /**
     * Format code from BaseInfo. initformat maps it to format_string and setVisibility maps it to
     * the hidden wheels. It stays 1 until setBaseInfo runs.
     */
    private int date_format = 1;
    /**
     * Used as a SimpleDateFormat pattern, as a template whose tokens the confirm handler replaces
     * literally, and through its length as the cut-off in FormatDate.
     */
    private String format_string = "yyyy-MM-dd HH:mm:ss";
    /**
     * Set on the first tap and cleared only by the dialog's cancel or confirm button, so further
     * taps do nothing while a dialog is open.
     */
    private boolean isClick = false;
    /**
     * Shown when setDate is given an empty string.
     */
    private static final String DEFAULT_STR = "";

    // Swallows the first press of the back key so the dialog cannot be dismissed with it
    DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener()
    {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
        {
            // The key-down and key-up events of one press both have a repeat count of 0, so both
            // are consumed. Other keys return false and get the default handling.
            return keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0;
        }
    };


    public SKTimeView(Context context)
    {
        super(context);
    }

    /**
     * Only the style is taken from cellCtrl here. Text styling, gravity and the base info are
     * applied later by initWithCellCtrl.
     */
    public SKTimeView(Context context, CellCtrl cellCtrl)
    {
        super(context);
        nStyle = cellCtrl.getStyle();
    }

    /**
     * format_string is not refreshed here; only initformat derives it from date_format, and
     * initWithCellCtrl calls that right after this method.
     */
    public void setBaseInfo(SKDateTimeBaseInfo BaseInfo)
    {
        date_format = BaseInfo.getFormatType();
        this.BaseInfo = BaseInfo;
    }

    /**
     * Extends the base init by inflating the child views. time_textview and time_button stay null
     * until this runs, and initWithCellCtrl uses both without a null check.
     */
    protected void init(Context context)
    {
        super.init(context);
        initViews(context);
    }

    private void initViews(Context context)
    {
        // With attachToRoot set to true, inflate returns this view, so the findViewById calls
        // below search this view's own children.
        View view = LayoutInflater.from(context).inflate(
                R.layout.sk_datetime, this, true);
        time_textview = (TextView) view.findViewById(R.id.textview);
        time_button = (ImageView) view.findViewById(R.id.date_imageview);
        // Tints the arrow drawable dark gray before it is shown.
        time_button.setImageDrawable(SKUIUtil.changeDrawableColor(getContext(), R.drawable.arrow_right,
                com.sk.customize.R.color.darkgray));
        setClickable(true);
    }

    /**
     * Applies text colour, weight, size and gravity, makes sure a base info exists, binds it,
     * wires the click and text listeners, then sets format_string. The size and gravity are
     * applied only when they are positive, so a 0 keeps the layout's own values.
     */
    public void initWithCellCtrl(CellCtrl clCtrl)
    {
        super.initWithCellCtrl(clCtrl);
        time_textview.setTextColor(clCtrl.getTextColor());
        time_textview.setTypeface(clCtrl.isBold() ? Typeface.defaultFromStyle(Typeface.BOLD):Typeface.DEFAULT);
        if (clCtrl.getTextSize() > 0)
        {
            time_textview.setTextSize(TypedValue.COMPLEX_UNIT_SP, clCtrl.getTextSize());
        }

        if (clCtrl.GetGravity() > 0)
        {
            this.setGravity(clCtrl.GetGravity());
        }

        SKDateTimeBaseInfo baseInfo = clCtrl.getDateTimeBaseInfo();
        // A missing base info is replaced by a fresh default stored on the ctrl. The getter is
        // then read again, so this view and clCtrl share one object and changes made here are
        // visible through clCtrl.
        if (baseInfo == null)
        {
            SKDateTimeBaseInfo baseInfo1 = new SKDateTimeBaseInfo();
            clCtrl.setDateTimeBaseInfo(baseInfo1);
        }
        this.setBaseInfo(clCtrl.getDateTimeBaseInfo());
        addDateOnclickListener();
        // Runs last so that format_string matches the format type setBaseInfo has just copied.
        initformat();
    }

    private void addDateOnclickListener()
    {
        // One listener serves both the text and the arrow, so the isClick guard covers a tap on
        // either.
        OnClickListener listener = new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (isClick)
                {
                    return;
                } else
                {
                    isClick = true;
                }
                show(getContext());
            }
        };
        time_textview.setOnClickListener(listener);
        // Fires for every text change, including those from setDate and from the confirm button,
        // so each of them reaches TextChanged.
        time_textview.addTextChangedListener(new SKTextWatcher(this, this));
        time_button.setOnClickListener(listener);
    }

    /**
     * Returns the text as displayed, which FormatDate or the confirm handler has already cut to
     * the current format.
     */
    public String getDate()
    {
        return time_textview.getText().toString();
    }

    /**
     * Stores the new text in SKControl first, then recalculates bound values for this id, then
     * raises the date-select-change event for the cell, so the last two steps come after the store
     * is updated.
     */
    @Override
    public void TextChanged(View view, Editable editable)
    {
        SKControl.SetCtrlText(getId(), getDate());
        SKLogger.d(this, "CELL_DATE TextChanged: " + getDate());
        GlobalData.getInstance().CalcBingValue(getId(), -1, false);
        SKCynoDex.HandleCellCtrlEvent(getCellbuID(), getId(), SK_CELL_EVENT.CELL_CTRL_EVENT_DATESELECTCHANGE);
    }

    /**
     * When bDataNotify is false, the text is built from BaseInfo by TimeUtil, recorded as the
     * original text and shown. When it is true, the ctrl text already held in SKControl is shown.
     * Both paths go through setDate(String), so the value is normalized and copied back into
     * BaseInfo.
     */
    public void LoadDateTimeFromBE(boolean bDataNotify)
    {
        if (!bDataNotify)
        {
            String time = TimeUtil.GetDateTimeStringByBaseInfo(BaseInfo);
            SKLogger.d(this, "LoadDateTimeFromBE:" + getId() + ",time:" + time + "，bDataNotify is false");
            SKControl.SetOriText(getId(), time);
            setDate(time);
        } else
        {
            String ctrlText = SKControl.GetCtrlText(getId());
            SKLogger.d(this, "LoadDateTimeFromBE:" + getId() + ",ctrlText:" + ctrlText + "，bDataNotify is true");
            setDate(ctrlText);
        }
    }

    /**
     * Formats straight with format_string and skips FormatDate, so BaseInfo is not updated. The
     * text change still triggers TextChanged.
     */
    public void setDate(Date date)
    {
        SimpleDateFormat dateFmt = new SimpleDateFormat(format_string);
        time_textview.setText(dateFmt.format(date));
    }

    /**
     * date must not be null, since equals is called on it. An empty string shows DEFAULT_STR and
     * leaves BaseInfo as it was. Slashes become dashes before parsing, so "2024/05/06" is read as
     * "2024-05-06".
     */
    public void setDate(String date)
    {
        SKLogger.d(this, "set the date: " + date);
        if (date.equals(""))
        {
            time_textview.setText(DEFAULT_STR);
        } else
        {
            String s = date.replace("/", "-");
            time_textview.setText(FormatDate(BaseInfo, s, getContext()));
        }
    }


    /**
     * Builds a new picker dialog on each call. The wheels start from BaseInfo, or from the clock
     * when no year is stored. The dialog cannot be cancelled by touch or back key, and closes only
     * through its two buttons.
     */
    private void show(final Context context)
    {
        final AlertDialog.Builder customizeDialog = new AlertDialog.Builder(
                context);
        final View dialogView = LayoutInflater.from(context).inflate(
                R.layout.dialog_time_picker, null);
        customizeDialog.setCancelable(false);
        customizeDialog.setOnKeyListener(keylistener);

        tv_time_year = (TextView) dialogView.findViewById(R.id.tv_time_year);
        tv_time_month = (TextView) dialogView.findViewById(R.id.tv_time_month);
        tv_time_day = (TextView) dialogView.findViewById(R.id.tv_time_day);
        tv_time_hour = (TextView) dialogView.findViewById(R.id.tv_time_hour);
        tv_time_min = (TextView) dialogView.findViewById(R.id.tv_time_min);
        tv_time_second = (TextView) dialogView.findViewById(R.id.tv_time_second);

        TextView tv_cancle = (TextView) dialogView
                .findViewById(R.id.tv_cancle);
        TextView tv_confirm = (TextView) dialogView
                .findViewById(R.id.tv_confirm);

        int curYear = 0;
        int curMonth;
        int curDay;
        int curHour;
        int curMinute;
        int curSecond;
        // A stored year of 0 counts as no value yet, so the wheels open at the current date and
        // time. Calendar months are 0-based, hence the +1.
        if (BaseInfo.getYear() == 0)
        {
            Calendar c = Calendar.getInstance();
            curYear = c.get(Calendar.YEAR);
            curMonth = c.get(Calendar.MONTH) + 1;
            curDay = c.get(Calendar.DAY_OF_MONTH);

            curHour = c.get(Calendar.HOUR_OF_DAY);
            curMinute = c.get(Calendar.MINUTE);
            curSecond = c.get(Calendar.SECOND);
        } else
        {
            curYear = BaseInfo.getYear();
            curMonth = BaseInfo.getMonth();
            curDay = BaseInfo.getDay();

            curHour = BaseInfo.getHour();
            curMinute = BaseInfo.getMin();
            curSecond = BaseInfo.getSec();
        }

        // Must come before setVisibility, which uses the ll_ row fields these calls assign.
        initYmdWheel(dialogView, curYear, curMonth, curDay);
        initHmsWheel(dialogView, curHour, curMinute, curSecond);
        setVisibility();

        customizeDialog.setView(dialogView);
        // show() both displays the dialog and returns it, so the window exists when its layout is
        // set below.
        final AlertDialog dialog = customizeDialog.show();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        // On a tablet the dialog is half the display width with wrapped height. Other devices keep
        // the default dialog size.
        if (DeviceInfo.isPad()) {
            dialog.getWindow().setLayout(width / 2, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        tv_cancle.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
                // Clearing the guard lets the next tap open a new dialog.
                isClick = false;
            }
        });
        tv_confirm.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Reads all six wheels, including hidden ones, which still hold their starting
                // selection, so BaseInfo always receives all six fields. The template is then
                // filled token by token: "yyyy-MM-dd" with 2024, 05, 06 becomes "2024-05-06".
                // replace is case-sensitive, so "MM" (month) and "mm" (minute) do not collide.
                String sb = format_string;
                y = wv_year.getSelectionItem().toString();
                M = wv_month.getSelectionItem().toString();
                d = wv_day.getSelectionItem().toString();
                H = wv_hour.getSelectionItem().toString();
                m = wv_min.getSelectionItem().toString();
                s = wv_second.getSelectionItem().toString();

                // The wheel items are digit strings, some with a leading zero, so parseInt reads
                // them directly, e.g. "05" gives 5.
                BaseInfo.setYear(Integer.parseInt(y));
                BaseInfo.setMonth(Integer.parseInt(M));
                BaseInfo.setDay(Integer.parseInt(d));

                BaseInfo.setHour(Integer.parseInt(H));
                BaseInfo.setMin(Integer.parseInt(m));
                BaseInfo.setSec(Integer.parseInt(s));

                sb = sb.replace("yyyy", y);
                sb = sb.replace("MM", M);
                sb = sb.replace("dd", d);
                sb = sb.replace("HH", H);
                sb = sb.replace("mm", m);
                sb = sb.replace("ss", s);

                // This text does not pass through FormatDate; the text watcher carries it on to
                // TextChanged.
                time_textview.setText(sb);
                dialog.dismiss();
                isClick =false;
            }
        });
    }


    /**
     * Builds a fresh style for each wheel from the Wheel* fields below: the selected item in the
     * accent colour, the others gray.
     */
    private WheelView.WheelViewStyle initStyle() {
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.selectedTextColor = Color.parseColor(WheelSelectedTextColor);
        style.textColor = Color.GRAY;
        style.selectedTextSize = WheelSelectedTextSize;
        style.textSize = WheelTextSize;
        return style;
    }

    /**
     * Shared by all six wheels. WheelSize is the row count passed to setWheelSize.
     * WheelSelectedTextMargin is the last argument of setExtraText for every wheel except the
     * year, which passes 70.
     */
    private int WheelSize = 5;
    private int WheelSelectedTextSize = 14;
    private int WheelTextSize = 12;
    private String WheelSelectedTextColor = "#0288ce";
    private int WheelSelectedTextMargin = 45;

    /**
     * Sets up the year, month and day wheels. The month index is month - 1, so 5 selects "05". The
     * day wheel is built last, because its list depends on the selections already made on the year
     * and month wheels.
     */
    private void initYmdWheel(View dialogView, int year, int month, int day) {
        Log.e("111", "年:" + year + "月:" + month + "日:" + day);
        wv_year = (WheelView) dialogView.findViewById(R.id.wv_year);
        wv_month = (WheelView) dialogView.findViewById(R.id.wv_month);
        wv_day = (WheelView) dialogView.findViewById(R.id.wv_day);

        ll_year = (LinearLayout) dialogView.findViewById(R.id.ll_year);
        ll_month = (LinearLayout) dialogView.findViewById(R.id.ll_month);
        ll_day = (LinearLayout) dialogView.findViewById(R.id.ll_day);

        // Year and month use the listener that rebuilds the day list; the day wheel only refreshes
        // the header.
        wv_year.setOnWheelItemSelectedListener(mYearOrMonthOnWheelItemSelectedListener);
        wv_month.setOnWheelItemSelectedListener(mYearOrMonthOnWheelItemSelectedListener);

        wv_day.setOnWheelItemSelectedListener(mOnWheelItemSelectedListener);

        wv_year.setWheelAdapter(new MyWheelAdapter(getContext())); // 文本数据源
        wv_year.setSkin(WheelView.Skin.Holo); // common皮肤
        wv_year.setWheelData(createYear()); // 数据集合
        wv_year.setStyle(initStyle()); // 样式
        // The year list starts at 2000, so the index is the year minus 2000. For example, 2024
        // selects index 24. A year outside 2000-2099 opens at the nearer end of the list.
        wv_year.setSelection(Math.max(0, Math.min(year - 2000, 99)));
        wv_year.setWheelSize(WheelSize);
        wv_year.setExtraText("年", Color.parseColor(WheelSelectedTextColor), 30, 70);


        wv_month.setWheelAdapter(new MyWheelAdapter(getContext())); // 文本数据源
        wv_month.setSkin(WheelView.Skin.Holo); // common皮肤
        wv_month.setWheelData(createMonth()); // 数据集合
        wv_month.setStyle(initStyle()); // 样式
        wv_month.setSelection(month - 1);
        wv_month.setWheelSize(WheelSize);
        wv_month.setExtraText("月", Color.parseColor(WheelSelectedTextColor), 30, WheelSelectedTextMargin);

        wv_day.setWheelAdapter(new MyWheelAdapter(getContext())); // 文本数据源
        wv_day.setSkin(WheelView.Skin.Holo); // common皮肤
        // The day count comes from the year and month selected a few lines above, e.g. 2023 and
        // "02" give a 28-item list, so day 31 can only be selected in a 31-day month.
        wv_day.setWheelData(createDay(wv_year.getSelectionItem(), wv_month.getSelectionItem())); // 数据集合
        wv_day.setStyle(initStyle()); // 样式
        wv_day.setSelection(day - 1);
        wv_day.setWheelSize(WheelSize);
        wv_day.setExtraText("日", Color.parseColor(WheelSelectedTextColor), 30, WheelSelectedTextMargin);
    }

    /**
     * Returns exactly 100 strings, "2000" to "2099", so index = year - 2000, which matches the
     * clamped selection in initYmdWheel. DecimalFormat("#") prints plain digits with no grouping.
     */
    private ArrayList<String> createYear() {
        ArrayList<String> list = new ArrayList<>();
        for (int i = 2000; i < 2100; i++) {
            DecimalFormat df = new DecimalFormat("#");
            String strings = df.format(i);
            list.add("" + strings);
        }
        return list;
    }

    /**
     * Returns "01" to "12", so the month value minus 1 is its index.
     */
    private ArrayList<String> createMonth() {
        ArrayList<String> list = new ArrayList<>();
        for (int i = 1; i < 13; i++) {
            if (i < 10) {
                list.add("0" + i);
            } else {
                list.add("" + i);
            }
        }
        return list;
    }

    /**
     * Parses the selected year and month items and returns "01" up to the month's last day.
     * February has 29 entries when the year is divisible by 4 (2024 gives 29, 2023 gives 28).
     */
    private ArrayList<String> createDay(Object selectYear, Object selectMonth) {
        ArrayList<String> list = new ArrayList<>();
        int year = Integer.parseInt(selectYear.toString());
        int month = Integer.parseInt(selectMonth.toString());

        int index;
        if (month == 1 || month == 3 || month == 5 || month == 7 || month == 8 || month == 10 || month == 12) {
            index = 31;
        } else if (month == 2) {
            if (year % 4 == 0) {
                index = 29;
            } else {
                index = 28;
            }
        } else {
            index = 30;
        }
        for (int i = 1; i <= index; i++) {
            if (i < 10) {
                list.add("0" + i);
            } else {
                list.add("" + i);
            }
        }
        return list;
    }


    /**
     * The hour list starts at "00", so the hour value is its own index (13 selects "13"); the same
     * holds for minutes and seconds. All three wheels share the listener that only refreshes the
     * header.
     */
    private void initHmsWheel(View dialogView, int hour, int min, int second) {
        wv_hour = (WheelView) dialogView.findViewById(R.id.wv_hour);
        wv_min = (WheelView) dialogView.findViewById(R.id.wv_min);
        wv_second = (WheelView) dialogView.findViewById(R.id.wv_second);

        ll_hour = (LinearLayout) dialogView.findViewById(R.id.ll_hour);
        ll_min = (LinearLayout) dialogView.findViewById(R.id.ll_min);
        ll_second = (LinearLayout) dialogView.findViewById(R.id.ll_second);

        wv_hour.setOnWheelItemSelectedListener(mOnWheelItemSelectedListener);
        wv_min.setOnWheelItemSelectedListener(mOnWheelItemSelectedListener);
        wv_second.setOnWheelItemSelectedListener(mOnWheelItemSelectedListener);

        wv_hour.setWheelAdapter(new MyWheelAdapter(getContext())); // 文本数据源
        wv_hour.setSkin(WheelView.Skin.Holo); // common皮肤
        wv_hour.setWheelData(createHours()); // 数据集合
        wv_hour.setStyle(initStyle()); // 样式
        wv_hour.setSelection(hour);
        wv_hour.setWheelSize(WheelSize);
        wv_hour.setExtraText("时", Color.parseColor(WheelSelectedTextColor), 30, WheelSelectedTextMargin);

        wv_min.setWheelAdapter(new MyWheelAdapter(getContext())); // 文本数据源
        wv_min.setSkin(WheelView.Skin.Holo); // common皮肤
        wv_min.setWheelData(createMinutes()); // 数据集合
        wv_min.setStyle(initStyle()); // 样式
        wv_min.setSelection(min);
        wv_min.setWheelSize(WheelSize);
        wv_min.setExtraText("分", Color.parseColor(WheelSelectedTextColor), 30, WheelSelectedTextMargin);

        wv_second.setWheelAdapter(new MyWheelAdapter(getContext())); // 文本数据源
        wv_second.setSkin(WheelView.Skin.Holo); // common皮肤
        // The second wheel reuses the minute list, since both run from "00" to "59".
        wv_second.setWheelData(createMinutes()); // 数据集合
        wv_second.setStyle(initStyle()); // 样式
        wv_second.setSelection(second);
        wv_second.setWheelSize(WheelSize);
        wv_second.setExtraText("秒", Color.parseColor(WheelSelectedTextColor), 30, WheelSelectedTextMargin);
    }

    private ArrayList<String> createHours() {
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            if (i < 10) {
                list.add("0" + i);
            } else {
                list.add("" + i);
            }
        }
        return list;
    }

    private ArrayList<String> createMinutes() {
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < 60; i++) {
            if (i < 10) {
                list.add("0" + i);
            } else {
                list.add("" + i);
            }
        }
        return list;
    }

    /**
     * Only clickability changes here; the base setEnabled is not called. Disabling hides the
     * arrow, and this method never makes it visible again.
     */
    @Override
    public void setEnabled(boolean enabled)
    {
        super.setClickable(enabled);
        if (time_button != null) {
            if (!enabled) {
                time_button.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Used by the day, hour, minute and second wheels; refreshes the header only.
     */
    private WheelView.OnWheelItemSelectedListener mOnWheelItemSelectedListener = new WheelView.OnWheelItemSelectedListener() {
        @Override
        public void onItemSelected(int position, Object o) {
            setSelectTime();
        }
    };

    /**
     * A year or month change can change the month length, so the day list is rebuilt from the
     * current selections before the header is refreshed.
     */
    private WheelView.OnWheelItemSelectedListener mYearOrMonthOnWheelItemSelectedListener = new WheelView.OnWheelItemSelectedListener() {
        @Override
        public void onItemSelected(int position, Object o) {
            wv_day.setWheelData(createDay(wv_year.getSelectionItem(), wv_month.getSelectionItem()));
            setSelectTime();
        }
    };

    /**
     * Fills the header from all six wheels, e.g. "2024年", "05月", "06日 ", "13：", "45：", "30". It
     * uses full-width colons and reads every wheel field, so it can only run once both init
     * methods have assigned them.
     */
    private void setSelectTime() {
        String yearStr = wv_year.getSelectionItem().toString() + "年";
        String monthStr = wv_month.getSelectionItem().toString() + "月";
        String dayStr = wv_day.getSelectionItem().toString() + "日 ";
        String hourStr = wv_hour.getSelectionItem().toString() + "：";
        String minStr = wv_min.getSelectionItem().toString() + "：";
        String secondStr = wv_second.getSelectionItem().toString();
        tv_time_year.setText(yearStr);
        tv_time_month.setText(monthStr);

        tv_time_day.setText(dayStr);
        tv_time_hour.setText(hourStr);
        tv_time_min.setText(minStr);
        tv_time_second.setText(secondStr);
    }

    /**
     * Hides the wheel rows and header labels for fields the format leaves out: 2 and 6 hide the
     * time, 3 hides the date, 4 keeps the year only, 5 keeps year and month, 7 keeps up to the
     * hour, 8 up to the minute, 9 keeps hour and minute. 1, 10 and other codes show everything.
     */
    private void setVisibility() {
        switch (date_format) {
            case 2:
                ll_hour.setVisibility(View.GONE);
                ll_min.setVisibility(View.GONE);
                ll_second.setVisibility(View.GONE);

                tv_time_hour.setVisibility(View.GONE);
                tv_time_min.setVisibility(View.GONE);
                tv_time_second.setVisibility(View.GONE);

                break;
            case 3:
                ll_year.setVisibility(View.GONE);
                ll_month.setVisibility(View.GONE);
                ll_day.setVisibility(View.GONE);

                tv_time_year.setVisibility(View.GONE);
                tv_time_month.setVisibility(View.GONE);
                tv_time_day.setVisibility(View.GONE);
                break;
            case 4:
                ll_month.setVisibility(View.GONE);
                ll_day.setVisibility(View.GONE);
                ll_hour.setVisibility(View.GONE);
                ll_min.setVisibility(View.GONE);
                ll_second.setVisibility(View.GONE);

                tv_time_month.setVisibility(View.GONE);
                tv_time_day.setVisibility(View.GONE);
                tv_time_hour.setVisibility(View.GONE);
                tv_time_min.setVisibility(View.GONE);
                tv_time_second.setVisibility(View.GONE);

                break;
            case 5:
                ll_day.setVisibility(View.GONE);
                ll_hour.setVisibility(View.GONE);
                ll_min.setVisibility(View.GONE);
                ll_second.setVisibility(View.GONE);

                tv_time_day.setVisibility(View.GONE);
                tv_time_hour.setVisibility(View.GONE);
                tv_time_min.setVisibility(View.GONE);
                tv_time_second.setVisibility(View.GONE);
                break;
            case 6:
                ll_hour.setVisibility(View.GONE);
                ll_min.setVisibility(View.GONE);
                ll_second.setVisibility(View.GONE);

                tv_time_hour.setVisibility(View.GONE);
                tv_time_min.setVisibility(View.GONE);
                tv_time_second.setVisibility(View.GONE);
                break;
            case 7:
                ll_min.setVisibility(View.GONE);
                ll_second.setVisibility(View.GONE);

                tv_time_min.setVisibility(View.GONE);
                tv_time_second.setVisibility(View.GONE);
                break;
            case 8:
                ll_second.setVisibility(View.GONE);

                tv_time_second.setVisibility(View.GONE);
                break;
            case 9:
                ll_year.setVisibility(View.GONE);
                ll_month.setVisibility(View.GONE);
                ll_day.setVisibility(View.GONE);
                ll_second.setVisibility(View.GONE);

                tv_time_year.setVisibility(View.GONE);
                tv_time_month.setVisibility(View.GONE);
                tv_time_day.setVisibility(View.GONE);
                tv_time_second.setVisibility(View.GONE);
                break;
            default:
        }
    }

    /**
     * Codes 1, 10 and any unknown code all use the full pattern; 2 and 6 give the same date-only
     * pattern.
     */
    private void initformat() {
        switch (date_format) {
            case 1:
                format_string = "yyyy-MM-dd HH:mm:ss";
                break;
            case 2:
                format_string = "yyyy-MM-dd";
                break;
            case 3:
                format_string = "HH:mm:ss";
                break;
            case 4:
                format_string = "yyyy";
                break;
            case 5:
                format_string = "yyyy-MM";
                break;
            case 6:
                format_string = "yyyy-MM-dd";
                break;
            case 7:
                format_string = "yyyy-MM-dd HH";
                break;
            case 8:
                format_string = "yyyy-MM-dd HH:mm";
                break;
            case 9:
                format_string = "HH:mm";
                break;
            case 10:
                format_string = "yyyy-MM-dd HH:mm:ss";
                break;
            default:
                format_string = "yyyy-MM-dd HH:mm:ss";
        }
    }

    /**
     * Normalizes the input to the 19-character full form, parses it into a Calendar, copies the
     * fields the format shows into BaseInfo, and returns the text cut to the format. For format 2,
     * "2024-5-6" becomes "2024-05-06 00:00:00", parses as 2024, 5, 6, and is cut to "2024-05-06".
     */
    private String FormatDate(SKDateTimeBaseInfo BaseInfo, String date, Context context) {
        // The cut-off used below, e.g. 16 for "yyyy-MM-dd HH:mm" and 8 for "HH:mm:ss".
        int formatlen = format_string.length();
        SKLogger.d(context, "SKDateView FormatDate date:" + date + ",format_string:" + format_string + ",date_format:" + date_format);
        if (date_format != 3) {
            date = getLongStringTime(date);
        } else {
            // Time-only input is padded to the full form too, then keeps only its last formatlen
            // characters and gets a fixed date prefix. For example, "2020-01-01 12:34:56" and
            // "12:34" become "2014-11-23 12:34:56" and "2014-11-23 12:34:00". Case 3 below strips
            // the prefix again.
            date = getLongStringTime(date);
            String sDate = new String(date.substring(date.length() - formatlen, date.length()));
            date = "2014-11-23 " + sDate;
        }
        // 解析日期
        Calendar cal = Calendar.getInstance();
        // parse(String, ParsePosition) returns null instead of throwing when it fails.
        // setTime(null) then throws, the catch logs it, and cal keeps the current date and time,
        // which the cases below copy.
        try {
            ParsePosition pos = new ParsePosition(0);
            // Formats 3 and 9 parse with the full pattern, because their text still starts with a
            // date: the fixed prefix for 3, the padded form for 9. With a ParsePosition, parsing
            // stops where the pattern ends, so "yyyy-MM" reads "2024-05" and ignores the rest.
            SimpleDateFormat simpledateformat = new SimpleDateFormat((date_format == 3 || date_format == 9) ? "yyyy-MM-dd HH:mm:ss" : format_string);
            Date d = simpledateformat.parse(date, pos);
            cal.setTime(d);
        } catch (Exception e) {
            SKLogger.e(context, "date:" + date + ",error:" + e.getMessage());
        }
        // Only case 9 uses this, to drop the trailing ":ss".
        int datelen = date.length();
        // Each case copies only the fields its format shows; the other BaseInfo fields keep their
        // earlier values.
        switch (date_format) {
            case 1:
                // No cut is needed, since the normalized text already has the full 19 characters.
                BaseInfo.setYear(cal.get(Calendar.YEAR));
                BaseInfo.setMonth(cal.get(Calendar.MONTH) + 1);
                BaseInfo.setDay(cal.get(Calendar.DAY_OF_MONTH));

                BaseInfo.setHour(cal.get(Calendar.HOUR_OF_DAY));
                BaseInfo.setMin(cal.get(Calendar.MINUTE));
                BaseInfo.setSec(cal.get(Calendar.SECOND));
                break;
            case 2:
                BaseInfo.setYear(cal.get(Calendar.YEAR));
                BaseInfo.setMonth(cal.get(Calendar.MONTH) + 1);
                BaseInfo.setDay(cal.get(Calendar.DAY_OF_MONTH));
                // Keeps the first 10 characters, e.g. "2024-05-06 00:00:00" becomes "2024-05-06".
                date = new String(date.substring(0, formatlen));
                break;
            case 3:
                BaseInfo.setHour(cal.get(Calendar.HOUR_OF_DAY));
                BaseInfo.setMin(cal.get(Calendar.MINUTE));
                BaseInfo.setSec(cal.get(Calendar.SECOND));
                // Drops the date prefix up to the first space, e.g. "2014-11-23 12:34:56" becomes
                // "12:34:56".
                int index = date.indexOf(" ");
                if (index != -1) {// 解析
                    date = date.substring(index + 1);
                }
                break;
            case 4:
                BaseInfo.setYear(cal.get(Calendar.YEAR));
                // A bare year "2024" was padded to "2024-00-00 00:00:00" and is cut back to "2024"
                // here; only the year is stored.
                date = new String(date.substring(0, formatlen));
                break;
            case 5:
                BaseInfo.setYear(cal.get(Calendar.YEAR));
                BaseInfo.setMonth(cal.get(Calendar.MONTH) + 1);

                date = new String(date.substring(0, formatlen));
                break;
            case 6:
                BaseInfo.setYear(cal.get(Calendar.YEAR));
                BaseInfo.setMonth(cal.get(Calendar.MONTH) + 1);
                BaseInfo.setDay(cal.get(Calendar.DAY_OF_MONTH));
                date = new String(date.substring(0, formatlen));
                break;
            case 7:
                BaseInfo.setYear(cal.get(Calendar.YEAR));
                BaseInfo.setMonth(cal.get(Calendar.MONTH) + 1);
                BaseInfo.setDay(cal.get(Calendar.DAY_OF_MONTH));
                BaseInfo.setHour(cal.get(Calendar.HOUR_OF_DAY));
                // Keeps 13 characters, e.g. "2024-05-06 13".
                date = new String(date.substring(0, formatlen));
                break;
            case 8:
                BaseInfo.setYear(cal.get(Calendar.YEAR));
                BaseInfo.setMonth(cal.get(Calendar.MONTH) + 1);
                BaseInfo.setDay(cal.get(Calendar.DAY_OF_MONTH));
                BaseInfo.setHour(cal.get(Calendar.HOUR_OF_DAY));
                BaseInfo.setMin(cal.get(Calendar.MINUTE));

                date = new String(date.substring(0, formatlen));
                break;
            case 9:
                BaseInfo.setHour(cal.get(Calendar.HOUR_OF_DAY));
                BaseInfo.setMin(cal.get(Calendar.MINUTE));

                index = date.indexOf(" ");
                if (index != -1) {// 解析
                    // Keeps the text between the space and the last three characters: in
                    // "2024-05-06 13:45:30" (length 19, space at 10) that is characters 11 to 15,
                    // "13:45".
                    date = date.substring(index + 1, datelen - 3);
                }
                break;
            default:
                break;
        }
        return date;
    }

    /**
     * A 19-character input is returned unchanged without checking its content. Any other input is
     * padded to "yyyy-MM-dd HH:mm:ss", and any piece that cannot be read becomes zeros, e.g.
     * "2024-5-6 7:8" becomes "2024-05-06 07:08:00" and "2024-5" becomes "2024-05-00 00:00:00".
     */
    private String getLongStringTime(String date) {
        if (date.length() != "yyyy-MM-dd HH:mm:ss".length()) {
            if (date.indexOf(" ") != -1) {
                // Only the first two space-separated pieces are read: the date part and the time
                // part.
                String[] str = date.split(" ");
                String da = str[0];
                String ti = str[1];
                // 日期部分格式化
                if (da.indexOf("-") != -1) {
                    String[] dat = da.split("-");
                    String y, M, d;
                    if (dat.length == 3) {
                        // The year is kept only when it is exactly four characters, otherwise
                        // "0000". Its digits are not checked here.
                        if (dat[0].length() == "yyyy".length()) {
                            y = dat[0];
                        } else {
                            y = "0000";
                        }

                        // A month piece longer than two characters becomes "00". Otherwise it is
                        // read as a number and zero-padded, so "5" becomes "05" and "x" becomes
                        // "00".
                        if (dat[1].length() > "MM".length()) {
                            M = "00";
                        } else {
                            M = String.format("%02d", getIntString(dat[1]));
                        }

                        if (dat[2].length() > "dd".length()) {
                            d = "00";
                        } else {
                            d = String.format("%02d", getIntString(dat[2]));
                        }

                        da = y + "-" + M + "-" + d;
                    } else if (dat.length == 2) {
                        // A date with two parts is taken as year and month, and the day becomes
                        // "00".
                        d = "00";
                        if (dat[0].length() == "yyyy".length()) {
                            y = dat[0];
                        } else {
                            y = "0000";
                        }

                        if (dat[1].length() > "MM".length()) {
                            M = "00";
                        } else {
                            M = String.format("%02d", getIntString(dat[1]));
                        }
                        da = y + "-" + M + "-" + d;
                    } else {
                        da = "0000-00-00";
                    }
                } else {
                    // A date piece without dashes is read by length: four characters as a year
                    // ("2024" gives "2024-00-00"), two as a day ("15" gives "0000-00-15"),
                    // anything else as all zeros.
                    String y, d;
                    if (da.length() == "yyyy".length()) {
                        y = da;
                        da = "yyyy-00-00";
                        da = da.replace("yyyy", y);
                    } else if (da.length() == "dd".length()) {
                        d = da;
                        da = "0000-00-dd";
                        da = da.replace("dd", d);
                    } else {
                        da = "0000-00-00";
                    }
                }

                // 时间部分格式化
                if (ti.indexOf(":") != -1) {
                    // s starts at "00" so that a two-part time such as "7:5" gets zero seconds:
                    // "07:05:00".
                    String h, m, s ="00";
                    String[] tim = ti.split(":");
                    if (tim.length == 3) {
                        if (tim[0].length() > "HH".length()) {
                            h = "00";
                        } else {
                            h = String.format("%02d", getIntString(tim[0]));
                        }
                        if (tim[1].length() > "mm".length()) {
                            m = "00";
                        } else {
                            m = String.format("%02d", getIntString(tim[1]));
                        }
                        if (tim[2].length() > "ss".length()) {
                            s = "00";
                        } else {
                            s = String.format("%02d", getIntString(tim[2]));
                        }

                        ti = h + ":" + m + ":" + s;
                    } else if (tim.length == 2) {
                        if (tim[0].length() > "HH".length()) {
                            h = "00";
                        } else {
                            h = String.format("%02d", getIntString(tim[0]));
                        }

                        if (tim[1].length() > "mm".length()) {
                            m = "00";
                        } else {
                            m = String.format("%02d", getIntString(tim[1]));
                        }

                        ti = h + ":" + m + ":" + s;
                    } else {
                        ti = "00:00:00";
                    }
                } else {
                    String h;
                    // A time piece without colons is taken as the hour only when it is two
                    // characters, so "09" becomes "09:00:00".
                    if (ti.length() == "HH".length()) {
                        h = ti;
                        ti = "hh:00:00";
                        ti = ti.replace("hh", h);
                    } else {
                        ti = "00:00:00";
                    }
                }
                date = da + " " + ti;
            } else {

                // 日期部分格式化
                if (date.indexOf("-") != -1) {
                    String[] dat = date.split("-");
                    String y, M, d = "00";
                    if (dat.length == 3) {
                        if (dat[0].length() == "yyyy".length()) {
                            y = dat[0];
                        } else {
                            y = "0000";
                        }

                        if (dat[1].length() > "MM".length()) {
                            M = "00";
                        } else {
                            M = String.format("%02d", getIntString(dat[1]));
                        }

                        if (dat[2].length() > "dd".length()) {
                            d = "00";
                        } else {
                            d = String.format("%02d", getIntString(dat[2]));
                        }

                        // A date given alone gets midnight appended, so "2024-5-6" becomes
                        // "2024-05-06 00:00:00".
                        date = y + "-" + M + "-" + d + " 00:00:00";
                    } else if (dat.length == 2) {
                        d = "00";
                        if (dat[0].length() == "yyyy".length()) {
                            y = dat[0];
                        } else {
                            y = "0000";
                        }

                        if (dat[1].length() > "MM".length()) {
                            M = "00";
                        } else {
                            M = String.format("%02d", getIntString(dat[1]));
                        }
                        date = y + "-" + M + "-" + d + " 00:00:00";
                    } else {
                        date = "0000-00-00 00:00:00";
                    }
                } else {
                    String y, d;
                    // 时间部分格式化
                    if (date.indexOf(":") != -1) {
                        String h, m, s = "00";
                        String[] tim = date.split(":");
                        if (tim.length == 3) {
                            if (tim[0].length() > "HH".length()) {
                                h = "00";
                            } else {
                                h = String.format("%02d", getIntString(tim[0]));
                            }
                            if (tim[1].length() > "mm".length()) {
                                m = "00";
                            } else {
                                m = String.format("%02d", getIntString(tim[1]));
                            }
                            if (tim[2].length() > "ss".length()) {
                                s = "00";
                            } else {
                                s = String.format("%02d", getIntString(tim[2]));
                            }

                            date = "0000-00-00 " + h + ":" + m + ":" + s;
                        } else if (tim.length == 2) {
                            if (tim[0].length() > "HH".length()) {
                                h = "00";
                            } else {
                                h = String.format("%02d", getIntString(tim[0]));
                            }

                            if (tim[1].length() > "mm".length()) {
                                m = "00";
                            } else {
                                m = String.format("%02d", getIntString(tim[1]));
                            }

                            date = "0000-00-00 " + h + ":" + m + ":" + s;
                        } else {
                            date = "0000-00-00 00:00:00";
                        }
                    } else {
                        // With neither dash nor colon, four characters are taken as a year and two
                        // as a day, e.g. "2024" becomes "2024-00-00 00:00:00".
                        if (date.length() == "yyyy".length()) {
                            y = date;
                            date = "yyyy-00-00 00:00:00";
                            date = date.replace("yyyy", y);
                        } else if (date.length() == "dd".length()) {
                            d = date;
                            date = "0000-00-dd 00:00:00";
                            date = date.replace("dd", d);
                        } else {
                            date = "0000-00-00 00:00:00";
                        }
                    }
                }
            }
        }
        return date;
    }


    /**
     * Returns the number only when the whole string is one or more ASCII digits, otherwise 0: "07"
     * gives 7, while "" and "-3" give 0. Every caller first rejects pieces longer than two
     * characters, so the result stays within 0 to 99.
     */
    private int getIntString(String str) {
        String regex = "[0-9]+";
        int repeat = 0;
        Pattern pattern = Pattern.compile(regex);
        Matcher isNum = pattern.matcher(str);
        if (!isNum.matches()) {
            repeat = 0;
        } else {
            repeat = Integer.parseInt(str);
        }
        return repeat;
    }

}
