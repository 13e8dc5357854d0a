/*
 * Sends and receives string messages over one TCP socket, splitting each message into chunks of at
 * most pkgSplitLen bytes. Each chunk on the wire is an optional three-byte sync header, a two-byte
 * field holding the bytes still left in the message, then the chunk body. Receive reads chunks
 * until that field is no more than pkgSplitLen, then joins them. The default constructor first
 * loads address, port, timeout and chunk length from configuration into the static Constant fields
 * via init, then copies them. Connect must come before send and receive, since both work on the
 * socket it opens.
 */
package com.wellebex.tamcx.communicate;

import com.wellebex.tamcx.common.Constant;
import com.wellebex.tamcx.log.Log;
import com.wellebex.tamcx.util.HsException;
import com.wellebex.tamcx.util.SCacheManage;

import java.io.DataInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.ArrayList;

public class ClientSocketImpl implements ClientSocketSupport {
    /**
     * Set by connect; close and a failed connect set it back to null.
     */
    protected Socket client = null;

    protected String address;

    protected int port;
    protected int timeOut;
    /**
     * Only the first synBufLen bytes form the sync header that send writes and receive matches.
     */
    protected byte synBuf[] = new byte[56];
    protected int synBufLen = 0;
    /**
     * When true, every chunk in both directions carries the sync header.
     */
    protected boolean bPkgHead;
    /**
     * Maximum body bytes per chunk, and also the threshold receive uses to tell the last chunk
     * (length field at or below it) from earlier ones.
     */
    protected int pkgSplitLen = 0;
    protected String logId = "0000000002l";
    protected final String DFT_SUCCCODE = "00000";
    protected int MAX_TRANSFERS_LEN = 256;
    protected final String FILESVRG = "1";
    protected final String FILESVRP = "4";
    protected final String FILESVR_SUCCCODE = "000000";

    /**	功能描述：默认的构造函数，主要初始化加包头的情况,初始化通讯参数
    **/
    public ClientSocketImpl() {
        bPkgHead = true;
        synBuf[0] = (byte) 2;
        synBuf[1] = (byte) 0;
        synBuf[2] = (byte) 0;
        synBufLen = 3;
        // init must run before the next lines, which copy the Constant values it has just loaded
        // from configuration.
        init();
        pkgSplitLen = Constant.PACKLENGTH;
        address = Constant.SERVER_ADDRESS;
        port = Constant.SERVER_PORT;
        timeOut = Constant.CONNECTTIMEOUT;

    }

    public ClientSocketImpl(String ServerAddress, int ServerPort,
                            int packlength, int connectTimeOut) {
        // Uses the given settings directly and never calls init, so configuration is not read.
        bPkgHead = true;
        synBuf[0] = (byte) 2;
        synBuf[1] = (byte) 0;
        synBuf[2] = (byte) 0;
        synBufLen = 3;
        pkgSplitLen = packlength;
        address = ServerAddress;
        port = ServerPort;
        timeOut = connectTimeOut;
    }


    public void setTimeOut(int customerTimeOut) {
        // timeOut is both the socket read timeout set in connect and the overall limit receive
        // checks while syncing; the socket only picks up a change at the next connect.
        timeOut = customerTimeOut;
    }

    /**
     * 获取超时时间设置
     */
    public int getTimeOut() {
        return timeOut;
    }

    /**功能描述：增加通讯包头
     * @param bHead
     */
    public void setSyn(boolean bHead) {

        bPkgHead = bHead;
        // Turning the header off leaves synBuf as it is; turning it on restores the 2, 0, 0
        // header.
        if(bPkgHead){
            synBuf[0]=(byte)2;
            synBuf[1]=(byte)0;
            synBuf[2]=(byte)0;
            synBufLen=3;
        }
    }

    /**功能描述：设置分包长度
      *   @param len
    **/
    public void setSpltPkgLen(int len) {

        pkgSplitLen = len;

    }

    /**功能描述：连接tams服务器
     * @throws HsException
    **/

    public void connect()
        throws HsException {
        try {

            client = new Socket(address, port);

            // Nagle's algorithm is turned off so each small chunk write goes out without delay.
            client.setTcpNoDelay(true);
            // The connect itself above is not bounded by timeOut; it applies only to later reads.
            client.setSoTimeout(this.getTimeOut());
        } catch (Exception ex) {
            ex.printStackTrace();
            writeLog("建立socket连接出错！");
            //建立Socket连接异常时需要检查client是否是非null值，是则关闭连接。
            try {
                // Whatever socket the field holds is closed and cleared before the failure is
                // reported as HsException code 00001.
                if (client != null) {
                    client.close();
                    client = null;
                }
            } catch (Exception ex2) {
                ex.printStackTrace();
            }
            throw new HsException("00001", "建立socket连接出错！\n"+ ex.getMessage(), ex);
        }

    }

    /**
     * 功能描述：建立连接后，读取返回串之前，关闭socket连接
     * @throws HsException
     */
    public void close()
        throws HsException {
        try {
            // Clearing the field makes a second close a no-op.
            if (client != null) {
                client.close();
                client = null;
            }
        } catch (Exception ex) {
            writeLog("关闭socket连接出错！");
            throw new HsException("00001", "关闭socket连接出错！\n"+ ex.getMessage(), ex);
        }

    }
    /**功能描述：请求通讯接口
     * @param buf
     * @return
     * @throws HsException
     */
    public boolean send(String buf)
        throws HsException {
        // With the USETEMPPKG switch set, nothing is written and success is reported.
        if(Constant.USETEMPPKG)
            return true;
        try {
            //写入输出缓冲中的数据

            OutputStream out = client.getOutputStream();
            int i = 0;
            // 发送请求串
            byte[] bufByte = buf.getBytes();

            while (true) {
                // Example with pkgSplitLen 100 and a 250-byte message: passes write length fields
                // 250, 150 and 50 with bodies of 100, 100 and 50 bytes, and the fourth pass sees
                // leftLen -50 and stops.
                int leftLen = bufByte.length - i * pkgSplitLen;
                int currLen = (leftLen > pkgSplitLen) ? pkgSplitLen : leftLen;
                //<=0代表结束
                if (leftLen <= 0)
                    break;
                // The field carries the bytes still unsent, not this chunk's size, which lets the
                // receiver size its buffer from the first value. Since it is narrowed to short, a
                // message must fit in what a short can hold.
                byte pkgLen[] = SocketUtil.short2Byte( (short) leftLen, true);
                byte pkgBody[] = new byte[currLen];
                System.arraycopy(bufByte, i * pkgSplitLen, pkgBody, 0, currLen);
                if (bPkgHead)
                    out.write(synBuf, 0, synBufLen);
                out.write(pkgLen);
                out.write(pkgBody);
                i++;
            }
            out.flush();
        } catch (Exception ex) {
            writeLog("发送报文失败！");
            throw new HsException("00001", "发送报文失败\n"+ ex.getMessage(), ex);
        }
        return true;

    }

    /**功能描述：调用此方法会抛出和不协议的异常
     * @return
     * @throws HsException
     */
    public String receive()
        throws HsException {
        InputStream in = null;
        String retStr = "";
        try {
            //定义打开输入流
            in = client.getInputStream();

            // Holds each chunk body in arrival order until the last chunk is seen.
            ArrayList pkgList = new ArrayList();
            //读取返回串长度
            int entPkgLen = 0;
            //是否是第一次取包
            boolean firstPkg = true;
            long startTime, now;
            // One deadline for the whole receive, while the socket read timeout bounds each single
            // read.
            startTime = System.currentTimeMillis();
            while (true) {
                boolean syncing = true;
                if (bPkgHead) {
                    //同步包头
                    byte oneByte[] = new byte[1];
                    now = System.currentTimeMillis();
                    if ((int) (now - startTime) > timeOut)
                        throw new HsException("00001", "接收返回报文超时!");
                    // End of stream here is not fatal; the loop retries until the deadline check
                    // throws.
                    if (in.read(oneByte, 0, 1) == -1)
                        continue;
                    while (syncing) {
                        // 同步中对端关闭时字节不再变化, 超时检查对两个分支都有效
                        if ((int) (System.currentTimeMillis() - startTime) > timeOut)
                            throw new HsException("00001", "接收返回报文超时!");
                        // Matches the header byte by byte; on a partial match the last byte read
                        // becomes the candidate first byte for the next pass.
                        if (synBuf[0] == oneByte[0]) {
                            in.read(oneByte);
                            if (synBuf[1] == oneByte[0]) {
                                in.read(oneByte);
                                if (synBuf[2] == oneByte[0])
                                    syncing = false;
                                else
                                    syncing = true;
                            }
                        }
                        else {
                            //不匹配时读取下一字节继续同步
                            in.read(oneByte, 0, 1);
                        }
                    }
                }
                byte leftLen[] = new byte[2];
                // readFully blocks until both length bytes arrive, or fails on end of stream,
                // unlike the single reads used for syncing.
                new DataInputStream(in).readFully(leftLen);
                int len = SocketUtil.byte2Short(leftLen, true);

                // The first length field is the whole message size, which sizes the assembly
                // buffer below.
                if (firstPkg) {
                    entPkgLen = len;
                    firstPkg = false;
                }
                // A chunk is pkgSplitLen bytes unless the length field says fewer remain,
                // mirroring how send cut it.
                byte pkgBody[] = new byte[ (len > pkgSplitLen) ? pkgSplitLen : len];
                new DataInputStream(in).readFully(pkgBody);

                pkgList.add(pkgBody);
                //长度不超过分包长度代表最后一个包
                if (len <= pkgSplitLen) {
                    // Closing a socket's input stream also closes the socket, so another exchange
                    // needs a new connect.
                    in.close();
                    break;
                }
            }
            //组包
            retStr = "";
            // Example: fields 250, 150, 50 with pkgSplitLen 100 give a 250-byte buffer filled by
            // chunks of 100, 100 and 50.
            byte entPkgByte[] = new byte[entPkgLen];
            int curr = 0;
            for (int i = 0; i < pkgList.size(); i++) {
                byte tmp[] = (byte[]) pkgList.get(i);
                System.arraycopy(tmp, 0, entPkgByte, curr, tmp.length);
                curr += tmp.length;
            }
            // Decoded with the platform default charset, the same default send uses to encode.
            retStr = new String(entPkgByte);

        }
        catch (HsException e) {
            // Deadline errors raised above are logged and rethrown with the message only, without
            // the original exception.
            writeLog(e.getErrMsg());
            throw new HsException("00001", e.getErrMsg());
        }
        catch (SocketTimeoutException e) {
            // Raised when a single read waits longer than the socket timeout set in connect.
            writeLog("Socket连接超时！");//当socket接收超时没有反应，则发生此异常
            throw new HsException("00001", "Socket连接超时！\n" + e.getMessage(),e);
        }
        catch (Exception e) {
            writeLog("接收返回报文失败！");
            throw new HsException("00001", "接收返回报文失败！\n"+ e.getMessage(), e);
        }
        finally {
            try {
                in.close();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        return retStr;

    }

     /**
      * Copies the communicate section of the configuration cache into static Constant fields
      * shared by every instance. An HsException from the cache is only logged, leaving later
      * fields at their previous values; a non-numeric port, timeout or packet length raises
      * NumberFormatException out of init and the default constructor.
      */
     public void init(){
    	 try{
    		 if(SCacheManage.getInstance().getValue("communicate", "usetemppkg").trim().equals("true"))
    		 {
    			 Constant.USETEMPPKG = true;
    		 }
    		 else
    		 {
    			 Constant.USETEMPPKG = false;	 
    		 }
    		 Constant.SERVER_ADDRESS = SCacheManage.getInstance().getValue("communicate", "serveraddress").trim(); 
    		 Constant.SERVER_PORT = Integer.parseInt(SCacheManage.getInstance().getValue("communicate", "serverport").trim());
    		 Constant.CONNECTTIMEOUT=Integer.parseInt(SCacheManage.getInstance().getValue("communicate", "connecttimeout").trim());
    		 Constant.PACKLENGTH=Integer.parseInt(SCacheManage.getInstance().getValue("communicate", "packlength").trim());
    	 }catch(HsException e){
             Log.getInstance().error(logId,"读取通讯参数还有误，检查配置文件是否正确");
    	 }
    }
	/**
	 * @function	写入系统运行日志
	 * @param		logInfo	:	记录的日志内容
	 * @throws HsException
	 */
	protected void writeLog(String logInfo) throws HsException {
		// Every message goes to the log at error level under logId.
		Log.getInstance().error(logId,logInfo);
	}
}
