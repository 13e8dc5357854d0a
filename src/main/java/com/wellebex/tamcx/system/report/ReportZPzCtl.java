/*
 * Handles the sub-report screen of a report: it lists one report's sub-report rows, adds a row
 * together with its uploaded .jasper file, and removes rows together with their files. doControl
 * picks the action from subTranCode. After an add or a delete it reloads the list for the
 * report_id that the action returns and stores that id in the request. insert writes the upload
 * under report/ with a name built from the org, report and sub-report ids, and delete later reads
 * that name back from the submitted value to find the file.
 */
package com.wellebex.tamcx.system.report;

import com.wellebex.tamcx.system.ctl.JdbcBaseCtl;
import com.wellebex.tamcx.system.report.business.ReportDao;
import com.wellebex.tamcx.system.util.NewDate;
import com.wellebex.tamcx.upload.UpDownload;
import com.wellebex.tamcx.util.HsException;
import com.wellebex.tamcx.util.String.StringFormat;

import java.io.File;
import java.io.IOException;
import java.util.List;

/******************************************************************************************
 子报表配置控制类，提供子报表列表查询、上传新增(.jasper文件)及删除功能.
 *****************************************************************************************/

public class ReportZPzCtl extends JdbcBaseCtl {

	/**
	 * The add branch does nothing, and any sub-code other than def, add, ins or del raises
	 * HsException 00001 naming both codes.
	 */
	public void doControl() throws HsException {

		if (subTranCode.equals("def")) {
			String report_id = request.getParameter("report_id");
			getList(report_id);
		} else if (subTranCode.equals("add")) {
			//空分支
		} else if (subTranCode.equals("ins")) {
			String report_id = insert();
			this.getList(report_id);
			request.setAttribute("report_id", report_id);
		} else if (subTranCode.equals("del")) {
			String report_id = delete();
			this.getList(report_id);
			request.setAttribute("report_id", report_id);
		} else {
			throw new HsException("00001", "控制类无此交易：" + tranCode + "|"
					+ subTranCode);
		}

	}

	/*******************************************************
	 * 该方法作用是获得子报表列表
	 * 
	 * @param report_id
	 *            String
	 * @throws HsException
	 */
	private void getList(String report_id) throws HsException {
		ReportDao reportDao = new ReportDao(logid);
		List list = reportDao.getReportZList(report_id);
		request.setAttribute("reportZLst", list);
	}

	/********************************************************
	 * 该方法作用是新增新的报表配置子配置,并且上传
	 * 
	 * @throws HsException
	 * @return String
	 */
	private String insert() throws HsException {

		UpDownload upDown = new UpDownload();
		upDown.init(config, request, response);
		upDown.getClient();

		String report_id = upDown.getParameter("report_id").trim();
		String report_z_name = upDown.getParameter("report_z_name").trim();
		String report_z_id = upDown.getParameter("report_z_id");
		String file = upDown.getFileName().trim(); //获得上传文件名
		String bak1 = upDown.getParameter("bak1").trim();
		String note = upDown.getParameter("note").trim();
		String orgNo = userInfo.getOrgId();
		String new_file_name = "hs_" + orgNo + "_" + report_id + "_"
				+ report_z_id;

		//判断文件必须是jasper文件类型
		if (!upDown.getFileExt().equalsIgnoreCase("jasper")) {
			info("配置文件上传格式错误，必须是.jasper文件!!!");
			this.alert("配置文件上传格式错误，必须是.jasper文件!!!");
			return report_id;
		}

		// Example: org 01, report R1, sub-report Z1 and upload a.jasper give hs_01_R1_Z1_a.jasper,
		// which is written under report/ and stored in file_name.
		String filePath = new_file_name + "_" + file;
		if (upDown.isFileExist("report/" + filePath)) {
			info("配置文件已经存在，请更改配置文件名，再上传！");
			this.alert("配置文件已经存在，请更改配置文件名，再上传！");
			return report_id;
		}

		List list = this
				.findSql("select * from t_report_z where report_id='"
						+ escapeSql(report_id.trim()) + "' and report_z_id = '"
						+ escapeSql(report_z_id.trim()) + "'");
		if (list.size() > 0) {
			debug("报表配置，新增报表出错，子报表ID[" + report_z_id.trim() + "]已经存在!");
			this.alert("报表配置，新增报表出错，子报表ID[" + report_z_id.trim()
					+ "]已经存在!");
			return report_id;
		}

		//执行其他参数到数据库t_report_z表里面
		String sql = "insert into t_report_z(report_id,report_z_id,report_z_name,file_name,jgbh,czyh,czrq,bak1,note)";
		sql += " values('" + escapeSql(report_id) + "','" + escapeSql(report_z_id) + "','"
				+ escapeSql(report_z_name) + "','" + escapeSql(filePath) + "','" + orgId + "','"
				+ userId + "','" + NewDate.getDate() + "','" + escapeSql(bak1) + "','"
				+ escapeSql(note) + "')";
		// The file is saved before the row is inserted, so the insert runs only after save2Web
		// returns without throwing.
		upDown.save2Web("report/" + filePath);
		this.exeSql(sql);

		debug("子报表配置，新增子报表配置成功!");
		return report_id;
	}

	/**************************************************************
	 * 该方法作用是删除子报表配置,同时删除上传的文件
	 * 
	 * @throws HsException
	 * @return String
	 */
	private String delete() throws HsException {
		String[] report_del = request.getParameterValues("report_del");
		ReportDao reportDao = new ReportDao(logid);
		String report_id = null;
		// Each value has the form report id|sub-report id|file name, and values with fewer than
		// three parts are skipped. The returned report_id comes from the last value handled, or is
		// null if none was handled.
		for (int i = 0; i < report_del.length; i++) {
			// 格式：报表ID|子报表ID|文件名
			List id_file = StringFormat.splitString(report_del[i], '|');
			if (id_file.size() < 3) {
				continue;
			}
			String fileNewName = id_file.get(2).toString().trim();
			String id = id_file.get(1).toString();
			report_id = id_file.get(0).toString();

			//删除该文件
			String reportDir = config.getServletContext().getRealPath("/")
					+ "/report/";
			String fullPath = reportDir + fileNewName;
			// The file must resolve inside the report directory; when it does not, neither the
			// file nor the row is removed.
			if (!isInsideDir(reportDir, fullPath)) {
				debug("子报表配置，删除子报表配置出错，文件路径不在报表目录内[" + fileNewName + "]");
				continue;
			}
			reportDao.deleteFile(fullPath);

			//执行其他参数到数据库t_report_z表里面
			String sql = "delete t_report_z where report_z_id='" + escapeSql(id)
					+ "' and report_id='" + escapeSql(report_id) + "'";
			this.exeSql(sql);
			debug("子报表配置，删除子报表配置成功!子报表ID[" + id + "]报表ID[" + report_id
					+ "]:文件路径[" + fullPath + "]");
		}
		return report_id;
	}

	/**
	 * 判断文件路径是否位于指定目录之内
	 */
	static boolean isInsideDir(String baseDir, String fullPath) {
		// Canonical paths resolve .. and links, so with base /app/report a name of ../x.jasper
		// resolves to /app/x.jasper and fails the prefix test. The base directory itself does not
		// count as inside, and any IOException yields false.
		try {
			String base = new File(baseDir).getCanonicalPath();
			String target = new File(fullPath).getCanonicalPath();
			return target.startsWith(base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * 转义SQL字符串常量中的单引号
	 */
	private static String escapeSql(String value) {
		// Doubling single quotes keeps a value inside its quoted SQL literal, so a'b becomes a''b;
		// null passes through as null.
		return value == null ? null : value.replace("'", "''");
	}
}
