/*
 * A date/time cell view: a text view and an icon button both open a dialog of year, month, day,
 * hour, minute and second wheels. The numeric date_format, taken from the cell's
 * SKDateTimeBaseInfo, decides which wheels are shown. While the wheels scroll, a Handler updates a
 * preview line and resizes the day wheel; OK writes the chosen fields into the shared base info
 * and the text view. Text set from outside passes through setDate: getLongStringTime pads loose
 * input into "yyyy-MM-dd HH:mm:ss", and FormatDate parses it, copies fields into the base info and
 * cuts it to the active format. initWithCellCtrl must run before setDate or the picker, since it
 * binds the base info, the listeners and the wheel content.
 */
package com.sk.ui.views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.ImageButton;
import android.widget.TextView;

import com.cynodex.SKCynoDex;
import com.cynodex.SKControl;
import com.cynodex.data.GlobalData;
import com.sk.cfw.pangzi.R;
import com.sk.common.CellCtrl;
import com.sk.common.StrericWheelAdapter;
import com.sk.common.WheelView;
import com.sk.constants.SK_CELL_EVENT;
import com.sk.ui.views.common.ITextChangeListener;
import com.sk.ui.views.common.SKTextWatcher;
import com.sk.util.SKLogger;
import com.sk.util.SKUIUtil;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SKDateView extends SKCellView implements ITextChangeListener {
	private WheelView yearWheel;
	private WheelView monthWheel;
	private WheelView dayWheel;
	private WheelView hourWheel;
	private WheelView minuteWheel;
	private WheelView secondWheel;
	private TextView time_textview;
	private ImageButton time_button;
	private TextView time_top;
	/**
	 * Last values confirmed in the picker, as the zero-padded strings shown on the wheels, e.g.
	 * "2024" and "02"; only the OK button sets them.
	 */
	private String y = "0000";
	private String M = "00"; 
	private String d = "00";
	private String H = "00";
	private String m = "00";
	private String s = "00";
	/**
	 * setTextColor treats -1 as no colour to apply.
	 */
	private int textColor = Color.WHITE;
	/**
	 * Month index (0-based) and year that the day wheel was last sized for. Both start at 0 and
	 * wheel years start at 1915, so the first wheel message ever handled rebuilds the day list.
	 */
	private int lastmonth = 0;
	private int lastyear = 0;
	/**
	 * The object returned by the CellCtrl's getDateTimeBaseInfo; the picker, FormatDate and
	 * GetDateTimeStringByBaseInfo all read or write its fields.
	 */
	private SKDateTimeBaseInfo BaseInfo = null;
	/**
	 * Pattern for the displayed text, derived from date_format by initformat(). It is used as a
	 * token template in the OK handler and as a SimpleDateFormat pattern.
	 */
	private String format_string = "yyyy-MM-dd HH:mm:ss";
	/**
	 * 1 or any unlisted value means full date and time; 2 and 6 date only, 3 HH:mm:ss, 4 year, 5
	 * year-month, 7 up to hour, 8 up to minute, 9 HH:mm.
	 */
	private int date_format = 1;
	
	/**
	 * Message code this view's handler reacts to; it ignores every other code.
	 */
	public final static int CHANGE_TIME_TOP = 1000;
	/**
	 * Wheel labels. They are static, so every instance shares them, and initdata rebuilds them on
	 * each initWithCellCtrl.
	 */
	public static String[] yearContent = null;
	public static String[] monthContent = null;
	public static String[] dayContent_28 = null;
	public static String[] dayContent_29 = null;
	public static String[] dayContent_30 = null;
	public static String[] dayContent_31 = null;
	public static String[] hourContent = null;
	public static String[] minuteContent = null;
	public static String[] secondContent = null;
	
	/**
	 * Created on the thread that constructs the view and passed to every wheel through
	 * setParenthandler. On CHANGE_TIME_TOP it reads all six wheels, hidden ones included.
	 */
	private Handler hander = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case CHANGE_TIME_TOP:
				String year = yearWheel.getCurrentItemValue();
				String month = monthWheel.getCurrentItemValue();
				String day = dayWheel.getCurrentItemValue();
				String hour = hourWheel.getCurrentItemValue();
				String minute = minuteWheel.getCurrentItemValue();
				String second = secondWheel.getCurrentItemValue();
				int selectmonth = monthWheel.getCurrentItem();
				
				if(time_top != null) {
					// FormatDate also copies the parsed fields into BaseInfo, so scrolling alone
					// changes BaseInfo even if the dialog is then dismissed without OK.
					time_top.setText(FormatDate(year+"-"+month+"-"+day+" "+hour+":"+minute+":"+second));
				}
				
				// The day list depends on the month and the year, so it is rebuilt only when one of
				// those wheels moves. lastmonth and lastyear remember what the day wheel was last built for.
				if(selectmonth != lastmonth || Integer.parseInt(year) != lastyear) {
					// selectmonth is the 0-based wheel index that setSumDay4Month expects; the
					// current day is passed so it can be kept or clamped.
					setSumDay4Month(Integer.parseInt(year), selectmonth, Integer.parseInt(day));
					lastmonth = selectmonth;
					lastyear = Integer.parseInt(year);
				}
				
				break;
			}
		}
	};
	
	public SKDateView(Context context) {
		super(context);
	}
	/**
	 * Only date_format is taken here; format_string is recomputed by initdata or setFormat, so a
	 * direct call needs one of those before the displayed pattern changes.
	 */
	public void setBaseInfo(SKDateTimeBaseInfo baseInfo){
		this.date_format=baseInfo.getFormatType();
		this.BaseInfo = baseInfo;
	}
	/**
	 * Runs the superclass setup first, then inflates this cell's own layout.
	 */
	protected void init(Context context) {
		super.init(context);
		initViews(context);
	}
	
	private void initViews(Context context) {
		// Inflating with attachToRoot true adds the layout under this view, so the lookups below
		// search this view's children.
		View view = LayoutInflater.from(context).inflate(R.layout.sk_datetime, this,true);
		time_textview = (TextView)view.findViewById(R.id.textview);
		time_button = (ImageButton)view.findViewById(R.id.date_imageview);
		time_button.setImageDrawable(SKUIUtil.changeDrawableColor(getContext(), R.drawable.skdatepicker_icon, com.sk.customize.R.color.darkgray));
		this.setClickable(true);
	}
	@Override
	public void initWithCellCtrl(CellCtrl clCtrl) {
		super.initWithCellCtrl(clCtrl);
		int txtColor = clCtrl.getTextColor();
		time_textview.setTextColor(txtColor);
		boolean isBold = clCtrl.isBold();
		time_textview.setTypeface(isBold ? Typeface.defaultFromStyle(Typeface.BOLD) : Typeface.DEFAULT);

		int txtSize = clCtrl.getTextSize();
		// A size or gravity of 0 or less counts as unset and keeps the layout's value.
		if(txtSize > 0) {
			time_textview.setTextSize(TypedValue.COMPLEX_UNIT_SP, txtSize);
		}
		
		int align = clCtrl.GetGravity();
		if(align > 0) {
			this.setGravity(align);
		}
		
		SKDateTimeBaseInfo dateTimeBaseInfo = clCtrl.getDateTimeBaseInfo();
		// When the CellCtrl has no base info, a default one is created and stored back, so the
		// control and this view share one object.
		if(dateTimeBaseInfo == null){
			dateTimeBaseInfo = new SKDateTimeBaseInfo();
			clCtrl.setDateTimeBaseInfo(dateTimeBaseInfo);
		}
		setBaseInfo(clCtrl.getDateTimeBaseInfo());
		addDateOnclickListener();
		initdata();
	}
	/**
	 * Codes 2 and 6 map to the same date-only pattern, and any unlisted code gets the full
	 * pattern.
	 */
	private void initformat(){
		switch(date_format){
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
			default:
				format_string = "yyyy-MM-dd HH:mm:ss";
		}
	}
	/**
	 * Builds a new dialog on each click and rebinds the wheel fields to its views, so the handler
	 * reads the wheels of the latest dialog.
	 */
	private void showDataTimePicker(){
		View view = LayoutInflater.from(context).inflate(R.layout.time_picker, null);
		// A base info year of 0 means nothing was chosen yet, and the picker then opens at the
		// current date and time.
		int curYear = 0;
		int curMouth,curDay,curHour,curMin,curSec;
		if(BaseInfo.getYear() == curYear){
			Calendar c;
			c = Calendar.getInstance();
			curYear = c.get(Calendar.YEAR);
			// Calendar months are 0-based, so adding 1 gives the 1-based month that the base info
			// also uses.
			curMouth = c.get(Calendar.MONTH)+1;	
			curDay = c.get(Calendar.DAY_OF_MONTH);
			curHour = c.get(Calendar.HOUR_OF_DAY);
			curMin = c.get(Calendar.MINUTE);
			curSec = c.get(Calendar.SECOND);
		}else{
			curYear = BaseInfo.getYear();
			curMouth = BaseInfo.getMonth();
			curDay = BaseInfo.getDay();
			curHour = BaseInfo.getHour();
			curMin = BaseInfo.getMin();
			curSec = BaseInfo.getSec();
		}
		
		yearWheel = (WheelView) view.findViewById(R.id.yearwheel);
	    monthWheel = (WheelView) view.findViewById(R.id.monthwheel);
	    dayWheel = (WheelView) view.findViewById(R.id.daywheel);
	    hourWheel = (WheelView) view.findViewById(R.id.hourwheel);
	    minuteWheel = (WheelView) view.findViewById(R.id.minutewheel);
	    secondWheel = (WheelView) view.findViewById(R.id.secondwheel);
	    time_top = (TextView) view.findViewById(R.id.timetext_t);
	    //年月日FormatType
	    initformat(view);
	    AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(view);
        
		yearWheel.setAdapter(new StrericWheelAdapter(yearContent));
		// The wheel index is the year minus 1915, the first entry of yearContent: 2024 gives 109,
		// the entry "2024". A difference that is not above 0 opens at index 100, "2015".
		yearWheel.setCurrentItem((curYear - 1915>0&&(curYear - 1915)<=2115)?(curYear - 1915):100);
		yearWheel.setCyclic(true);
		yearWheel.setInterpolator(new AnticipateOvershootInterpolator());
		yearWheel.setParenthandler(hander);
		
		//月份
		monthWheel.setAdapter(new StrericWheelAdapter(monthContent));
		// The month wheel is 0-based: March (3) opens at index 2, the entry "03".
		monthWheel.setCurrentItem(curMouth-1);
		monthWheel.setCyclic(true);
		monthWheel.setInterpolator(new AnticipateOvershootInterpolator());
		monthWheel.setParenthandler(hander);
		// Gives the day wheel its adapter, sized to the month's length, before the day wheel is
		// positioned; it gets no other adapter here.
		setSumDay4Month(curYear,curMouth-1,curDay);
		//日期
		dayWheel.setCurrentItem(curDay-1);
		dayWheel.setCyclic(true);
		dayWheel.setInterpolator(new AnticipateOvershootInterpolator());
		dayWheel.setParenthandler(hander);
		
		hourWheel.setAdapter(new StrericWheelAdapter(hourContent));
		// Hour, minute and second lists start at "00", so each value is its own index.
		hourWheel.setCurrentItem(curHour);
		hourWheel.setCyclic(true);
		hourWheel.setInterpolator(new AnticipateOvershootInterpolator());
		hourWheel.setParenthandler(hander);
		
		minuteWheel.setAdapter(new StrericWheelAdapter(minuteContent));
		minuteWheel.setCurrentItem(curMin);
		minuteWheel.setCyclic(true);
		minuteWheel.setInterpolator(new AnticipateOvershootInterpolator());
		minuteWheel.setParenthandler(hander);
		
		secondWheel.setAdapter(new StrericWheelAdapter(secondContent));
		secondWheel.setCurrentItem(curSec);
		secondWheel.setCyclic(true);
		secondWheel.setInterpolator(new AnticipateOvershootInterpolator());
		secondWheel.setParenthandler(hander);
        
        builder.setTitle(R.string.data_set_time);
        builder.setPositiveButton(com.sk.customize.R.string.ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
					// Reads every wheel, hidden ones included, so BaseInfo always receives all six
					// fields; Integer.parseInt drops the padding, so "02" becomes 2.
					String format = format_string;
					y = yearWheel.getCurrentItemValue();
					M = monthWheel.getCurrentItemValue();
					d = dayWheel.getCurrentItemValue();
					H = hourWheel.getCurrentItemValue();
					m = minuteWheel.getCurrentItemValue();
					s = secondWheel.getCurrentItemValue();				
					
					BaseInfo.setYear(Integer.parseInt(y));
					BaseInfo.setMonth(Integer.parseInt(M));
					BaseInfo.setDay(Integer.parseInt(d));
					BaseInfo.setHour(Integer.parseInt(H));
					BaseInfo.setMin(Integer.parseInt(m));
					BaseInfo.setSec(Integer.parseInt(s));
					
					// Replaces each token of format_string with the chosen value: with "yyyy-MM-dd
					// HH:mm" and wheels at 2024, 02, 29, 13, 05 the text becomes "2024-02-29
					// 13:05". replace is case-sensitive, so MM and mm stay apart, and the inserted
					// digits hold no tokens for later replaces to match.
					format = format.replace("yyyy", y);
					format = format.replace("MM", M);
					format = format.replace("dd", d);
					format = format.replace("HH", H);
					format = format.replace("mm", m);
					format = format.replace("ss", s);
					
					// Skips FormatDate; setting the text notifies the SKTextWatcher added in
					// addDateOnclickListener.
					time_textview.setText(format);	
				dialog.cancel();
			}
		});
        builder.show();
	}
    /**
     * The text and the icon both open the picker. The watcher is registered here, so changes are
     * reported only after initWithCellCtrl has run, and each call adds one more watcher.
     */
    private void addDateOnclickListener() {  
    	OnClickListener listener = new OnClickListener(){
			@Override
			public void onClick(View v) {
				showDataTimePicker();
			}
    	};
    	time_textview.setOnClickListener(listener);
    	time_textview.addTextChangedListener(new SKTextWatcher(this,this));

    	time_button.setOnClickListener(listener);
    }
    
    /**
     * Shows only the wheels whose fields appear in the format_string for the same code, and hides
     * the view with the matching "_t" id along with each wheel. The default case hides nothing.
     */
    private void initformat(View view){
    	switch(date_format){
    	case  2://yyyy-mm-dd
    		hourWheel.setVisibility(View.GONE);
    		minuteWheel.setVisibility(View.GONE);
    		secondWheel.setVisibility(View.GONE);
    		view.findViewById(R.id.hourwheel_t).setVisibility(View.GONE);
    		view.findViewById(R.id.minutewheel_t).setVisibility(View.GONE);
    		view.findViewById(R.id.secondwheel_t).setVisibility(View.GONE);
    		break;
    	case  3://HH:mm:ss
    		yearWheel.setVisibility(View.GONE);
    		monthWheel.setVisibility(View.GONE);
    		dayWheel.setVisibility(View.GONE);
    		view.findViewById(R.id.yearwheel_t).setVisibility(View.GONE);
    		view.findViewById(R.id.monthwheel_t).setVisibility(View.GONE);
    		view.findViewById(R.id.daywheel_t).setVisibility(View.GONE);
    		break;
    	case  4://yyyy
    		monthWheel.setVisibility(View.GONE);
    		dayWheel.setVisibility(View.GONE);
    		hourWheel.setVisibility(View.GONE);
    		minuteWheel.setVisibility(View.GONE);
    		secondWheel.setVisibility(View.GONE);
    		view.findViewById(R.id.monthwheel_t).setVisibility(View.GONE);
    		view.findViewById(R.id.daywheel_t).setVisibility(View.GONE);
    		view.findViewById(R.id.hourwheel_t).setVisibility(View.GONE);
    		view.findViewById(R.id.minutewheel_t).setVisibility(View.GONE);
    		view.findViewById(R.id.secondwheel_t).setVisibility(View.GONE);
    		break;
    	case  5://yyyy-MM
    		dayWheel.setVisibility(View.GONE);
    		hourWheel.setVisibility(View.GONE);
    		minuteWheel.setVisibility(View.GONE);
    		secondWheel.setVisibility(View.GONE);
    		view.findViewById(R.id.daywheel_t).setVisibility(View.GONE);
    		view.findViewById(R.id.hourwheel_t).setVisibility(View.GONE);
    		view.findViewById(R.id.minutewheel_t).setVisibility(View.GONE);
    		view.findViewById(R.id.secondwheel_t).setVisibility(View.GONE);
    		break;
    	case  6://yyyy-MM-dd
    		hourWheel.setVisibility(View.GONE);
    		minuteWheel.setVisibility(View.GONE);
    		secondWheel.setVisibility(View.GONE);
    		view.findViewById(R.id.hourwheel_t).setVisibility(View.GONE);
    		view.findViewById(R.id.minutewheel_t).setVisibility(View.GONE);
    		view.findViewById(R.id.secondwheel_t).setVisibility(View.GONE);
    		break;
    	case  7://yyyy-MM-dd hh
    		minuteWheel.setVisibility(View.GONE);
    		secondWheel.setVisibility(View.GONE);
    		view.findViewById(R.id.minutewheel_t).setVisibility(View.GONE);
    		view.findViewById(R.id.secondwheel_t).setVisibility(View.GONE);
    		break;
    	case  8://yyyy-MM-dd hh:mm
    		secondWheel.setVisibility(View.GONE);
    		view.findViewById(R.id.secondwheel_t).setVisibility(View.GONE);
    		break;
    	case  9://hh:mm
    		yearWheel.setVisibility(View.GONE);
    		monthWheel.setVisibility(View.GONE);
    		dayWheel.setVisibility(View.GONE);
    		view.findViewById(R.id.yearwheel_t).setVisibility(View.GONE);
    		view.findViewById(R.id.monthwheel_t).setVisibility(View.GONE);
    		view.findViewById(R.id.daywheel_t).setVisibility(View.GONE);
    		secondWheel.setVisibility(View.GONE);
    		view.findViewById(R.id.secondwheel_t).setVisibility(View.GONE);
    		break;
    	default://yyyy-MM-dd HH:mm:ss
    	}
    	
    }
    /**
     * Refills every static wheel list from scratch. The day list comes in four lengths so that
     * setSumDay4Month can swap adapters instead of trimming one list.
     */
    private void  initdata(){
    	// format_string is recomputed here and by setFormat.
    	initformat();
		// 200 years, 1915 up to 2114.
		yearContent = new String[200];
		for(int i=0;i<200;i++){
			yearContent[i] = String.valueOf(1915+i);
		}
		
		monthContent = new String[12];		
		for(int i=0;i<12;i++)
		{
			monthContent[i] = String.valueOf(i+1);
			// Pads single digits: 1 becomes "01".
			if(monthContent[i].length() < 2){
				monthContent[i] = "0"+monthContent[i];
			}
		}
		dayContent_28 = new String[28];
		for(int i=0;i<28;i++)
		{
			dayContent_28[i] = String.valueOf(i+1);
			if(dayContent_28[i].length() < 2){
				dayContent_28[i] = "0"+dayContent_28[i];
			}
		}
		dayContent_29 = new String[29];
		for(int i=0;i<29;i++)
		{
			dayContent_29[i] = String.valueOf(i+1);
			if(dayContent_29[i].length() < 2){
				dayContent_29[i] = "0"+dayContent_29[i];
			}
		}
		dayContent_30 = new String[30];
		for(int i=0;i<30;i++)
		{
			dayContent_30[i] = String.valueOf(i+1);
			if(dayContent_30[i].length() < 2){
				dayContent_30[i] = "0"+dayContent_30[i];
			}
		}
		dayContent_31 = new String[31];
		for(int i=0;i<31;i++)
		{
			dayContent_31[i] = String.valueOf(i+1);
			if(dayContent_31[i].length() < 2){
				dayContent_31[i] = "0"+dayContent_31[i];
			}
		}
		
		hourContent = new String[24];
		for(int i=0;i<24;i++)
		{
			hourContent[i] = String.valueOf(i);
			if(hourContent[i].length() < 2){
				hourContent[i] = "0"+hourContent[i];
			}
		}
    	
		minuteContent = new String[60];
		for(int i=0;i<60;i++)
		{
			minuteContent[i] = String.valueOf(i);
			if(minuteContent[i].length() < 2){
				minuteContent[i] = "0"+minuteContent[i];
			}
		}
		
		secondContent = new String[60];
		for(int i=0;i<60;i++)
		{
			secondContent[i] = String.valueOf(i);
			if(secondContent[i].length() < 2){
				secondContent[i] = "0"+secondContent[i];
			}
		}
    }
    /**
     * Turns loose input into the text for the current format and, as a side effect, copies the
     * fields that format uses into BaseInfo. Input is first padded to the 19-character form by
     * getLongStringTime, then cut to the format's length; date_format 5 turns "2024-2" into
     * "2024-02".
     */
    private String FormatDate(String date) {
		int formatlen = format_string.length();
		SKLogger.d(this, "SKDateView FormatDate date:"+date+",format_string:"+format_string+",date_format:"+date_format);
		String strDate = "";
		// Only the last eight characters, the time, are kept, and a fixed date is put in front so
		// the full pattern can parse them: "9:5" pads to "0000-00-00 09:05:00", keeps "09:05:00"
		// and becomes "2014-11-23 09:05:00".
		if (date_format == 3) {// HH:mm:ss
			String sDate = getLongStringTime(date);
			sDate = new String(sDate.substring(sDate.length() - formatlen, sDate.length()));
			strDate = "2014-11-23 " + sDate;
		} else {
			strDate = getLongStringTime(date);
		}
		Calendar cal = Calendar.getInstance();

		try {
			ParsePosition pos = new ParsePosition(0);
			// Codes 3 and 9 parse with the full pattern because their strDate still holds a date.
			// The others parse a prefix with their own pattern, which parse with a ParsePosition
			// allows.
			SimpleDateFormat simpledateformat = new SimpleDateFormat((date_format == 3 || date_format == 9) ? "yyyy-MM-dd HH:mm:ss" : format_string);
			final Date d = simpledateformat.parse(strDate, pos);
			// parse returns null on failure, so setTime throws and the catch logs it; cal then
			// keeps the current time, and that time is what BaseInfo receives below.
			cal.setTime(d);
		} catch (Exception e) {
			SKLogger.e(this, "date:" + strDate + ",error:" + e.getMessage());
		}
		int datelen = strDate.length();
		switch (date_format) {
		case 1:// yyyy-MM-dd HH:mm:ss
			BaseInfo.setYear(cal.get(Calendar.YEAR));
			BaseInfo.setMonth(cal.get(Calendar.MONTH) + 1);
			BaseInfo.setDay(cal.get(Calendar.DAY_OF_MONTH));
			BaseInfo.setHour(cal.get(Calendar.HOUR_OF_DAY));
			BaseInfo.setMin(cal.get(Calendar.MINUTE));
			BaseInfo.setSec(cal.get(Calendar.SECOND));
			break;
		case 2:// yyyy-MM-dd
			BaseInfo.setYear(cal.get(Calendar.YEAR));
			BaseInfo.setMonth(cal.get(Calendar.MONTH) + 1);
			BaseInfo.setDay(cal.get(Calendar.DAY_OF_MONTH));
			// Keeps the first formatlen characters: "2024-02-29 00:00:00" with "yyyy-MM-dd" gives
			// "2024-02-29".
			strDate = new String(strDate.substring(0, formatlen));
			break;
		case 4:// yyyy
			BaseInfo.setYear(cal.get(Calendar.YEAR));
			strDate = new String(strDate.substring(0, formatlen));
			break;
		case 5:// yyyy-MM
			BaseInfo.setYear(cal.get(Calendar.YEAR));
			BaseInfo.setMonth(cal.get(Calendar.MONTH) + 1);
			strDate = new String(strDate.substring(0, formatlen));
			break;
		case 6:// yyyy-MM-dd
			BaseInfo.setYear(cal.get(Calendar.YEAR));
			BaseInfo.setMonth(cal.get(Calendar.MONTH) + 1);
			BaseInfo.setDay(cal.get(Calendar.DAY_OF_MONTH));
			strDate = new String(strDate.substring(0, formatlen));
			break;
		case 7:// yyyy-MM-dd hh
			BaseInfo.setYear(cal.get(Calendar.YEAR));
			BaseInfo.setMonth(cal.get(Calendar.MONTH) + 1);
			BaseInfo.setDay(cal.get(Calendar.DAY_OF_MONTH));
			BaseInfo.setHour(cal.get(Calendar.HOUR_OF_DAY));
			strDate = new String(strDate.substring(0, formatlen));
			break;
		case 8:// yyyy-MM-dd hh:mm
			BaseInfo.setYear(cal.get(Calendar.YEAR));
			BaseInfo.setMonth(cal.get(Calendar.MONTH) + 1);
			BaseInfo.setDay(cal.get(Calendar.DAY_OF_MONTH));
			BaseInfo.setHour(cal.get(Calendar.HOUR_OF_DAY));
			BaseInfo.setMin(cal.get(Calendar.MINUTE));
			strDate = new String(strDate.substring(0, formatlen));
			break;
		case 9:// hh:mm
			BaseInfo.setHour(cal.get(Calendar.HOUR_OF_DAY));
			BaseInfo.setMin(cal.get(Calendar.MINUTE));
			int index = strDate.indexOf(" ");
			if (index != -1) {
				// Drops the date and the trailing ":ss": "2024-02-29 13:05:00" gives "13:05".
				strDate = strDate.substring(index + 1, datelen - 3);
			}
			break;
		case 3:// HH:mm:ss
			BaseInfo.setHour(cal.get(Calendar.HOUR_OF_DAY));
			BaseInfo.setMin(cal.get(Calendar.MINUTE));
			BaseInfo.setSec(cal.get(Calendar.SECOND));
			int index1 = strDate.indexOf(" ");
			if (index1 != -1) {
				// Leaves "09:05:00" once the fixed date is removed.
				strDate = strDate.substring(index1 + 1);
			}
			break;
		default:
			break;
		}
		return strDate;
	}
    
    /**
     * Pads a partial date or time into "yyyy-MM-dd HH:mm:ss" and fills missing parts with zeros;
     * "2024-2-5 8:3" becomes "2024-02-05 08:03:00". A string that is already 19 characters long
     * comes back unchanged and unchecked.
     */
    private String getLongStringTime(String date) {
		if (date.length() != 19) { // 格式：yyyy-MM-dd HH:mm:ss
			if (date.indexOf(" ") != -1) {
				String[] str = date.split(" ");
				String da = str[0];
				String ti = str[1];
				if (da.indexOf("-") != -1) {
					String[] dat = da.split("-");
					String y = "0000";
					String m = "00";
					String d = "00";
					if (dat.length == 3) {
						// The year must be exactly four characters; anything else becomes "0000".
						if (dat[0].length() == 4) {
						    y = dat[0];	// yyyy
                        } else {
							y = "0000";
						}
						
						// A part longer than two characters becomes "00"; shorter parts go through
						// getIntString, so non-digits also give "00".
						if (dat[1].length() > 2) {
							m = "00";
						} else {
							m = String.format("%02d", getIntString(dat[1]));
						}
						
						if (dat[2].length() > 2) {
							d = "00";
						} else {
							d = String.format("%02d", getIntString(dat[2]));
						}					
						da = y + "-" + m + "-" + d; // yyyy-MM-dd
					} else if (dat.length == 2) {
						if (dat[0].length() == 4) {
						    y = dat[0];
		                } else {
		                    y = "0000";
						}
						
						if (dat[1].length() > 2) {
							m = "00";
						} else {
							m = String.format("%02d", getIntString(dat[1]));
						}
						
						da = y + "-" + m + "-" + d; // yyyy-MM-dd
					} else {
						da = "0000-00-00";
					}
				} else {
					// Without a dash, four characters are read as a year and two as a day: "15"
					// gives "0000-00-15".
					if (da.length() == 4) {
						da = "yyyy-00-00".replace("yyyy", da);
					} else if (da.length() == 2) {
						da = "0000-00-dd".replace("dd", da);
					} else {
						da = "0000-00-00";
					}
				}
	
				if (ti.indexOf(":") != -1) {
					String h = "00";
					String m = "00";
					String s = "00";
					String[] tim = ti.split(":");
					if (tim.length == 3) {
						if (tim[0].length() > 2) {
							h = "00";
						} else {
							h = String.format("%02d", getIntString(tim[0]));
						}
						
						if (tim[1].length() > 2) {
							m = "00";
						} else {
							m = String.format("%02d", getIntString(tim[1]));
						}
						
						if (tim[2].length() > 2) {
							s = "00";
						} else {
							s = String.format("%02d", getIntString(tim[2]));
						}
	
						ti = h + ":" + m + ":" + s;
					} else if (tim.length == 2) {
						if (tim[0].length() > 2) {
							h = "00";
						} else {
							h = String.format("%02d", getIntString(tim[0]));
						}
						
						if (tim[1].length() > 2) {
							m = "00";
						} else {
							m = String.format("%02d", getIntString(tim[1]));
						}
						
						ti = h + ":" + m + ":" + s;
					} else {
						ti = "00:00:00";
					}
				} else {
					// A two-character time without a colon is taken as the hour: "08" gives
					// "08:00:00".
					if (ti.length() == 2) {
						ti = "hh:00:00".replace("hh", ti);
					} else {
						ti = "00:00:00";
					}
				}
	
				date = da + " " + ti;
			} else {
				// Without a space the input is all date or all time, and zeros fill the missing
				// half.
				if (date.indexOf("-") != -1) {
					String[] dat = date.split("-");
					String y = "0000";
					String m = "00";
					String d = "00";
					if (dat.length == 3) {
						if (dat[0].length() == 4) {
						    y = dat[0];	// yyyy
						} else {
							y = "0000";
						}
						
						if (dat[1].length() > 2) {
							m = "00";
						} else {
							m = String.format("%02d", getIntString(dat[1]));
						}
						
						if (dat[2].length() > 2) {
							d = "00";
						} else {
							d = String.format("%02d", getIntString(dat[2]));
						}					
						date = y + "-" + m + "-" + d + " 00:00:00"; // yyyy-MM-dd
					} else if (dat.length == 2) {
						if (dat[0].length() == 4) {
						    y = dat[0];
		                } else {
		                    y = "0000";
						}
						
						if (dat[1].length() > 2) {
							m = "00";
						} else {
							m = String.format("%02d", getIntString(dat[1]));
						}
						
						date = y + "-" + m + "-" + d + " 00:00:00"; // yyyy-MM-dd
					} else {
						date = "0000-00-00 00:00:00";
					}
				} else {
					// Time only: "13:05" becomes "0000-00-00 13:05:00".
					if (date.indexOf(":") != -1) {
						String h = "00";
						String m = "00";
						String s = "00";
						String[] tim = date.split(":");
						if (tim.length == 3) {
							if (tim[0].length() > 2) {
								h = "00";
							} else {
								h = String.format("%02d", getIntString(tim[0]));
							}
							
							if (tim[1].length() > 2) {
								m = "00";
							} else {
								m = String.format("%02d", getIntString(tim[1]));
							}
							
							if (tim[2].length() > 2) {
								s = "00";
							} else {
								s = String.format("%02d", getIntString(tim[2]));
							}
							date = "0000-00-00 " + h + ":" + m + ":" + s;
						} else if (tim.length == 2) {
							if (tim[0].length() > 2) {
								h = "00";
							} else {
								h = String.format("%02d", getIntString(tim[0]));
							}
							
							if (tim[1].length() > 2) {
								m = "00";
							} else {
								m = String.format("%02d", getIntString(tim[1]));
							}
							
							date = "0000-00-00 " + h + ":" + m + ":" + s;
						} else {
							date = "0000-00-00 00:00:00";
						}
					} else {
						// A bare year: "2024" becomes "2024-00-00 00:00:00".
						if (date.length() == 4) {
							date = "yyyy-00-00 00:00:00".replace("yyyy", date);
						} else if (date.length() == 2) {
							date = "0000-00-dd 00:00:00".replace("dd", date);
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
     * Returns the number only when the whole string is ASCII digits; empty or mixed input gives 0.
     * Callers here pass at most two characters, so parseInt cannot overflow.
     */
    private int getIntString(String str){
		Pattern pattern = Pattern.compile("[0-9]+"); 
		Matcher isNum = pattern.matcher(str);	
		if( !isNum.matches() ){
			return 0;
		}
		return Integer.parseInt(str);
    }
    	
	/**
	 * Formats with the current format_string in the default locale and skips FormatDate, so
	 * BaseInfo is not updated.
	 */
	public void setDate(Date date) {
		SimpleDateFormat dateFormat = new SimpleDateFormat(format_string);
		time_textview.setText(dateFormat.format(date));
	}
    
	public void setDate(String date){
		SKLogger.d(this,"set the date: " + date);
		// An empty string is shown as empty; sent through FormatDate it would be padded into a
		// zero date. date must not be null.
		if(date.equals("")){
			time_textview.setText(date);
		}else{
			// Slashes count as separators: "2024/2/5" is read as "2024-2-5".
			date = date.replace("/", "-");
			 time_textview.setText(FormatDate(date));
		}
	}
	
	/**
	 * Only format_string changes here. Wheel visibility follows date_format the next time the
	 * picker opens, and the text already shown is not reformatted.
	 */
	public void setFormat(int format){
		date_format = format;
		initformat();
	}

	
	public void setTextSize(int textSize) {
		time_textview.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
	}


	public void setTextSize(int type,int size) {
		time_textview.setTextSize(type,size);
	}
	
	/**
	 * -1, which is also the value of Color.WHITE, leaves the text view's colour as it is, while
	 * textColor still stores it.
	 */
	public void setTextColor(int color) {
		textColor = color;
		if(textColor != -1){
			time_textview.setTextColor(textColor);
		}
		
	}
	public void setTypeface(Typeface tf) {
		time_textview.setTypeface(tf);
	}
	@Override
	public void setGravity(int gravity) {
		super.setGravity(gravity);
		// time_textview is null before initViews and after RecycleRes.
		if(time_textview != null)
			time_textview.setGravity(gravity);
	}
	
	@Override
	public void setId(int id) {
		super.setId(id);
	}
	
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		time_textview.setEnabled(enabled);
		time_button.setEnabled(enabled);
		// 设置父类Enbale，子类可已进行响应
		setViewEnable(time_button,enabled);
	}
	
	@Override
	public void RecycleRes() {
		removeAllViews();
		context=null;
		time_textview=null;
		time_button=null;
		time_top=null;
	}
	
	
	/**
	 * month is 0-based. Setting the next month with day 0 rolls the lenient Calendar back to the
	 * last day of month: year 2024, month 1 sets March 0, which is 29 February, so sumday is 29
	 * and the 29-entry list is used.
	 */
	private void setSumDay4Month(int year, int month, int day) {
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.YEAR, year); 
		cal.set(Calendar.MONTH, month+1);
		cal.set(Calendar.DAY_OF_MONTH,0);
		int sumday = cal.get(Calendar.DAY_OF_MONTH);

		switch(sumday){
			case 28:
				dayWheel.setAdapter(new StrericWheelAdapter(dayContent_28));
				// Keeps the chosen day where it exists and otherwise moves to the month's last
				// day: day 30 in a 28-day February selects index 27, "28".
				dayWheel.setCurrentItem(day>28?27:day-1);
				break;
			case 29:
				dayWheel.setAdapter(new StrericWheelAdapter(dayContent_29));
				dayWheel.setCurrentItem(day>29?28:day-1);
				break;
			case 30:
				dayWheel.setAdapter(new StrericWheelAdapter(dayContent_30));
				dayWheel.setCurrentItem(day>30?29:day-1);
				break;
			case 31:
				dayWheel.setAdapter(new StrericWheelAdapter(dayContent_31));
				dayWheel.setCurrentItem(day>31?31:day-1);
				break;
		}
		
	}
	
	
	/**
	 *  从BE中加载最新数据，显示在界面上
	 */
	public void LoadDateTimeFromBE(boolean bDataNotify) {
		
		// Without a data notification the value comes from BaseInfo, is stored through
		// SKControl.SetOriText under this view's id and is shown. With one, the text SKControl
		// holds for this id is shown.
		if(!bDataNotify)
		{
			String time = GetDateTimeStringByBaseInfo();
			SKLogger.d(this, "LoadDateTimeFromBE:" + this.getId() + ",time:" + time
					+ "，bDataNotify is false");
			SKControl.SetOriText(this.getId(), time);
			setDate(time);
		}	
		else
		{
			String ctrlText = SKControl.GetCtrlText(this.getId());
			SKLogger.d(this, "LoadDateTimeFromBE:" + this.getId() + ",ctrlText:"
					+ ctrlText + "，bDataNotify is true");
			setDate(ctrlText);
		}
		
	}
	
	/**
	 * Works out the starting text from BaseInfo's type, relative to the current date and time. It
	 * returns either the full "yyyy-MM-dd HH:mm:ss" form or an empty string, and setDate then cuts
	 * the result to the format.
	 */
	private String GetDateTimeStringByBaseInfo() {
		
		String DateTimeString = "";
		
		// setDate shows this empty result as an empty field.
		if(BaseInfo.isShowDefNull())
			return "";
		
		Date dateTime = new Date();
		Calendar calendar = Calendar.getInstance(); 
		calendar.setTime(dateTime);
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH) + 1;
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		switch (BaseInfo.getType()) {
		case 0: // fixed date and time from the base info
			// Date fields of 0 or less keep today's value, but the time always comes from the
			// basic hour, minute and second.
			if(BaseInfo.getYear()>0){
				calendar.set(Calendar.YEAR, BaseInfo.getYear());
			}
			if(BaseInfo.getMonth()>0){
				// Base info months are 1-based and Calendar months 0-based.
				calendar.set(Calendar.MONTH, BaseInfo.getMonth()-1);
			}
			if(BaseInfo.getDay()>0){
				calendar.set(Calendar.DAY_OF_MONTH, BaseInfo.getDay());
			}
			calendar.set(Calendar.HOUR_OF_DAY, BaseInfo.getBasichour());
			calendar.set(Calendar.MINUTE, BaseInfo.getBasicmin());
			calendar.set(Calendar.SECOND, BaseInfo.getBasicsec());
			dateTime = calendar.getTime();
			break;
		case 1: // days back
			calendar.add(Calendar.DAY_OF_YEAR, -BaseInfo.getDay());
			dateTime = calendar.getTime();
			break;
		case 2: // days ahead
			calendar.add(Calendar.DAY_OF_YEAR, BaseInfo.getDay());
			dateTime = calendar.getTime();
			break;
		case 3: // day of this month
			// The lenient Calendar rolls an out-of-range day forward: day 31 in April gives 1 May.
			calendar.set(Calendar.DAY_OF_MONTH, BaseInfo.getDay());
			dateTime = calendar.getTime();
			break;
		case 4: // months ahead
			calendar.add(Calendar.MONTH, BaseInfo.getMonth());
			dateTime = calendar.getTime();
			break;
		case 5: // months back
			calendar.add(Calendar.MONTH, -BaseInfo.getMonth());
			dateTime = calendar.getTime();
			break;

		case 6: // years ahead
			calendar.add(Calendar.YEAR, BaseInfo.getYear());
			dateTime = calendar.getTime();
			break;
		case 7: // years back
			calendar.add(Calendar.YEAR, -BaseInfo.getYear());
			dateTime = calendar.getTime();
			break;
		case 9: // first day of this year
			calendar.set(Calendar.DAY_OF_YEAR, 1);
			dateTime = calendar.getTime();
			break;
		case 10: // last day of this year
			// 2024-06-15 becomes 2025-06-15, then 2025-01-01, then 2024-12-31.
			calendar.add(Calendar.YEAR, 1);
			calendar.set(Calendar.DAY_OF_YEAR, 1);
			calendar.add(Calendar.DATE, -1);
			dateTime = calendar.getTime();
			break;
		case 12: // last day of this month
			// Moving to the 1st first stops the month add from clamping: from 31 Jan the steps
			// give 1 Jan, 1 Feb, then 31 Jan, while adding a month to 31 Jan directly would land
			// on 28 or 29 Feb.
			calendar.set(Calendar.DATE, 1);
			calendar.add(Calendar.MONTH, 1);
			calendar.add(Calendar.DATE, -1);
			dateTime = calendar.getTime();
			break;
		// Any type not listed above, 8 and 11 included, keeps the current date and time.
		default:
			break;
		}
		
		// Locale.US keeps the digits ASCII whatever the device locale is.
		DateTimeString = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(dateTime);
		
		return DateTimeString;
		
	}
	/**
	 * Returns the displayed text, already cut to the current format, not a full timestamp.
	 */
	public String getDate(){
		return time_textview.getText().toString();
	}
	
	@Override
	public void TextChanged(View view, Editable editable) {
		SKControl.SetCtrlText(getId(), getDate());
		SKLogger.d(this, "CELL_DATE TextChanged: " + getDate());
		
		GlobalData.getInstance().CalcBingValue(this.getId(), -1, false);
		
		SKCynoDex.HandleCellCtrlEvent(getCellbuID(), getId(), SK_CELL_EVENT.CELL_CTRL_EVENT_DATESELECTCHANGE);
		
	}
}
