package com.sk.ui.views;

/**
 * Default value rules of a date or time control, as the engine sends them (CommonTool, case 17).
 * Type selects the default-date rule that TimeUtil and SKDateView apply; the Basic fields give
 * the time of day of a fixed date.
 */
public class SKDateTimeBaseInfo {

	/**
	 * Every field starts at 0 or false, so a value never set reads as zero.
	 */
	private int year = 0;
	private int month = 0;
	private int day = 0;
	private int hour = 0;
	private int min = 0;
	private int sec = 0;
	/**
	 * basichour, basicmin and basicsec give the time of day of a fixed date, apart from the date
	 * fields above.
	 */
	private int basichour = 0;
	private int basicmin = 0;
	private int basicsec = 0;
	/**
	 * The rule code read by TimeUtil and SKDateView.
	 */
	private int type = 0;
	private int formatType = 0;
	private boolean showDefNull = false;
	private boolean useDefHMS = false;

	public int getYear() {
		return year;
	}

	public void setYear(int year) {
		this.year = year;
	}

	public int getMonth() {
		return month;
	}

	public void setMonth(int month) {
		this.month = month;
	}

	public int getDay() {
		return day;
	}

	public void setDay(int day) {
		this.day = day;
	}

	public int getHour() {
		return hour;
	}

	public void setHour(int hour) {
		this.hour = hour;
	}

	public int getMin() {
		return min;
	}

	public void setMin(int min) {
		this.min = min;
	}

	public int getSec() {
		return sec;
	}

	public void setSec(int sec) {
		this.sec = sec;
	}

	public int getBasichour() {
		return basichour;
	}

	public void setBasichour(int basichour) {
		this.basichour = basichour;
	}

	public int getBasicmin() {
		return basicmin;
	}

	public void setBasicmin(int basicmin) {
		this.basicmin = basicmin;
	}

	public int getBasicsec() {
		return basicsec;
	}

	public void setBasicsec(int basicsec) {
		this.basicsec = basicsec;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getFormatType() {
		return formatType;
	}

	public void setFormatType(int formatType) {
		this.formatType = formatType;
	}

	public boolean isShowDefNull() {
		return showDefNull;
	}

	public void setShowDefNull(boolean showDefNull) {
		this.showDefNull = showDefNull;
	}

	public void setUseDefHMS(boolean useDefHMS) {
		this.useDefHMS = useDefHMS;
	}

}
