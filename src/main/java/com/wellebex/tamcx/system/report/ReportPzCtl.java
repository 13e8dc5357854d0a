/*
 * Maintains report definitions: rows in t_report plus the uploaded .jasper file kept under the web
 * app's report directory. subTranCode selects listing, the add or edit form, insert, update or
 * delete, and each change is followed by getList so the page receives a fresh reportLst. Insert
 * and update read a multipart form through UpDownload. They save the file as the report ID joined
 * to the uploaded name and build SQL with quotes doubled by escapeSql and the row limit normalised
 * by toSqlInt. Delete hands each selected ID and file pair to ReportDao.
 */
package com.wellebex.tamcx.system.report;

import com.wellebex.tamcx.system.ctl.JdbcBaseCtl;
import com.wellebex.tamcx.system.report.business.REPORTCSINFO;
import com.wellebex.tamcx.system.report.business.ReportDao;
import com.wellebex.tamcx.upload.UpDownload;
import com.wellebex.tamcx.util.HsException;
import com.wellebex.tamcx.util.SCacheManage;
import com.wellebex.tamcx.util.String.StringFormat;
import com.wellebex.tamcx.util.String.StringUtils;

import java.util.List;
import java.util.Map;

public class ReportPzCtl extends JdbcBaseCtl {
	/**
	 * 报表配置处理类
	 */

	public void doControl() throws HsException {
		if (subTranCode.equals("def")) {
			getList();// 查询报表
		} else if (subTranCode.equals("add")) { // 新增报表
			// Data source choices come from the cached dbsource/group value split on |; an empty
			// value, or one starting with |, is replaced by DEF_DATA_SOURCE followed by |.
			String source = SCacheManage.getInstance().getValue(
					"dbsource", "group");
			if (source == null || source.equals("")
					|| source.indexOf("|") == 0)
				source = REPORTCSINFO.DEF_DATA_SOURCE + "|";
			String ds[] = StringUtils.split(source, "|");
			request.setAttribute("data_source", ds);

		} else if (subTranCode.equals("ins")) {
			insert();// 插入报表
			getList();
		} else if (subTranCode.equals("edt")) { // 编辑报表
			getRecord();
		} else if (subTranCode.equals("upt")) {
			update(); // 修改报表
			getList();
		} else if (subTranCode.equals("del")) {
			delete();
			getList();
		} else {
			throw new HsException("00001", "控制类无此交易：" + tranCode + "|"
					+ subTranCode);
		}
	}

	private void getList() throws HsException {
		// 从数据库中查询报表列表
		ReportDao reportDao = new ReportDao(logid);
		// Called after every insert, update and delete, so the page always shows current rows.
		List list = reportDao.getReportList();
		request.setAttribute("reportLst", list);
		return;
	}

	/**
	 * 转义SQL字符串中的单引号
	 */
	private static String escapeSql(String value) {
		// Doubles single quotes, e.g. it's becomes it''s; null stays null.
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * 将最大记录数转换为整数形式的SQL字面量
	 */
	private static String toSqlInt(String value) throws HsException {
		try {
			// Reparsing the trimmed text means only a plain integer literal reaches the SQL, e.g.
			// " 50 " becomes 50 while 1.5 throws 00001.
			return String.valueOf(Integer.parseInt(value.trim()));
		} catch (NumberFormatException e) {
			throw new HsException("00001", "最大记录数必须是整数：" + value);
		}
	}

	private void insert() throws HsException {
		UpDownload upDown = new UpDownload();
		// init and then getClient run before any field is read, because these values come from the
		// parsed multipart form, not from request.getParameter.
		upDown.init(config, request, response);
		// 解析上传表单
		upDown.getClient();
		// 文件上传表单中提交的各参数信息
		String id = upDown.getParameter("report_id").trim();
		String reportName = upDown.getParameter("report_name").trim();
		String reportType = upDown.getParameter("report_type");
		String filePath = upDown.getFileName().trim();
		String version = upDown.getParameter("version").trim();
		String note = upDown.getParameter("note").trim();
		String proc = upDown.getParameter("proc").trim();
		String bak1 = upDown.getParameter("report_source").trim();
		String maxrows = upDown.getParameter("max_number").trim();
		// An empty row limit is stored as 0.
		if (maxrows.equals(""))
			maxrows = "0";

		String orgNo = userInfo.getOrgId();
		// With org 100 and form ID A1 the stored ID is hs_100_A1, and x.jasper is then saved as
		// hs_100_A1_x.jasper.
		id = "hs_" + orgNo + "_" + id;
		// 判断配置文件类型
		if (!upDown.getFileExt().equalsIgnoreCase("jasper")) {
			// A wrong extension or an existing file only alerts and returns, leaving t_report
			// unchanged; a duplicate ID instead throws 00003.
			info("配置文件上传格式错误，必须是.jasper文件!!!");
			alert("配置文件上传格式错误，必须是.jasper文件!!!");
			return;
		}

		filePath = id + "_" + filePath;
		// 判断配置文件是否存在
		if (upDown.isFileExist("report/" + filePath)) {
			info("配置文件已经存在，请更改配置文件名，再上传！");
			alert("配置文件已经存在，请更改配置文件名，再上传！");
			return;
		}
		// 判断报表ID是否存在
		// 写入数据库表中

		if (findSql("select * from t_report where report_id='" + escapeSql(id.trim()) + "'")
				.size() > 0) {
			String msgError = "报表配置，新增报表出错，报表ID[" + id + "]已经存在!";
			debug(msgError);
			throw new HsException("00003", msgError);
		}
		String sql = "insert into t_report(report_id,report_name,report_type,report_path,version,note,proc,bak1,max_number) values('"
				+ escapeSql(id)
				+ "','"
				+ escapeSql(reportName)
				+ "','"
				+ escapeSql(reportType)
				+ "','"
				+ escapeSql(filePath)
				+ "','"
				+ escapeSql(version)
				+ "','"
				+ escapeSql(note)
				+ "','"
				+ escapeSql(proc)
				+ "','"
				+ escapeSql(bak1)
				+ "'"
				+ ","
				+ toSqlInt(maxrows)
				+ ")";
		// 上传报表JASPER文件
		upDown.save2Web("report/" + filePath);
		// Runs only after all three checks have passed and the file has been saved.
		exeSql(sql);
		debug("报表配置，新增报表配置成功!");
		return;
	}

	private void getRecord() throws HsException {
		// Loads the row for report_id into the report attribute, with the same data source list
		// the add form uses.
		String id = getParameter("report_id");
		ReportDao reportDao = new ReportDao(logid);
		Map reportInfo = reportDao.getReportInfo(id);
		// 从缓存中获得数据源
		String source = SCacheManage.getInstance().getValue(
				"dbsource", "group");
		if (source == null || source.equals("") || source.indexOf("|") == 0)
			source = REPORTCSINFO.DEF_DATA_SOURCE + "|";
		String ds[] = StringUtils.split(source, "|");
		request.setAttribute("data_source", ds);

		request.setAttribute("report", reportInfo);
		debug("报表配置，修改报表配置,获得报表配置信息!");
		return;
	}

	private void update() throws HsException {
		UpDownload upDown = new UpDownload();
		upDown.init(config, request, response);
		// 解析上传表单
		upDown.getClient();
		// 文件上传表单中提交的各参数信息
		String id = upDown.getParameter("report_id").trim();
		String reportName = upDown.getParameter("report_name").trim();
		String reportType = upDown.getParameter("report_type");
		String filePath = upDown.getFileName().trim();
		String version = upDown.getParameter("version").trim();
		String note = upDown.getParameter("note").trim();
		String proc = upDown.getParameter("proc").trim();
		String bak1 = upDown.getParameter("report_source").trim();
		String maxrows = upDown.getParameter("max_number").trim();
		// fileHidden carries the current file name; it is used only to delete the old file when a
		// new one is uploaded.
		String fileName = upDown.getParameter("fileHidden");
		if (maxrows.equals(""))
			maxrows = "0";

		// Unlike insert, a wrong extension throws here. The old file is deleted only if it lies
		// inside the report directory, and the new file is saved as ID_uploadname.
		if (!filePath.equals("")) {
			// 判断配置文件类型
			if (!upDown.getFileExt().equalsIgnoreCase("jasper")) {
				throw new HsException("00001",
						"配置文件上传格式错误，必须是.jasper文件!!!");
			}
			// 删除原来的报表配置文件(只删报表目录内的文件)
			String reportDir = config.getServletContext().getRealPath("/") + "/report/";
			if (ReportZPzCtl.isInsideDir(reportDir, reportDir + fileName))
				upDown.delFile("report/" + fileName);
			filePath = id + "_" + filePath;
			// 上传报表JASPER文件
			upDown.save2Web("report/" + filePath);
		}

		// report_path changes only when a new file was uploaded; all other fields are overwritten,
		// and the row is matched by report_id.
		StringBuffer sql = new StringBuffer("update t_report set report_name='"
				+ escapeSql(reportName) + "', report_type='" + escapeSql(reportType));
		if (!filePath.equals(""))
			sql.append("',report_path='" + escapeSql(filePath));
		sql.append("',version='" + escapeSql(version)).append("',note='" + escapeSql(note)).append(
				"',proc='" + escapeSql(proc)).append("',bak1='" + escapeSql(bak1)).append(
				"',max_number=" + toSqlInt(maxrows)).append(
				" where report_id='" + escapeSql(id) + "'");
		exeSql(sql.toString());
		debug("报表配置，更新报表配置成功!");
		return;
	}

	/**
	 * 删除报表
	 */
	private void delete() throws HsException {
		// Each value has the form ID|file, e.g. hs_100_A1|hs_100_A1_x.jasper; entries with fewer
		// than two parts, or whose path falls outside the report directory, are skipped.
		String[] report_del = request.getParameterValues("report_del");
		ReportDao  reportDao = new ReportDao(logid);
		List id_file;
		for (int i = 0; i < report_del.length; i++) {
			id_file = StringFormat.splitString(report_del[i], '|');
			if (id_file.size() >= 2) {
				String fileName = id_file.get(1).toString();
				String id = id_file.get(0).toString();
				String fullPath = config.getServletContext().getRealPath("/")
						+ "/report/" + fileName;
				if (!ReportZPzCtl.isInsideDir(config.getServletContext().getRealPath("/") + "/report/", fullPath))
					continue; // 文件路径不在报表目录内
				// ReportDao receives the full file path together with the ID.
				reportDao.delete(id,fullPath);
			}
		}
		return;
	}

}
