/*
 * Loads one row of the t_sys_param table by param id and exposes its columns through getters. The
 * nested SysParam singleton runs the query and keeps the rows per id in a static map: list always
 * queries and refreshes that map, while listCache reuses the stored rows unless they are missing
 * or empty. An init method must find a row before any getter is called, since the getters read the
 * SystemParamInfo it builds.
 */
package com.wellebex.tamcx.util;

import com.wellebex.tamcx.database.DataBaseFactory;
import com.wellebex.tamcx.database.JdbcBaseDao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SystemParam {
	private SystemParamInfo sysParamInfo = null;

	public void initParam(String paramId) throws HsException {
		List list = SysParam.getInstance().list(paramId);
		// With no matching row, sysParamInfo keeps its earlier value, which is null on a fresh
		// instance.
		if (list.size() > 0) {
			Map map = (Map) list.get(0);
			sysParamInfo = new SystemParamInfo((String) map.get("PARAM_ID"), (String) map.get("PARAM_NAME"), 
					(String) map.get("PARAM_VALUE"), (String) map.get("PARAM_TYPE"), (String) map.get("VERSION"));
		}		
	}
	
	public void initParamCache(String paramId) throws HsException {
		List list = SysParam.getInstance().listCache(paramId);
		if (list.size() > 0) {
			Map map = (Map) list.get(0);
			sysParamInfo = new SystemParamInfo((String) map.get("PARAM_ID"), (String) map.get("PARAM_NAME"), 
					(String) map.get("PARAM_VALUE"), (String) map.get("PARAM_TYPE"), (String) map.get("VERSION"));
		}
	}
	
	public String getParamId(){
		return sysParamInfo.getParamId();
	}
	
	public String getParamName(){
		return sysParamInfo.getParamName();
	}
	
	public String getParamValue(){
		return sysParamInfo.getParamValue();
	}
	
	public String getParamType(){
		return sysParamInfo.getParamType();
	}
	
	public String getVersion(){
		return sysParamInfo.getVersion();
	}

	// #############################################################################################
	// inner class
	// #############################################################################################
	static class SysParam {
		private static Map<String, List> paramData = new HashMap<String, List>();
		private static SysParam sysParam = null;

		private JdbcBaseDao dao;

		private SysParam() throws HsException {
			this.dao = DataBaseFactory.getJdbcBaseDao("hs");
		}

		public static SysParam getInstance() throws HsException {
			if (sysParam == null) {
				sysParam = new SysParam();
			}
			return sysParam;
		}

		// doubles single quotes so the value stays inside the SQL string literal
		private static String escapeSql(String value) {
			// Example: O'k becomes O''k, so the query reads param_id='O''k'.
			return value == null ? null : value.replace("'", "''");
		}

		public List list(String paramId) throws HsException {
			List list = dao.find("select * from t_sys_param where param_id='" + escapeSql(paramId) + "'");
			// Both branches end with the fresh result stored under paramId, replacing any earlier
			// list.
			if (paramData.get(paramId) == null) {
				paramData.put(paramId, list);
			} else {
				paramData.remove(paramId);
				paramData.put(paramId, list);
			}
			return list;
		}

		public List listCache(String paramId) throws HsException {
			List list = paramData.get(paramId);
			// An id with no rows caches an empty list, so every call for it goes back to the
			// database.
			if (list == null || list.isEmpty())
				list = dao.find("select * from t_sys_param where param_id='" + escapeSql(paramId) + "'");
			paramData.put(paramId, list);
			return list;
		}
	}
}
