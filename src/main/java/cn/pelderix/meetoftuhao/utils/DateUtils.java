/*
 * Reformats date strings that are parsed with one fixed looked-up pattern, optionally adding a
 * weekday name picked from two seven-name tables by the default calendar's first day of week. A
 * parse failure prints a trace and returns null.
 */
package cn.pelderix.meetoftuhao.utils;

import cn.pelderix.meetoftuhao.StringLookup;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {
	static String[] sundayFirstWeekNames = { StringLookup.lookup(""), StringLookup.lookup(""), StringLookup.lookup(""), StringLookup.lookup(""), StringLookup.lookup(""),
			StringLookup.lookup(""), StringLookup.lookup("") };
	static String[]  mondayFirstWeekNames =  { StringLookup.lookup(""), StringLookup.lookup(""), StringLookup.lookup(""), StringLookup.lookup(""), StringLookup.lookup(""),
			StringLookup.lookup(""), StringLookup.lookup("") };
	public static String formatDateWithWeekday(String dateStr,String datePattern,String date){
		String formatDate=null;
		Calendar cal = Calendar.getInstance();
		SimpleDateFormat format = new SimpleDateFormat(StringLookup.lookup(""));
		try {
			Date orderTime = format.parse(dateStr);
			cal.setTime(orderTime);
			int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
			String[] weekNames = null; 
			if(cal.getFirstDayOfWeek() == Calendar.SUNDAY){
			    weekNames = sundayFirstWeekNames;
			}else{
			    weekNames = mondayFirstWeekNames;
			    // DAY_OF_WEEK counts from Sunday as 1 in every locale: Monday first puts Sunday last
			    dayOfWeek = dayOfWeek-1 == 0 ? 7 : dayOfWeek-1;
			}
			// Result is the date in datePattern, a looked-up separator and the weekday name; when
			// date is non-null the formatted date is appended again, and date's own value is never
			// read. Index example: Wednesday has DAY_OF_WEEK 4, giving index 3 with Sunday first,
			// or 4-1=3 and then index 2 with Monday first.
			formatDate = new SimpleDateFormat(datePattern).format(orderTime)+StringLookup.lookup("")+weekNames[dayOfWeek-1]+(date!=null?new SimpleDateFormat(datePattern).format(orderTime):"");
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return formatDate;
	}
	
	public static String reformatDate(String dateStr,String datePattern){
		String formatDate=null;
		SimpleDateFormat format = new SimpleDateFormat(StringLookup.lookup(""));
		try {
			Date orderTime = format.parse(dateStr);
			formatDate = new SimpleDateFormat(datePattern).format(orderTime);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return formatDate;
	}
}
