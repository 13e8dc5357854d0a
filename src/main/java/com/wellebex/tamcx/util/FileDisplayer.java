/*
 * Sends bytes to the browser as a file download with a UTF-8 file name. byteToIn wraps a byte
 * array so it can be passed to outputFileContent.
 */
package com.wellebex.tamcx.util;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;

import javax.servlet.http.HttpServletResponse;

/**
 * 文件下载
 */
public class FileDisplayer {

	public static InputStream byteToIn(byte[] bytes) {
		return new ByteArrayInputStream(bytes);
	}

	/**
	 * 以附件形式把in的内容发送到客户端, 文件名按UTF-8编码
	 */
	public static void outputFileContent(HttpServletResponse response, String fileName, InputStream in)
			throws IOException {
		// URLEncoder writes spaces as '+', so they are changed to %20: "a b.pdf" gives
		// "a%20b.pdf".
		String name = URLEncoder.encode(fileName, "UTF-8").replace("+", "%20");
		// Clears any headers and buffered content set earlier, so only the download headers below
		// are sent.
		response.reset();
		response.setContentType("APPLICATION/OCTET-STREAM");
		response.setHeader("Content-Disposition", "attachment; filename=\"" + name + "\"; filename*=UTF-8''" + name);
		OutputStream out = response.getOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
		// Both streams are closed here, including the caller's input stream.
		in.close();
		out.flush();
		out.close();
	}
}
