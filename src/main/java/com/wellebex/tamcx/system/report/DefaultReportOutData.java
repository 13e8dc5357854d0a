/*
 * Keeps whatever Map is passed to setSysInfo and returns that same reference from getSysInfo,
 * while findOutDataMap always returns null.
 */
package com.wellebex.tamcx.system.report;

import com.wellebex.tamcx.util.HsException;

import java.util.Map;

public class DefaultReportOutData implements ReportOutData {
	private Map sysInfo;

	public void setSysInfo(Map sysInfo) throws HsException {
		this.sysInfo=sysInfo;
	}


	public Map getSysInfo() throws HsException {
		return this.sysInfo;
	}


	public Map findOutDataMap() throws HsException {
		return null;
	}

}
