/*
 * Controller that maintains rows of t_sys_param, choosing list, insert, load, update or delete by
 * subTranCode. Each action reads request parameters and builds SQL text with values quoted through
 * escapeSql. It then runs the SQL through the inherited findSql or exeSql on the "hs" source, and
 * either stores the results as request attributes or sends an alert.
 */
package com.wellebex.tamcx.system.ctl;

import com.wellebex.tamcx.util.HsException;

import java.util.List;

public class SystemParamCtl extends HibernateBaseCtl{
	
	public void doControl() throws HsException{
		
		// "add" runs no code, so it only reaches whatever the caller shows next; unknown codes
		// raise HsException "00001".
		if(subTranCode.equals("def")){//默认
			//取系统参数列表
			getLst();
		}else if(subTranCode.equals("add")){
			
		}else if(subTranCode.equals("ins")){
			//增加系统参数
			ins();
		}else if(subTranCode.equals("edt")){//取系统参数信息
			getObj();
		}else if(subTranCode.equals("upt")){//更新系统参数
			upt();
		}else if(subTranCode.equals("del")){//删系系统参数
			del();
		}else{
			throw new HsException("00001","控制类无此交易："+tranCode+"|"+subTranCode);
		}

	}

	/**
	 * 取系统参数列表
	 * @throws HsException
	 */
	public void getLst() throws HsException{
		String paramIdQry = getParameter("paramIdQry");
		String paramNameQry = getParameter("paramNameQry");
		String versionQry = getParameter("versionQry");
		
		// The constant 1=1 lets every optional filter begin with " and ". For example, paramIdQry
		// "ab" adds " and param_id like '%ab%' ".
		StringBuffer sql = new StringBuffer("select * from t_sys_param where 1=1 ");
		// An empty parameter skips its filter, so with all three empty every row is listed,
		// ordered by param_id.
		if(!paramIdQry.equals("")){
			sql.append(new StringBuffer(" and param_id like '%").append(escapeSql(paramIdQry)).append("%' "));
		}
		if(!paramNameQry.equals("")){
			sql.append(new StringBuffer(" and param_name like '%").append(escapeSql(paramNameQry)).append("%' "));
		}
		if(!versionQry.equals("")){
			sql.append(new StringBuffer(" and version like '%").append(escapeSql(versionQry)).append("%' "));
		}
		sql.append(" order by param_id");
		List list = findSql(sql.toString());
		request.setAttribute("list",list);
	}
	
	/**
	 * 增加系统参数
	 * @throws HsException
	 */
	public void ins() throws HsException{
		String paramId = getParameter("paramId");
		String paramName = getParameter("paramName");
		String paramValue = getParameter("paramValue");
		String paramType = getParameter("paramType");
		String version = getParameter("version");
		
		// A prior select on the same param_id guards the insert; any existing row throws
		// HsException "00001" before the insert is built.
		List list = findSql(new StringBuffer("select * from t_sys_param where param_id='").append(escapeSql(paramId)).append("'").toString());
		if(list.size()>0){
			throw new HsException("00001","系统参数ID:"+paramId+"已存在,不允许重复插入!");
		}
		
		StringBuffer sql = new StringBuffer("insert into t_sys_param(param_id,param_name,param_value,param_type,version) values('");
		sql.append(escapeSql(paramId));
		sql.append("','");
		sql.append(escapeSql(paramName));
		sql.append("','");
		sql.append(escapeSql(paramValue));
		sql.append("','");
		sql.append(escapeSql(paramType));
		sql.append("','");
		sql.append(escapeSql(version));
		sql.append("')");
		exeSql(sql.toString());
		
		alert("系统参数信息增加成功!");
	}	

	/**
	 * 取系统参数信息
	 * @throws HsException
	 */
	public void getObj() throws HsException{
		
		String id = getParameter("id");
		List list = findSql(new StringBuffer("select * from t_sys_param where param_id='").append(escapeSql(id)).append("'").toString());
		// Stores the first row as "map"; a param_id with no row makes list.get(0) throw
		// IndexOutOfBoundsException.
		request.setAttribute("map",list.get(0));
	
	}
	
	/**
	 * 更新系统参数
	 * @throws HsException
	 */
	public void upt() throws HsException{
		String paramId = getParameter("paramId");
		String paramName = getParameter("paramName");
		String paramValue = getParameter("paramValue");
		String paramType = getParameter("paramType");
		String version = getParameter("version");
		
		// Overwrites name, value, type and version for the given param_id without checking that
		// the row exists.
		StringBuffer sql = new StringBuffer("update t_sys_param set param_name='");
		sql.append(escapeSql(paramName));
		sql.append("',param_value='");
		sql.append(escapeSql(paramValue));
		sql.append("',param_type='");
		sql.append(escapeSql(paramType));
		sql.append("',version='");
		sql.append(escapeSql(version));
		sql.append("' where param_id='");
		sql.append(escapeSql(paramId));
		sql.append("'");
		exeSql(sql.toString());
		
		alert("系统参数信息修改成功!");
	}	

	/**
	 * 删系系统参数
	 * @throws HsException
	 */
	public void del() throws HsException{
		// Takes every checked id_group value and deletes all of them in a single IN statement;
		// with none checked, no SQL runs and only the prompt alert is shown.
		String id[] = request.getParameterValues("id_group");
		if(id!=null && id.length>0){
			StringBuffer sql = new StringBuffer("delete from t_sys_param where param_id in('");
			for(int i=0;i<id.length;i++){
				sql.append(escapeSql(id[i]));
				sql.append("','");
			}
			sql.append("')");
			exeSql(sql.toString());
			alert("系统参数删除成功!");
		}else{
			alert("必须选择系统参数项!");
		}

	}

	/**
	 * 转义SQL字符串常量中的单引号
	 */
	private static String escapeSql(String value){
		// Same quote doubling as in JdbcBaseCtl, repeated here because that helper is private
		// there.
		return value==null ? null : value.replace("'","''");
	}
	
}
