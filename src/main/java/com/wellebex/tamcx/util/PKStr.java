package com.wellebex.tamcx.util;

import com.wellebex.tamcx.util.Date.DateTools;

/**
 * 字符串主键
 */
public class PKStr {

	private static long last = 0;

	/**
	 * yyyyMMddHHmmss followed by a six-digit counter, unique within this process.
	 */
	public static synchronized String generateApplyId() {
		last = (last + 1) % 1000000;
		return DateTools.getAllDate() + String.format("%06d", last);
	}
}
