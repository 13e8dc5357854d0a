/*
 * Serves monitoring data to page requests. Each getter stamps the request time into Constant,
 * starts a MonitorServer when the cache holds nothing for that kind, waits three seconds for the
 * first data, then returns whatever the cache holds. The stamped time keeps the matching scan loop
 * alive, so a page that stops polling lets the session end. All three methods are synchronized on
 * this object, so the three-second wait also holds back other callers of the same instance.
 */
package com.wellebex.tamcx.system.monitor;

import com.wellebex.tamcx.log.HsLogger;
import com.wellebex.tamcx.util.HsException;

import java.util.ArrayList;
import java.util.List;

/**
 * 扫描GAPS类 ScanGaps.java 类/接口描述
 */
public class ScanGaps
{

    // 交易名称最大字节数，与监控报文中交易名称域长度一致
    private static final int MAX_TRAN_NAME_LENGTH = 50;

    /**
     * 取系统信息
     * 
     * @param time页面调用时间
     * @return SysInfo
     * @throws HsException
     */
    public synchronized SysInfo getSysInfo(long time) throws HsException
    {

        // 记录调用时间
        Constant.getInstance().setSysInfoTime(time);

        // 从缓存中获取数据
        SysInfo sysInfo = Constant.getInstance().getSysInfo();
        if (sysInfo == null)
        {
            // 开始监控系统
            MonitorServer monServer = new MonitorServer();
            monServer.init("sysMon", null, time);
            monServer.start();
            // 等待服务启动
            try
            {
                Thread.sleep(3 * 1000L);
            }
            catch (InterruptedException e)
            {
                HsLogger.getInstance().writeError(
                    new StringBuffer("系统监控").append(e.getMessage()).toString(), e);
            }
        }

        // Read again because the thread fills the cache asynchronously. It may still be null if no
        // record arrived within the wait or the session failed.
        sysInfo = Constant.getInstance().getSysInfo();
        return sysInfo;
    }


    /**
     * 取交易流量信息
     * 
     * @param time页面调用时间
     * @return TranStreamInfo
     */
    public synchronized TranStreamInfo getTranStreamInfo(long time)
    {
        // 记录调用时间
        Constant.getInstance().setStreamTime(time);

        TranStreamInfo tranStreamInfo = Constant.getInstance().getTranStreamInfo();
        if (tranStreamInfo == null)
        {
            MonitorServer monServer = new MonitorServer();
            monServer.init("streamMon", null, time);
            monServer.start();
            // 等待服务启动
            try
            {
                Thread.sleep(3 * 1000L);
            }
            catch (InterruptedException e)
            {
                HsLogger.getInstance().writeError(
                    new StringBuffer("流量监控").append(e.getMessage()).toString(), e);
            }
        }

        tranStreamInfo = Constant.getInstance().getTranStreamInfo();
        return tranStreamInfo;
    }


    /**
     * 取动态交易信息
     * 
     * @param time
     * @return List
     */
    public synchronized List getTranScanInfo(long time, String tranName)
    {
        if (tranName == null || tranName.getBytes().length > MAX_TRAN_NAME_LENGTH)
        {
            HsLogger.getInstance().writeInfo(
                new StringBuffer("GAPS业务监控交易名称无效:").append(tranName).toString());
            return new ArrayList(0);
        }

        Constant.getInstance().setTranTime(tranName, new Long(time));

        List tranInfoLst =Constant.getInstance().getTranInfo(tranName);
        
        // Storing an empty list before starting the thread makes later calls see a non-null entry,
        // so they do not start a second session for the same name. MonitorServer removes the entry
        // when the session ends.
        if (tranInfoLst == null)
        {
            // 初始化缓存
            Constant.getInstance().setTranInfo(tranName, new ArrayList(5));
            MonitorServer monServer = new MonitorServer();
            monServer.init("tranMon", tranName, time);
            monServer.start();
            // 等待服务启动 
            try
            {
                Thread.sleep(3 * 1000L);
            }
            catch (InterruptedException e)
            {
                HsLogger.getInstance().writeError(
                    new StringBuffer("GAPS业务监控").append(e.getMessage()).toString(), e);
            }
        }
        tranInfoLst = Constant.getInstance().getTranInfo(tranName);
        // 监控已结束时缓存已清除, 本次返回空数据
        return tranInfoLst == null ? new ArrayList(0) : tranInfoLst;
    }

}
