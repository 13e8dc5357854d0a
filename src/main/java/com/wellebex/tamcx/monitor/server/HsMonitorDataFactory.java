/*
 * Reads monitoring data from the hs database for the monitor servlet. findBunessData combines the
 * two configuration tables with the watched table, findCommunData returns today's t_log rows with
 * tran_type 0, and findSysData returns an empty map. All three are static synchronized, so they
 * run one at a time on the class lock.
 */
package com.wellebex.tamcx.monitor.server;

import com.wellebex.tamcx.database.DataBaseFactory;
import com.wellebex.tamcx.database.JdbcBaseDao;
import com.wellebex.tamcx.util.HsException;
import com.wellebex.tamcx.util.UtilDate;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 实时数据提取类
 */

public class HsMonitorDataFactory {
	/**
	 * Returns null when there is no main row, no detail row, or no requested name that is
	 * configured. Otherwise it returns a map with tableName, title, fieldInfo, fieldEnName and
	 * data. Only the first main row is used.
	 */
	public synchronized static Map findBunessData(String field) throws HsException {
		Map data = new HashMap();
		JdbcBaseDao dao = DataBaseFactory.getJdbcBaseDao("hs");
		String conditon = "";
		String sqlMain = "select * from t_monitor_main";
		List listMain = dao.find(sqlMain); // 获取表格名称
		String tableName = "";
		if (listMain != null && !listMain.isEmpty()) {
			Map row = (Map) listMain.get(0);
			tableName = (String) row.get("TABLE_NAME"); // 获取数据表名称
			String title = (String) row.get("TITLE"); // 获取数据表标题
			conditon = (String) row.get("CONDITON"); // 获取查询条件
			data.put("tableName", tableName);
			data.put("title", title);
		}else{
			return null;
		}
		String sqlC = "select * from t_monitor_detal";
		List listC = dao.find(sqlC); // 获取流水字段数据
		if(listC != null && !listC.isEmpty()){
			Map fieldInfo = new HashMap();//存储字段对应的信息
			String[] enFields = new String[listC.size()];
			for(int i = 0; i < listC.size(); i++) {
				Map c = (Map) listC.get(i);
				String fieldEnName = (String) c.get("FIELD_EN_NAME");//英文字段
				enFields[i] = fieldEnName.toUpperCase();//数据库中的字段为大写
				fieldInfo.put(fieldEnName.toUpperCase(), c);//获取字段对应的信息
			}
			data.put("fieldInfo", fieldInfo);
			data.put("fieldEnName", enFields);//英文字段放入
			StringBuffer columns = new StringBuffer();
			// Suppose AMT and NAME are configured and field is "amt, name ,xyz". The selected
			// columns are amt,name, and xyz is dropped because it is not a key in fieldInfo.
			String[] requested = field.split(",");
			for (int k = 0; k < requested.length; k++) {
				String name = requested[k].trim();
				if (fieldInfo.containsKey(name.toUpperCase())) { // 只查询已配置的字段
					if (columns.length() > 0) {
						columns.append(",");
					}
					columns.append(name);
				}
			}
			if (columns.length() == 0) {
				return null;
			}
			String sqlB = "select " + columns.toString() + " from " + tableName;
			// The stored condition text is appended unchanged as the where clause.
			if (conditon != null && !conditon.equals("")) {
				sqlB = sqlB + " where " + conditon;
			}
			List bInfo = dao.find(sqlB); // 获取流水记录
			data.put("data", bInfo);
			return data;
		}else{
			return null;
		}
		
	}

	/**
	 * 获取后台普通业务的数据
	 * @throws HsException 
	 */
	public synchronized static List findCommunData() throws HsException{
		JdbcBaseDao dao = DataBaseFactory.getJdbcBaseDao("hs");
		String d=UtilDate.getCurrentDate8();
		String sql="select * from t_log where tran_date='"+d+"' and tran_type='0'";
		List list=dao.find(sql);
		return list;
	}

	/**
	 * 获取后台界面资源的数据
	 * @throws HsException
	 */
	public synchronized static Map findSysData() throws HsException{
		Map map=new HashMap();
		return map;
	}
	
}
