/*
 * Base for the custom condition types of the report query form. init stores the request, response,
 * log id and condition row, and opens a data access object for the hs source, which the helpers
 * then use. The three DefineType getters return null here, and subclasses override the ones they
 * need. The helpers build the same dropdown markup from either a dictionary type or a table query,
 * so init must run before getDbTextAndSelect.
 */
package com.wellebex.tamcx.system.report.business;

import com.wellebex.tamcx.database.DataBaseFactory;
import com.wellebex.tamcx.database.JdbcBaseDao;
import com.wellebex.tamcx.log.Log;
import com.wellebex.tamcx.util.Dict;
import com.wellebex.tamcx.util.HsException;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public abstract class DefineTypeTools implements DefineType {

	protected JdbcBaseDao jdbcBase = null;
	protected String logId = null;
	protected HttpServletRequest request = null;
	protected HttpServletResponse response = null;
	protected Map reportCondInfo = null;

	public void init(HttpServletRequest request, HttpServletResponse response,
			String logId, Map condMap) throws HsException {
		try {
			this.jdbcBase = DataBaseFactory
					.getJdbcBaseDao("hs");
			this.jdbcBase.setLogId(logId);
			this.logId = logId;
			this.request = request;
			this.response = response;
			this.reportCondInfo = condMap;
		} catch (HsException e) {
			Log
					.getInstance()
					.error(
							logId,
							"报表：自定义万能类型，获得数据库连接出错！"
									+ e.getMessage());
			// A failure to get the data access object is logged and rethrown as HsException 00003
			// with the cause attached.
			throw new HsException("00003", "报表：自定义万能类型，获得数据库连接出错!", e);
		}
	}

	public String getTypeString() throws HsException {
		return null;
	}

	public String getDivTypeString() throws HsException {
		return null;
	}

	public String getJavaScript() throws HsException {
		return null;
	}

	/**
	 * 根据数据字典 生成下拉框
	 */
	protected String getTextAndSelect(String name, String DictName)
			throws HsException {
		Dict dict = Dict.getInstance();
		HashMap valueList = dict.getBigtype(DictName);
		return getSelect(name, valueList);
	}

	/**
	 * 根据给定的值列表 生成下拉框
	 */
	protected String getSelect(String name, Map valueList) throws HsException {

		StringBuffer typeStr = new StringBuffer();

		// Builds a text box with a select laid over it; picking an option copies its value into
		// the text box through document.all, so the box named name carries the choice.
		typeStr
				.append("<input type=text name=" + name + " id='" + name
						+ "'  style='width:160px;height:21px;font-size:10pt;'>"
						+ "<span style='width:18px;border:0px solid red;'>"
						+ "<select name='r00' style='margin-left:-160px;width:178px; background-color:#FFEEEE;' "
						+ "onChange='document.all." + name
						+ ".value=this.value;'>");

		if (valueList != null) {
			typeStr.append("<option value=\"\"></option>");
			Iterator it = valueList.keySet().iterator();
			while (it.hasNext()) {
				String key = (String) it.next();
				// Each map value is a String array whose index 0 is the option value and index 2
				// its label, shown as value-label. A null map gives a select with no options.
				String[] aValue = (String[]) valueList.get(key.trim());
				typeStr.append("<option value='" + aValue[0] + "'>"
						+ aValue[0] + "-" + aValue[2] + "</option>");
			}
		}

		typeStr.append("</select></span>");
		return typeStr.toString();
	}

	/**
	 * 根据数据库 生成下拉框
	 */
	protected String getDbTextAndSelect(String name, String tableName,
			String key, String value) throws HsException {
		// Example: key code, value title and table t_x give select code,title from t_x order by
		// code. Columns are then read by upper-cased names such as CODE and TITLE, and each row is
		// stored under tableName+key+row index so no row overwrites another.
		String sql = "select " + key + "," + value + " from " + tableName
				+ " order by " + key;
		Log
				.getInstance()
				.debug(
						logId,
						"从数据库获得下拉条数据生成报表条件：" + sql);
		List list = this.jdbcBase.find(sql);
		HashMap hashMap = new HashMap();
		Map map;
		if (list != null && !list.isEmpty()) {
			for (int i = 0; i < list.size(); i++) {
				map = (Map) list.get(i);
				String[] aValue = new String[3];
				aValue[0] = (String) map.get(key.toUpperCase());
				aValue[1] = (String) map.get(name.toUpperCase());
				aValue[2] = (String) map.get(value.toUpperCase());
				hashMap.put(tableName + key + i, aValue);
			}
		}
		return getSelect(name, hashMap);
	}

}
