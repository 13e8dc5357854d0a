/*
 * Application-wide constants and mutable static settings: attribute keys for user info and errors,
 * a GB2312 XML root template with its encoding, server and connection parameters, paging sizes,
 * and static collections of users and data sources shared by every class that reads them.
 */
package com.wellebex.tamcx.common;

import java.util.ArrayList;
import java.util.HashMap;

public class Constant {

	public static final String USERINFO = "userInfo";
	public static final String ERRCODE = "errCode";
	public static final String ERRMSG = "errMsg";
	public static final String XMLHEAD = "<?xml version=\"1.0\" encoding=\"GB2312\"?><root></root>";
	public static final String ENCODE_TYPE = "GB2312";
	
	public static boolean USETEMPPKG = false;  
	
	public static String SERVER_ADDRESS;
	public static int SERVER_PORT;
	public static int CONNECTTIMEOUT;
	public static int PACKLENGTH;
	public static int FILEPORT;
	
	
	public static int EXCEL_MAX;
	
	public static int PAGE_NUM = 10;
	
	public static HashMap allUser = new HashMap();
	
	public static ArrayList dataSourceLst = new ArrayList();
	
	public static String LogonClass = "";
}
