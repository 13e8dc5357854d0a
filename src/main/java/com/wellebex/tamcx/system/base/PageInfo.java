/*
 * Runs a paged query and stores the page's rows under listName, the page number as currPage and
 * the page count as rowValues on the request for a JSP. The short overloads read the page size
 * from SCacheManage ("system", "pageRow") and delegate with an empty extra clause. The full
 * overloads build a count query from the text after the first "from", compute the row offset from
 * the currPage parameter, and query through the "hs" JDBC or Hibernate DAO. Failures inside the
 * full overloads are rethrown as HsException "00001".
 */
package com.wellebex.tamcx.system.base;

import com.wellebex.tamcx.database.DataBaseFactory;
import com.wellebex.tamcx.database.HibernateBaseDao;
import com.wellebex.tamcx.database.JdbcBaseDao;
import com.wellebex.tamcx.log.Log;
import com.wellebex.tamcx.util.HsException;
import com.wellebex.tamcx.util.SCacheManage;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * 
 * 处理分页类
 * 
 */
@SuppressWarnings({ "unchecked", "deprecation" })
public class PageInfo {

	/**
	 * 处理分页 
	 * @param request
	 * @param listName 存储在request中的名称（全称取list）
	 * @param sql 要分页的查询sql
	 * @param logId logid 日志id
	 */

	public static void pageList(HttpServletRequest request,String listName, String sql,String logId) throws HsException {

		String sql1 = "";
		String[] strCol = { "" };
		// A missing or empty value raises HsException; a non-numeric value throws
		// NumberFormatException from the next line, outside any catch here.
		String pageRowStr = SCacheManage.getInstance().getValue("system","pageRow");
		if (pageRowStr == null || pageRowStr.equals("")) {
			Log.getInstance().error(logId,"base.xml文件的pageRow参数为空！");
			throw new HsException(logId, "分页参数为空！");
		}	
		int pageRow = Integer.valueOf(pageRowStr).intValue();
		// sql1 is empty here, so the query runs exactly as given.
		pageList(request, listName,sql, sql1, pageRow,logId, strCol, false, Class.class);		
	
	}
	/**
	 * 处理jdbc分页
	 * @param request
	 * @param listName 存储在request中的名称（全称取list）
	 * @param sql 要分页的查询sql
	 * @param logId logid 日志id
	 */
	public static void pageJdbcList(HttpServletRequest request,String listName, String sql,String logId) throws HsException {

		String sql1 = "";
		String[] strCol = { "" };
		String pageRowStr = SCacheManage.getInstance().getValue("system","pageRow");
		if (pageRowStr == null || pageRowStr.equals("")) {
			Log.getInstance().error(logId,"base.xml文件的pageRow参数为空！");
			throw new HsException(logId, "分页参数为空！");
		}	
		int pageRow = Integer.valueOf(pageRowStr).intValue();
		// Same as pageList above, but delegates to the JDBC variant.
		pageJdbcList(request, listName,sql, sql1, pageRow,logId, strCol, false, Class.class);		
	
	}
	/**
	 * 从句分页条件
	 * @param request
	 * @param listName 存储在request中的名称（全称取list）
	 * @param sql 要分页的查询sql
	 * @param sql1 分页条件
	 * @param pageRow 每页显示记录数
	 * @param logId logid 日志id
	 * @param strCol
	 * @param flag 是否分行显示
	 * @param classTemp 对应hibernate持久化类（数据库对象）
	 */
	public static void pageJdbcList(HttpServletRequest request, String listName,
             String sql, String sql1, int pageRow,String logId, String[] strCol,
             boolean flag, Class classTemp) throws HsException {

		 try
		 {
		 
		String sqlFrom = "";
		// Matching is case-sensitive on lowercase "from" and "order by". Example: "select a from t
		// where x=1 order by a" counts with "select count(*) as cou from t where x=1 ".
		if(sql.indexOf("order by")!=-1){
		
		 sqlFrom = sql.substring(sql.indexOf("from"),sql.indexOf("order by"));
		}else{
		sqlFrom = sql.substring(
		sql.indexOf("from"));	
		}
		String sqlCount = new StringBuffer("select count(*) as cou ").append(
		   sqlFrom).toString();			 
		   
		 String strCurrPage = request.getParameter("currPage");	
		 strCurrPage = (strCurrPage!=null&&!strCurrPage.equals(""))?strCurrPage:"1";
		 // Offset is pageRow*(page-1): page 1 gives 0, page 3 with pageRow 10 gives 20. A
		 // non-numeric page is wrapped by the catch below.
		 int pageFirst = pageRow*(Integer.valueOf(strCurrPage).intValue() - 1);
		 { 
		 	
		    JdbcBaseDao jdbcBase = DataBaseFactory.getJdbcBaseDao("hs");
		    jdbcBase.setLogId(logId);
			List list = jdbcBase.find(new StringBuffer(sql).append(
					sql1.toString()).toString(),pageFirst,pageRow);
			List countList = jdbcBase.find(sqlCount);
			Map rowMap = (Map)countList.get(0);
		    // The count is read under key "COU" as a Number, so any numeric type the DAO returns
		    // works.
		    Number rowNum =  (Number)rowMap.get("COU");
		    int rowValues = rowNum.intValue();
			// Ceiling division: 25 rows at 10 per page gives 2+1=3 pages, 20 rows gives 2; a
			// pageRow of 0 throws and is wrapped.
			rowValues = rowValues /pageRow + (rowValues % pageRow == 0 ? 0 : 1);
			request.setAttribute("currPage", strCurrPage);
			String strRowValues = String.valueOf(rowValues);
			request.setAttribute("rowValues", strRowValues);
			request.setAttribute(listName,list);
			
		}
		 }catch(Exception e){
		 throw new HsException("00001",e.getMessage(),e);
		 }
	
	}
	/**
	 * 从句分页条件
	 * @param request
	 * @param listName 存储在request中的名称（全称取list）
	 * @param sql 要分页的查询sql
	 * @param sql1 分页条件
	 * @param pageRow 每页显示记录数
	 * @param logId logid 日志id
	 * @param strCol
	 * @param flag 是否分行显示
	 * @param classTemp 对应hibernate持久化类（数据库对象）
	 */
	public static void pageList(HttpServletRequest request, String listName,
             String sql, String sql1, int pageRow,String logId, String[] strCol,
             boolean flag, Class classTemp) throws HsException {
	
	 try
	 {
	
	// Unlike the JDBC variant, an order by clause is kept in the count query.
	String sqlFrom = sql.substring(
	sql.indexOf("from"));
	String sqlCount = new StringBuffer("select count(*) ").append(
	   sqlFrom).toString();			
	
	 String strCurrPage = request.getParameter("currPage");
	
	 strCurrPage = (strCurrPage!=null&&!strCurrPage.equals(""))?strCurrPage:"1";
	 
	 int pageFirst = pageRow*(Integer.valueOf(strCurrPage).intValue() - 1);
	
	 HibernateBaseDao baseHibernate = DataBaseFactory.getHibernateBaseDao("hs");
	 baseHibernate.setLogId(logId);
	 // getMaxRow returns the row count directly as an int.
	 int rowValues = baseHibernate.getMaxRow(sqlCount);
	
	 rowValues = rowValues /pageRow + (rowValues % pageRow == 0 ? 0 : 1);
	// The page attributes are set before the row query, so a failure in findObjs leaves them on
	// the request while the exception propagates.
	request.setAttribute("currPage", strCurrPage);
	String strRowValues = String.valueOf(rowValues);
	request.setAttribute("rowValues", strRowValues);
	Log.getInstance().debug(logId,new StringBuffer("分页查询SQL：").append(sql).append(sql1).toString()); 
	List list = baseHibernate.findObjs(new StringBuffer(sql).append(
	sql1.toString()).toString(),pageFirst,pageRow);
	request.setAttribute(listName,list);
	
	 }catch(Exception e){
	 throw new HsException("00001",e.getMessage(),e);
	 }
	}
	
	
	
}
