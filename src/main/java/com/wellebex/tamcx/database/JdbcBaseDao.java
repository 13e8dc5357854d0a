package com.wellebex.tamcx.database;

import com.wellebex.tamcx.util.HsException;

import java.util.List;

/**
 * <p>
 * Description: 数据访问基础接口类
 * </p>
 */
public interface JdbcBaseDao extends BaseDao

{
	/**
	 * 执行insert操作
	 * 
	 * @param sql
	 * @throw HsException
	 */
	public void save(String sql) throws HsException;

	/**
	 * List counterpart of save(String), taking several SQL statements.
	 */
	public void save(List sql) throws HsException;

	/**
	 * 执行任意sql，用于执行查询、插入、删除、更新等操作
	 * 
	 * @param sql
	 *            ：要执行的sql语句
	 * @throw HsException
	 */
	public void exeSql(String sql) throws HsException;

	/**
	 * 执行多条任意sql，用于执行查询、插入、删除、更新等操作
	 * 
	 * @param sqls
	 * @throw HsException
	 */
	public void exeSql(List sqls) throws HsException;

	/**
	 * 执行查询操作，将结果转化成List返回
	 * 
	 * @param sql
	 * @return
	 * @throw HsException
	 */
	public List find(String sql) throws HsException;

	/**
	 * Same rows as find(String), the ? placeholders of sql bound to args in order.
	 */
	public List find(String sql, Object[] args) throws HsException;

	/**
	 * Overloads taking a Class or a Class array. How each row is turned into these types is left
	 * to the implementation.
	 */
	public List find(String sql, Class clazz) throws HsException;

	public List find(String sql, Class[] clazz) throws HsException;

	/**
	 * 执行分页查询，将结果转成List返回
	 * 
	 * @param sql
	 * @param pageFirst
	 * @param pageRow
	 * @return
	 * @throw HsException
	 */
	public List find(String sql, int pageFirst, int pageRow) throws HsException;

	/**
	 * Paged variants use pageFirst and pageRow with the same meaning as in find(String, int, int).
	 */
	public List find(String sql, Class clazz, int pageFirst, int pageRow)
			throws HsException;

	public List find(String sql, Class[] clazz, int pageFirst, int pageRow)
			throws HsException;

	/**
	 * 执行分页查询的总数
	 * 
	 * @param sql
	 *            查询sql以及其参数
	 * @return
	 */
	public int getMaxRow(String sql) throws HsException;

	/**
	 * 从数据库取得流水号ID
	 * 
	 * @param tableName
	 *            数据库表名
	 * @param fieldName
	 *            主键域名
	 * @return ID
	 */
	public java.util.List creatPKByDb(String tableName, String fieldName)
			throws HsException;

}
