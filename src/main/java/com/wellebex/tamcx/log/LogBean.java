/*
 * Immutable record of one buffered log entry: its level, message and optional throwable, which Log
 * passes unchanged to log4j when the entry's id is flushed.
 */
package com.wellebex.tamcx.log;

import org.apache.log4j.Level;

/**
 * 缓存中的一条日志
 */
public class LogBean {

	private Level level;
	private String message;
	private Throwable throwable;

	public LogBean(Level level, String message, Throwable throwable) {
		this.level = level;
		this.message = message;
		this.throwable = throwable;
	}

	public Level getLevel() {
		return level;
	}

	public String getMessage() {
		return message;
	}

	public Throwable getThrowable() {
		return throwable;
	}
}
