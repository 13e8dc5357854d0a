/*
 * Holds the string keys shared by the paging tags. PagePropTag uses the six table-property keys
 * below as the keys of the map it puts into page scope. The fields are static but not final, so
 * any code can reassign a key at runtime, and every later reader sees the new value.
 */
package com.wellebex.tamcx.util.tag.page;

public class PageGlobalNames {
	public static String PAGE_TOTAL ="page_total";
	public static String PAGE_SIZE ="page_size";
	public static String PAGE_NUM ="page_num";
	public static String PAGE_SQL ="page_sql";
	public static String PAGE_SQLCOUNT ="page_sqlcount";
	public static String SQL_MAP="sql_map";
	public static String SQLKEY="sqlkey";
	public static String FORWARD="forward";
	
	public static String CUR_PAGE_NO="cur_page_no";
	
	public static String ORDERBY = "orderby";
	
	/**
	 * These six keys name the entries of the map built by PagePropTag, so a page reading that map
	 * must use the same strings.
	 */
	public static String TBPROPERTY="tbproperty";
	public static String HEADPROPERTY="headproperty";
	public static String TRPROPERTYODD="trpropertyodd";
	public static String TRPROPERTYEVEN="trpropertyeven";
	public static String TDPROPERTY="tdproperty";
	public static String TDHEADPROPERTY="tdheadproperty";
	public static String WINPROPERTY="winproperty";
	
	public static String QUERY_INFO = "queryinfo";
	public static String QUERY_DATA = "querydate";
	public static String ALERT_MSG_OFF = "alertmsgoff";
	
	public static String EXCEPTION_KEY = "exceptionkey";
	public static String QUERY_DATA_ALL = "querydateall";
	public static String EXCELPATH = "excelpath";
}
