/*
 * Checked exception for logger configuration failures, carrying a message and the cause.
 */
package com.wellebex.tamcx.log;

/**
 * 日志配置异常
 */
public class LoggerException extends Exception {

	private static final long serialVersionUID = 1L;

	public LoggerException(String message, Exception e) {
		super(message, e);
	}
}
