/*
 * Reads report definitions from the t_report, t_report_z and t_report_cond tables, and removes a
 * report's rows together with its file on the server. Each query is built as a SQL string, with
 * caller values passed through escapeSql. The queries run on the shared jdbcBase, which the
 * constructor obtains once, so the constructor must succeed before any method is used. Query
 * failures are logged under logId and rethrown as HsException with code 00003. The single-row
 * lookups reject blank IDs with code 00001 and return the first row map.
 */
package com.wellebex.tamcx.system.report.business;

import com.wellebex.tamcx.database.DataBaseFactory;
import com.wellebex.tamcx.database.JdbcBaseDao;
import com.wellebex.tamcx.log.Log;
import com.wellebex.tamcx.util.HsException;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ReportDao {

	/**
	 * Tag passed to every Log call here, so this instance's messages can be grouped. ReportTran
	 * reads it as well.
	 */
	String logId = null;
	/**
	 * Data access object from DataBaseFactory for the "hs" key. All queries here and in ReportTran
	 * share it.
	 */
	JdbcBaseDao jdbcBase = null;
	
	public ReportDao(String logId) throws HsException{
		try {
			jdbcBase = DataBaseFactory.getJdbcBaseDao("hs");
			
			this.logId = logId;
		} catch (HsException e) {
			// The field logId is not yet assigned at this point, so the parameter is logged. The
			// caught exception is logged but not chained to the new one.
			Log.getInstance().error(logId, "报表获得数据库连接出错！" + e.getMessage(), e);
			throw new HsException("00003", "报表获得数据库连接出错!");
		}
	}

	/**拼接到SQL字符串常量中的值，单引号转义，防止注入
	 * @param value
	 * @return
	 */
	static String escapeSql(String value){
		if (value == null)
			return null;
		// Doubles every single quote so the value stays inside a '...' literal; for example, a'b
		// becomes a''b. A null value is passed through as null.
		return value.replace("'", "''");
	}

	/**通过报表ID查询报表表信息
	 * @param report_id
	 * @return
	 * @throws HsException
	 */
	public Map getReportInfo(String report_id) throws HsException{
		Map t = null;
		if( report_id ==null || report_id.trim().equals("") ){
			Log.getInstance().info(logId, "通过报表ID查询报表单个信息出错，报表ID为空！");
			throw new HsException("00001", "通过报表ID查询报表单个信息出错，报表ID为空！");
		}
		
		// Trimmed before use, so " R01 " matches the row whose report_id is R01.
		report_id = report_id.trim();
		StringBuffer sql = new StringBuffer()
			.append("select * from t_report ")
			.append("where report_id ='")
			.append(escapeSql(report_id))
			.append("'");
		try {
			List list = jdbcBase.find(sql.toString());
			if (list ==null || list.isEmpty()){
				Log.getInstance().info(logId, new StringBuffer().append("查报表信息ID[").append(report_id).append("]无数据！").toString());
				// This no-data exception is itself caught by the catch below, so callers receive
				// it rewrapped with code 00003 and the outer message prefix.
				throw new HsException("00003", new StringBuffer().append("查报表信息ID[").append(report_id).append("]无数据!").toString());
			}else{
				// Only the first row is returned, even if several rows match.
				t = (Map)list.get(0);
			}
		} catch (HsException e) {
			Log.getInstance().error(logId, new StringBuffer().append("通过报表ID获得报表数据出错！").append(e.getMessage()).toString(),e);
			throw new HsException("00003",  new StringBuffer().append("通过报表ID获得报表数据出错!:").append(e.getMessage()).toString() ,e);
		}
		return t;
	}
	

	/**通过报表ID和子报表ID查询子报表信息
	 * @param report_z_id
	 * @param report_id
	 * @return
	 * @throws HsException
	 */
	public Map getReportZInfo(String report_z_id,String report_id) throws HsException{
		Map t = null;
		if( report_id == null || report_id.trim().equals("") || 
				report_z_id == null || report_z_id.trim().equals("") ){
			Log.getInstance().info(logId, "通过报表ID和子报表ID查询子报表单个信息出错，报表ID为空！");
			throw new HsException("00001", "通过报表ID和子报表ID查询子报表单个信息出错，报表ID为空！");
		}
		
		report_id = report_id.trim();
		// Both parts of the composite key are trimmed before matching.
		report_z_id = report_z_id.trim();
		
		StringBuffer sql = new StringBuffer()
			.append("select * from t_report_z ")
			.append("where report_id ='")
			.append(escapeSql(report_id))
			.append("' and report_z_id = '")
			.append(escapeSql(report_z_id))
			.append("'");
		try {
			List list = jdbcBase.find(sql.toString());
			if (list ==null || list.isEmpty()){
				Log.getInstance().info(logId, new StringBuffer().append("查报表信息ID[").append(report_id)
									.append("]:ZID[").append(report_z_id)
									.append("]无数据！").toString());
				// As in getReportInfo, this exception is caught below and rewrapped with code
				// 00003.
				throw new HsException("00003", new StringBuffer().append("查报表信息ID[").append(report_id)
									.append("]:ZID[").append(report_z_id).append("]无数据！").toString());
			}else{
				t = (Map)list.get(0);
			}
		} catch (HsException e) {
			Log.getInstance().error(logId, new StringBuffer().append("通过子报表ID获得报表数据出错！").append(e.getMessage()).toString(),e);
			throw new HsException("00003", new StringBuffer().append("通过子报表ID获得报表数据出错!:").append(e.getMessage()).toString() ,e);
		}
		return t;
	}
	
	
	
	/**通过报表ID查询报表条件信息
	 * @param report_id
	 * @return
	 * @throws HsException
	 */
	public List getReportConditionInfo(String report_id) throws HsException{
		List t = null;
		if( report_id ==null || report_id.trim().equals("") ){
			Log.getInstance().info(logId, "通过报表ID查询报表条件信息出错，报表ID为空！");
			throw new HsException("通过报表ID查询报表条件信息出错，报表ID为空！");
		}
		
		report_id = report_id.trim();
		StringBuffer sql = new StringBuffer()
		.append("select * from t_report_cond ")
		.append("where report_id='").append(escapeSql(report_id)).append("' order by order_id");
		
		try {
			List list = jdbcBase.find(sql.toString());
			// The list is returned as is. An empty result is not treated as an error, unlike in
			// the single-row lookups.
			t = list;
		} catch (HsException e) {
			Log.getInstance().error(logId, new StringBuffer().append("通过报表ID获得报表条件数据出错！").append(e.getMessage()).toString(),e);
			throw new HsException("00003",  new StringBuffer().append("通过报表ID获得报表条件数据出错!:").append(e.getMessage()).toString() ,e);
		}
		
		return t;
	}
	
	/**返回所有报表的Map信息
	 * @return
	 * @throws HsException
	 */
	public List getReportList() throws HsException{
		List t = null;
		
		String sql = "select * from t_report";
		try {
			List list = jdbcBase.find(sql);
			t = list;
		} catch (HsException e) {
			Log.getInstance().error(logId, new StringBuffer().append("查所有报表信息出错！").append(e.getMessage()).toString(),e);
			throw new HsException("00003", new StringBuffer().append("查所有报表信息出错:").append(e.getMessage()).toString() ,e);
		}
		return t;
	}
	
	/**通过报表ID获得报表的所有子报表信息，返回子报表列表
	 * @param report_id
	 * @return
	 * @throws HsException
	 */
	public List getReportZList(String report_id) throws HsException{
		// Unlike the single-row lookups, report_id is neither trimmed nor checked for blank here.
		String sql = new StringBuffer().append("select * from t_report_z where report_id = '").append(escapeSql(report_id)).append("'").toString();
		
		List list = null;
		try {
			list = jdbcBase.find(sql);
		} catch (HsException e) {
			Log.getInstance().error(logId, "查报表:" + report_id + "的子报表信息出错！" + e.getMessage(), e);
			throw new HsException("00003", "查报表:" + report_id + "的子报表信息出错！" + e.getMessage(), e);
		}
		
		return list; 
	}
	

	/**删除在服务端的文件
	 * @param full_path
	 * @throws HsException
	 */
	public void deleteFile(String full_path) throws HsException{
		try{
	        File f = new File(full_path);  
	        // A missing file is not an error. The debug line is written whether or not a file
	        // existed.
	        if (f.exists() )
	        	f.delete();
	        Log.getInstance().debug(logId, new StringBuffer().append("删除文件:").append(full_path).toString());
		}catch(Exception e){
			Log.getInstance().error(logId, new StringBuffer().append("删除报表文件[").append(full_path).append("]失败！").toString());
			// Any exception from the existence check or the delete ends here, such as a
			// SecurityException. The cause only reaches the log message text, not the thrown
			// exception.
			throw new HsException("删除文件失败!");
		}
	}
	
	/**
	 * Removes the report file first, then submits the DELETE statements for the report, its
	 * conditions and its sub-reports in one exeSql call. If deleteFile throws, no SQL is run.
	 */
	public void delete(String report_id, String full_path) throws HsException{
		deleteFile(full_path);
		
		StringBuffer deleteReport_sql = new StringBuffer()
			.append("delete  from t_report where report_id='").append(escapeSql(report_id)).append("'");
		StringBuffer deleteReportCond_sql = new StringBuffer()
			.append("delete  from t_report_cond where report_id = '").append(escapeSql(report_id)).append("'"); 
		StringBuffer deleteReportZ_sql = new StringBuffer()
			.append("delete  from t_report_z where report_id = '").append(escapeSql(report_id)).append("'");
		
		List sqlList = new ArrayList(3);
		sqlList.add(deleteReport_sql.toString());
		sqlList.add(deleteReportCond_sql.toString());
		sqlList.add(deleteReportZ_sql.toString());
		
		try{
			jdbcBase.exeSql(sqlList);
		}catch(HsException e){
			// Database errors propagate unchanged and skip the success log below.
			throw e;
		}
		
		Log.getInstance().debug(logId, new StringBuffer().append("报表配置，删除报表配置成功!报表ID[").
						append(report_id).append("]:文件路径[").append(full_path).append("]").toString());
		
	}
}
