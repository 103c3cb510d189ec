/*
 * Turns order times into relative Chinese labels, countdowns in milliseconds and formatted
 * strings, and estimates a delivery time from a distance. Each method builds its own
 * SimpleDateFormat and reads the clock itself, so results depend on the device time zone and the
 * current time. The three countdown methods clamp negative results to 0 instead of returning them.
 */
package com.dallafen.sender.utils;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Methods that parse strings expect "yyyy/MM/dd HH:mm:ss". If the input does not match,
 * getMinuteData returns it unchanged, and in the others the parsed date stays null and the later
 * getTime call throws NullPointerException.
 */
public class TimeUtils {
	private final static int seconds_of_1minute = 60;
	private final static int seconds_of_1hours = 60*60;
	private final static int seconds_of_1months = 30*24*60*60;
	private final static int seconds_of_3hours = 3*60*60;
	public static final String DEFAULT_TIME ="yyyy-MM-dd HH:mm:ss";
	public static final String DEFAULT_TIME_2 ="yyyy/MM/dd HH:mm:ss";
	public static final SimpleDateFormat DEFAULT_SDF = new SimpleDateFormat(DEFAULT_TIME,Locale.getDefault());

	/**
	 * Relative label for a past time. Under 60 s it gives "刚刚" and under an hour whole minutes. Up
	 * to and including 3 h it gives hours plus minutes, later the same day "HH:mm:ss", and on an
	 * earlier day the input unchanged. Example: 7,500 s ago is 2 h and 300 s, giving "2小时5分钟前",
	 * while 10,800 s gives "3小时前". A future time yields a negative gap and "刚刚".
	 */
	public static String getMinuteData(String dateStr) {
		SimpleDateFormat sdf = new SimpleDateFormat(DEFAULT_TIME_2);
		Date currentDate = new Date(System.currentTimeMillis());
		String currentStr = sdf.format(currentDate);
		Date   startDate=null;
		try {
			// Formatting now and parsing it back drops the milliseconds, so the gap counts whole
			// seconds, like the parsed input.
			currentDate = sdf.parse(currentStr);
			startDate=sdf.parse(dateStr);
		} catch (ParseException e) {
			e.printStackTrace();
			return dateStr;
		}
		long between=(currentDate.getTime()-startDate.getTime())/1000;
		int betweenTime=(int)between;
		if(betweenTime<seconds_of_1minute){
			dateStr="刚刚";
		}else if(betweenTime<seconds_of_1hours){
			dateStr=betweenTime/seconds_of_1minute+"分钟前";
		}else if(betweenTime<=seconds_of_3hours){
			if(betweenTime%seconds_of_1hours==0){
				dateStr=betweenTime/seconds_of_1hours+"小时前";
			}else{
				dateStr=betweenTime/seconds_of_1hours+"小时"+betweenTime%seconds_of_1hours/seconds_of_1minute+"分钟前";
			}
		}else{
			SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
			String curStr = sdf1.format(currentDate);
			String startStr = sdf1.format(startDate);
			// Only a same-calendar-day match rewrites the string; otherwise dateStr keeps the
			// caller's text.
			if(curStr.equals(startStr)){
				SimpleDateFormat sdf2= new SimpleDateFormat("HH:mm:ss");
				dateStr=sdf2.format(startDate);
			}
		}
		return dateStr;
	}

	/**
	 * Takes an epoch value as decimal text. Values from 1e9 up to but not including 1e12 are read
	 * as seconds and turned into millis by appending "000", e.g. "1500000000" becomes
	 * "1500000000000". Non-numeric text makes Long.valueOf throw NumberFormatException.
	 */
	public static String getTimeStateNew(String long_time){
		long day_conver=1000*60*60*24;
		long hour_conver=1000*60*60;
		long min_conver=1000*60;
		String s_state = "";

		//补位  时间戳13
		String long_by_13="1000000000000";
		String long_by_10="1000000000";

		if(Long.valueOf(long_time)/Long.valueOf(long_by_13) < 1 && Long.valueOf(long_time)/Long.valueOf(long_by_10) >= 1) {
			long_time = long_time+"000";
		}

		Timestamp time = new Timestamp(Long.valueOf(long_time));
		Timestamp now = new Timestamp(System.currentTimeMillis());
		SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd");

		long time_conver=now.getTime()-time.getTime();
		// Whole days elapsed decide the label. 0 days falls through to hours, then minutes, then
		// "刚刚"; 1 or 2 days gives "N天前"; 3 or more gives yyyy-MM-dd. Example: 26 h is 1 day,
		// "1天前", and 90 min is 0 days, "1小时前". A future time gives negative counts and ends at
		// "刚刚".
		if(time_conver/day_conver<3){
			long temp_conver=time_conver/day_conver;
			if(temp_conver>7||temp_conver<1){
				temp_conver=time_conver/hour_conver;
				if(temp_conver>=1){ //至少1小时
					s_state = temp_conver+"小时前";
				}else{
					temp_conver=time_conver/min_conver;
					if(temp_conver>=1){
						s_state = temp_conver+"分钟前";
					}else{
						s_state = "刚刚";
					}
				}
			}else{
				s_state = temp_conver+"天前";
			}
		}else{
			s_state = format.format(time);
		}
		return s_state;
	}

	// 获取天数
	public static int getDaysByYearMonth(int year, int month) {

		// month is 1-based. Setting the day to 1 keeps today's day of month (say 31) from
		// overflowing a shorter month. Rolling back one day then wraps to that month's last day
		// without changing the month, e.g. month 4 gives 30 and February of a leap year gives 29.
		Calendar a = Calendar.getInstance();
		a.set(Calendar.YEAR, year);
		a.set(Calendar.MONTH, month - 1);
		a.set(Calendar.DATE, 1);
		a.roll(Calendar.DATE, -1);
		return a.get(Calendar.DATE);
	}

	//根据距离获取送达时间
	public static long getPlanTime(double distance){
		long time ;
		if(distance<3){
			time=45*60*1000;
		}else if(distance>=3&&distance<=5){
			time=60*60*1000;
		}else{
			// The cast applies to distance-5 before the division, so the block count uses the
			// truncated value while the remainder test uses the exact one: 10.5 gives 1 block,
			// plus 1 for the 0.5 left over.
			int count=(int)(distance-5)/5;
			if((distance-5)%5==0){
				count=count+0;
			}else{
				count=count+1;
			}
			long exTime=count*60*1000*30;
			time=60*60*1000+exTime;
		}
		LogUtils.e("根据公里算出的时间"+time);
		return time;
	}

	//获取指定时间一个小时后的时间戳
	public static long getAfterOneHour(String dateStr){
		SimpleDateFormat sdf = new SimpleDateFormat(DEFAULT_TIME_2);
		Date startDate=null;
		try {
			startDate=sdf.parse(dateStr);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		long hour_time=60*60*1000;
		return startDate.getTime()+hour_time;
	}

	/**
	 * Millis left until dateStr plus afterTime, or 0 once that moment has passed. Example: start
	 * 10:00, afterTime 45 min and now 10:30 give 900,000; at 10:50 the result is 0. Unlike the
	 * other methods, now keeps its milliseconds here.
	 */
	public static long getArriveTime(String dateStr,long afterTime){
		SimpleDateFormat sdf = new SimpleDateFormat(DEFAULT_TIME_2);
		Date startDate=null;
		Date currentDate = new Date(System.currentTimeMillis());
		try {
			//获取开始日期
			startDate=sdf.parse(dateStr);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		long totalTime=startDate.getTime()+afterTime;
		long planTime=0;
		if(totalTime-currentDate.getTime()>0){
			planTime=totalTime-currentDate.getTime();
		}
		return planTime;
	}

	/**
	 * Millis left in the one hour after dateStr, or 0 once that hour is over. A start in the
	 * future gives more than one hour.
	 */
	public static long getRemainTime(String dateStr){
		SimpleDateFormat sdf = new SimpleDateFormat(DEFAULT_TIME_2);
		Date currentDate = new Date(System.currentTimeMillis());
		String currentStr = sdf.format(currentDate);
		Date  startDate=null;
		try {
			currentDate = sdf.parse(currentStr);
			startDate=sdf.parse(dateStr);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		long between=currentDate.getTime()-startDate.getTime();
		long one_hour_time=60*60*1000;
		long remainTime=0;
		if(one_hour_time>between){
			remainTime=one_hour_time-between;
		}
		return remainTime;
	}

	/**
	 * Millis from now until dateStr, or 0 if that time is now or already past.
	 */
	public static long getRemainTimePrevious(String dateStr){
		SimpleDateFormat sdf = new SimpleDateFormat(DEFAULT_TIME_2);
		Date currentDate = new Date(System.currentTimeMillis());
		String currentStr = sdf.format(currentDate);
		Date  startDate=null;
		try {
			currentDate = sdf.parse(currentStr);
			startDate=sdf.parse(dateStr);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		long between=startDate.getTime()-currentDate.getTime();
		long remainTime=0;
		if(between>0){
			remainTime=between;
		}
		return remainTime;
	}

	/**
	 * A time equal to now is not yet expired.
	 */
	public static boolean isExpired(long time){
		long current=System.currentTimeMillis();
		if(current>time){
			return true;
		}
		return false;
	}

	// 时间格式转化为毫秒数
	public static long getStringToTime(String dateString) {
		SimpleDateFormat dateFormat = new SimpleDateFormat(DEFAULT_TIME_2);
		Date date = new Date();
		try {
			date = dateFormat.parse(dateString);

		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date.getTime();
	}

	// 毫秒数转化为时间格式
	public static String getTimeToString(long time,String pattern) {

		// An invalid pattern makes this constructor throw IllegalArgumentException, and format
		// reads the long as epoch millis.
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		return format.format(time);
	}

	public static String getTodayDate(){
		long time = System.currentTimeMillis();
		Date date = new Date(time);
		// Month and day are zero-padded, e.g. month 3, day 7 gives "03.07".
		SimpleDateFormat format = new SimpleDateFormat("MM.dd");
		return format.format(date);
	}

	public static String getTodayWeek(){
		long time = System.currentTimeMillis();
		Date date = new Date(time);
		// EEEE is the full weekday name in the default locale.
		SimpleDateFormat format = new SimpleDateFormat("EEEE");
		return format.format(date);
	}
}
