/*
 * Prepares the business monitoring page: for def it puts the title of the first t_monitor_main row
 * and every t_monitor_detal row into the request. Any other code throws HsException 00001.
 */
package com.wellebex.tamcx.monitor;

import com.wellebex.tamcx.system.ctl.HibernateBaseCtl;
import com.wellebex.tamcx.util.HsException;

import java.util.List;
import java.util.Map;

/**
 *  后台管理界面业务监控
 */
public class BunessMonitorCtl extends HibernateBaseCtl {
	public void doControl() throws HsException {
		if(subTranCode.equals("def")){
			find();
		} else{
			throw new HsException("00001","控制类无此交易："+ tranCode + "|"+ subTranCode);
		}
	}
	 
	private void find() throws HsException{
		// The title stays empty when no main row is configured.
		String title = "";
		String sqlM = "select title from t_monitor_main";
		List listM = findSql(sqlM);
		if(listM != null && !listM.isEmpty()){
			Map mapM = (Map)listM.get(0);
			title = (String)mapM.get("TITLE"); // 设置图标标题
		}
		String sqlC = "select * from t_monitor_detal ";
		List listC = findSql(sqlC); // 获取流水字段数据
		request.setAttribute("title",title);
		request.setAttribute("list",listC);
	}
}
