package com.wellebex.tamcx.database;

import com.wellebex.tamcx.util.HsException;

import java.util.List;

import org.hibernate.Session;

/**
 * Hibernate form of BaseDao. In exeHQL(String, List), the list values bind to positional
 * parameters in list order. exeHQL(Object or Object[], List) saves first and then runs the HQL
 * list. Paged findObjs takes a row offset and a maximum row count. getMaxRow converts the first
 * value of the result to an int and returns 0 when there are no rows.
 */
public interface HibernateBaseDao extends BaseDao

{
	/**
	 * 执行带参数HQL的sql，用于执行查询、插入、删除、更新等操作
	 * 
	 * @param HQL
	 *            ：要执行的HQL语句
	 * @param list
	 *            ：HQL语句参数值
	 * @throw HsException
	 */
	public void exeHQL(String HQL, List list) throws HsException;

	/**
	 * 保存一个数据库对象并执行HQL集合
	 * 
	 * @param obj
	 *            ：要保存的对象
	 * @param list
	 *            ：要执行的HQL语句集合
	 * @throw HsException
	 */
	public void exeHQL(Object obj, List list) throws HsException;

	/**
	 * 保存一个对象数组并执行HQL集合
	 * 
	 * @param obj
	 *            ：要保存的对象数组
	 * @param list
	 *            ：要执行的HQL语句集合
	 * @throw HsException
	 */
	public void exeHQL(Object[] obj, List list) throws HsException;

	/**
	 * 执行不带参数HQL的sql，用于执行查询、插入、删除、更新等操作
	 * 
	 * @param HQL
	 *            ：要执行的HQL语句
	 * @throw HsException
	 */
	public void exeHQL(String HQL) throws HsException;

	/**
	 * 执行不带参数HQL的sql集合，用于执行查询、插入、删除、更新等操作
	 * 
	 * @param HQL
	 *            ：要执行的HQL语句
	 * @throw HsException
	 */
	public void exeHQL(List HQL) throws HsException;

	/**
	 * 查询数据，将结果转化为list返回，只用于不带参数的查询
	 * 
	 * @param HQL
	 * @return
	 * @throw HsException
	 */
	public List findObjs(String HQL) throws HsException;

	/**
	 * 查询数据，将结果转化为list返回，只用于带参数的查询
	 * 
	 * @param HQL
	 * @return
	 * @throw HsException
	 */
	public List findObjs(String HQL, List list) throws HsException;

	/**
	 * 查询数据，将结果转化为list返回，只用于分页查询
	 * 
	 * @param HQL
	 * @param pageFirst
	 * @param pageRow
	 * @return
	 * @throw HsException
	 */
	public List findObjs(String HQL, int pageFirst, int pageRow)
			throws HsException;

	/**
	 * 执行hibernate批量插入操作
	 * 
	 * @param obj
	 * @throw HsException
	 */
	public void save(List obj) throws HsException;

	/**
	 * 执行hibernate批量更新操作
	 * 
	 * @param obj
	 * @throw HsException
	 */
	public void update(List obj) throws HsException;

	/**
	 * 执行hibernate批量更新操作
	 * 
	 * @param obj
	 * @throw HsException
	 */
	public void update(Object[] obj) throws HsException;

	/**
	 * 执行hibernate更新操作
	 * 
	 * @param obj
	 * @throw HsException
	 */
	public void update(Object obj) throws HsException;

	/**
	 * 执行hibernateHQL及其增加或删除，并且不需要flush
	 * 
	 * @param HQL
	 * @throw HsException
	 */
	public void saveObjAndExeHql(List HQL, List obj) throws HsException;

	/**
	 * 执行hql语句查询某一列的数据的最大值，本方法只能对返回int类型的列的hql进行处理
	 * hql := 查询语句，select max(***) from Tables where filed = ?
	 * 
	 * @param hql
	 *            java.lang.String
	 * @return int
	 */
	public int getMaxRow(String hql) throws HsException;

	/**
	 * 打开hibernate会话
	 * 
	 * @return
	 * @throw HsException
	 */
	public Session getHSession() throws HsException;

	/**
	 * 关闭hibernate会话
	 * 
	 * @param s hibernate会话
	 * @throw HsException
	 */
	public void closeHSession(Session s) throws HsException;
}
