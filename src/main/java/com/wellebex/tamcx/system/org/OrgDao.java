/*
 * Reads organizations through the "hs" JdbcBaseDao behind a lazily created shared instance. get
 * looks up one row by org_id. getXjOrg uses that row's inner_org_id as a LIKE prefix to fetch the
 * organization with all its descendants, and getAllXjOrgId joins their ids. Rows are Maps keyed by
 * upper-case column names.
 */
package com.wellebex.tamcx.system.org;

import com.wellebex.tamcx.database.DataBaseFactory;
import com.wellebex.tamcx.database.JdbcBaseDao;
import com.wellebex.tamcx.util.HsException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 机构(t_org)查询, inner_org_id为自上而下的前缀路径
 */
public class OrgDao {

	private static OrgDao instance = null;

	private JdbcBaseDao jdbcBase = null;

	public OrgDao() throws HsException {
		jdbcBase = DataBaseFactory.getJdbcBaseDao("hs");
	}

	public static OrgDao getInstance() throws HsException {
		if (instance == null) {
			instance = new OrgDao();
		}
		return instance;
	}

	/**
	 * 机构信息, 无此机构时为null
	 */
	public Map get(String orgId) throws HsException {
		List list = jdbcBase.find("select * from t_org where org_id=?", new Object[] { orgId });
		// Only the first row is used if several match.
		return list.isEmpty() ? null : (Map) list.get(0);
	}

	/**
	 * 机构名称, 无此机构时为空串
	 */
	public static String getOrgName(String orgId) throws HsException {
		Map org = getInstance().get(orgId);
		return org == null ? "" : (String) org.get("ORG_NAME");
	}

	/**
	 * 机构本身及其下属机构, 按inner_org_id排序
	 */
	public List getXjOrg(String orgId) throws HsException {
		Map org = get(orgId);
		if (org == null) {
			return new ArrayList();
		}
		// With inner_org_id "0102", the pattern "0102%" matches "0102" and "010201". Ordering by
		// that path puts each parent before its children.
		return jdbcBase.find("select * from t_org where inner_org_id like ? order by inner_org_id",
				new Object[] { org.get("INNER_ORG_ID") + "%" });
	}

	/**
	 * 机构本身及其下属机构的ID, 以','隔开
	 */
	public String getAllXjOrgId(String orgId) throws HsException {
		List list = getXjOrg(orgId);
		StringBuffer ids = new StringBuffer();
		for (int i = 0; i < list.size(); i++) {
			if (i > 0) {
				ids.append(",");
			}
			// Organizations A, B and C give "A,B,C". An unknown orgId gives "".
			ids.append(((Map) list.get(i)).get("ORG_ID"));
		}
		return ids.toString();
	}
}
