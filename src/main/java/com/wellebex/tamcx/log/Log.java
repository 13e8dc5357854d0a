/*
 * Buffers log entries per request id in a static map and writes them to the inherited log4j logger
 * only when flush is called for that id. debug, info, error and fatal just append a LogBean
 * through putBuf, so nothing reaches log4j before a flush. getInstance lazily creates the shared
 * instance, and refresh replaces it.
 */
package com.wellebex.tamcx.log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Level;

/**
 * 交易日志: 一次请求的日志按logid缓存, flush(logid)时一并写入log4j
 */
public class Log extends AbstractLogger implements BufferLog
{
	private static Log obj;

	// 各logid的日志, 刷新配置时保留
	private static final Map buffers = new HashMap();

	public static synchronized Log getInstance()
	{
		if (obj == null)
		{
			obj = new Log();
		}
		return obj;
	}

	public void debug(String strFlag, String message)
	{
		putBuf(strFlag, new LogBean(Level.DEBUG, message, null));
	}

	public void info(String strFlag, String message)
	{
		putBuf(strFlag, new LogBean(Level.INFO, message, null));
	}

	public void error(String strFlag, String message)
	{
		putBuf(strFlag, new LogBean(Level.ERROR, message, null));
	}

	public void error(String strFlag, String message, Throwable e)
	{
		putBuf(strFlag, new LogBean(Level.ERROR, message, e));
	}

	public void fatal(String strFlag, String message)
	{
		putBuf(strFlag, new LogBean(Level.FATAL, message, null));
	}

	public void fatal(String strFlag, String message, Throwable e)
	{
		putBuf(strFlag, new LogBean(Level.FATAL, message, e));
	}

	public void putBuf(String strFlag, LogBean bean)
	{
		synchronized (buffers)
		{
			// The list for an id is created on first use, so ids need no registration.
			List list = (List) buffers.get(strFlag);
			if (list == null)
			{
				list = new ArrayList();
				buffers.put(strFlag, list);
			}
			list.add(bean);
		}
	}

	public List getBuf(String strFlag)
	{
		synchronized (buffers)
		{
			// Returns the stored list itself, or null when nothing is buffered for the id.
			return (List) buffers.get(strFlag);
		}
	}

	public void removeBuf(String strFlag)
	{
		synchronized (buffers)
		{
			buffers.remove(strFlag);
		}
	}

	/**
	 * 写出并清除logid的日志; isSyn时各请求的日志成段写出, 不相交错
	 */
	public void flush(String strFlag)
	{
		List list;
		synchronized (buffers)
		{
			// The list is taken out under the lock. Entries logged afterwards start a new list,
			// and a second flush of the same id finds nothing.
			list = (List) buffers.remove(strFlag);
		}
		if (list == null)
		{
			return;
		}
		if (isSyn)
		{
			synchronized (Log.class)
			{
				write(strFlag, list);
			}
		}
		else
		{
			write(strFlag, list);
		}
	}

	private void write(String strFlag, List list)
	{
		for (int i = 0; i < list.size(); i++)
		{
			LogBean bean = (LogBean) list.get(i);
			// Each line is prefixed with the id in brackets: id "L1" and message "ok" give "[L1]
			// ok".
			log4j.log(bean.getLevel(), "[" + strFlag + "] " + bean.getMessage(), bean.getThrowable());
		}
	}

	public void refresh() throws LoggerException
	{
		obj = new Log();
	}
}
