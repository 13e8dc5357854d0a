package com.wellebex.tamcx.database;

import com.wellebex.tamcx.util.HsException;

import java.sql.Connection;

/**
 * <p>
 * Description: 数据访问基础接口类
 * </p>
 */
public interface BaseDao

{
	/**
	 * 执行insert操作
	 * 
	 * @param obj
	 * @throw HsException
	 */
	public void save(Object obj) throws HsException;

	/**
	 * 执行批量insert操作
	 * 
	 * @param obj
	 * @throw HsException
	 */
	public void save(Object[] obj) throws HsException;

	/**
	 * 得到数据库连接
	 * 
	 * @return
	 * @throw HsException
	 */
	public Connection getConnection() throws HsException;

	/**
	 * 关闭数据库连接
	 * 
	 * @param conn
	 *            数据库连接
	 * @throw HsException
	 */
	public void closeConnection(Connection conn) throws HsException;

	/**
	 * 关闭数据库连接
	 * 
	 * @throw HsException
	 */
	public void closeConnection() throws HsException;

	/**
	 * 执行存储过程
	 * 
	 * @param proc
	 *            调用语句
	 * @throw HsException
	 */
	public void exeProc(String proc) throws HsException;

	/**
	 * Receives a log identifier. HibernateDaoImpl leaves this method empty, so a caller cannot
	 * expect the value to be kept.
	 */
	public void setLogId(String prfId);
}
