/*
 * Handles one request on the t_ip table, chosen by subTranCode: list with filters, insert, load
 * one row for editing, update the description, or delete several rows. Each action builds SQL text
 * with single quotes doubled and runs it through the inherited findSql or exeSql. Results reach
 * the view as the "list" or "map" request attribute, and each write ends with an alert message.
 */
package com.wellebex.tamcx.system.ctl;

import com.wellebex.tamcx.util.HsException;

import java.util.List;

public class IpMenageCtl extends HibernateBaseCtl {

	public void doControl() throws HsException {
		if (subTranCode.equals("def")) {
			getLst();
		} else if (subTranCode.equals("add")) {
		} else if (subTranCode.equals("ins")) {
			ins();
		} else if (subTranCode.equals("edt")) {
			getObj();
		} else if (subTranCode.equals("upt")) {
			upt();
		} else if (subTranCode.equals("del")) {
			del();
		} else {
			// Any other code fails with error 00001, naming both codes.
			throw new HsException("00001", "控制类无此交易：" + tranCode + "|"
					+ subTranCode);
		}
	}

	// 转义SQL字符串字面量中的单引号
	private static String escapeSql(String value) {
		if (value == null) {
			return null;
		}
		// Doubling quotes keeps a value such as O'Neil inside one literal as 'O''Neil'.
		return value.replace("'", "''");
	}

	public void getLst() throws HsException {//初始化列表信息
		String ipQry = getParameter("ipQry");
		String ipDescQry = getParameter("ipDescQry");
		// "where 1=1" lets each optional filter start with " and " whether or not an earlier
		// filter was added.
		StringBuffer sql = new StringBuffer("select * from t_ip where 1=1 ");
		if (!ipQry.equals("")) {
			// An empty filter adds no condition; "10.1" adds ip like '%10.1%'.
			sql.append(" and ip like '%").append(escapeSql(ipQry)).append("%' ");
		}
		if (!ipDescQry.equals("")) {
			sql.append(" and ip_desc like '%").append(escapeSql(ipDescQry)).append("%' ");
		}
		sql.append(" order by ip");
		List list = findSql(sql.toString());
		request.setAttribute("list", list);
	}

	public void ins() throws HsException {//ip表插入新信息
		String ipIns = getParameter("ip");
		String ipDesc = getParameter("ipDesc");
		List list = findSql("select * from t_ip where ip='"
				+ escapeSql(ipIns) + "'");
		// A matching ip aborts with an error before anything is inserted.
		if (list.size() > 0) {
			throw new HsException("00001", "IP:" + ipIns
					+ "已经登过记了,不允许重复登记!");
		}
		StringBuffer sql = new StringBuffer(
				"insert into t_ip(ip,ip_desc) values('");
		sql.append(escapeSql(ipIns)).append("','");
		sql.append(escapeSql(ipDesc)).append("')");
		exeSql(sql.toString());
		alert("ip信息增加成功!");
	}

	public void getObj() throws HsException {//根据ip地址获取详细
		String id = getParameter("ip");
		List list = findSql("select * from t_ip where ip='"
				+ escapeSql(id) + "'");
		if (list.isEmpty())
			throw new HsException("00001", "ip信息不存在!");
		// Only the first matching row goes to the view.
		request.setAttribute("map", list.get(0));
	}

	public void upt() throws HsException {//修改ip表内容
		String ipIns = getParameter("ip");
		String ipDesc = getParameter("ipDesc");
		StringBuffer sql = new StringBuffer(
				"update t_ip set ip_desc='");
		sql.append(escapeSql(ipDesc)).append("' where ip='");
		sql.append(escapeSql(ipIns)).append("'");
		exeSql(sql.toString());
		alert("ip信息修改成功!");
	}

	public void del() throws HsException {//删除ip表信息
		String[] id = request.getParameterValues("id_group");
		if (id != null && id.length > 0) {
			StringBuffer sql = new StringBuffer(
					"delete from t_ip where ip in('");
			for (int i = 0; i < id.length; i++) {
				// Each id is followed by "','", so the final "')" closes an empty literal: ids a
				// and b give in('a','b','').
				sql.append(escapeSql(id[i])).append("','");
			}
			sql.append("')");
			exeSql(sql.toString());
			alert("ip参数删除成功!");
		} else {
			// With no id_group values, nothing is deleted.
			alert("必须选择ip项!");
		}
	}
}
