/*
 * Tests the XML feed HsMonitorServer answers, against data entered through the web application's
 * screens. feed calls doGet directly with name/value parameters and returns the body; skilltype
 * picks the feed. One test configures t_report's fields through bunConfig and reads them with
 * skilltype 1; the other performs IP operations and writes log entries, then reads them with
 * skilltype 2.
 */
package com.wellebex.tamcx.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.wellebex.tamcx.Web;
import com.wellebex.tamcx.database.DataBaseFactory;
import com.wellebex.tamcx.log.DataLogger;
import com.wellebex.tamcx.monitor.server.HsMonitorServer;
import com.wellebex.tamcx.system.util.NewDate;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;

public class BusinessMonitorTest {

	private static String feed(String... params) throws Exception {
		MockHttpServletRequest request = new MockHttpServletRequest("GET", "/monitorServer");
		for (int i = 0; i < params.length; i += 2) {
			request.addParameter(params[i], params[i + 1]);
		}
		MockHttpServletResponse response = new MockHttpServletResponse();
		new HsMonitorServer().doGet(request, response);
		return response.getContentAsString();
	}

	@Test
	public void configuredFieldsFeedTheBusinessMonitor() throws Exception {
		MockHttpSession admin = Web.login("admin", "admin");
		// The condition limits the feed to rows whose report_id starts with bm.
		Web.call(admin, "bunConfig", "subTranCode", "mins", "tableName", "t_report", "title", "报表", "condition",
				"report_id like 'bm%'", "version", "1");
		Web.call(admin, "bunConfig", "subTranCode", "cins", "tableName", "t_report", "fieldEnName", "report_id",
				"dataType", "Number", "isFormat", "1");
		Web.call(admin, "bunConfig", "subTranCode", "cins", "tableName", "t_report", "fieldEnName", "max_number",
				"dataType", "Number", "isFormat", "0");
		// A column that does not exist is refused, and the field list shown still holds only the
		// two accepted fields.
		assertTrue(Web.call(admin, "bunConfig", "subTranCode", "cins", "tableName", "t_report", "fieldEnName", "nope")
				.getContentAsString().contains("字段不存在"));
		List fields = (List) Web.lastRequest.getAttribute("listC");
		assertEquals(2, fields.size());
		// This row matches the condition, so it is the only one fed.
		DataBaseFactory.getJdbcBaseDao().exeSql("insert into t_report(report_id,max_number) values('bm1',1234)");

		// strField chooses the columns; 1234 comes out as 1,234.00.
		assertEquals("<datas><data><REPORT_ID>bm1</REPORT_ID><MAX_NUMBER>1,234.00</MAX_NUMBER></data></datas>",
				feed("skilltype", "1", "strField", "report_id,max_number"));

		Web.call(admin, "bunConfig", "subTranCode", "cdel", "cId", (String) ((Map) fields.get(0)).get("ID"));
		Web.call(admin, "bunConfig", "subTranCode", "mdel", "id", "t_report");
		// Deleting the field and then the table configuration empties both lists, and the feed for
		// that table becomes empty.
		assertTrue(((List) Web.lastRequest.getAttribute("listM")).isEmpty());
		assertTrue(((List) Web.lastRequest.getAttribute("listC")).isEmpty());
		assertEquals("<datas></datas>", feed("skilltype", "1", "strField", "report_id"));
		assertTrue(feed("skilltype", "0").startsWith("<datas><data><acpu>"));
	}

	@Test
	public void operationsReachTheCommunicationMonitor() throws Exception {
		MockHttpSession user = Web.login("user1", "user1");
		Web.call(user, "ipMenage", "subTranCode", "ins", "ip", "7.7.7.1", "ipDesc", "a");
		Web.call(user, "ipMenage", "subTranCode", "del", "id_group", "7.7.7.1");
		// Of the two entries written directly, only the second appears in the feed, as checked
		// below.
		DataLogger.getInstance().saveLog("x", "x", "y", "y", "0101", "user1", "other type", "1");
		DataLogger.getInstance().saveLog("x", "x", "y", "y", "0101", "user1", "a<b & c", "0");
		String xml = feed("skilltype", "2");
		// The entries carry today's date.
		assertTrue(xml, xml.contains("<TRAN_DATE>" + NewDate.getDate() + "</TRAN_DATE>"));
		assertTrue(xml, xml.contains("<SUB_TRAN_CODE>ins</SUB_TRAN_CODE><SUB_TRAN_NAME>IP增加</SUB_TRAN_NAME>"
				+ "<ORG_ID>0101</ORG_ID><USER_ID>user1</USER_ID><LOG_CONTENT>ip信息增加成功!</LOG_CONTENT>"));
		assertTrue(xml, xml.contains("<LOG_CONTENT>ip参数删除成功!</LOG_CONTENT>"));
		assertTrue(xml, xml.indexOf("other type") < 0);
		// Log content is escaped for XML.
		assertTrue(xml, xml.contains("<LOG_CONTENT>a&lt;b &amp; c</LOG_CONTENT>"));
	}
}
