/*
 * Exports version 7.7's rows of t_dict, t_sys_param and t_report through cpsjManage, deletes them,
 * and uploads the exported SQL back through the import screen; the rows have to return as they
 * were. Uploading a statement that is not an insert is then refused with an error message.
 */
package com.wellebex.tamcx.system.cpsj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.wellebex.tamcx.Web;
import com.wellebex.tamcx.database.DataBaseFactory;
import com.wellebex.tamcx.database.JdbcBaseDao;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

public class CpsjManageCtlTest {

	@Test
	public void exportedVersionImportsBack() throws Exception {
		MockHttpSession admin = Web.login("admin", "admin");
		JdbcBaseDao dao = DataBaseFactory.getJdbcBaseDao();
		// The value contains a doubled quote and bak is null, both of which the export has to
		// write out.
		dao.exeSql("insert into t_dict(dict_kind,dict_key,dict_info,version,bak) values('V77','1','it''s','7.7',null)");
		dao.exeSql("insert into t_sys_param(param_id,param_value,version) values('V77','v','7.7')");
		dao.exeSql("insert into t_report(report_id,proc,version) values('V77','V77_PROC','7.7')");
		byte[] sql = Web.call(admin, "cpsjManage", "subTranCode", "export", "sysdataversion", "7.7").getContentAsByteArray();
		dao.exeSql("delete from t_dict where version='7.7'");
		dao.exeSql("delete from t_sys_param where version='7.7'");
		dao.exeSql("delete from t_report where version='7.7'");

		String answer = Web.call(admin, Web.upload("cpsjManage", "import", "up.sql", sql)).getContentAsString();
		assertTrue(answer.contains("升级成功"));
		// The quote survives the round trip, and the null bak comes back as an empty string.
		assertEquals(1, dao.find("select * from t_dict where version='7.7' and dict_info='it''s' and bak=''").size());
		assertEquals(1, dao.find("select * from t_sys_param where version='7.7'").size());
		assertEquals(1, dao.find("select * from t_report where proc='V77_PROC'").size());

		Web.call(admin, Web.upload("cpsjManage", "import", "bad.sql", "delete from t_ip".getBytes()));
		// The refusal appears in the errMsg attribute, not in the response text.
		assertTrue(String.valueOf(Web.lastRequest.getAttribute("errMsg")).contains("错误的插入语句"));
	}
}
