/*
 * Static lookup point for data-access objects and report and organisation helpers. Each getter
 * asks HelpConfig for a fixed bean name under a configuration type and casts the result to the
 * expected type. Every no-argument overload delegates to its typed version with the type "hs", so
 * the default configuration is chosen in one place per getter.
 */
package com.wellebex.tamcx.database;

import com.wellebex.tamcx.database.util.HelpConfig;
import com.wellebex.tamcx.system.org.OrgTree;
import com.wellebex.tamcx.system.report.ReportOutData;
import com.wellebex.tamcx.util.HsException;

/**
 * <p>
 * Description: 数据层处理工厂类
 * </p>
 */

public class DataBaseFactory {

	/**
	 * Private so the class is used only through its static getters.
	 */
	private DataBaseFactory() {
	}

	/**
	 * 通过JdbcSpring工厂创建JdbcBaseDao实例
	 * 
	 * @param prfType
	 *            配置类型
	 * @return
	 * @throw HsException
	 */
	public static JdbcBaseDao getJdbcBaseDao(String prfType) throws HsException {
		// Only the configuration type varies and the bean name stays fixed; a bean of any other
		// type fails here with ClassCastException.
		JdbcBaseDao jdbc = (JdbcBaseDao) HelpConfig.getBean(prfType,
				"jdbcDaoImplBSProxy");
		return jdbc;
	}

	/**
	 * 通过JdbcSpring工厂创建JdbcBaseDao实例
	 * 
	 * @return
	 * @throw HsException
	 */
	public static JdbcBaseDao getJdbcBaseDao() throws HsException {
		JdbcBaseDao jdbc = getJdbcBaseDao("hs");
		return jdbc;
	}

	/**
	 * 通过hibernateSpring工厂创建HibernateBaseDao实例
	 * 
	 * @param prfType
	 *            配置类型
	 * @return
	 * @throw HsException
	 */
	public static HibernateBaseDao getHibernateBaseDao(String prfType)
			throws HsException {
		// Same lookup as the JDBC getter, with the Hibernate proxy bean name instead.
		HibernateBaseDao hibernate = (HibernateBaseDao) HelpConfig.getBean(
				prfType, "hibernateDaoImplBSProxy");
		return hibernate;
	}

	/**
	 * 通过hibernateSpring工厂创建HibernateBaseDao实例
	 * 
	 * @return
	 * @throw HsException
	 */
	public static HibernateBaseDao getHibernateBaseDao() throws HsException {
		HibernateBaseDao hibernate = getHibernateBaseDao("hs");
		return hibernate;
	}

	/**
	 * 
	 * @param prfType
	 *            配置类型
	 * @return
	 * @throw hsexception
	 */
	public static ReportOutData getReportOutData(String prfType)
			throws HsException {
		ReportOutData reportOutData = (ReportOutData) HelpConfig.getBean(
				prfType, "reportOutData");
		return reportOutData;
	}

	public static ReportOutData getReportOutData() throws HsException {
		ReportOutData reportOutData = getReportOutData("hs");
		return reportOutData;
	}

	public static OrgTree getOrgTree(String prfType) throws HsException {
		// The organisation tree comes from the same bean lookup, so its configuration type selects
		// which tree is returned.
		OrgTree orgTree = (OrgTree) HelpConfig
				.getBean(prfType, "orgTree");
		return orgTree;
	}

	public static OrgTree getOrgTree() throws HsException {
		OrgTree orgTree = getOrgTree("hs");
		return orgTree;
	}

}
