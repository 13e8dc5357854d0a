/*
 * Hibernate DAO built on HibernateDaoSupports that ignores any log id.
 */
package com.wellebex.tamcx.database;

public class HibernateDaoImpl extends HibernateDaoSupports implements
		HibernateBaseDao {

	public void setLogId(String logId) {

	}

}
