package com.wellebex.tamcx.system.ctl;

import com.wellebex.tamcx.database.DataBaseFactory;
import com.wellebex.tamcx.database.HibernateBaseDao;
import com.wellebex.tamcx.util.HsException;

import java.sql.Connection;
import java.util.List;

import org.hibernate.Session;

/**
 * 用以执行Hibernate操作的基础类
 * 
 */
public abstract class HibernateBaseCtl extends JdbcBaseCtl {

	//findHQL开始
	/**
	 * 执行无参数的HQL查询语句
	 * 
	 * @param HQL执行SQL语句
	 * @return List 返回结果集
	 * @throws HsException
	 */
	public List findHQL(String HQL) throws HsException {
		HibernateBaseDao hqlb = DataBaseFactory.getHibernateBaseDao("hs");
		hqlb.setLogId(logid);
		return hqlb.findObjs(HQL);
	}

	/**
	 * 执行带参数的HQL查询语句
	 * 
	 * @param HQL执行SQL语句
	 * @param List
	 *            HQL参数列表
	 * @return List 返回结果集
	 * @throws HsException
	 */
	public List findHQL(String HQL, List list) throws HsException {
		HibernateBaseDao hqlb = DataBaseFactory.getHibernateBaseDao("hs");
		hqlb.setLogId(logid);
		return hqlb.findObjs(HQL, list);
	}

	/**
	 * 执行带参数的HQL查询语句
	 * 
	 * @param HQL执行SQL语句
	 * @param pageFirst
	 *            返回结果集的首索引
	 * @param pageRow
	 *            返回结果集的最大行数
	 * @return List 返回结果集
	 * @throws HsException
	 */
	public List findHQL(String HQL, int pageFirst, int pageRow)
			throws HsException {
		HibernateBaseDao hqlb = DataBaseFactory.getHibernateBaseDao("hs");
		hqlb.setLogId(logid);
		return hqlb.findObjs(HQL, pageFirst, pageRow);
	}

	//findHQL结束

	//saveObj开始
	/**
	 * 保存数据表信息对象
	 * 
	 * @param Object
	 *            数据表信息对象
	 * @throws HsException
	 */
	public void saveObj(Object obj) throws HsException {
		HibernateBaseDao hqlb = DataBaseFactory.getHibernateBaseDao("hs");
		hqlb.setLogId(logid);
		hqlb.save(obj);
	}

	/**
	 * 保存数据表信息对象
	 * 
	 * @param Object
	 *            [] 数据表信息对象数组
	 * @throws HsException
	 */
	public void saveObj(Object[] obj) throws HsException {
		HibernateBaseDao hqlb = DataBaseFactory.getHibernateBaseDao("hs");
		hqlb.setLogId(logid);
		hqlb.save(obj);
	}

	/**
	 * 保存数据表信息对象集合
	 * 
	 * @param List
	 *            数据表信息对象集合
	 * @throws HsException
	 */
	public void saveObj(List obj) throws HsException {
		HibernateBaseDao hqlb = DataBaseFactory.getHibernateBaseDao("hs");
		hqlb.setLogId(logid);
		hqlb.save(obj);
	}

	//saveObj结束

	//exeHQL开始
	/**
	 * 保存数据表信息对象集合且执行HQL语句
	 * 
	 * @param List
	 *            HQL语句列表
	 * @param List
	 *            数据表信息对象集合
	 * @throws HsException
	 */
	public void saveObjAndExeHql(List HQL, List obj) throws HsException {
		HibernateBaseDao hqlb = DataBaseFactory.getHibernateBaseDao("hs");
		hqlb.setLogId(logid);
		hqlb.saveObjAndExeHql(HQL, obj);
	}

	/**
	 * 执行带参数的HQL语句
	 * 
	 * @param HQL执行SQL语句
	 * @param List
	 *            HQL参数列表
	 * @throws HsException
	 */
	public void exeHQL(String HQL, List list) throws HsException {
		HibernateBaseDao hqlb = DataBaseFactory.getHibernateBaseDao("hs");
		hqlb.setLogId(logid);
		hqlb.exeHQL(HQL, list);
	}

	/**
	 * 基于数据表信息对象执行HQL操作
	 * 
	 * @param Object
	 *            数据表信息对象
	 * @param List
	 *            HQL参数列表
	 * @throws HsException
	 */
	public void exeHQL(Object obj, List list) throws HsException {
		HibernateBaseDao hqlb = DataBaseFactory.getHibernateBaseDao("hs");
		hqlb.setLogId(logid);
		hqlb.exeHQL(obj, list);
	}

	/**
	 * 基于一组数据表信息对象执行HQL操作
	 * 
	 * @param Object
	 *            数据表信息对象数组
	 * @param List
	 *            HQL参数列表
	 * @throws HsException
	 */
	public void exeHQL(Object[] obj, List list) throws HsException {
		HibernateBaseDao hqlb = DataBaseFactory.getHibernateBaseDao("hs");
		hqlb.setLogId(logid);
		hqlb.exeHQL(obj, list);
	}

	/**
	 * 执行HQL语句
	 * 
	 * @param HQL
	 *            HQL语句
	 * @throws HsException
	 */
	public void exeHQL(String HQL) throws HsException {
		HibernateBaseDao hqlb = DataBaseFactory.getHibernateBaseDao("hs");
		hqlb.setLogId(logid);
		hqlb.exeHQL(HQL);
	}

	/**
	 * 执行一组HQL语句
	 * 
	 * @param List
	 *            执行的HQL语句数组
	 * @throws HsException
	 */
	public void exeHQL(List HQL) throws HsException {
		HibernateBaseDao hqlb = DataBaseFactory.getHibernateBaseDao("hs");
		hqlb.setLogId(logid);
		hqlb.exeHQL(HQL);
	}

	//exeHQL结束

	/**
	 * getHQL操作
	 * 
	 * @param HQL执行SQL语句
	 * @return 返回符合条件的数据个数
	 */
	public int getHQLMaxRow(String HQL) throws HsException {
		HibernateBaseDao hqlb = DataBaseFactory.getHibernateBaseDao("hs");
		hqlb.setLogId(logid);
		return hqlb.getMaxRow(HQL);
	}

	/**
	 * 取得Hibernate的Session对象
	 * 
	 * @return 返回Hibernate的Session对象
	 */
	public Session getHSession() throws HsException {
		HibernateBaseDao hqlb = DataBaseFactory.getHibernateBaseDao("hs");
		hqlb.setLogId(logid);
		return hqlb.getHSession();
	}

	/**
	 * 关闭连接
	 * 
	 * @param Session
	 *            Hibernate的连接对象
	 */
	public void closeHSession(Session s) throws HsException {
		HibernateBaseDao hqlb = DataBaseFactory.getHibernateBaseDao("hs");
		hqlb.setLogId(logid);
		hqlb.closeHSession(s);
	}

	/**
	 * 获取Hibernate中的连接对象
	 * 
	 * @return 返回Hibernate的Connection对象
	 */
	public Connection getHibernateConnection() throws HsException {
		HibernateBaseDao hqlb = DataBaseFactory.getHibernateBaseDao("hs");
		hqlb.setLogId(logid);
		return hqlb.getConnection();
	}

	/**
	 * 关闭Connection对象
	 * 
	 * @param Connection
	 *            连接对象
	 */
	public void closeHibernateConnection(Connection conn) throws HsException {
		HibernateBaseDao hqlb = DataBaseFactory.getHibernateBaseDao("hs");
		hqlb.setLogId(logid);
		hqlb.closeConnection(conn);
	}

	/**
	 * 关闭Hibernate中的连接对象
	 */
	public void closeHibernateConnection() throws HsException {
		HibernateBaseDao hqlb = DataBaseFactory.getHibernateBaseDao("hs");
		hqlb.setLogId(logid);
		hqlb.closeConnection();
	}

	/**
	 * 执行存储过程
	 * 
	 * @param proc
	 *            存储过程
	 */
	public void exeHibernateProc(String proc) throws HsException {
		HibernateBaseDao hqlb = DataBaseFactory.getHibernateBaseDao("hs");
		hqlb.setLogId(logid);
		hqlb.exeProc(proc);
	}

	//findHQL开始
	/**
	 * 基于配置文件中的数据库连接执行HQL查询操作
	 * 
	 * @param HQL执行SQL语句
	 * @param dataSource
	 *            配置文件中数据库连接名称
	 * @return List 返回结果集
	 * @throws HsException
	 */
	public List findHQL(String HQL, String dataSource) throws HsException {
		HibernateBaseDao hqlb = DataBaseFactory
				.getHibernateBaseDao(dataSource);
		hqlb.setLogId(logid);
		return hqlb.findObjs(HQL);
	}

	/**
	 * 基于配置文件中的数据库连接执行HQL查询操作
	 * 
	 * @param HQL执行SQL语句
	 * @param List
	 *            参数列表
	 * @param dataSource
	 *            配置文件中数据库连接名称
	 * @return List 返回结果集
	 * @throws HsException
	 */
	public List findHQL(String HQL, List list, String dataSource)
			throws HsException {
		HibernateBaseDao hqlb = DataBaseFactory
				.getHibernateBaseDao(dataSource);
		hqlb.setLogId(logid);
		return hqlb.findObjs(HQL, list);
	}

	/**
	 * 基于配置文件中的数据库连接执行HQL查询操作
	 * 
	 * @param HQL执行SQL语句
	 * @param pageFirst
	 *            返回结果集的首索引
	 * @param pageRow
	 *            返回结果集的最大行数
	 * @param dataSource
	 *            配置文件中数据库连接名称
	 * @return List 返回结果集
	 * @throws HsException
	 */
	public List findHQL(String HQL, int pageFirst, int pageRow,
			String dataSource) throws HsException {
		HibernateBaseDao hqlb = DataBaseFactory
				.getHibernateBaseDao(dataSource);
		hqlb.setLogId(logid);
		return hqlb.findObjs(HQL, pageFirst, pageRow);
	}

	//findHQL结束

	//saveObj开始
	/**
	 * 基于配置文件中的数据库连接执行数据保存操作
	 * 
	 * @param Object
	 *            数据表信息对象
	 * @param dataSource
	 *            配置文件中数据库连接名称
	 * @throws HsException
	 */
	public void saveObj(Object obj, String dataSource) throws HsException {
		HibernateBaseDao hqlb = DataBaseFactory
				.getHibernateBaseDao(dataSource);
		hqlb.setLogId(logid);
		hqlb.save(obj);
	}

	/**
	 * 基于配置文件中的数据库连接执行数据保存操作
	 * 
	 * @param Object
	 *            [] 数据表信息对象数组
	 * @param dataSource
	 *            配置文件中数据库连接名称
	 * @throws HsException
	 */
	public void saveObj(Object[] obj, String dataSource) throws HsException {
		HibernateBaseDao hqlb = DataBaseFactory
				.getHibernateBaseDao(dataSource);
		hqlb.setLogId(logid);
		hqlb.save(obj);
	}

	/**
	 * 基于配置文件中的数据库连接执行数据保存操作
	 * 
	 * @param List
	 *            数据表信息对象集合
	 * @param dataSource
	 *            配置文件中数据库连接名称
	 * @throws HsException
	 */
	public void saveObj(List obj, String dataSource) throws HsException {
		HibernateBaseDao hqlb = DataBaseFactory
				.getHibernateBaseDao(dataSource);
		hqlb.setLogId(logid);
		hqlb.save(obj);
	}

	//saveObj结束

	//exeHQL开始
	/**
	 * 基于配置文件中的数据库连接执行数据保存和HQL操作
	 * 
	 * @param List
	 *            HQL语句列表
	 * @param List
	 *            数据表信息对象集合
	 * @param dataSource
	 *            配置文件中数据库连接名称
	 * @throws HsException
	 */
	public void saveObjAndExeHql(List HQL, List obj, String dataSource)
			throws HsException {
		HibernateBaseDao hqlb = DataBaseFactory
				.getHibernateBaseDao(dataSource);
		hqlb.setLogId(logid);
		hqlb.saveObjAndExeHql(HQL, obj);
	}

	/**
	 * 基于配置文件中的数据库连接执行执行HQL操作
	 * 
	 * @param HQL执行SQL语句
	 * @param List
	 *            HQL参数列表
	 * @param dataSource
	 *            配置文件中数据库连接名称
	 * @throws HsException
	 */
	public void exeHQL(String HQL, List list, String dataSource)
			throws HsException {
		HibernateBaseDao hqlb = DataBaseFactory
				.getHibernateBaseDao(dataSource);
		hqlb.setLogId(logid);
		hqlb.exeHQL(HQL, list);
	}

	/**
	 * 基于配置文件中的数据库连接执行HQL操作
	 * 
	 * @param Object
	 *            数据表信息对象
	 * @param List
	 *            HQL参数列表
	 * @param dataSource
	 *            配置文件中数据库连接名称
	 * @throws HsException
	 */
	public void exeHQL(Object obj, List list, String dataSource)
			throws HsException {
		HibernateBaseDao hqlb = DataBaseFactory
				.getHibernateBaseDao(dataSource);
		hqlb.setLogId(logid);
		hqlb.exeHQL(obj, list);
	}

	/**
	 * 基于配置文件中的数据库连接执行HQL操作
	 * 
	 * @param Object
	 *            数据表信息对象数组
	 * @param List
	 *            HQL参数列表
	 * @param dataSource
	 *            配置文件中数据库连接名称
	 * @throws HsException
	 */
	public void exeHQL(Object[] obj, List list, String dataSource)
			throws HsException {
		HibernateBaseDao hqlb = DataBaseFactory
				.getHibernateBaseDao(dataSource);
		hqlb.setLogId(logid);
		hqlb.exeHQL(obj, list);
	}

	/**
	 * 基于配置文件中的数据库连接执行HQL操作
	 * 
	 * @param HQL
	 *            HQL语句
	 * @param dataSource
	 *            配置文件中数据库连接名称
	 * @throws HsException
	 */
	public void exeHQL(String HQL, String dataSource) throws HsException {
		HibernateBaseDao hqlb = DataBaseFactory
				.getHibernateBaseDao(dataSource);
		hqlb.setLogId(logid);
		hqlb.exeHQL(HQL);
	}

	/**
	 * 基于配置文件中的数据库连接执行HQL操作
	 * 
	 * @param List
	 *            执行的HQL语句数组
	 * @param dataSource
	 *            配置文件中数据库连接名称
	 * @throws HsException
	 */
	public void exeHQL(List HQL, String dataSource) throws HsException {
		HibernateBaseDao hqlb = DataBaseFactory
				.getHibernateBaseDao(dataSource);
		hqlb.setLogId(logid);
		hqlb.exeHQL(HQL);
	}

	//exeHQL结束

	/**
	 * 基于配置文件中的数据库连接getHQL操作
	 * 
	 * @param HQL执行SQL语句
	 * @param dataSource
	 *            配置文件中数据库连接名称
	 * @return 返回符合条件的数据个数
	 */
	public int getHQLMaxRow(String HQL, String dataSource) throws HsException {
		HibernateBaseDao hqlb = DataBaseFactory
				.getHibernateBaseDao(dataSource);
		hqlb.setLogId(logid);
		return hqlb.getMaxRow(HQL);
	}

	/**
	 * 基于配置文件中的数据库连接获取Hibernate的Session对象
	 * 
	 * @param dataSource
	 *            配置文件中数据库连接名称
	 * @return 返回Hibernate的Session对象
	 */
	public Session getHSession(String dataSource) throws HsException {
		HibernateBaseDao hqlb = DataBaseFactory
				.getHibernateBaseDao(dataSource);
		hqlb.setLogId(logid);
		return hqlb.getHSession();
	}

	/**
	 * 基于配置文件中的数据库连接关闭指定Session对象
	 * 
	 * @param Session
	 *            Hibernate的连接对象
	 * @param dataSource
	 *            配置文件中数据库连接名称
	 */
	public void closeHSession(Session s, String dataSource)
			throws HsException {
		HibernateBaseDao hqlb = DataBaseFactory
				.getHibernateBaseDao(dataSource);
		hqlb.setLogId(logid);
		hqlb.closeHSession(s);
	}

	/**
	 * 基于配置文件中的数据库连接获取Hibernate中的连接对象
	 * 
	 * @param dataSource
	 *            配置文件中数据库连接名称
	 * @return 返回Hibernate的Connection对象
	 */
	public Connection getHibernateConnection(String dataSource)
			throws HsException {
		HibernateBaseDao hqlb = DataBaseFactory
				.getHibernateBaseDao(dataSource);
		hqlb.setLogId(logid);
		return hqlb.getConnection();
	}

	/**
	 * 基于配置文件中的数据库连接关闭Connection对象
	 * 
	 * @param Connection
	 *            连接对象
	 * @param dataSource
	 *            配置文件中数据库连接名称
	 */
	public void closeHibernateConnection(Connection conn, String dataSource)
			throws HsException {
		HibernateBaseDao hqlb = DataBaseFactory
				.getHibernateBaseDao(dataSource);
		hqlb.setLogId(logid);
		hqlb.closeConnection(conn);
	}

	/**
	 * 基于配置文件中的数据库连接关闭Hibernate中的连接对象
	 * 
	 * @param dataSource
	 *            配置文件中数据库连接名称
	 */
	public void closeHibernateConnection(String dataSource)
			throws HsException {
		HibernateBaseDao hqlb = DataBaseFactory
				.getHibernateBaseDao(dataSource);
		hqlb.setLogId(logid);
		hqlb.closeConnection();
	}

	/**
	 * 基于配置文件中的数据库连接执行存储过程
	 * 
	 * @param proc
	 *            存储过程
	 * @param dataSource
	 *            配置文件中数据库连接名称
	 */
	public void exeHibernateProc(String proc, String dataSource)
			throws HsException {
		HibernateBaseDao hqlb = DataBaseFactory
				.getHibernateBaseDao(dataSource);
		hqlb.setLogId(logid);
		hqlb.exeProc(proc);
	}
}
