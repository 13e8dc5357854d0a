/*
 * Declares level-based logging where each message is tagged with a string flag, along with putBuf,
 * getBuf and removeBuf, which store, fetch and drop LogBean entries under that same flag.
 */
package com.wellebex.tamcx.log;

import java.util.List;

public interface BufferLog
{
	public void debug(String strFlag, String message);
	public void info(String strFlag,String message);	
	public void error(String strFlag,String message);	
	public void error(String strFlag,String message,Throwable e);	
	public void fatal(String strFlag,String message);	
	public void fatal(String strFlag,String message,Throwable e);
	public void putBuf(String strFlag, LogBean bean);//日志通道
	public List getBuf(String strFlag);//日志获得
	public void removeBuf(String strFlag);//日志删除
}
