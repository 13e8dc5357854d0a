package com.wellebex.tamcx.system.report.business;

import com.wellebex.tamcx.util.HsException;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/******************************************************************************************
 这是一个用于报表查询列对应的数据类型定义简单接口。

 *****************************************************************************************/

public interface DefineType {

	/**
	 * 用于获取html的对象字符串
	 */
	public String getTypeString() throws HsException;

	/**
	 * 用于获取div的html对象
	 */
	public String getDivTypeString() throws HsException;

	/**
	 * 用于获取javascript
	 */
	public String getJavaScript() throws HsException;

	/**
	 * 初始化方法
	 * 
	 * @param request
	 *            HttpServletRequest
	 * @param response
	 *            HttpServletResponse
	 * @param logid
	 *            String
	 * @param reportCondMap
	 *            Map
	 */
	public void init(HttpServletRequest request, HttpServletResponse response,
			String logid, Map reportCondMap) throws HsException;
}
