/*
 * Wraps one SmartUpload to move files between the HTTP client and the web server. init must run
 * first: it prepares the SmartUpload and keeps the response that down2Client writes to. getClient
 * then reads the first uploaded file into buf, fileName and fileExt, and save2Web writes that
 * buffer out. Every file operation resolves its name through upload.getPhysicalPath. Failures are
 * rethrown as HsException with code "00006" and a message.
 */
package com.wellebex.tamcx.upload;

import com.wellebex.tamcx.util.HsException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;

import javax.servlet.ServletConfig;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class UpDownload {
	/**
	 * Holds the request state for this object once init has run.
	 */
	protected SmartUpload upload = new SmartUpload();
	protected String fileName = null;
	protected String fileExt = null;
	/**
	 * Bytes of the first uploaded file; null until getClient succeeds.
	 */
	protected byte[] buf;
	/**
	 * Kept from init so that down2Client can stream to the client.
	 */
	protected HttpServletResponse response = null;

	public UpDownload() {

	}
	/**
	 * 初始化
	 * @param sessionConfig
	 * @param request
	 * @param response
	 * @throws HsException
	 */
	public void init(ServletConfig sessionConfig,HttpServletRequest request,HttpServletResponse response) throws HsException {
		try {
			upload.initialize(sessionConfig, request, response);
			this.response = response;
		}catch (Exception e) {
			throw new HsException("00006", "初始化上传下载出错!\n" + e.getMessage(), e);
		}
	}
	/**
	 * 获取客户端文件
	 * @throws HsException
	 */
	public void getClient() throws HsException {
		try {
			// Parses the request; only file index 0 is kept, and any further files are ignored.
			upload.upload();
			SmartFiles fs = upload.getFiles();
			SmartFile f = fs.getFile(0);
			buf = f.getByteAllData();
			fileName = f.getFileName();
			fileExt = f.getFileExt();
		} catch (Exception e) {
			e.printStackTrace();
			throw new HsException("00006", "从客户端上传文件出错!\n" + e.getMessage(), e);
		}
	}
	/**
	 * 从gaps服务器上获取文件
	 * @param fileName
	 * @throws HsException
	 */
	public void getGaps(String fileName) throws HsException {

	}
	/**
	 * 获取缓冲中的文件
	 * @return
	 * @throws HsException
	 */
	public byte[] getBuf() throws HsException {
		return this.buf;
	}
	/**
	 * 将文件保存到web服务器上
	 * @param fileName
	 * @throws HsException
	 */
	public void save2Web(String fileName) throws HsException {
		try {
			System.out.println(fileName);
			// Resolves the given name to the server path that the buffered bytes are written to.
			String p = upload.getPhysicalPath(fileName, 0);
			File f = new File(p);
			FileOutputStream fos = new FileOutputStream(f);
			// The finally block closes the stream even when the write fails, and the outer catch
			// wraps that failure.
			try {
				fos.write(buf);
				fos.flush();
			} finally {
				fos.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new HsException("00006", "文件保存到web服务器失败!\n" + e.getMessage(), e);
		}
	}
	/**
	 * 将文件保存到gaps服务器上
	 * @param fileName
	 * @throws HsException
	 */
	public void save2Gaps(String fileName) throws HsException {

	}
	/**
	 * 将文件传到客户端
	 * @param fileName
	 * @throws HsException
	 */
	public void down2Client(String fileName) throws HsException {
		try {
			String p = upload.getPhysicalPath(fileName, 0);
			String myFileName = "";
			// Takes the text after the last separator, so "/data/a.txt" yields "a.txt"; "/" is
			// tried before "\\", and with no separator the name stays "".
			if (p.indexOf("/") != -1) {
				myFileName = p.substring(p.lastIndexOf("/") + 1, p.length());
			} else if (p.indexOf("\\") != -1) {
				myFileName = p.substring(p.lastIndexOf("\\") + 1, p.length());
			}
			File f = new File(p);
			if (!f.exists()) {
				throw new HsException("00006", "要下载的文件不存在!");
			}

			// Clears any buffered headers or body before the attachment headers are set.
			response.reset();
			// The content type comes from fileExt as captured by the last getClient call.
			response.setContentType("application/" + fileExt);

			// Encodes the name as GBK and reads those bytes back as ISO-8859-1 characters, so the
			// header carries the raw GBK bytes.
			response.setHeader("Content-Disposition", "attachment; filename=" + "\"" + new String(myFileName.getBytes("GBK"), "8859_1") + "\"");

			OutputStream out = response.getOutputStream();
			FileInputStream fis = new FileInputStream(f);
			// Sizes a buffer to the whole file and reads it in one call before writing it to the
			// response.
			byte[] data = new byte[(int) (f.length())];
			fis.read(data);
			fis.close();

			out.write(data);
			out.flush();
			out.close();

		}catch (HsException e) {
			// The missing-file error is rethrown with its original message but without a cause.
			throw new HsException("00006", e.getErrMsg());
		}catch (Exception e) {
			e.printStackTrace();
			throw new HsException("00006", "下载文件失败!");
		}
	}
	/**
	 *删除文件
	 * @param fileName
	 * @throws HsException
	 */
	public void delFile(String fileName) throws HsException{
		try {
			String p = upload.getPhysicalPath(fileName, 0);
			File f = new File(p);
			// A file that does not exist is not treated as an error.
			if (f.exists()) {
				f.delete();
			}
		} catch (Exception e) {
			throw new HsException("00006", "删除文件失败!\n" + e.getMessage(), e);
		}
	}
	/**
	 * 检查文件是否存在
	 * @param fileName
	 * @return
	 * @throws HsException
	 */
	public boolean isFileExist(String fileName) throws HsException{
		try{
			String p = upload.getPhysicalPath(fileName, 0);
			File f = new File(p);
			if (!f.exists()) {
				return false;
			}
			return true;
		}catch(Exception e){
			throw new HsException("00006", "检查文件是否存在时发生异常!" + e.getMessage(), e);
		}
	}
	/**
	 * 取得绝对路径
	 * @param fileName
	 * @return
	 * @throws HsException
	 */
	public String getPhysicalPath(String fileName) throws HsException{
		try{
			return upload.getPhysicalPath(fileName, 0);
		}catch(Exception e){
			throw new HsException("00006", "取得文件绝对路径发生异常!\n" + e.getMessage(), e);
		}
	}
	public String getFileName(){
		return fileName;
	}
	public String getFileExt(){
		return fileExt;
	}

	public String getParameter(String paraName) throws HsException {
		String paraValue = "";
		// Reads from the request held by the SmartUpload and gives "" when the parameter is
		// absent.
		String value = upload.getRequest().getParameter(paraName);
		if (value != null) // 无此参数时为空串
			paraValue = value;
		return paraValue;
	}
}
