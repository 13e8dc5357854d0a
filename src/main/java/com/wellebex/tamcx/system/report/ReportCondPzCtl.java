/*
 * Handles report condition rows in table t_report_cond, which are keyed by cond_id together with
 * report_id. doControl picks an action from subTranCode. After each insert, update or delete it
 * reloads the report's conditions through ReportDao into the request attribute "reportCondLst",
 * and the edit action puts a single row into "reportCond". SQL is built by string concatenation:
 * text values pass through sqlEscape and order_id through sqlNumber.
 */
package com.wellebex.tamcx.system.report;

import com.wellebex.tamcx.system.ctl.JdbcBaseCtl;
import com.wellebex.tamcx.system.report.business.ReportDao;
import com.wellebex.tamcx.util.HsException;
import com.wellebex.tamcx.util.String.StringFormat;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

public class ReportCondPzCtl extends JdbcBaseCtl {

	public ReportCondPzCtl() {
		super();
	}

	// 转义SQL字符串字面量中的单引号
	private static String sqlEscape(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	// 将数值参数规范为SQL数值字面量
	private static String sqlNumber(String value) throws HsException {
		if (value == null) {
			return null;
		}
		try {
			return new BigDecimal(value.trim()).toPlainString();
		} catch (NumberFormatException e) {
			throw new HsException("00001", new StringBuffer("报表条件排序号格式错误：[").append(value).append("]！").toString());
		}
	}

	public void doControl() throws HsException {
		// subTranCode must be non-null. "add" runs nothing, and any unknown code throws 00001
		// naming tranCode and subTranCode.
		if (subTranCode.equals("def")) {
			this.getConList();
		} else if (subTranCode.equals("add")) {
		} else if (subTranCode.equals("ins")) {
			// The write runs first so the reloaded list reflects it; if the write throws, the list
			// is not reloaded.
			this.insert();
			this.getConList();
		} else if (subTranCode.equals("edt")) {
			this.getConRecord();
		} else if (subTranCode.equals("upt")) {
			this.update();
			this.getConList();
		} else if (subTranCode.equals("del")) {
			this.delete();
			this.getConList();
		} else {
			throw new HsException("00001", new StringBuffer("控制类无此交易：").append(this.tranCode).append("|").append(this.subTranCode).toString());
		}
		return;
	}

	private void getConRecord() throws HsException {
		String cond_id = this.getParameter("cond_id");
		String report_id = this.getParameter("report_id");
		// Only cond_id is checked here; report_id is trimmed without a check, so callers must
		// supply it.
		if (cond_id == null || cond_id.trim().equals("")) {
			info("添加报表条件信息，报表条件ID为空！");
			throw new HsException("00001", "添加报表条件信息，报表条件ID为空！");
		}
		String sql = new StringBuffer("select * from t_report_cond where cond_id='").append(sqlEscape(cond_id.trim())).append("' and report_id='").append(sqlEscape(report_id.trim())).append("'").toString();
		List list = this.findSql(sql);
		// No match throws 00003; otherwise only the first row is used.
		if (list.size() <= 0) {
			info(new StringBuffer("查报表条件信息，条件ID：[").append(cond_id).append("] 查无记录！").toString());
			throw new HsException("00003", new StringBuffer("查报表条件信息，条件ID：[").append(cond_id).append("] 查无记录！").toString());
		}
		Map reportCondInfo = (Map) list.get(0);
		this.request.setAttribute("reportCond", reportCondInfo);
		debug("报表配置条件，查询更新报表配置条件!");
	}

	private void getConList() throws HsException {
		ReportDao reportDao = new ReportDao(this.logid);
		String report_id = this.getParameter("report_id");
		List list = reportDao.getReportConditionInfo(report_id);
		this.request.setAttribute("reportCondLst", list);
	}

	private void insert() throws HsException {
		String cond_id = this.getParameter("cond_id");
		String report_id = this.getParameter("report_id");
		String cond_name = this.getParameter("cond_name");
		String cond_type = this.getParameter("cond_type");
		String cond_data_type = this.getParameter("cond_data_type");
		String is_null = this.getParameter("is_null");
		String order_id = this.getParameter("order_id");
		String cond_value = this.getParameter("cond_value");
		String version = this.getParameter("version");
		String note = this.getParameter("note");
		if (cond_id == null || cond_id.trim().equals("")) {
			info("添加报表条件信息，报表条件ID为空！");
			throw new HsException("00001", "添加报表条件信息，报表条件ID为空！");
		}

		// The duplicate check looks up the trimmed key pair and throws 00003 if a row already
		// exists.
		String sqlFlag = new StringBuffer("select * from t_report_cond where cond_id='").append(sqlEscape(cond_id.trim())).append("' and report_id='").append(sqlEscape(report_id.trim())).append("'").toString();
		if (this.findSql(sqlFlag).size() > 0) {
			info(new StringBuffer("添加报表条件信息，报表条件已经存在：[").append(cond_id.trim()).append("]！").toString());
			throw new HsException("00003", new StringBuffer("添加报表条件信息，报表条件已经存在：[").append(cond_id.trim()).append("]！").toString());
		}
		// cond_data_type is stored in column bak1, and order_id is written unquoted; for example,
		// order_id "5" yields ...,'Y',5,'...'.
		String sql = new StringBuffer("insert into t_report_cond(cond_id,report_id,cond_name,cond_type,is_null,order_id,cond_value,version,note,bak1) values('").append(sqlEscape(cond_id)).append("','").append(sqlEscape(report_id)).append("','").append(sqlEscape(cond_name)).append("'").append(",'").append(sqlEscape(cond_type)).append("','").append(sqlEscape(is_null))
				.append("',").append(sqlNumber(order_id)).append(",'").append(sqlEscape(cond_value)).append("','").append(sqlEscape(version)).append("','").append(sqlEscape(note)).append("','").append(sqlEscape(cond_data_type)).append("')").toString();
		this.exeSql(sql);
		debug("报表配置条件，新增报表配置条件成功!");
	}

	private void update() throws HsException {
		String cond_id = this.getParameter("cond_id");
		String report_id = this.getParameter("report_id");
		String cond_name = this.getParameter("cond_name");
		String cond_type = this.getParameter("cond_type");
		String cond_data_type = this.getParameter("cond_data_type");
		String is_null = this.getParameter("is_null");
		String order_id = this.getParameter("order_id");
		String cond_value = this.getParameter("cond_value");
		String version = this.getParameter("version");
		String note = this.getParameter("note");
		// Every column is overwritten, so any parameter left out is written as 'null' (or NULL for
		// order_id). The column mapping is the same as in insert.
		StringBuffer sql = new StringBuffer("update t_report_cond set ");
		if (cond_id == null || cond_id.trim().equals("")) {
			info("更新报表条件信息，报表条件ID为空！");
			throw new HsException("00001", "更新报表条件信息，报表条件ID为空！");
		}
		sql.append("cond_name='");
		sql.append(sqlEscape(cond_name));
		sql.append("',cond_type='");
		sql.append(sqlEscape(cond_type));
		sql.append("',bak1='");
		sql.append(sqlEscape(cond_data_type));
		sql.append("',is_null='");
		sql.append(sqlEscape(is_null));
		sql.append("',order_id=");
		sql.append(sqlNumber(order_id));
		sql.append(",cond_value='");
		sql.append(sqlEscape(cond_value));
		sql.append("',version='");
		sql.append(sqlEscape(version));
		sql.append("',note='");
		sql.append(sqlEscape(note));
		sql.append(new StringBuffer("' where  cond_id='").append(sqlEscape(cond_id.trim())).append("' and report_id='").append(sqlEscape(report_id.trim())).append("'").toString());
		this.exeSql(sql.toString());
		debug("报表配置条件，更新报表配置条件成功!");
	}

	private void delete() throws HsException {
		String[] report_del = this.request.getParameterValues("report_del");
		// Each value is read with element 0 as report_id and element 1 as cond_id. Values yielding
		// fewer than two parts are skipped silently, and each row is deleted by its own statement.
		for (int i = 0; report_del != null && i < report_del.length; i++) {
			List id_file = StringFormat.splitString(report_del[i], '|');
			if (id_file.size() >= 2) {
				String cond_id = id_file.get(1).toString();
				String report_id = id_file.get(0).toString();
				String sql = new StringBuffer("delete from t_report_cond  where cond_id='").append(sqlEscape(cond_id.trim())).append("' and report_id='").append(sqlEscape(report_id.trim())).append("'").toString();
				this.exeSql(sql);
			}
		}
		debug("报表配置条件，删除报表配置条件成功!");
	}
}
