/*
 * Holds the process-wide monitoring cache shared by page requests and the background monitor
 * threads: the latest system snapshot, the latest traffic snapshot, per-transaction lists of
 * received records, the table of registered transaction monitors, and the last request times that
 * the scan loops compare with the clock to decide when to stop. One lazily created instance is
 * reached through getInstance. Every instance method is synchronized on it, so each single get or
 * put is atomic, but a read followed by a write from another class is not.
 */
package com.wellebex.tamcx.system.monitor;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * 常量类 Constant.java 类/接口描述
 */
public class Constant
{

    // 单例
    private static Constant constant = null;

    // 系统信息
    private SysInfo sysInfo = null;

    // 交易流量信息
    private TranStreamInfo tranStreamInfo = null;

    // 交易扫描信息
    private Hashtable tranInfo = new Hashtable();

    // 记录动态扫描的交易
    private Hashtable regTran = new Hashtable();

    // 记录系统扫描信息标记，扫描线程依据
    private long sysInfoTime = 0;

    // 记录交易流量扫描信息标记，扫描线程依据
    private long streamTime = 0;
    
    // 记录动态交易扫描标记，扫描线程依据
    private Hashtable tranTime = new Hashtable();


    public synchronized long getStreamTime()
    {
        return streamTime;
    }


    public synchronized void setStreamTime(long streamTime)
    {
        this.streamTime = streamTime;
    }


    public synchronized long getSysInfoTime()
    {
        return sysInfoTime;
    }


    public synchronized void setSysInfoTime(long sysInfoTime)
    {
        this.sysInfoTime = sysInfoTime;
    }


    

    public synchronized Long getTranTime(String tranName)
    {
        return (Long)tranTime.get(tranName);
    }


    public synchronized void setTranTime(String tranName,Long tranTime)
    {
        this.tranTime.put(tranName, tranTime);
    }

    public synchronized void removeTranTime(String tranName)
    {
        tranTime.remove(tranName);
    }
    /**
     * 私有构造函数
     */
    private Constant()
    {
    }


    /**
     * 获得 Constant 实例
     * 
     * @return Constant返回类
     */
    public synchronized static Constant getInstance()
    {
        if (constant == null)
        {
            constant = new Constant();
        }
        return constant;
    }


    public synchronized SysInfo getSysInfo()
    {
        return sysInfo;
    }


    public synchronized void setSysInfo(SysInfo sysInfo)
    {
        this.sysInfo = sysInfo;
    }


    /**
     * Hands the accumulated records to the caller and starts a fresh empty list. Even when no list
     * existed it stores an empty one and returns null, so afterwards the name counts as present
     * for getTranInfo.
     */
    public synchronized List pullTranInfo(String tranName)
    {
        ArrayList list = (ArrayList)tranInfo.get(tranName);
        List copy = null;
        if (list != null)
        {
            copy = (List)list.clone();
        }
        setTranInfo(tranName, new ArrayList());
        return copy;
    }
    /**
     * Returns a shallow clone, so adding to the result does not change the cache; callers must
     * write back through setTranInfo. Null means there is no entry for the name.
     */
    public synchronized List getTranInfo(String tranName)
    {
        ArrayList list = (ArrayList)tranInfo.get(tranName);
        List copy = null;
        if (list != null)
        {
            copy = (List)list.clone();
        }
        
        return copy;
    }


    public synchronized void setTranInfo(String tranName, List list)
    {
        tranInfo.put(tranName, list);
    }


    public synchronized void removeTranInfo(String tranName)
    {
        tranInfo.remove(tranName);
    }


    public synchronized TranStreamInfo getTranStreamInfo()
    {
        return tranStreamInfo;
    }


    public synchronized void setTranStreamInfo(TranStreamInfo tranStreamInfo)
    {
        this.tranStreamInfo = tranStreamInfo;
    }


    /**
     * Returns the live table, not a copy, so callers change the cache directly.
     */
    public synchronized Hashtable getRegTran()
    {
        return regTran;
    }


    public synchronized void setRegTran(Hashtable regTran)
    {
        this.regTran = regTran;
    }

}
