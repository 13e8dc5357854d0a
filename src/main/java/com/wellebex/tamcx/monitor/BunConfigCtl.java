/*
 * Maintains the monitoring configuration: one main row per watched table in t_monitor_main, plus
 * its field rows in t_monitor_detal. doControl maps each sub-transaction code to a helper, where
 * type 0 means the main table and type 1 the detail table. After each insert, update or delete it
 * reloads both tables into the request as listM and listC. Detail inserts and updates first use
 * judgeField to check the field against the live table's columns, and show an alert instead of
 * writing when it is absent. Form values are quoted into SQL text after escapeSql doubles their
 * single quotes.
 */
package com.wellebex.tamcx.monitor;

import com.wellebex.tamcx.system.ctl.HibernateBaseCtl;
import com.wellebex.tamcx.util.HsException;
import com.wellebex.tamcx.util.PKStr;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.jdbc.support.rowset.ResultSetWrappingSqlRowSetMetaData;

/**
 * 业务台账监控配置表(维护)
 */

public class BunConfigCtl extends HibernateBaseCtl{
	
	/**
	 * Codes starting with m act on the main table and codes starting with c act on the detail
	 * table. The edit and add codes only load data for a form, while write codes re-run find(0)
	 * and find(1) so the page shows the result. Any other code throws HsException 00001 naming
	 * both codes.
	 */
	public void doControl() throws HsException {
		// 初始化进入维护页面 
		if(subTranCode.equals("def")){
			find(0);
			find(1);
		}else if(subTranCode.equals("madd")){
			request.setAttribute("list", new ArrayList(1));
		}else if(subTranCode.equals("mins")){
			ins(0);
			find(0);
			find(1);
		}else if(subTranCode.equals("medt")){
			edit(0);
		}else if(subTranCode.equals("mupt")){
			upt(0);
			find(0);
			find(1);
		}else if(subTranCode.equals("mdel")){
			del(0);
			find(0);
			find(1);
		} else if(subTranCode.equals("cdel")){
			del(1);
			find(0);
			find(1);
		}else if(subTranCode.equals("cadd")){
			add(1);
		} else if(subTranCode.equals("cins")){
			ins(1);
			find(0);
			find(1);
		}else if(subTranCode.equals("cedt")){
			edit(1);
		}else if(subTranCode.equals("cupt")){
			upt(1);
			find(0);
			find(1);
		}
		else{		
			throw new HsException("00001","控制类无此交易："+ tranCode + "|"+ subTranCode);
		}
	}
	
	/**
	 * 转义SQL字符串中的单引号
	 * @param value 原始值
	 * @return 转义后的值, null 原样返回
	 */
	private static String escapeSql(String value){
		// Doubling quotes keeps the value inside its quoted SQL literal, for example it's becomes
		// it''s.
		return value == null ? null : value.replace("'", "''");
	}
	
	/**
	 * 全部查询
	 * @param type int
	 * @throws HsException
	 */
	private void find(int type) throws HsException{
		// Type 0 loads every main row into listM and type 1 loads every detail row into listC;
		// other types set nothing.
		switch(type){
			case 0:
				String sqlM = "select * from t_monitor_main";
				List listM = findSql(sqlM);
				request.setAttribute("listM", listM);
				break;
			case 1:
				String sqlC = "select * from t_monitor_detal";
				List listC = findSql(sqlC);
				request.setAttribute("listC", listC);
				break;
			default:
		}
	}
	/**
	 * 插入数据
	 * @param type int
	 * @throws HsException
	 */
	private void ins(int type) throws HsException{
		switch(type){
			case 0:
				  String tableName = request.getParameter("tableName");//数据表名称
				  String title = request.getParameter("title");//表格名称
				  String condition = request.getParameter("condition");//查询条件   
				  String version = request.getParameter("version");//版本号
				  String insM = "insert into t_monitor_main (table_name,title,conditon,version) values('"+escapeSql(tableName)+"','"+escapeSql(title)+"','"+escapeSql(condition)+"','"+escapeSql(version)+"')";
				  exeSql(insM);
				  break;
			case 1:
				  // The detail id comes from PKStr, not from the form; tableName names the parent
				  // main row.
				  String id = PKStr.generateApplyId();//ID
				  String fieldEnName = request.getParameter("fieldEnName");//英文名称
				  String fieldChName = request.getParameter("fieldChName");//中文名称
				  String dataType = request.getParameter("dataType");//数据类型
				  String isFormat = request.getParameter("isFormat");//格式化
				  String tableNameC = request.getParameter("tableName");//表名  
				  String ver = request.getParameter("version");//版本号
				  //验证字段是否在指定的数据表中存在
				  if(judgeField(fieldEnName,tableNameC)){
					  String insC = "insert into t_monitor_detal (id,field_en_name,field_ch_name,data_type,is_format,table_name,version) values('"+id+"','"+escapeSql(fieldEnName)+"','"+escapeSql(fieldChName)+"','"+escapeSql(dataType)+"','"+escapeSql(isFormat)+"','"+escapeSql(tableNameC)+"','"+escapeSql(ver)+"')";
					  exeSql(insC);
				  }else{
					  alert("字段不存在，请重新添加！");
				  }
				  
				  break;
			default:
		}
	}
	
	private void add(int type) throws HsException{
		switch(type){
			case 1:
				// Here the id parameter carries the parent table name, and it is passed back as
				// tableName so the new detail row is tied to that main row.
				String table_name = request.getParameter("id");//数据表名称
				request.setAttribute("tableName",table_name);
				break;
			default:
		}
	}
	
	/**
	 * 查询单条记录用于编辑
	 * @param type int
	 * @throws HsException
	 */
	private void edit(int type) throws HsException{
		// The id parameter is the table_name for type 0 and the detail id for type 1; the first
		// matching row goes into the request as map for the edit form.
		String id = request.getParameter("id");//ID
		switch(type){
			case 0:
				 Map map = null;
				 String sqlM = "select * from t_monitor_main where table_name='"+escapeSql(id)+"'";
				 List listM = findSql(sqlM);
				 if(listM != null){
				 	 map = (Map) listM.get(0);
				 }
				 request.setAttribute("map", map);
				 break;
			case 1:			  
				 Map mapC = null;
				 String sqlC = "select * from t_monitor_detal where id='"+escapeSql(id)+"'";
				 List listC = findSql(sqlC);
				 if(listC != null){
					 mapC = (Map) listC.get(0);
				 }
				 request.setAttribute("map", mapC);
				 request.setAttribute("tableName", "");
				 break;
			default:
			}
	}
	
	/**
	 * 更新数据
	 * @param type
	 * @throws HsException
	 */
	private void upt(int type) throws HsException{
		
		String tableName = request.getParameter("tableName");//数据表名称
		String version = request.getParameter("version");//版本号
		switch(type){
			case 0:
				  // The row is located by its previous table name, so the form may change
				  // table_name itself.
				  String tableNameOld = request.getParameter("tableNameOld");//旧的数据表名称
				  String condition = request.getParameter("condition");//查询条件
				  String title = request.getParameter("title");//表格名称
				  String insM = "update t_monitor_main set table_name='"+escapeSql(tableName)+"',title='"+escapeSql(title)+"',conditon='"+escapeSql(condition)+"',version='"+escapeSql(version)+"' where table_name='"+escapeSql(tableNameOld)+"'";
				  exeSql(insM);
				  break;
			case 1:
				  String id = request.getParameter("id");//ID
				  String fieldEnName = request.getParameter("fieldEnName");//英文名称
				  String fieldChName = request.getParameter("fieldChName");//中文名称
				  String dataType = request.getParameter("dataType");//数据类型
				  String isFormat = request.getParameter("isFormat");//格式化
				  String tableNameC = request.getParameter("tableName");//表名      
				  
				  //验证字段是否在指定的数据表中存在
				  if(judgeField(fieldEnName,tableNameC)){
					  String insC = "update t_monitor_detal set field_en_name='"+escapeSql(fieldEnName)+"',field_ch_name='"+escapeSql(fieldChName)+"',data_type='"+escapeSql(dataType)+"',is_format='"+escapeSql(isFormat)+"',version='"+escapeSql(version)+"' where id='"+escapeSql(id)+"'";
					  exeSql(insC);
				  }else{
					  alert("字段不存在，请校验！");
				  }
				  
				  break;
			default:
		}
	}
	
	private void del(int type) throws HsException{
		switch(type){
			case 0: 
					// Both deletes match the same table_name, so the main row and all detail rows
					// configured for it go together, passed to exeSql as one list.
					List delAll = new ArrayList();
					String id = request.getParameter("id");// 删除的id
					String delM = "delete from t_monitor_main where table_name='"+escapeSql(id)+"'";
					String delC = "delete from  t_monitor_detal where table_name='"+escapeSql(id)+"'";
				    delAll.add(delM);
				    delAll.add(delC);
				    exeSql(delAll);
					break;
			case 1:
					// cId holds the checked detail ids, and one delete is built per id; when
					// nothing is checked, no SQL runs.
					String[] cId = request.getParameterValues("cId");
					List del = new ArrayList();
					if(cId != null){
						for(int i = 0; i<cId.length;i++){
							String sql = "delete from t_monitor_detal where id='"+escapeSql(cId[i])+"'";
							del.add(sql);
						}
						exeSql(del);
					}
					break;
			default:
		}
		
	}
	
	/**
	 * 验证字段是否在指定的数据表中存在
	 * @param engName 字段名称
	 * @param tableName 表名
	 * @return true 存在 false不存在
	 */
	private boolean judgeField(String engName,String tableName) throws HsException{
		boolean exists = false;
		// 表名不能作为参数传入, 只接受标识符形式的表名(如 t_log 或 hs.t_log)
		if (tableName == null || !tableName.trim().matches("\\w+(\\.\\w+)?")) {
			return false;
		}
		// 只取表结构, 不取数据
		String sqlC = "select * from "+tableName+" where 1<>1";
		Connection con = getConnection();
		Statement stmt = null;
		ResultSet rs = null;
		try{
			if(con != null){
				stmt = con.createStatement();
				rs = stmt.executeQuery(sqlC);
				ResultSetWrappingSqlRowSetMetaData metaData= new ResultSetWrappingSqlRowSetMetaData(rs.getMetaData());//元数据
				//exists 表示数据库中存在该字段 否则 不存在
				for( int i=1; i<=metaData.getColumnCount(); i++ ){
					String name = metaData.getColumnName(i);
					if(name.equalsIgnoreCase(engName)){
						exists = true;
						break;
					}
				}
			}
		}catch(SQLException e) {
			throw new HsException("00003","数据库获取错误！",e);
		} finally {
			// Resources close in reverse order of opening. A failed close is only printed, so it
			// does not replace the result or an exception already thrown.
			if (rs != null) {
				try {
					rs.close();
				} catch (SQLException e) {
					System.out.println(e.getMessage());
				}
			}
			if (stmt != null) {
				try {
					stmt.close();
				} catch (SQLException e) {
					System.out.println(e.getMessage());
				}
			}
			if (con != null) {
				try {
					con.close();
				} catch (SQLException e) {
					System.out.println(e.getMessage());
				}
			}
		}
		return exists;
	}
}
