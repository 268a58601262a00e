/*
 * Turns a date-time setting into a "yyyy-MM-dd HH:mm:ss" string, or returns an empty string when
 * showDefNull is set. The type picks a rule applied to the current local date and time. The rules
 * are: a fixed date (0); days back or forward (1, 2); a day of this month (3); months forward or
 * back (4, 5); years forward or back (6, 7); the first or last day of this year (9, 10); and the
 * last day of this month (12). Any other type yields now, and only type 0 replaces the time of
 * day.
 */
package com.sk.ui.views.dateView;

import com.sk.ui.views.SKDateTimeBaseInfo;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {
	
	
	public static String GetDateTimeStringByBaseInfo(SKDateTimeBaseInfo BaseInfo)
	{
		String dateStr = "";
		Calendar _Cal = null;
		if (BaseInfo.isShowDefNull())
		{
			return "";
		}
		else
		{
			Date _Date = new Date();
			_Cal = Calendar.getInstance();			//获取本机日期
			_Cal.setTime(_Date);
			int _CurYear = _Cal.get(Calendar.YEAR);
			int _CurMonth = _Cal.get(Calendar.MONTH)+1;
			int _CurDay = _Cal.get(Calendar.DAY_OF_MONTH);
			
			switch(BaseInfo.getType())
			{
				case 0:
				{
					// fixed date: the given year/month/day where set, plus the given time of day
					if (BaseInfo.getYear() > 0){
						_Cal.set(Calendar.YEAR, BaseInfo.getYear());
					}

					if (BaseInfo.getMonth() > 0 ){
						_Cal.set(Calendar.MONTH, BaseInfo.getMonth()-1);
					}
					
					if (BaseInfo.getDay() > 0){
						_Cal.set(Calendar.DAY_OF_MONTH, BaseInfo.getDay());
					}
					
					_Cal.set(Calendar.HOUR_OF_DAY,BaseInfo.getBasichour());
					_Cal.set(Calendar.MINUTE,BaseInfo.getBasicmin());
					_Cal.set(Calendar.SECOND,BaseInfo.getBasicsec());
					_Date = _Cal.getTime();
					break;
				}

				case 1:
				{
					// For example, getDay 3 gives the moment three days ago, at the same time of
					// day.
					_Cal.add(Calendar.DAY_OF_YEAR, -(BaseInfo.getDay()));
					_Date = _Cal.getTime();
					break;
				}

				case 2:
				{
					_Cal.add(Calendar.DAY_OF_YEAR, (BaseInfo.getDay()));
					_Date = _Cal.getTime();
					break;
				}

				case 3:
				{
					// A lenient Calendar rolls an out-of-range day, such as 31 in a 30-day month,
					// into the next month.
					_Cal.set(Calendar.DAY_OF_MONTH, BaseInfo.getDay());
					_Date = _Cal.getTime();
					break;
				}

				case 4:
				{
					// Adding months clamps the day, so the 31st plus one month lands on the 30th
					// of a 30-day month.
					_Cal.add(Calendar.MONTH, +(BaseInfo.getMonth()));
					_Date = _Cal.getTime();
					break;
				}

				case 5:
				{
					_Cal.add(Calendar.MONTH, -(BaseInfo.getMonth()));
					_Date = _Cal.getTime();
					break;
				}

				case 6:
				{
					_Cal.add(Calendar.YEAR, (BaseInfo.getYear()));
					_Date = _Cal.getTime();
					break;
				}

				case 7:
				{
					_Cal.add(Calendar.YEAR, -(BaseInfo.getYear()));
					_Date = _Cal.getTime();
					break;
				}

				case 9:
				{
					/** 对每年的第一天：得到今年最小时间 */
					_Cal.set(Calendar.DAY_OF_YEAR, 1);
					_Date = _Cal.getTime();
					break;
				}

				case 10:
				{
					//  对每年的最后一天：得到明年第一天的减一
					_Cal.add(Calendar.YEAR, 1);
					// The first day of next year minus one day is the last day of this year.
					_Cal.set(Calendar.DAY_OF_YEAR, 1);
					_Cal.add(Calendar.DAY_OF_MONTH, -1);
					_Date = _Cal.getTime();
					break;
				}
				
				case 12:
				{
					/** 对此月的最后一天：得到下个月第一天的减一*/
					_Cal.set(Calendar.DAY_OF_MONTH, 1);
					_Cal.add(Calendar.MONTH , 1);
					_Cal.add(Calendar.DAY_OF_MONTH, -1);
					_Date = _Cal.getTime();
					break;
				}

				default:
					break;
			}
			
			// Locale.US keeps the digits ASCII whatever the device locale is.
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
			dateStr = format.format(_Date);
		}
		
		return dateStr;
	}	

}
