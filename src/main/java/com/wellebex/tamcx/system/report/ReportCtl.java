/*
 * Serves the report pages. For "def" it loads a report's name, note and query conditions into
 * request attributes. For "lend" and "look" it turns request parameters into a typed parameter map
 * and passes that map, with a database connection, to ReportServer to export Excel or PDF or to
 * render online. ReportDao supplies the report row and its condition rows, and each condition's
 * BAK1 column decides how its submitted value is converted. An optional stored procedure runs
 * first, taking the condition values as arguments, and a ReportOutData chosen by the report's data
 * source may add further values to the map.
 */
package com.wellebex.tamcx.system.report;

import com.wellebex.tamcx.database.DataBaseFactory;
import com.wellebex.tamcx.database.JdbcBaseDao;
import com.wellebex.tamcx.log.Log;
import com.wellebex.tamcx.system.ctl.JdbcBaseCtl;
import com.wellebex.tamcx.system.org.OrgDao;
import com.wellebex.tamcx.system.report.business.REPORTCSINFO;
import com.wellebex.tamcx.system.report.business.ReportCondTools;
import com.wellebex.tamcx.system.report.business.ReportDao;
import com.wellebex.tamcx.system.report.business.ReportServer;
import com.wellebex.tamcx.system.report.business.ReportTran;
import com.wellebex.tamcx.util.HsException;

import java.math.BigDecimal;
import java.sql.Connection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Reads inherited request state (subTranCode, request, logid, userId, orgId, clientIp, userInfo),
 * which must be populated before doControl is called.
 */
public class ReportCtl extends JdbcBaseCtl {
	/**
	 * 报表控制类
	 */

	public ReportCtl() {
	}

	/**
	 * "lend" and "look" both go through toGo, with the sub-code as the type flag; any other value
	 * throws 00001 naming tranCode and subTranCode.
	 */
	public void doControl() throws HsException {
		if (subTranCode.equals("def")) {
			getReportCodition();
		} else if(subTranCode.equals("lend")){
			toGo(subTranCode);
		} else if(subTranCode.equals("look")){
			toGo(subTranCode);
		} else {
			throw new HsException("00001", "控制类无此交易：" + tranCode + "|"
					+ subTranCode);
		}
	}

	/**
	 * 实时报表导出，获得报表的条件
	 * 
	 * @throws HsException
	 */
	private void getReportCodition() throws HsException {
		try {
			String report_id = request.getParameter("report_id");
			// The HsException thrown here is caught below and rewrapped, so callers see the 00001
			// refresh error with this message as its cause.
			if (report_id == null || report_id.equals("")) {
				info("报表ID为空，请在菜单配置中选择报表对应的ID！");
				throw new HsException("00001", "报表ID为空，请在菜单配置中选择报表对应的ID！");
			}
			// Condition rows come back ordered by order_id, so they follow the configured order.
			List list = this.getCondInfo(report_id);

			ReportDao reportDao = new ReportDao(logid);
			Map report_map = reportDao.getReportInfo(report_id);
			String report_name = report_map.get("REPORT_NAME").toString();
			String note = report_map.get("NOTE").toString();
			request.setAttribute("reportName", report_name);
			request.setAttribute("reportNote", note);

			ReportCondTools reportCondTools = new ReportCondTools(logid);
			// The condition text built from the rows and the current request is stored under
			// reportCodition.
			StringBuffer strb = reportCondTools.getReportCondInfo(list, request, response, logid);
			request.setAttribute("reportCodition", strb);
			debug("实时报表导出，获得报表对应的查询条件!");
		} catch (Exception e) {
			// Every failure in this method, including the empty-ID check, surfaces as 00001 with
			// the cause attached.
			throw new HsException("00001", "刷新报表条件出错!\n"+e.toString(),e);
		}

	}

	/**
	 * 根据报表的ID获得对应的条件
	 * 
	 * @param report_id
	 *            报表的ID
	 * @return 报表的条件列表
	 * @throws HsException
	 */
	private List getCondInfo(String report_id) throws HsException {
		// Single quotes in the ID are doubled, e.g. a'b becomes a''b, so the value cannot close
		// the string literal early.
		String sql = "select * from t_report_cond where report_Id='" + report_id.replace("'", "''")
				+ "' order by order_id";
		List list = findSql(sql);
		return list;
	}
	
	/**
	 * 按类型导出（Excel/PDF）或在线查看报表。
	 */
	private void toGo(String typeFlag) throws HsException{
		String report_id = request.getParameter("report_id");

		ReportServer reportServer = new ReportServer(logid);
		ReportDao reportDao = new ReportDao(logid);
		// get the file dir
		String pathJasper = request.getSession().getServletContext().getRealPath("/report/")
				+ "/";

		if (report_id == null || report_id.equals("")) {
			Log.getInstance().info(logid, "掉用报表功能接收报表ID为空！");
			throw new HsException("00001", "报表ID为空，请传递正确的报表ID");
		}
		// get report info
		Map report_map = reportDao.getReportInfo(report_id);

		// 获得报表的 基本信息
		int max_number = Integer.valueOf(report_map.get("MAX_NUMBER")
				.toString()).intValue();
		String report_type = report_map.get("REPORT_TYPE").toString();
		String report_path = report_map.get("REPORT_PATH").toString();
		String report_proc = report_map.get("PROC").toString();
		String report_name = report_map.get("REPORT_NAME").toString();
		String bak1 = report_map.get("BAK1").toString();

		// An empty BAK1 falls back to REPORTCSINFO.DEF_DATA_SOURCE; the chosen name selects the
		// procedure's source, the ReportOutData and the JdbcBaseDao below.
		if (bak1 == null || bak1.equals("")){
			bak1 = REPORTCSINFO.DEF_DATA_SOURCE;
		}
			

		// The export row limit is capped at REPORTCSINFO.MAX_NUMBER; the online view ignores it
		// and uses 1000.
		if (max_number > REPORTCSINFO.MAX_NUMBER)
			max_number = REPORTCSINFO.MAX_NUMBER;

		// GET CONDITION INFO
		List reportCond_list = reportDao.getReportConditionInfo(report_id);

		// All four arrays are filled from the same list in the same order, so index i refers to
		// one condition row in each; they are null when the report has no conditions.
		String[] cond_id = this.getReport_cond_info(reportCond_list, report_id,
				"COND_ID");
		String[] cond_name = this.getReport_cond_info(reportCond_list,
				report_id, "COND_NAME");
		String[] cond_data_type = this.getReport_cond_info(reportCond_list,
				report_id, "BAK1");
		String[] cond_type = this.getReport_cond_info(reportCond_list,
				report_id, "COND_TYPE");
		
		// Holds fixed system keys, then one entry per condition keyed by trimmed COND_ID, then any
		// ReportOutData values, which replace keys of the same name.
		Map reportId_map = new HashMap();
		reportId_map.put("report_id", report_id);
		// 当前登陆用户IP、全局机构ID
		
		ReportTran reportTran = new ReportTran(logid);
		String tranUserData = reportTran.getTranUserData(userId);
		String tranUserOrg = reportTran.getTranUserOrg(userId);
		String orgInnerId = reportTran.getInnerOrgId(orgId);
		reportId_map.put("clientIp", clientIp.trim());
		reportId_map.put("orgId", orgId.trim());
		reportId_map.put("userId", userId.trim());
		reportId_map.put("orgInnerId", orgInnerId.trim());
		reportId_map.put("tranUserData", tranUserData.trim());
		reportId_map.put("tranUserOrg", tranUserOrg.trim());
		reportId_map.put("orgName", userInfo.getOrgName());
		reportId_map.put("userName", userInfo.getUserName());
		
		// 加入报表文件所在路径
		reportId_map.put("pathJasper", pathJasper);
		String proc = "";
		// 获得报表的 条件信息
		if (cond_id != null && cond_id.length > 0) {
			String[] reqCond_id = new String[cond_id.length];

			for (int i = 0; i < cond_id.length; i++) {
				// Each condition is read from the request parameter named by its COND_ID; a
				// missing parameter becomes an empty string.
				reqCond_id[i] = request.getParameter(cond_id[i].trim());
				reqCond_id[i] = reqCond_id[i] == null ? "" : reqCond_id[i]
						.trim();
				try {
					// BAK1 selects the type: 2 BigDecimal, 3 Double, 4 Float, 5 Integer, 6 Long, 7
					// Short, 8 text wrapped in % on both sides, anything else the trimmed string.
					// Empty numeric input becomes zero, e.g. an empty type-5 field is stored as
					// Integer 0, and type-8 abc becomes %abc%.
					if ("2".equals(cond_data_type[i].trim())) {
						reportId_map.put(cond_id[i].trim(), new BigDecimal(
								reqCond_id[i].trim().equals("") ? "0.00"
										: reqCond_id[i].trim()));
					} else if ("3".equals(cond_data_type[i].trim())) {
						reportId_map.put(cond_id[i].trim(), new Double(
								reqCond_id[i].trim().equals("") ? "0.00"
										: reqCond_id[i].trim()));
					} else if ("4".equals(cond_data_type[i].trim())) {
						reportId_map.put(cond_id[i].trim(), new Float(
								reqCond_id[i].trim().equals("") ? "0.00"
										: reqCond_id[i].trim()));
					} else if ("5".equals(cond_data_type[i].trim())) {
						reportId_map.put(cond_id[i].trim(), new Integer(
								reqCond_id[i].trim().equals("") ? "0"
										: reqCond_id[i].trim()));
					} else if ("6".equals(cond_data_type[i].trim())) {
						reportId_map.put(cond_id[i].trim(), new Long(reqCond_id[i]
								.trim().equals("") ? "0" : reqCond_id[i]
								.trim()));
					} else if ("7".equals(cond_data_type[i].trim())) {
						reportId_map.put(cond_id[i].trim(), new Short(reqCond_id[i]
								.trim().equals("") ? "0" : reqCond_id[i]
								.trim()));
					} else if ("8".equals(cond_data_type[i].trim())) {
						// 模糊匹配条件
						reportId_map.put(cond_id[i].trim(), "%" + reqCond_id[i].trim()
								+ "%");
					} else {
						reportId_map.put(cond_id[i].trim(), reqCond_id[i]
								.trim());
					}

				} catch (Exception e) {
					// A value that fails to parse, such as x for type 5, sets an error message and
					// returns without running the procedure or producing output.
					request.setAttribute("message", "[" + cond_name[i]
							+ "]非法数字，请输入正确的数字！");
					return;
				}
				// COND_TYPE 4 also stores the organisation name as COND_ID_name and its
				// INNER_ORG_ID plus % as COND_ID_inner, e.g. 0102 gives 0102%; an unknown
				// organisation gives %%.
				if ("4".equals(cond_type[i].trim())) {
					reportId_map.put(cond_id[i].trim() + "_name",OrgDao.getOrgName(reqCond_id[i].trim()));
					Map orgObj = OrgDao.getInstance().get(reqCond_id[i].trim());
					String orgValue = "%";
					if(orgObj != null){
						orgValue = orgObj.get("INNER_ORG_ID") != null ? (String)orgObj.get("INNER_ORG_ID") : "%";
					}
					reportId_map.put(cond_id[i].trim() + "_inner",orgValue+"%");
				}
				// Raw values, not the converted ones, are appended quoted with a trailing comma,
				// e.g. 2024 and A give '2024','A',.
				proc += "'" + reqCond_id[i] + "',";
			}

		}
		// The last comma is dropped only when arguments exist, so procedure P with 2024 and A
		// becomes {call P('2024','A')}, and with no conditions {call P()}.
		if (report_proc != null && !report_proc.trim().equals("")) {
			// 以各条件值为参数调用报表的存储过程
			String procExe = "{call " + report_proc.trim() + "(" + proc;
			if (proc.length() > 0)
				procExe = procExe.substring(0, procExe.length() - 1);
			procExe = procExe + ")}";
			info("执行存储过程!" + procExe);
			exeProc(procExe, bak1);

		}
		// Logs the parameters before ReportOutData values are merged, so those values are not in
		// this log.
		Set set = reportId_map.keySet();
		Iterator iter = set.iterator();
		while (iter.hasNext()) {
			String sName = (String) iter.next();
			String sValue = reportId_map.get(sName).toString();
			info("报表的条件：" + sName + ":" + sValue);
		}

		ReportOutData reportOutData = DataBaseFactory
				.getReportOutData(bak1);
		reportOutData.setSysInfo(reportId_map);

		Map outDataMap = reportOutData.findOutDataMap();

		if (outDataMap != null) {

			Set setOut = outDataMap.keySet();
			Iterator iterOut = setOut.iterator();

			while (iterOut.hasNext()) {
				String sName = (String) iterOut.next();
				String sValue = outDataMap.get(sName).toString();
				// Values returned after setSysInfo are trimmed, stored as strings and replace
				// same-named keys.
				reportId_map.put(sName, sValue.trim());

			}
		}
		boolean hasData = true;
		JdbcBaseDao jdbcBase = DataBaseFactory
				.getJdbcBaseDao(bak1);
		jdbcBase.setLogId(logid);
		// One connection serves the whole export and is closed in finally; a close failure is only
		// logged and does not replace the export's result or exception.
		Connection conn = jdbcBase.getConnection();
		try {

			// For lend, REPORT_TYPE 1 exports Excel and 2 PDF; any other type calls neither and
			// leaves hasData true, so no message is set.
			if (report_type != null && typeFlag.equals("lend")) {
				if (report_type.trim().equals("1"))
					hasData = reportServer.toExcel(report_path, reportId_map,
							max_number, request, response, conn, report_name);
				else if (report_type.trim().equals("2")) {
					hasData = reportServer.toPdf(report_path, reportId_map,
							max_number, request, response, conn, report_name);
				}
			}else if (typeFlag.equals("look")){
				hasData = reportServer.toHtmlX(report_path, reportId_map,
						1000, request, response, conn);
			}

			// A false result from the report service sets the no-data message.
			if (!hasData) {
				request.setAttribute("message", "此报表查询没有数据！");
			}
		} catch (Exception e) {
			// Any export failure is rethrown as 00003 with its cause.
			throw new HsException("00003", "数据导出错误！", e);
		}finally{
			try {
				jdbcBase.closeConnection(conn);
			} catch (Exception e1) {
				error("关闭连接出错!", e1);
			}
		}
		
	}

	/**
	 * 获得报表条件的值
	 * @param reportCond_list 报表条件列表信息
	 * @param report_id 报表ID
	 * @param key_info 需要获取报表条件信息的值
	 * @return key_info值的数组列表
	 * @throws HsException 
	 */
	private String[] getReport_cond_info(List reportCond_list, String report_id,
			String key_info) throws HsException {

		// Takes key_info from each row via toString; returns null rather than an empty array for
		// an empty list, which toGo checks before looping.
		if (!reportCond_list.isEmpty()) {
			String[] report_Cond_ValueInfo = new String[reportCond_list.size()];
			for (int i = 0; i < reportCond_list.size(); i++) {
				Map reportCond_map = (Map) reportCond_list.get(i);
				report_Cond_ValueInfo[i] = reportCond_map.get(key_info)
						.toString();
			}
			return report_Cond_ValueInfo;
		}
		return null;
	}
}
