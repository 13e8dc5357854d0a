package com.wellebex.tamcx.database;

/**
 * <p>
 * Description: 基本jdbc业务层操作实现
 * </p>
 */
public class JdbcDaoImpl extends JdbcDaoSupport implements
		JdbcBaseDao {

	/**
	 * 获得当前sql
	 * 
	 * @return 返回当前sql
	 */
	public String getString() {
		// Returns the value of JdbcDaoSupport.getSql. This class holds no state of its own.
		return super.getSql();
	}
}
