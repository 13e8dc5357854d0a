/*
 * Formats dates and clock times as compact strings, taken either from the current clock or from a
 * given Date. The Date-based methods read year, month and day through the Date field getters and
 * pad month and day to two digits by hand. TimeString feeds the current hour and minute into
 * getTimeString.
 */
package com.wellebex.tamcx.util.Date;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期转换工具。
 */
public class DateTools {

	/**
	 * 返回当前日期时间,格式是yyyyMMddHHmmss。
	 * @return 当前日期时间。
	 */
	public static String getAllDate(){
		// A new SimpleDateFormat is created on each call, so no formatter instance is shared
		// between threads.
		SimpleDateFormat lFormat = new SimpleDateFormat("yyyyMMddHHmmss");
		String gRtnStr = lFormat.format(new Date());
		return gRtnStr;
	}
	
	/**
	 * 获得时间的字符串表示,格式是yyyyMMdd。
	 * @param date java.util.Date 类型的时间
	 * @return String
	 */
	public static String getDateString(Date date){
		// getYear counts from 1900 and getMonth from 0, hence the +1900 and +1. Month index 2 and
		// day 5 become 03 and 05, giving yyyy0305.
		String year = String.valueOf(date.getYear()+1900);

		String mm = String.valueOf(date.getMonth()+1);
		if(Integer.valueOf(mm).intValue()<10){
			mm = new StringBuffer("0").append(mm).toString();
		}
		String day = String.valueOf(date.getDate());
		if(Integer.valueOf(day).intValue()<10){
				day = new StringBuffer("0").append(day).toString();
		}
		return new StringBuffer(year).append(mm).append(day).toString();
	}
	
	/**
	 * 获得给定日期前一天的字符串表示,格式是yyyyMMdd。
	 * 注意:会修改传入的 date 对象。
	 * @param date java.util.Date 类型的时间
	 * @return String
	 */
	public static String getZDateString(Date date){
//		用日期来计算昨天的日期
		date.setDate(date.getDate()-1);
		
		// Date rolls out-of-range days over, so stepping back from day 1 lands on the last day of
		// the previous month (or year) before these fields are read.
		String year = String.valueOf(date.getYear()+1900);

		String mm = String.valueOf(date.getMonth()+1);
		if(Integer.valueOf(mm).intValue()<10){
			mm = new StringBuffer("0").append(mm).toString();
		}
		String day = String.valueOf(date.getDate());
		// Padding by length gives the same result as the numeric check used for the month.
		if(day.length()==1){
				day = new StringBuffer("0").append(day).toString();
		}
		return new StringBuffer(year).append(mm).append(day).toString();
	}

	/**
	 * 获得时间的字符串表示,格式是yyyy-MM-dd。
	 * @param date java.util.Date 类型的时间
	 * @return String
	 */
	public static String DateString(Date date){
		String year = String.valueOf(date.getYear()+1900);

		String mm = String.valueOf(date.getMonth()+1);
		if(Integer.valueOf(mm).intValue()<10){
			mm = new StringBuffer("0").append(mm).toString();
		}
		String day = String.valueOf(date.getDate());
		if(day.length()==1){
				day = new StringBuffer("0").append(day).toString();
		}
		// Same fields as getDateString, joined with hyphens as yyyy-MM-dd.
		return new StringBuffer(year).append("-").append(mm).append("-").append(day).toString();
	}
	
	/** 返回当前时间
	 * @return 当前时间 格式为“HH:mm:ss”
	 */
	public static String getCurrentDateTime(){
		SimpleDateFormat d = new SimpleDateFormat();
	    d.applyPattern("HH:mm:ss");
	    Date nowdate=new Date();
	    String str_date=d.format(nowdate);
	    return str_date;
	}
	
	/**
	 * 返回自己标准格式的时间
	 * @param time 以“:”分隔小时与分钟的时间字符串
	 * @return 标准化的返回值 格式为“1108”,“905”等
	 */
	public static String getTimeString(String time){
		// The input must contain ':'; otherwise ti has one element and ti[1] throws
		// ArrayIndexOutOfBoundsException.
		String[] ti=time.split(":");
		// Only the minutes are padded: 9:5 gives 905 and 11:08 gives 1108, while the hour keeps
		// its own width.
		if(ti[1].length()==1){
			time=ti[0]+"0"+ti[1];
		}else{
			time=ti[0]+ti[1];
		}
    	return time;
	}
	
    public static String TimeString(){
    	Date date = new Date();
    	// getHours and getMinutes give unpadded numbers, so 9:05 becomes 9:5 here and 905 after
    	// getTimeString.
    	return getTimeString(date.getHours()+":"+date.getMinutes());
    }
    
    public static void main(String [] args){
    	// Prints yesterday's date as yyyyMMdd.
    	System.out.println(DateTools.getZDateString(new Date()));
    }
}
