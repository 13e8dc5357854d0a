/*
 * Declares a socket endpoint: getting a connected Socket, setting header bytes, closing, reading a
 * reply from an InputStream as a String or as bytes (optionally of a given length), and writing a
 * String or bytes. Every method except setHsHead declares HsException.
 */
package com.wellebex.tamcx.communicate;

import com.wellebex.tamcx.util.HsException;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

public interface ServerSocketSupport {
    public Socket getConnect() throws HsException;

    public void setHsHead(byte[] data);

    public void close() throws HsException;

    //取得返回报文
    public String receiveString(InputStream in) throws HsException;

    public byte[] receiveBytes(InputStream in) throws HsException;

    public byte[] receiveBytes(InputStream in, int len) throws HsException;

    public void send(OutputStream out, String msg) throws HsException;

    public void send(OutputStream out, byte[] _data) throws HsException;

}
