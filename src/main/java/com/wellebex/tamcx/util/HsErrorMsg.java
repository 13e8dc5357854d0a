/*
 * Maps error codes to fixed messages through a static table that is filled once when the class
 * loads.
 */
package com.wellebex.tamcx.util;

import java.util.HashMap;
import java.util.Map;

/**
 * 错误码对应的错误信息
 */
public class HsErrorMsg {

	private static final Map MESSAGES = new HashMap();

	static {
		MESSAGES.put("00001", "交易处理失败");
		MESSAGES.put("00003", "数据库操作失败");
		MESSAGES.put("00005", "通讯失败");
		MESSAGES.put("00006", "XML或配置处理失败");
		MESSAGES.put("0001", "报文处理失败");
		MESSAGES.put("ERR", "报文处理失败");
		MESSAGES.put("ERR_SYS", "系统错误");
		MESSAGES.put("ERR_DEFAULT", "配置文件错误");
	}

	/**
	 * 未知错误码原样返回
	 */
	public static String getMessage(String errCode) {
		String msg = (String) MESSAGES.get(errCode);
		// "00003" gives its message, "X9" gives "X9", and null gives null.
		return msg == null ? errCode : msg;
	}
}
