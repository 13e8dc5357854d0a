/*
 * Writes transaction log rows into the t_log table through the "hs" JDBC DAO, stamped with the
 * current date, the time and a generated serial number. Rows are inserted only when isDataLog is
 * true in log.xml. Because it extends AbstractLogger, each construction also reconfigures the
 * shared log4j logger.
 */
package com.wellebex.tamcx.log;

import com.wellebex.tamcx.database.DataBaseFactory;
import com.wellebex.tamcx.database.JdbcBaseDao;
import com.wellebex.tamcx.system.util.NewDate;
import com.wellebex.tamcx.util.GeneratorPK;
import com.wellebex.tamcx.util.HsException;

/**
 * 数据日志
 * 
 */
public class DataLogger extends AbstractLogger
{
	private boolean isLog;

	private static DataLogger obj;

	public static DataLogger getInstance()
	{
		if (obj == null)
		{
			obj = new DataLogger();
		}
		return obj;
	}

	public void saveLog(String tranCode, String tranName, String subTranCode, String subTranName, String orgId,
			String userId, String logContent) throws HsException
	{
		// tranType defaults to "0".
		saveLog(tranCode, tranName, subTranCode, subTranName, orgId, userId, logContent, "0");
	}

	public void saveLog(String tranCode, String tranName, String subTranCode, String subTranName, String orgId,
			String userId, String logContent, String tranType) throws HsException
	{
		try
		{
			// The serial number and SQL are built even when database logging is off, so a failure
			// in GeneratorPK still throws.
			isLog = getIsDataLog();
			String serialNo = GeneratorPK.findSPK();
			StringBuffer sql = new StringBuffer("");
			sql
					.append("insert into t_log(tran_date,serial_no,tran_time,tran_code,tran_name,sub_tran_code,sub_tran_name,"
							+ "org_id,user_id,log_content,tran_type) values('")
					.append(NewDate.getDate())
					.append("','")
					.append(serialNo)
					.append("','").append(NewDate.getTime()).append("','").append(escapeSql(tranCode)).append("','").append(
							escapeSql(tranName)).append("','").append(escapeSql(subTranCode)).append("','").append(escapeSql(subTranName)).append("','")
					.append(escapeSql(orgId)).append("','").append(escapeSql(userId)).append("','").append(escapeSql(logContent)).append("','")
					.append(escapeSql(tranType)).append("')");
			if (isLog)
			{
				JdbcBaseDao jdbcBase = DataBaseFactory.getJdbcBaseDao("hs");
				jdbcBase.exeSql(sql.toString());
			}
		}
		catch (Exception e)
		{
			// Any failure, whether from key generation or the insert, is rethrown as HsException
			// with code "00001".
			throw new HsException("00001", e.getMessage(), e);
		}

	}

	// 转义SQL字符串中的单引号
	private static String escapeSql(String value)
	{
		// Doubles each single quote, e.g. O'Neil becomes O''Neil. A null stays null and is
		// appended inside the quotes as the text 'null'.
		return value == null ? null : value.replace("'", "''");
	}

	public void refresh() throws LoggerException
	{
		// Replaces DataLogger's own obj, not the field of the same name in AbstractLogger.
		obj = new DataLogger();
	}

	public static void main(String[] args)
	{
		try
		{
			DataLogger log = new DataLogger();
			log.saveLog(
					"tran", "交易名称", "subTran", "子交易名", "0101",
					"demouser", "uqjqksksksk", "0");
		}
		catch (HsException e)
		{
			e.printStackTrace();
		}
	}
}
