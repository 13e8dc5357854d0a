/*
 * Drives the configuration screens tranConf, dictMenage, ipMenage, systemParam and refreshParam as
 * admin through Web. text returns a response's body, error reads the errMsg attribute of the last
 * request, and rows queries the database directly, so each test checks the page, the error and the
 * stored rows. Tests share the test database.
 */
package com.wellebex.tamcx.system.ctl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.wellebex.tamcx.Web;
import com.wellebex.tamcx.database.DataBaseFactory;
import com.wellebex.tamcx.system.base.Trans;
import com.wellebex.tamcx.util.Dict;
import com.wellebex.tamcx.util.SystemParam;

import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

public class ConfigScreensTest {

	/**
	 * Logged in once for the class and used by every test.
	 */
	private static MockHttpSession admin;

	@BeforeClass
	public static void login() throws Exception {
		admin = Web.login("admin", "admin");
	}

	private static String text(String tranCode, String... params) throws Exception {
		return Web.call(admin, tranCode, params).getContentAsString();
	}

	private static String error() {
		return String.valueOf(Web.lastRequest.getAttribute("errMsg"));
	}

	private static List rows(String sql) throws Exception {
		return DataBaseFactory.getJdbcBaseDao().find(sql);
	}

	@Test
	public void transactionsAndSubTransactions() throws Exception {
		assertTrue(text("tranConf", "subTranCode", "ins", "tranCodeIns", "t1", "tranNameIns", "甲", "tranTypeIns", "1")
				.contains("交易配置增加成功!"));
		// Adding t1 again is refused with a message in errMsg.
		text("tranConf", "subTranCode", "ins", "tranCodeIns", "t1");
		assertTrue(error().contains("已存在"));
		text("tranConf", "subTranCode", "upt", "tranCodeIns", "t1", "tranNameIns", "乙", "tranTypeIns", "2");
		Web.call(admin, "tranConf", "subTranCode", "edt", "tranCodeIns", "t1");
		// edt loads the row into the map attribute, showing the updated name.
		assertEquals("乙", ((Map) Web.lastRequest.getAttribute("map")).get("TRAN_NAME"));

		for (String sub : new String[] { "a", "b", "c" }) {
			text("tranConf", "subTranCode", "subIns", "tranCodeIns", "t1", "subTranCodeIns", sub, "bak1", "0");
		}
		// the flags come in step with the checked codes: a gets 1, c gets 2, b keeps 0
		text("tranConf", "subTranCode", "subChkm", "tranCodeIns", "t1", "sub_tran_code", "a", "bak1", "1",
				"sub_tran_code", "c", "bak1", "2");
		// Deleting b leaves a and c.
		text("tranConf", "subTranCode", "subDel", "tranCodeIns", "t1", "sub_tran_code", "b");
		Web.call(admin, "tranConf", "subTranCode", "subLst", "tranCodeIns", "t1");
		List subs = (List) Web.lastRequest.getAttribute("list");
		assertEquals(2, subs.size());
		// a and c come back in that order with flags 1 and 2.
		assertEquals("1", ((Map) subs.get(0)).get("BAK1"));
		assertEquals("2", ((Map) subs.get(1)).get("BAK1"));

		// Deleting with no transaction chosen is refused.
		assertTrue(text("tranConf", "subTranCode", "del").contains("必须选择交易配置项!"));
		text("tranConf", "subTranCode", "del", "tran_code", "t1");
		// Deleting the transaction also removes its sub-transactions.
		assertTrue(rows("select * from t_sub_tran where tran_code='t1'").isEmpty());
	}

	@Test
	public void dictionaryDeletesExactlyTheChosenPairs() throws Exception {
		// importText adds several entries at once, one per element.
		text("dictMenage", "subTranCode", "ins", "importText",
				"<d DictKind=\"KA\" DictKey=\"1\" DictInfo=\"a1\"/><d DictKind=\"KA\" DictKey=\"2\" DictInfo=\"a2\"/>");
		text("dictMenage", "subTranCode", "ins", "dictKind", "KB", "dictKey", "1", "dictInfo", "b1");
		text("dictMenage", "subTranCode", "ins", "dictKind", "KB", "dictKey", "2", "dictInfo", "b2");
		// A second KB/2 is refused.
		text("dictMenage", "subTranCode", "ins", "dictKind", "KB", "dictKey", "2", "dictInfo", "again");
		assertTrue(error().contains("已存在"));
		assertEquals(2, Dict.getBigtype("KB").size());

		// Each value names a kind and a key; only KA/1 and KB/2 go, not every key of KA or every
		// key 2.
		text("dictMenage", "subTranCode", "del", "dict_kind_key", "KA,1", "dict_kind_key", "KB,2");
		List left = rows("select dict_kind||dict_key k from t_dict where dict_kind in ('KA','KB') order by 1");
		assertEquals("[{K=KA2}, {K=KB1}]", left.toString());
		// Dict's entry under "0" for KB now carries b1 in position 2, so the dictionary reflects
		// the delete.
		assertEquals("b1", ((String[]) Dict.getBigtype("KB").get("0"))[2]);
		assertTrue(text("dictMenage", "subTranCode", "del").contains("必须选择字典项!"));
	}

	@Test
	public void ipRegistry() throws Exception {
		text("ipMenage", "subTranCode", "ins", "ip", "1.2.3.4", "ipDesc", "x");
		text("ipMenage", "subTranCode", "ins", "ip", "1.2.3.4", "ipDesc", "y");
		// An address already registered is refused.
		assertTrue(error().contains("不允许重复登记"));
		text("ipMenage", "subTranCode", "upt", "ip", "1.2.3.4", "ipDesc", "z");
		assertEquals("z", ((Map) rows("select * from t_ip where ip='1.2.3.4'").get(0)).get("IP_DESC"));
		assertTrue(text("ipMenage", "subTranCode", "del").contains("必须选择ip项!"));
		text("ipMenage", "subTranCode", "del", "id_group", "1.2.3.4");
		assertTrue(rows("select * from t_ip where ip='1.2.3.4'").isEmpty());
	}

	@Test
	public void reloadAfterSavingCarriesTheValuesEncoded() throws Exception {
		String script = text("ipMenage", "subTranCode", "ins", "ip", "5.6.7.8", "ipDesc", "负载50%&#以下");
		// The reloading script carries ipDesc percent-encoded, so %, & and # in the value do not
		// break the URL.
		assertTrue(script, script.contains("&ipDesc=%E8%B4%9F%E8%BD%BD50%25%26%23%E4%BB%A5%E4%B8%8B"));
	}

	@Test
	public void systemParametersAndTheirLookup() throws Exception {
		text("systemParam", "subTranCode", "ins", "paramId", "p9", "paramName", "n", "paramValue", "v", "paramType", "1",
				"version", "2.0");
		text("systemParam", "subTranCode", "ins", "paramId", "p9");
		assertTrue(error().contains("已存在"));
		SystemParam param = new SystemParam();
		// initParamCache gives the version the insert stored.
		param.initParamCache("p9");
		assertEquals("2.0", param.getVersion());
		text("systemParam", "subTranCode", "upt", "paramId", "p9", "paramValue", "w", "version", "2.1");
		param.initParamCache("p9");
		// After the update initParamCache still gives the old value, while initParam reads the new
		// value and version.
		assertEquals("v", param.getParamValue());
		param.initParam("p9");
		assertEquals("w", param.getParamValue());
		assertEquals("2.1", param.getVersion());
		text("systemParam", "subTranCode", "del", "id_group", "p9");
		assertTrue(rows("select * from t_sys_param where param_id='p9'").isEmpty());
	}

	@Test
	public void refreshReloadsTransactions() throws Exception {
		// A direct change to the table is not seen until the configuration is refreshed.
		DataBaseFactory.getJdbcBaseDao().exeSql("update t_sub_tran set sub_tran_name='新名' where tran_code='ipMenage' and sub_tran_code='add'");
		assertEquals("IP增加页面", Trans.getInstance().getSubTranName("ipMenage", "add"));
		assertTrue(text("refreshParam", "subTranCode", "refresh").contains("刷新系统参数成功了!"));
		assertEquals("新名", Trans.getInstance().getSubTranName("ipMenage", "add"));
		// A sub-transaction that does not exist gives null.
		assertNull(Trans.getInstance().getSubTranName("ipMenage", "none"));

		// a refresh that cannot read the configuration keeps the one in use
		DataBaseFactory.getJdbcBaseDao().exeSql("alter table t_sub_tran rename to t_sub_tran_away");
		try {
			text("refreshParam", "subTranCode", "refresh");
		} finally {
			// The table is renamed back even if the refresh throws, so later tests find it.
			DataBaseFactory.getJdbcBaseDao().exeSql("alter table t_sub_tran_away rename to t_sub_tran");
		}
		assertEquals("新名", Trans.getInstance().getSubTranName("ipMenage", "add"));
	}
}
