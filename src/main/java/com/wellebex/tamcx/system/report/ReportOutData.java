package com.wellebex.tamcx.system.report;

import com.wellebex.tamcx.util.HsException;

import java.util.Map;

public interface ReportOutData {
	/**
	 * 报表的外部数据集合，输出到jasper文件
	 */

	public void setSysInfo(Map clientMap) throws HsException;

	/**
	 * 获得系统信息。
	 * 
	 * @return clientMap 返回系统信息
	 */
	public Map getSysInfo() throws HsException;

	/**
	 * 获得业务需要输出的条件集合。
	 * 
	 * @return map 返回业务响应Map
	 * @throws HsException
	 */
	public Map findOutDataMap() throws HsException;
}
