/*
 * Tests report configuration and output through the web actions. setUp compiles demo.jrxml once,
 * binds the database procedure name DEMO_PROC to the static proc method so each call's arguments
 * land in procArgs, and inserts three t_log rows dated today. define uploads the compiled file
 * through reportPz and adds five conditions through reportCondPz; run then calls the report action
 * with look for HTML or lend for a file. Each test uses its own report id (xl, mx, pd, r9), so the
 * shared database and target/web/report do not clash between tests.
 */
package com.wellebex.tamcx.system.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.wellebex.tamcx.Web;
import com.wellebex.tamcx.database.DataBaseFactory;
import com.wellebex.tamcx.database.JdbcBaseDao;
import com.wellebex.tamcx.system.util.NewDate;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import net.sf.jasperreports.engine.JasperCompileManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;

public class ReportTest {

	private static MockHttpSession admin;

	/**
	 * The compiled report bytes, uploaded as the file of every report defined here.
	 */
	private static byte[] jasper;

	private static JdbcBaseDao dao;

	/** The arguments of the last call of the report procedure DEMO_PROC. */
	static String procArgs;

	/**
	 * Called from SQL through the DEMO_PROC alias with the five condition values in this order.
	 * For code "", ttype "", org "0101" and num "3" it gives "||", then today, then "|0101|3".
	 */
	public static void proc(String code, String ttype, String day, String org, String num) {
		procArgs = code + "|" + ttype + "|" + day + "|" + org + "|" + num;
	}

	@BeforeClass
	public static void setUp() throws Exception {
		// This must run before Web.login below.
		Web.start();
		admin = Web.login("admin", "admin");
		// Compiles into target/demo.jasper, which is then read back into jasper.
		JasperCompileManager.compileReportToFile("src/test/resources/report/demo.jrxml", "target/demo.jasper");
		jasper = Files.readAllBytes(new File("target/demo.jasper").toPath());
		dao = DataBaseFactory.getJdbcBaseDao();
		// "if not exists" lets setUp run again against a database where the alias is already
		// defined.
		dao.exeSql("create alias if not exists DEMO_PROC for 'com.wellebex.tamcx.system.report.ReportTest.proc'");
		// Each row gets today's date in yyyyMMdd form, then serial_no, tran_code, org_id, user_id,
		// log_content and tran_type from the values rows. The look test expects org 0101 to match
		// R1 (0101) and R3 (010101) but not R2 (0102).
		dao.exeSql("insert into t_log(tran_date,serial_no,tran_code,org_id,user_id,log_content,tran_type) select"
				+ " formatdatetime(current_date,'yyyyMMdd'),* from (values ('R1','ipMenage','0101','u','added','0'),"
				+ " ('R2','dictMenage','0102','u','x','0'), ('R3','tranConf','010101','u','changed','0'))");
	}

	/** Defines report hs_0001_<id> of that output type with the five conditions of demo.jrxml. */
	private static void define(String id, String type, String proc) throws Exception {
		add(id, type, proc, "");
		// Each row holds cond_id (also used as cond_name), cond_type, cond_data_type and
		// cond_value. order_id is set from the array index, which keeps these five in this order.
		String[][] conds = { { "code", "1", "8", "" }, { "ttype", "2", "8", "TRAN_TYPE" }, { "day", "3", "1", "yyyyMMdd" },
				{ "org", "4", "1", "" }, { "num", "1", "5", "0" } };
		for (int i = 0; i < conds.length; i++) {
			Web.call(admin, "reportCondPz", "subTranCode", "ins", "report_id", "hs_0001_" + id, "cond_id", conds[i][0],
					"cond_name", conds[i][0], "cond_type", conds[i][1], "cond_data_type", conds[i][2], "is_null", "0",
					"order_id", String.valueOf(i), "cond_value", conds[i][3]);
		}
	}

	private static void add(String id, String type, String proc, String maxNumber) throws Exception {
		// The uploaded file name is demo.jasper; the action stores it as hs_0001_<id>_demo.jasper.
		Web.call(admin, Web.upload("reportPz", "ins", "demo.jasper", jasper, "report_id", id, "report_name", "日志",
				"report_type", type, "report_source", "hs", "proc", proc, "max_number", maxNumber, "version", "1", "note", ""));
	}

	private static MockHttpServletResponse run(String sub, String id, String code, String org, String num) throws Exception {
		// ttype is always sent empty and day is always today.
		return Web.call(admin, "report", "subTranCode", sub, "report_id", "hs_0001_" + id, "code", code, "ttype", "",
				"day", NewDate.getDate(), "org", org, "num", num);
	}

	@Test
	public void excelReportWithItsConditionsAndProcedure() throws Exception {
		define("xl", "1", "DEMO_PROC");
		assertTrue(new File("target/web/report/hs_0001_xl_demo.jasper").exists());

		// Without a sub-code the action builds the condition form as HTML in "reportCodition".
		Web.call(admin, "report", "report_id", "hs_0001_xl");
		String form = String.valueOf(Web.lastRequest.getAttribute("reportCodition"));
		assertTrue(form.contains("<option value='0'>0-登录</option>"));
		assertTrue(form.contains("function showOrgan_org(el)"));
		assertTrue(form.contains("value='" + NewDate.getDate() + "'"));

		// The look call passes the condition values to DEMO_PROC, which the procArgs check below
		// proves.
		assertEquals("/system/report/report.jsp", run("look", "xl", "", "0101", "3").getForwardedUrl());
		String html = String.valueOf(Web.lastRequest.getAttribute("reportHtml"));
		assertTrue(html.contains("ipMenage") && html.contains("tranConf") && !html.contains("dictMenage"));
		assertEquals("||" + NewDate.getDate() + "|0101|3", procArgs);

		byte[] xlsx = run("lend", "xl", "Menage", "", "0").getContentAsByteArray();
		// An xlsx file is a ZIP package, so it starts with "PK".
		assertEquals("PK", new String(xlsx, 0, 2, "ISO-8859-1"));

		// No log row contains "none", so the action reports that there is no data.
		run("look", "xl", "none", "", "0");
		assertEquals("此报表查询没有数据！", Web.lastRequest.getAttribute("message"));
		// The message names the failing condition id, num, in brackets.
		run("look", "xl", "", "", "many");
		assertEquals("[num]非法数字，请输入正确的数字！", Web.lastRequest.getAttribute("message"));
	}

	@Test
	public void refusedAddCanBeRetriedWithTheSameFile() throws Exception {
		// A max_number of "abc" is refused with errMsg.
		add("mx", "1", "", "abc");
		assertEquals("最大记录数必须是整数：abc", Web.lastRequest.getAttribute("errMsg"));
		// The same id and file added again succeed, and only one t_report row results.
		add("mx", "1", "", "");
		assertEquals(1, dao.find("select * from t_report where report_id='hs_0001_mx'").size());
	}

	@Test
	public void pdfReportEditAndDelete() throws Exception {
		define("pd", "2", "");
		// The form assertion shows that a cond_type of "6" becomes a hidden input carrying the
		// value, with no visible label.
		Web.call(admin, "reportCondPz", "subTranCode", "ins", "report_id", "hs_0001_pd", "cond_id", "hid", "cond_name",
				"隐藏条件", "cond_type", "6", "cond_data_type", "1", "is_null", "0", "order_id", "9", "cond_value", "v");
		Web.call(admin, "report", "report_id", "hs_0001_pd");
		String form = String.valueOf(Web.lastRequest.getAttribute("reportCodition"));
		assertTrue(form.contains("<input type=\"hidden\" name=\"hid\" value=\"v\">") && !form.contains("隐藏条件"));
		// A PDF file starts with "%PDF".
		assertEquals("%PDF", new String(run("lend", "pd", "", "", "0").getContentAsByteArray(), 0, 4, "ISO-8859-1"));

		// no new file, an empty row limit and no note field keep the file and store 0
		Web.call(admin, Web.upload("reportPz", "upt", "", new byte[0], "report_id", "hs_0001_pd", "report_name", "新",
				"report_type", "2", "report_source", "hs", "proc", "", "max_number", "", "version", "2",
				"fileHidden", "hs_0001_pd_demo.jasper"));
		Map row = (Map) dao.find("select * from t_report where report_id='hs_0001_pd'").get(0);
		assertEquals("新", row.get("REPORT_NAME"));
		assertEquals(0, ((Number) row.get("MAX_NUMBER")).intValue());

		// Deleting the conditions first gives no errMsg.
		Web.call(admin, "reportCondPz", "subTranCode", "del", "report_id", "hs_0001_pd");
		assertNull(Web.lastRequest.getAttribute("errMsg"));
		// report_del holds the report id and its file name joined by '|'. Deleting removes the
		// file and the condition rows.
		Web.call(admin, "reportPz", "subTranCode", "del", "report_del", "hs_0001_pd|hs_0001_pd_demo.jasper");
		assertFalse(new File("target/web/report/hs_0001_pd_demo.jasper").exists());
		assertTrue(dao.find("select * from t_report_cond where report_id='hs_0001_pd'").isEmpty());
	}

	@Test
	public void subReportsAddAndDelete() throws Exception {
		// The sub-report file is stored as hs_0001_<report_id>_<report_z_id>_<upload name>.
		Web.call(admin, Web.upload("reportZPz", "ins", "sub.jasper", jasper, "report_id", "r9", "report_z_id", "z1",
				"report_z_name", "子", "bak1", "", "note", ""));
		String file = "hs_0001_r9_z1_sub.jasper";
		assertTrue(new File("target/web/report/" + file).exists());
		assertEquals(1, dao.find("select * from t_report_z where report_id='r9'").size());
		// A second add with the same report and sub-report ids stores no new file.
		Web.call(admin, Web.upload("reportZPz", "ins", "other.jasper", jasper, "report_id", "r9", "report_z_id", "z1",
				"report_z_name", "子", "bak1", "", "note", ""));
		assertFalse(new File("target/web/report/hs_0001_r9_z1_other.jasper").exists());
		// Here report_del is the report id, the sub-report id and the file name joined by '|'.
		Web.call(admin, "reportZPz", "subTranCode", "del", "report_del", "r9|z1|" + file);
		assertFalse(new File("target/web/report/" + file).exists());
		assertTrue(dao.find("select * from t_report_z where report_id='r9'").isEmpty());
	}
}
