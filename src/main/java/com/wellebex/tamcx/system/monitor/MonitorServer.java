/*
 * Runs one monitoring session on its own thread. Call init before start to set the kind, the
 * transaction name and the request time; run then reads the server address, port and connect
 * timeout from the monitor configuration, connects a SocketMonitor and blocks in the scan that
 * matches the kind. When the scan ends, whether by idle timeout, closed connection or exception,
 * run clears that kind's cache entry, so the next request through ScanGaps sees null and starts a
 * new session.
 */
package com.wellebex.tamcx.system.monitor;

import com.wellebex.tamcx.log.HsLogger;
import com.wellebex.tamcx.util.SCacheManage;

public class MonitorServer extends Thread
{

    //页面调用时间
    private long time = 0;

    //交易名
    private String monName;

    //监控类型
    private String monType;


    public void init(String monType, String monName, long time)
    {
        this.time = time;
        this.monName = monName;
        this.monType = monType;
    }


    public void run()
    {
        try
        {
            String serverIp = SCacheManage.getInstance().getValue("monitor", "serverip");
            String serverPort = SCacheManage.getInstance().getValue("monitor", "port");
            String conTimeout = SCacheManage.getInstance().getValue("monitor", "connecttimeout");
            // 初始化监控服务
            SocketMonitor stMonitor = new SocketMonitor();
            // A missing or non-numeric port or timeout makes parseInt throw here; the catch below
            // logs it, and the cache is still cleared.
            stMonitor.init(serverIp, Integer.parseInt(serverPort), Integer.parseInt(conTimeout));
            // 连接服务器
            stMonitor.connect();
            if (monType.equals("sysMon"))
            {

                stMonitor.scanSysMon(time);

            }
            else if (monType.equals("streamMon"))
            {

                stMonitor.scanTranStreamMon(time);
            }
            else if (monType.equals("tranMon"))
            {
                // 记录注册交易
                Constant.getInstance().getRegTran().put(monName, stMonitor);
                // 启动后台处理线程
                TranHandleThread tranHandle = new TranHandleThread();
                tranHandle.init(monName);
                tranHandle.start();

                stMonitor.setSoTimeout(0);
                stMonitor.scanTranInfoMon(monName, time);
                // scanTranInfoMon returns only when the stream ends, so the handler thread is told
                // to stop once no more records can arrive.
                tranHandle.setIsRun(false);
            }

        }
        catch (Exception e)
        {
            HsLogger.getInstance().writeError(
                new StringBuffer("监控服务启动出错:").append(e.getMessage()).toString(), e);

        }
        // 监控已结束(连接失败、出错或超时关闭), 清除缓存, 下次请求时重新启动
        if ("tranMon".equals(monType))
        {
            Constant.getInstance().removeTranInfo(monName);
        }
        else if ("sysMon".equals(monType))
        {
            Constant.getInstance().setSysInfo(null);
        }
        else if ("streamMon".equals(monType))
        {
            Constant.getInstance().setTranStreamInfo(null);
        }
    }
}
