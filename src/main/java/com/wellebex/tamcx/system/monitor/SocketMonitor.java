/*
 * Speaks a line-based TCP protocol with the monitoring server and turns the records it pushes into
 * cache entries in Constant. The call order is init, any setters, connect, then one scan method,
 * which keeps the connection for as long as it runs. Every scan sends the same request layout in
 * five writes: a 4-byte ASCII length, then fixed fields of 10, 50, 1 and 10 bytes, whose sum of 71
 * is the length sent. It then reads a 4-byte status that must be 0000 and loops reading
 * newline-terminated records whose fields are separated by '|'.
 */
package com.wellebex.tamcx.system.monitor;

import com.wellebex.tamcx.log.HsLogger;
import com.wellebex.tamcx.util.HsException;
import com.wellebex.tamcx.util.SCacheManage;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * SOCKET类，包含连接，发送、接收、断开连接等功能供调用扩展 SocketMonitor.java 类/接口描述
 */
public class SocketMonitor
{
    // socket客户端
    protected Socket client = null;

    // 服务器IP
    protected String address;

    // 端口号
    protected int port;

    // 连接超时时间
    protected int connectTimeout;

    // 读取超时时间
    protected int soTimeout;

    // 报文长度
    protected int packLength = 0;

    // 是否延时
    protected boolean isNoDelay = false;

    // 记录发送报文长度字节数组
    protected byte[] length = new byte[4];

    // 记录发送监控类型字节数组
    protected byte[] monType = new byte[10];

    // 记录发送监控名称字节数组
    protected byte[] monName = new byte[50];

    // 记录发送标识类型字节数组
    protected byte[] flag = new byte[1];

    // 记录发送序列号字节数组
    protected byte[] slineno = new byte[10];

    //扫描间隔
    protected int scanTime = 1;
    /**
     * 初始化连接器
     * 
     * @param address：地址
     * @param port端口号
     * @param connectTimeout超时时间
     * @return void
     */
    public void init(String address, int port, int connectTimeout)
    {
        // Stores settings only; nothing is opened until connect, and connectTimeout is in seconds.
        this.address = address;
        this.port = port;
        this.connectTimeout = connectTimeout;
    }


    /**
     * 设置延时
     * 
     * @param no是否延时
     * @throws HsException
     * @return void
     */
    public void setNoDelay(boolean no) throws HsException
    {
        // Only recorded here; connect reads it when it opens the socket, so changing it afterwards
        // has no effect on the current connection.
        isNoDelay = no;
    }


    /**
     * 设置连接超时时间
     * 
     * @param timeout连接超时时间
     * @return void
     */
    public void setConnectTimeout(int timeout)
    {
        connectTimeout = timeout;
    }


    /**
     * 设置读取超时时间
     * 
     * @param timeout读取超时时间
     * @return void
     */
    public void setSoTimeout(int timeout)
    {
        // Seconds, applied to the socket only inside connect, so a call after connect changes
        // nothing until the next connect. Zero, the default, makes reads wait without limit.
        soTimeout = timeout;
    }


    /**
     * 获取Socket客户端
     * 
     * @return Socket 客户端
     */
    public Socket getSocket()
    {
        return client;
    }


    /**
     * 连接服务器
     * 
     * @throws HsException
     * @return void
     */
    public void connect() throws HsException
    {
        // 找到地址
        client = new Socket();
        try
        {
            // Both timeouts are held in seconds and scaled to the milliseconds the socket API
            // expects; for example, a connect timeout of 5 waits up to 5000 ms. Any failure,
            // including an unresolvable address, is rethrown as HsException with code 00005.
            InetSocketAddress inetAddress = new InetSocketAddress(address, port);
            // 连接
            client.connect(inetAddress, connectTimeout * 1000);
            // 建立此套接字连接时应该有效。
            client.setKeepAlive(true);
            if (isNoDelay)
            {
                // 延时
                client.setTcpNoDelay(true);
            }

            // 读取超时
            client.setSoTimeout(soTimeout * 1000);

            debug(new StringBuffer("连接到服务器").append(address).append("成功").toString());

        }
        catch (Exception e)
        {

            throw new HsException("00005", new StringBuffer("连接服务器失败:")
                .append(e.getMessage()).toString(), e);
        }
    }


    /**
     * 断开SOCKET连接
     * 
     * @throws HsException
     * @return void
     */
    public void close() throws HsException
    {
        try
        {
            // Setting client to null afterwards makes isClosed report true and makes a second
            // close do nothing.
            if (client != null)
            {
                client.close();
                client = null;
            }
        }
        catch (Exception e)
        {

            throw new HsException("00005", new StringBuffer("关闭连接失败:")
                .append(e.getMessage()).toString(), e);
        }
    }


    /**
     * 发送数据
     * 
     * @param bt数据
     * @throws HsException
     * @return void
     */
    public void send(byte[] bt) throws HsException
    {
        // Writes the whole array with no framing of its own; the scan methods frame requests by
        // sending each fixed-width field separately.
        try
        {
            // 发送报文
            OutputStream out = client.getOutputStream();
            DataOutputStream dout = new DataOutputStream(out);
            // 发送
            dout.write(bt);
            dout.flush();
        }
        catch (Exception e)
        {

            throw new HsException("00005",
                new StringBuffer("发送失败:").append(e.getMessage()).toString(), e);
        }
    }


    /**
     * 接收数据
     * 
     * @param length长度
     * @throws HsException
     * @return byte[]返回数据
     */
    public byte[] recv(int length) throws HsException
    {
        byte[] bt = new byte[length];
        try
        {
            // 读取报文
            InputStream in = client.getInputStream();
            DataInputStream din = new DataInputStream(in);
            // readFully blocks until exactly length bytes arrive; an early end of stream or a read
            // timeout surfaces as HsException.
            din.readFully(bt);
            return bt;
        }
        catch (Exception e)
        {

            throw new HsException("00005",new StringBuffer("接收失败:").append(e.getMessage()).toString(), e);
        }

    }


    /**
     * 接收一行数据（以换行符或流结束为止, 流已结束且未读到数据时抛出异常）
     * 
     * @throws HsException
     * @return byte[]返回数据
     */
    public byte[] recv() throws HsException
    {
        byte[] bt = new byte[1024 * 10];
        byte[] rebt = null;
        int i = 0;
        
        try
        {
            // 读取报文
            InputStream in = client.getInputStream();
            DataInputStream din = new DataInputStream(in);
            int count = 0;
            // Reads one byte at a time until a newline or the end of the stream; the newline
            // itself is not stored.
            while ((i = din.read()) != '\n' && i >= 0)
            {
                if (count == bt.length)
                {
                    // The buffer starts at 10240 bytes and doubles when full, for example to 20480
                    // on the 10241st byte, so long lines are kept whole.
                    bt = Arrays.copyOf(bt, count * 2); // 行超过缓冲区时扩大
                }
                bt[count] = (byte)i;
                count++;
            }
            // An end of stream after some bytes returns them as the last line. An end of stream
            // with nothing read throws, which is how the scan loops learn that the server closed
            // the connection. A blank line returns an empty array.
            if (i < 0 && count == 0)
            {
                throw new EOFException("连接已关闭");
            }

            rebt = new byte[count];
            System.arraycopy(bt, 0, rebt, 0, count);
            return rebt;
            
        }
        catch (Exception e)
        {

            throw new HsException("00005",new StringBuffer("接收失败:").append(e.getMessage()).toString(), e);
        }

    }
    /**
     * 扫描系统监控
     * @param time
     * @throws HsException 
     */
    public void scanSysMon(long time) throws HsException
    {
        try
        {
            // 发送长度
            String len = "0071";
            // The field arrays are instance state reused across calls: arraycopy overwrites only
            // the first bytes of each, and the rest keep their earlier contents, which are zeros
            // on a fresh instance. A string longer than its field throws
            // ArrayIndexOutOfBoundsException.
            System.arraycopy(len.getBytes(), 0, length, 0, len.getBytes().length);
            this.send(length);

            // 发送监控类型
            String sMonType = "SMON";
            System.arraycopy(sMonType.getBytes(), 0, monType, 0, sMonType.getBytes().length);
            this.send(monType);

            // 发送监控名称
            String sysscantime = SCacheManage.getInstance().getValue("monitor", "sysscantime");
            // The configured interval is sent reduced by one, while the idle limit below uses the
            // configured value again: with sysscantime 3 the server gets 2, and the loop stops
            // after 5 × 1000 × 3 = 15000 ms without a page request.
            int sysScanTime = Integer.parseInt(sysscantime)-1;
            sysscantime = Integer.toString(sysScanTime); 
            System.arraycopy(sysscantime.getBytes(), 0, monName, 0, sysscantime.getBytes().length);
            this.send(monName);

            // 发送标识
            String flagStr = "1";
            System.arraycopy(flagStr.getBytes(), 0, flag, 0, flagStr.getBytes().length);
            this.send(flag);

            // 发送序列号
            String sSlineno = "";
            System.arraycopy(sSlineno.getBytes(), 0, slineno, 0, sSlineno.getBytes().length);
            this.send(slineno);
            
            //接收服务返回
            byte[] b = this.recv(4);
            String bs =new String(b);
            // Any status other than 0000 aborts before the loop; new String decodes with the
            // platform default charset.
            if(!bs.equals("0000"))
            {
                throw new HsException("00005",new StringBuffer("扫描gaps系统资源出错,错误码:").append(bs).toString());
            }
            info("扫描gaps系统资源服务启动...");
            // 读取数据
            while (true)
            {
                //如果页面超过扫描间隔5倍的时间没有再次请求，则关闭服务
                long sysTime = System.currentTimeMillis();
                long sysInfoTime = Constant.getInstance().getSysInfoTime();
                // The check runs only between records, since recv blocks; with no read timeout, a
                // silent server keeps the loop waiting past the limit. On expiry the cache is
                // cleared so the next page request starts a new session.
                if( (sysTime - sysInfoTime) > 5*1000*(sysScanTime+1) )
                {
                    Constant.getInstance().setSysInfo(null);
                    info("扫描gaps系统资源服务中止");
                    return ;
                }
                byte[] bt = this.recv();
                //取出缓存中已有的信息
                SysInfo sysInfo = Constant.getInstance().getSysInfo();
                if (sysInfo == null)
                {
                    sysInfo = new SysInfo();
                }
            
                // Appending a character before splitting keeps trailing empty fields that
                // String.split would otherwise drop; for example, host|aix| becomes host|aix|1 and
                // yields three elements instead of two.
                String[] str = (new StringBuffer().append(new String(bt)).append("1").toString()).split("[|]");
                int strLength = str.length;
                int i = 0;
                // Each field is read only while the index is still inside the array, so a short
                // record fills the first fields in order and stops there.
                if(i<strLength)
                {
                    String hostName = str[0];
                    sysInfo.setHostName(hostName);
                    i++;
                }
                if(i<strLength)
                {
                    String opration = str[1];
                    sysInfo.setOpration(opration);
                    i++;
                }
                if(i<strLength)
                {
                    String phymem = str[2];
                    sysInfo.setPhymem(phymem);
                    i++;
                }
                if(i<strLength)
                {
                    String freemem = str[3];
                    sysInfo.setFreemem(freemem);
                    i++;
                }
                if(i<strLength)
                {
                    String cpu = str[4];
                    sysInfo.setCpu(cpu);
                    i++;
                }
                if(i<strLength)
                {
                    String ucpu = str[5];
                    sysInfo.setUcpu(ucpu);
                    i++;
                }
                if(i<strLength)
                {
                    String scpu = str[6];
                    sysInfo.setScpu(scpu);
                    i++;
                }
                if(i<strLength)
                {
                    String totalprocs = str[7];
                    sysInfo.setTotalprocs(totalprocs);
                    i++;
                }
                if(i<strLength)
                {
                    String procs = str[8];
                    sysInfo.setProcs(procs);
                    i++;
                }
                
                if(i<strLength)
                {
                    String msg = str[9];
                    sysInfo.setMsg(msg);
                    i++;
                }
                if(i<strLength)
                {
                    String sema = str[10];
                    sysInfo.setSema(sema);
                    i++;
                }
                List procmsg = new ArrayList(10);
                //按个线程的TS名称，CPU占用，内存占用，线程数
                if(i<strLength)
                {
                    // After the eleven fixed fields, the rest is read in groups of four per
                    // process while at least five elements remain, so the trailing sentinel
                    // element is never consumed. For example, with 20 elements, groups start at 11
                    // and 15 and the loop stops at 19.
                    while((i+4)<strLength)
                    {
                        String[] procStr = new String[4];
                        
                        procStr[0] = str[i];
                        i++;
                        
                        procStr[1] = str[i];
                        i++;
                        
                        procStr[2] = str[i];
                        i++;
                        
                        procStr[3] = str[i];
                        i++;
                        
                        procmsg.add(procStr);
                    }
                }
                // The process list is rebuilt from each record rather than merged with the
                // previous one.
                sysInfo.setProcmsg(procmsg);
                
                Constant.getInstance().setSysInfo(sysInfo);
                // Sleeps one second between records; records the server sends in the meantime wait
                // in the socket buffer.
                Thread.sleep(1*1000);
                
            }
        }
        catch (Exception e)
        {
            // Unlike the other two scans, this one rethrows, leaving MonitorServer to log the
            // failure.
            throw new HsException("00005",new StringBuffer("GAPS系统监控服务失败:").append(e.getMessage()).toString(), e);
        }
        
       

    }

    /**
     * 扫描交易流量监控
     */
    public void scanTranStreamMon(long time)
    {
        try
        {
            // 发送长度
            String len = "0071";
            System.arraycopy(len.getBytes(), 0, length, 0, len.getBytes().length);
            this.send(length);

            // 发送监控类型
            String sMonType = "TSTAT";
            System.arraycopy(sMonType.getBytes(), 0, monType, 0, sMonType.getBytes().length);
            this.send(monType);

            // 发送监控名称
            String streamscantime = SCacheManage.getInstance().getValue("monitor", "streamscantime");
            // The interval is sent unchanged here, and the idle limit is five times it: with
            // streamscantime 3, the loop stops after 15000 ms without a page request.
            System.arraycopy(streamscantime.getBytes(), 0, monName, 0, streamscantime.getBytes().length);
            this.send(monName);

            // 发送标识
            String flagStr = "0";
            System.arraycopy(flagStr.getBytes(), 0, flag, 0, flagStr.getBytes().length);
            this.send(flag);

            // 发送序列号
            String sSlineno = "0";
            System.arraycopy(sSlineno.getBytes(), 0, slineno, 0, sSlineno.getBytes().length);
            this.send(slineno);
            
            //接收服务返回
            byte[] b = this.recv(4);
            String bs =new String(b);
            if(!bs.equals("0000"))
            {
                throw new HsException("00005",new StringBuffer("扫描gaps业务流量出错,错误码:").append(bs).toString());
            }
            info("扫描gaps业务流量服务启动...");
            // 读取数据
            while (true)
            {
                //如果页面超过扫描间隔5倍的时间没有再次请求，则关闭服务
                long sysTime = System.currentTimeMillis();
                long sysStreamTime= Constant.getInstance().getStreamTime();
                // parseInt runs on every pass; a non-numeric interval throws into the catch below,
                // which logs instead of rethrowing, so the session ends with a normal return.
                if( (sysTime - sysStreamTime) > Integer.parseInt(streamscantime)*5*1000 )
                {
                    Constant.getInstance().setTranStreamInfo(null);
                    info("扫描gaps业务流量服务中止");
                    return ;
                }
                byte[] bt = this.recv();
                //取出缓存中已有的信息
                TranStreamInfo tranStreamInfo = Constant.getInstance().getTranStreamInfo();
                if (tranStreamInfo == null)
                {
                    tranStreamInfo = new TranStreamInfo();
                }
                // Uses the same split with an appended sentinel as the system scan, mapping up to
                // fifteen fields, indexes 0 to 14, onto the cached traffic object.
                String[] str = (new StringBuffer().append(new String(bt)).append("1").toString()).split("[|]");
                int strLength = str.length;
                int i = 0;
                if(i<strLength)
                {
                    String boottime = str[0];
                    tranStreamInfo.setBoottime(boottime);
                    i++;
                }
                if(i<strLength)
                {
                    String resettime = str[1];
                    tranStreamInfo.setResettime(resettime);
                    i++;
                }
                if(i<strLength)
                {
                    String transin = str[2];
                    tranStreamInfo.setTransin(transin);
                    i++;
                }
                if(i<strLength)
                {
                    String transdone = str[3];
                    tranStreamInfo.setTransdone(transdone);
                    i++;
                }
                if(i<strLength)
                {
                    String transsucc = str[4];
                    tranStreamInfo.setTranssucc(transsucc);
                    i++;
                }
                if(i<strLength)
                {
                    String currtransin = str[5];
                    tranStreamInfo.setCurrtransin(currtransin);
                    i++;
                }
                if(i<strLength)
                {
                    String currtransdone = str[6];
                    tranStreamInfo.setCurrtransdone(currtransdone);
                    i++;
                }
                if(i<strLength)
                {
                    String currtranssucc = str[7];
                    tranStreamInfo.setCurrtranssucc(currtranssucc);
                    i++;
                }
                if(i<strLength)
                {
                    String avetransin = str[8];
                    tranStreamInfo.setAvetransin(avetransin);
                    i++;
                }
                if(i<strLength)
                {
                    String avetransdone = str[9];
                    tranStreamInfo.setAvetransdone(avetransdone);
                    i++;
                }
                if(i<strLength)
                {
                    String avetranssucc = str[10];
                    tranStreamInfo.setAvetranssucc(avetranssucc);
                    i++;
                }
                if(i<strLength)
                {
                    String maxtransin = str[11];
                    tranStreamInfo.setMaxtransin(maxtransin);
                    i++;
                }
                if(i<strLength)
                {
                    String maxtransdone = str[12];
                    tranStreamInfo.setMaxtransdone(maxtransdone);
                    i++;
                }
                if(i<strLength)
                {
                    String maxtranssucc = str[13];
                    tranStreamInfo.setMaxtranssucc(maxtranssucc);
                    i++;
                }
                if(i<strLength)
                {
                    String info = str[14];
                    tranStreamInfo.setInfo(info);
                    i++;
                }   
                Constant.getInstance().setTranStreamInfo(tranStreamInfo);
                Thread.sleep(1*1000);
                
            }
            
        }
        catch (Exception e)
        {
            // Errors are logged and swallowed, so the caller sees a normal return and still clears
            // the traffic cache.
            this.error(new StringBuffer("业务注量监控服务出错:").append(e.getMessage()).toString(), e);

        }
    }

    /**
     * Registers for one transaction's records and appends each received record, as a list of its
     * field strings, to that transaction's list in Constant, where pullTranInfo or getTranInfo
     * collect them.
     */
    public void scanTranInfoMon(String strMonName, long time)
    {
        
        try
        {
            // The name must fit the 50-byte name field; checking before any write means a bad name
            // sends no partial request.
            if (strMonName == null || strMonName.getBytes().length > monName.length)
            {
                throw new HsException("00005", new StringBuffer("扫描gaps业务运行信息出错,交易名称无效:").append(strMonName).toString());
            }
            // 发送长度
            String len = "0071";
            System.arraycopy(len.getBytes(), 0, length, 0, len.getBytes().length);
            // Every scan sends the same 0071 because all four fields have fixed widths whatever
            // their content.
            this.send(length);

            // 发送监控类型
            String sMonType = "TMON";
            System.arraycopy(sMonType.getBytes(), 0, monType, 0, sMonType.getBytes().length);
            this.send(monType);

            // 发送监控名称
            System.arraycopy(strMonName.getBytes(), 0, monName, 0, strMonName.getBytes().length);
            this.send(monName);

            // 发送标识
            String flagStr = SCacheManage.getInstance().getValue("monitor", "flag");
            // The flag byte comes from configuration; a value longer than one byte throws
            // ArrayIndexOutOfBoundsException.
            System.arraycopy(flagStr.getBytes(), 0, flag, 0, flagStr.getBytes().length);
            this.send(flag);

            // 发送序列号
            String sSlineno = "";
            System.arraycopy(sSlineno.getBytes(), 0, slineno, 0, sSlineno.getBytes().length);
            this.send(slineno);
            
            //接收服务返回
            byte[] b = this.recv(4);
            String bs =new String(b);
            if(!bs.equals("0000"))
            {
                throw new HsException("00005",new StringBuffer("扫描gaps业务运行信息出错,错误码:").append(bs).toString());
            }
            info(new StringBuffer("扫描gaps业务运行信息").append(strMonName).append("服务启动...").toString());
            // 读取数据
            while (true)
            {
                byte[] bt =null;
                try
                {
                    // This scan has no idle timeout. It runs until recv fails, as when the server
                    // closes the connection, and then ends quietly without rethrowing.
                    bt = this.recv();
                    
                }
                catch (Exception e)
                {
                    info(new StringBuffer("扫描gaps业务运行信息").append(strMonName).append("服务中止").toString());
                    return ;
                }
                if(bt == null )
                {
                    continue;
                }
                // getTranInfo returns a copy, so the record is appended to that copy and the whole
                // list is written back below. A missing entry, as after MonitorServer has cleared
                // it, starts a new empty list.
                List tranInfoLst =Constant.getInstance().getTranInfo(strMonName);
                if(tranInfoLst == null)
                {
                    tranInfoLst = new ArrayList();
                }
                
                // Here the sentinel is a separate |1 element and the loop stops before it, so
                // every real field is kept, trailing empty ones included. For example, a|b||
                // becomes a|b|||1, splits into a, b, empty, empty and 1, and stores four fields.
                String[] str = new StringBuffer(new String(bt)).append("|1").toString().split("[|]");
                int strLength = str.length;
                List tranInfo = new ArrayList();
                for (int j = 0; j < (strLength-1); j++)
                {
                    tranInfo.add(str[j]);
                }
                //公共域有数值，则说明有数据
                if(tranInfo.size()>0)
                {
                    tranInfoLst.add(tranInfo);
                }
                
                Constant.getInstance().setTranInfo(strMonName, tranInfoLst);
                
            }
            
            
            
        }
        catch (Exception e)
        {
            this.error(new StringBuffer("业务信息监控服务出错:").append(e.getMessage()).toString(), e);

        }
        
        
        
    }
    
    

    /**
     * 通过 StringBuffer 对象取得以 “|”间隔的子串
     * 
     * @param strBuf：字符串Buffer
     * @return String：子串
     */
    public String getSubString(StringBuffer strBuf)
    {
        String str = "";
        // Cuts the text before the first '|' and removes it together with the separator; for
        // example, ab|cd returns ab and leaves cd. A leading '|' returns an empty string and
        // removes just the separator. With no '|' at all, index is -1, delete(0, 0) removes
        // nothing, and an empty string is returned with the buffer unchanged.
        int index = strBuf.indexOf("|");

        if (index > 0)
        {
            str = strBuf.substring(0, index);
        }
        strBuf.delete(0, index + 1);
        return str;
    }


    /**
     * 判断通道是否关闭
     * 
     * @throws HsException
     * @return boolean是否关闭
     */
    public boolean isClosed() throws HsException
    {
        // Also true when no socket exists, that is, before connect or after close.
        return (client != null) ? client.isClosed() : true;
    }


    /**
     * 打印debug日志
     * 
     * @param message信息
     */
    public void debug(String message)
    {
        HsLogger.getInstance().writeDebug(message);
    }


    /**
     * 打印info日志
     * 
     * @param message信息
     */
    public void info(String message)
    {
        HsLogger.getInstance().writeInfo(message);
    }


    /**
     * 打印错误信息日志
     * 
     * @param message
     * @param e异常
     */
    public void error(String message, Throwable e)
    {
        HsLogger.getInstance().writeError(message, e);
    }


    /**
     * 严重错误日志
     * 
     * @param message
     * @param e异常
     */
    public void fatal(String message, Throwable e)
    {
        HsLogger.getInstance().writeFatal(message, e);
    }
    public static void main(String[] args)
    {
        try
        {
            SocketMonitor st = new SocketMonitor();
            // Runs a traffic scan outside the server using the configured address; setSoTimeout is
            // called before connect, which is the order in which it takes effect.
            st.setSoTimeout(0);
            st.init(SCacheManage.getInstance().getValue("monitor", "serverip"),
                Integer.parseInt(SCacheManage.getInstance().getValue("monitor", "port")),
                Integer.parseInt(SCacheManage.getInstance().getValue("monitor", "connecttimeout")));
            // 连接服务器
            st.connect();
            st.scanTranStreamMon(System.currentTimeMillis());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
