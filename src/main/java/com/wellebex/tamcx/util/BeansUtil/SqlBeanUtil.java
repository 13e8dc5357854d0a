/*
 * Builds SQL insert and update statement text from JavaBean properties. Each method asks
 * BeanInfoUtil for the bean's property descriptors and keeps those that BeanInfoUtil.rightName
 * accepts. For each one it reads the value and appends a column name and a quoted literal, passing
 * text through escapeLiteral. BeanPinSQL handles a whole collection and also writes every
 * statement to a file, while the TD methods take one bean and can rename columns through a map.
 */
package com.wellebex.tamcx.util.BeansUtil;

import com.wellebex.tamcx.util.Date.DateTools;

import java.beans.PropertyDescriptor;
import java.io.FileWriter;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

public class SqlBeanUtil{
	
	/**
	 * 将 Bean 的集合转换成 insert into 语句。
	 * @param obj Bean 的集合，同一个 Collection 中的元素类型需要一致。
	 * @param tableName 表名称
	 * @param out 写出 SQL 语句的文件
	 * @throws Exception 
	 *
	 */
	public static Collection BeanPinSQL(Object obj,String tableName,FileWriter out) throws Exception{
		// Collects the generated statements in iteration order; a null or empty input returns this
		// empty Vector.
		Collection co = new Vector();
		// The argument must be a Collection, otherwise this cast throws ClassCastException.
		Collection coll = (Collection)obj; 
		if(coll!= null && !coll.isEmpty()){
			PropertyDescriptor[] prs = null;
			Iterator iter = coll.iterator();
			while(iter.hasNext()){
				String sql = new String("insert into "+tableName +"(");
				String value=new String(" values(");
				Object object = iter.next();
				// Descriptors are fetched per element, so each element's own class decides its
				// columns.
				prs = BeanInfoUtil.getPropertyDescriptors(object);
				int j=0;
				while(j < prs.length){
					Method getMethod = prs[j].getReadMethod();
					if(BeanInfoUtil.rightName(prs[j])){
						sql = sql + BeanInfoUtil.getName(prs[j])+",";
						// A null getter result becomes the empty literal '' rather than SQL null;
						// otherwise the trimmed text is quoted, so O'Neil becomes 'O''Neil'.
						if(getMethod.invoke(object,null)!=null){
							value = value + "'" + escapeLiteral(getMethod.invoke(object,null).toString().trim())+"',";
						}
						else{
							value=value+"'',";
						}
					}
					j++;
				}
				// Drops the comma after the last column and the last value, e.g. insert into
				// t(a,b, becomes insert into t(a,b) .
				sql = sql.substring(0,sql.length()-1) + ") ";
				value = value.substring(0,value.length()-1) + "); ";
				out.write(sql+value);
				// Writes CR (13) then LF (10), so each statement ends its own line in the file.
				out.write(13);
				out.write(10);
				System.out.println(sql+value);
				co.add(sql+value);
			}
			return co;
		}else{
			return co;
		}
	}
	
	/**
	 * 将 Bean 转换成TD 数据库的 insert into 语句。
	 * @param object 要转换的 Bean
	 * @param tableName 表名称
	 * @param ht 为Bean中值与数据库表中列不相同的值
	 * @throws Exception 
	 *
	 */
	public static String addTdBeanPinSQL(Object object,String tableName,HashMap ht) throws Exception{
		String rtnValue = "";
			String sql = new String("insert into "+tableName +"(");
			String value=new String(" values(");
			PropertyDescriptor[] prs = BeanInfoUtil.getPropertyDescriptors(object);
			int j=0;
			while(j < prs.length){
				BeanInfoUtil.getReadMethod(prs[j]);
				if(BeanInfoUtil.rightName(prs[j])){
					String type = prs[j].getReadMethod().getReturnType().getName();//返回值的类型文本
					String Dname = BeanInfoUtil.getName(prs[j]);//要赋值的数据库字段名
					Object objs= BeanInfoUtil.getValue(prs[j],object);
					// Repeating the lookup up to ht.size() times lets a mapped name be mapped
					// again: with entries a→b and b→c, property a ends up as column c. A name
					// without an entry keeps the property name.
					for(int i=0;i<ht.size();i++){
						if((ht.get(Dname.trim()))!=null){
							Dname = ht.get(Dname.trim()).toString(); 
						}
					}
					sql = sql + Dname+",";
					if(objs!=null){
						// Dates are written as yyyyMMdd through DateTools.getDateString; other
						// values as trimmed, escaped, quoted text.
						if(BeanInfoUtil.getTypeName(prs[j]).equals("java.util.Date")){
							value = value + "'" + DateTools.getDateString((Date)objs)+"',";
						}
						else{
							value = value + "'" +escapeLiteral(objs.toString().trim())+"',";
						}
					}
					else{
						// Null values get a default chosen by the getter's return type. Double,
						// BigDecimal, Long, Float and Integer get an unquoted 0, String gets '',
						// Date gets today's yyyyMMdd, and any other type gets the SQL keyword
						// null.
						if(type.equals("java.lang.Double")){
							value = value +"0,";
						}
						else if(type.equals("java.lang.String")){
							value = value + "'',";
						}
						else if(type.equals("java.math.BigDecimal")){
							value = value +"0,";
						}
						else if(type.equals("java.lang.Long")){
							value = value + "0,";
						}
						else if(type.equals("java.util.Date")){
							value = value + "'"+DateTools.getDateString(new Date())+"',";
						}
						else if(type.equals("java.lang.Float")){
							value = value + "0,";
						}
						else if(type.equals("java.lang.Integer")){
							value = value + "0,";
						}
						else{
							value = value + "null,";
						}
					}
				}
				j++;
			}
			sql = sql.substring(0,sql.length()-1) + ") ";
			// Unlike BeanPinSQL, no semicolon is added and nothing is written to a file; the
			// caller gets the single statement.
			value = value.substring(0,value.length()-1) + ")";
			System.out.println(sql+value);
			rtnValue = sql+value;
		
		return rtnValue;
	}

	/**
	 * 将 Bean 转换成TD 数据库的 Update 语句。
	 * @param object 表示转换对象
	 * @param tableName 表示表名　
	 * @param tableWhere 表示where后的条件语句
	 * @param ht 为Bean中值与数据库表中列不相同的值
	 * @return 返回TD数据库的UPDATE语句。
	 * @throws Exception
	 */
	public static String uptTdBeanPinSQL(Object object,String tableName,String tableWhere,HashMap ht) throws Exception{
		
		try{		
			// Any exception while building is rethrown as a plain Exception whose message ends
			// with the original message.
			String sql = new String("update "+tableName +" set ");
			PropertyDescriptor[] prs = BeanInfoUtil.getPropertyDescriptors(object);
			for(int j=0;j < prs.length;j++){
				BeanInfoUtil.getReadMethod(prs[j]);
				if(BeanInfoUtil.rightName(prs[j])){
					Object objs = BeanInfoUtil.getValue(prs[j],object);
					// Properties whose value is null are left out of the SET list, so the
					// statement does not change those columns.
					if(objs!=null){
						String Dname = BeanInfoUtil.getName(prs[j]); //要赋值的数据库字段名 
						for(int i=0;i<ht.size();i++){
							if((ht.get(Dname.trim()))!=null){
								Dname = ht.get(Dname.trim()).toString(); 
							}
						}
						sql = sql + Dname + "=";
						if(BeanInfoUtil.getTypeName(prs[j]).equals("java.util.Date")){
							sql = sql + "'"+DateTools.getDateString((Date)objs)+"',";
						}
						else{
							sql = sql + "'"+escapeLiteral(objs.toString().trim())+"',";
						}
					}
				}
			}
			// Removes the comma after the last assignment.
			sql= sql.substring(0, sql.length() - 1) ;
			// The WHERE clause is added only for a non-blank condition; without one the update
			// applies to every row of the table.
			if(tableWhere!=null && !tableWhere.trim().equals("")){
				sql = sql + " where " + tableWhere.trim();
			}
			System.out.println("执行SQL的UPDATE命令:"+sql); 
			return sql;
		}
		catch(Exception e){
			throw new Exception("BeanUtilS调用对象中的属性拼写UPDATE的SQL命令出错!"+e.getMessage());
		}
	}
	
	public static String addTdBeanPinSQL(Object object,String tableName) throws Exception{
		// Passes an empty map, so every column keeps its property name.
		return addTdBeanPinSQL(object,tableName,new HashMap());
	}

	/**
	 * 将字符串中的单引号转义为两个单引号，用于 SQL 字符串常量。
	 */
	private static String escapeLiteral(String text){
		// replaceAll reads the pattern as a regex, but a single quote has no special meaning
		// there, so it's becomes it''s. A null text throws NullPointerException.
		return text.replaceAll("'", "''");
	}
}
