/*
 * Static helpers that return the current date, time and timestamp as strings, each delegating to
 * DateTools. Instances hold no state.
 */
package com.wellebex.tamcx.system.util;

import com.wellebex.tamcx.util.Date.DateTools;

import java.util.Date;

/**
 * 当前日期时间
 */
public class NewDate {

	public NewDate() {
	}

	// yyyyMMdd
	public static String getDate() {
		return DateTools.getDateString(new Date());
	}

	// HH:mm:ss
	public static String getTime() {
		return DateTools.getCurrentDateTime();
	}

	// yyyyMMddHHmmss
	public static String getDateTime() {
		return DateTools.getAllDate();
	}
}
