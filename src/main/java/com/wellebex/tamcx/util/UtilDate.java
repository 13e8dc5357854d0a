/*
 * Static helpers that return today's date in two formats through DateTools.
 */
package com.wellebex.tamcx.util;

import com.wellebex.tamcx.util.Date.DateTools;

import java.util.Date;

/**
 * 当前日期
 */
public class UtilDate {

	// yyyyMMdd
	public static String getCurrentDate8() {
		return DateTools.getDateString(new Date());
	}

	// yyyy-MM-dd
	public static String getCurrentDate() {
		return DateTools.DateString(new Date());
	}
}
