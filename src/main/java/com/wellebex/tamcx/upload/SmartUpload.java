/*
 * Call initialize and then upload before reading files or fields. getRequest returns null until
 * upload succeeds. upload parses the multipart request with commons-fileupload, collecting file
 * parts as SmartFile objects in form order and plain fields as UTF-8 strings in a map. A request
 * wrapper then serves those fields through getParameter.
 */
package com.wellebex.tamcx.upload;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.ServletConfig;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;
import org.apache.commons.io.FilenameUtils;

/**
 * 文件上传: 以commons-fileupload解析multipart表单, 文件在getFiles(), 其他表单项在getRequest()
 */
public class SmartUpload {

	private ServletConfig config;

	private HttpServletRequest request;

	/**
	 * Files accumulate across upload calls on the same instance.
	 */
	private SmartFiles files = new SmartFiles();

	private HttpServletRequest fields;

	public void initialize(ServletConfig config, HttpServletRequest request, HttpServletResponse response) {
		this.config = config;
		this.request = request;
	}

	public void upload() throws SmartUploadException {
		if (!ServletFileUpload.isMultipartContent(request)) {
			throw new SmartUploadException("不是文件上传表单(multipart/form-data)");
		}
		final Map params = new HashMap();
		try {
			Iterator it = new ServletFileUpload(new DiskFileItemFactory()).parseRequest(request).iterator();
			while (it.hasNext()) {
				FileItem item = (FileItem) it.next();
				if (item.isFormField()) {
					// When a field name repeats, the first value is kept.
					if (!params.containsKey(item.getFieldName())) {
						params.put(item.getFieldName(), item.getString("UTF-8"));
					}
				} else {
					// FilenameUtils.getName strips any client-side path, so "C:\dir\a.txt" becomes
					// "a.txt".
					files.addFile(new SmartFile(FilenameUtils.getName(item.getName()), item.get()));
				}
			}
		} catch (Exception e) {
			throw new SmartUploadException("解析上传表单出错:" + e.getMessage());
		}
		fields = new HttpServletRequestWrapper(request) {
			// Only getParameter is overridden; every other call goes to the wrapped request.
			public String getParameter(String name) {
				return (String) params.get(name);
			}
		};
	}

	public SmartFiles getFiles() {
		return files;
	}

	/**
	 * 上传表单中的其他表单项
	 */
	public HttpServletRequest getRequest() {
		return fields;
	}

	/**
	 * web根目录下path的绝对路径
	 */
	public String getPhysicalPath(String path, int option) {
		// Resolves path against the servlet context's real path for "/".
		return new File(config.getServletContext().getRealPath("/"), path).getPath();
	}
}
