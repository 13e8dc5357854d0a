/*
 * Holds report defaults set once at class load: the default data source name hs, a limit of 10000,
 * and the date at load time, which is not refreshed later.
 */
package com.wellebex.tamcx.system.report.business;

import com.wellebex.tamcx.system.util.NewDate;

/******************************************************************************************
 这是一个报表初始化配置信息.
 
 *****************************************************************************************/

public class REPORTCSINFO {
	
	public static String REPORT_DATE;
	
	public static String DEF_DATA_SOURCE;
	
	public static int MAX_NUMBER;
	
	static {
		REPORT_DATE = NewDate.getDate();
		DEF_DATA_SOURCE = "hs";
		MAX_NUMBER = 10000;
	}
	
}
