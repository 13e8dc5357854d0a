package com.wellebex.tamcx.communicate;

import com.wellebex.tamcx.util.HsException;

/**
 * Contract for one exchange: connect, send, receive, then close. In ClientSocketImpl the timeout
 * is in milliseconds and the split length is in bytes.
 */
public interface ClientSocketSupport
{

    /**功能描述：连接服务
     * @throws HsException
     */
    public void connect()
            throws HsException;

    /**功能描述：发送报文
     * @param buf
     * @return
     * @throws HsException
     */
    public boolean send(String buf)
            throws HsException;

    /**功能描述：接收报文
     * @return
     * @throws HsException
     */
    public String receive()
            throws HsException;
    /**
     * 功能描述：建立连接后，读取返回串之前，关闭socket连接
     * @throws HsException
     */
    public void close()
            throws HsException;

    /**
     * 功能描述：设置超时时间
     * @param customerTimeOut
     */
    public void setTimeOut(int customerTimeOut);

    /**
     * 功能描述：获取超时时间设置
     */
    public int getTimeOut();

    /**功能描述：增加通讯包头
     * @param bHead
     */
    public void setSyn(boolean bHead);

    /**功能描述：设置分包长度
     *   @param len
     **/
    public void setSpltPkgLen(int len);

}
