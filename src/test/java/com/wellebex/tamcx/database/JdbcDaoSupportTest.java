/*
 * Tests the JdbcBaseDao named hs against the test database that Web.start prepares: paged queries,
 * row counts, key generation, rollback of a statement list, and connection closing. The DAO is
 * fetched once for the class after the database exists.
 */
package com.wellebex.tamcx.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.wellebex.tamcx.Web;
import com.wellebex.tamcx.util.GeneratorPK;
import com.wellebex.tamcx.util.HsException;

import java.sql.Connection;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

public class JdbcDaoSupportTest {

	private static JdbcBaseDao dao;

	@BeforeClass
	public static void start() throws Exception {
		Web.start();
		dao = DataBaseFactory.getJdbcBaseDao("hs");
	}

	@Test
	public void pagedFindTakesOffsetAndCountWithUpperCaseKeys() throws Exception {
		// Offset 1 and count 2 skip the first org row and return the next two; column aliases come
		// back as upper-case keys.
		List page = dao.find("select org_id as lower_id from t_org order by org_id", 1, 2);
		assertEquals(2, page.size());
		assertEquals("0101", ((Map) page.get(0)).get("LOWER_ID"));
		assertEquals("010101", ((Map) page.get(1)).get("LOWER_ID"));
		assertEquals(4, dao.getMaxRow("select count(*) from t_org"));
	}

	@Test
	public void keysAreCountedUpAndListsRollBackTogether() throws Exception {
		int first = GeneratorPK.findLPK();
		assertEquals(first + 1, GeneratorPK.findLPK());
		try {
			// The second statement fails on a table that does not exist, so the whole list is
			// rolled back and the first insert leaves no row.
			dao.exeSql(java.util.Arrays.asList(new String[] { "insert into t_ip(ip,ip_desc) values('9.9.9.9','x')",
					"insert into t_nowhere values(1)" }));
			fail();
		} catch (HsException e) {
			assertEquals("00003", e.getErrCode());
		}
		assertTrue(dao.find("select * from t_ip where ip='9.9.9.9'").isEmpty());
	}

	@Test
	public void connectionStaysOpenUntilClosed() throws Exception {
		Connection conn = dao.getConnection();
		assertTrue(conn.createStatement().executeQuery("select 1").next());
		// closeConnection really closes the connection rather than keeping it open.
		dao.closeConnection(conn);
		assertTrue(conn.isClosed());
	}
}
