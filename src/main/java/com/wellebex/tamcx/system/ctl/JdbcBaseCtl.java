/*
 * Gives controllers JDBC helpers: every method except escapeSql gets a JdbcBaseDao from
 * DataBaseFactory, tags it with the inherited logid and forwards the call. The dao comes either
 * from the fixed name "hs" or from a caller-given data source name. Queries, batches, procedures,
 * connection handling and key creation pass through unchanged. checkUserAuth is the only method
 * with its own logic: it builds login and permission SQL, quoting values through escapeSql, and
 * returns a status string.
 */
package com.wellebex.tamcx.system.ctl;

import com.wellebex.tamcx.database.DataBaseFactory;
import com.wellebex.tamcx.database.JdbcBaseDao;
import com.wellebex.tamcx.util.HsException;

import java.sql.Connection;
import java.util.List;

/**
 * Abstract, so concrete controllers inherit these helpers along with logid, userId, tranCode and
 * subTranCode from BaseCtl.
 */
public abstract class JdbcBaseCtl extends BaseCtl{

	/**
	 * Each "hs" wrapper fetches a dao anew on every call and calls setLogId before delegating, so
	 * any dao logging carries this controller's logid.
	 */
	public void exeSql(String sql) throws HsException{
		JdbcBaseDao jdbcBase = DataBaseFactory.getJdbcBaseDao("hs");
		jdbcBase.setLogId(logid);
		jdbcBase.exeSql(sql);
	}

	/**
	 * Takes a List of statements and hands the whole list to the dao's exeSql in one call.
	 */
	public void exeSql(List sql) throws HsException{
		JdbcBaseDao jdbcBase = DataBaseFactory.getJdbcBaseDao("hs");
		jdbcBase.setLogId(logid);
		jdbcBase.exeSql(sql);
	}

	public List findSql(String sql) throws HsException{
		JdbcBaseDao jdbcBase = DataBaseFactory.getJdbcBaseDao("hs");
		jdbcBase.setLogId(logid);
		return jdbcBase.find(sql);
	}
		
	/**
	 * The Class argument is passed to dao.find along with the SQL, and the returned List comes
	 * straight from the dao.
	 */
	public List findSql(String sql,Class pojo) throws HsException{
		JdbcBaseDao jdbcBase = DataBaseFactory.getJdbcBaseDao("hs");
		jdbcBase.setLogId(logid);
		return jdbcBase.find(sql,pojo);
	}
	
	public List findSql(String sql,Class[] pojo) throws HsException{
		JdbcBaseDao jdbcBase = DataBaseFactory.getJdbcBaseDao("hs");
		jdbcBase.setLogId(logid);
		return jdbcBase.find(sql,pojo);
	}

	/**
	 * pageFirst and pageRow are forwarded unchanged to dao.find, and this class does no range
	 * checks on them.
	 */
	public List findSql(String sql,int pageFirst,int pageRow) throws HsException{
		JdbcBaseDao jdbcBase = DataBaseFactory.getJdbcBaseDao("hs");
		jdbcBase.setLogId(logid);
		return jdbcBase.find(sql,pageFirst,pageRow);
	}
		
	public List findSql(String sql,Class pojo,int pageFirst,int pageRow) throws HsException{
		JdbcBaseDao jdbcBase = DataBaseFactory.getJdbcBaseDao("hs");
		jdbcBase.setLogId(logid);
		return jdbcBase.find(sql,pojo,pageFirst,pageRow);
	}
	
	public List findSql(String sql,Class[] pojo,int pageFirst,int pageRow) throws HsException{
		JdbcBaseDao jdbcBase = DataBaseFactory.getJdbcBaseDao("hs");
		jdbcBase.setLogId(logid);
		return jdbcBase.find(sql,pojo,pageFirst,pageRow);
	}

	public int getSqlMaxRow(String sql) throws HsException{
		JdbcBaseDao jdbcBase = DataBaseFactory.getJdbcBaseDao("hs");
		jdbcBase.setLogId(logid);
		return jdbcBase.getMaxRow(sql);
	}
	
	/**
	 * The Connection comes from the dao for "hs". closeConnection() with no argument asks the dao
	 * obtained for the same name to close, while the overload taking a Connection hands that
	 * object back to the dao.
	 */
	public Connection getConnection() throws HsException{
		JdbcBaseDao jdbcBase = DataBaseFactory.getJdbcBaseDao("hs");
		jdbcBase.setLogId(logid);
		return jdbcBase.getConnection();
	}

	public void closeConnection() throws HsException{
		JdbcBaseDao jdbcBase = DataBaseFactory.getJdbcBaseDao("hs");
		jdbcBase.setLogId(logid);
		jdbcBase.closeConnection();
	}
	
	public void closeConnection(Connection connection) throws HsException{
		JdbcBaseDao jdbcBase = DataBaseFactory.getJdbcBaseDao("hs");
		jdbcBase.setLogId(logid);
		jdbcBase.closeConnection(connection);
	}

	public void exeProc(String proc) throws HsException{
		JdbcBaseDao jdbcBase = DataBaseFactory.getJdbcBaseDao("hs");
		jdbcBase.setLogId(logid);
		jdbcBase.exeProc(proc);
	}

	/**
	 * Passes the update statement and the select statement to the dao's creatPKByDb in that
	 * argument order and returns its List.
	 */
	public List creatPKByDb(String upSql,String selSql) throws HsException{
		JdbcBaseDao jdbcBase = DataBaseFactory.getJdbcBaseDao("hs");
		jdbcBase.setLogId(logid);
		return jdbcBase.creatPKByDb(upSql,selSql);
	}
	
	/**
	 * Returns "0" for success, "1" when no t_user row matches userId and password, and "2" when
	 * permission is refused; the permission checks run only when checkAuth is true.
	 */
	protected String checkUserAuth(String userId,String pass,boolean checkAuth) throws HsException{
		JdbcBaseDao jdbcBase = DataBaseFactory.getJdbcBaseDao("hs");
		jdbcBase.setLogId(logid);
		// The password is replaced by getDes(pass) before the query, so the passwd column is
		// compared with the converted value, not the raw input.
		pass=getDes(pass);
		//成功0,用户名或密码错误1,无此操作权限2
		String check="0";
		
		StringBuffer userSql=new StringBuffer("select user_id from t_user where ");
		userSql.append(" user_id='");//用户名字段
		userSql.append(escapeSql(userId));
		userSql.append("' and passwd='");//密码字段
		userSql.append(escapeSql(pass));
		userSql.append("'");
		// The credential query always runs first, whatever checkAuth is; both branches below
		// depend on whether it returned any row.
		List list=jdbcBase.find(userSql.toString());
		
		if(checkAuth){//检查登录用户权限
			//校验用户名和密码
			if(list==null || list.isEmpty()){//用户和密码错误
				return "1";
			}
			
			//校验当前登录用户
			if(userId.equals(this.userId)){
				return "2";
			}
	
			//校验登录用户全交易权限
			StringBuffer usrASql=new StringBuffer("select user_id from t_user_purv where");
			usrASql.append(" user_id='");
			usrASql.append(escapeSql(userId));
			usrASql.append("'");
			usrASql.append(" and tran_code='");
			usrASql.append(escapeSql(this.tranCode));
			usrASql.append("'");
			usrASql.append(" and sub_tran_code='");
			usrASql.append(escapeSql(this.subTranCode));
			usrASql.append("'");
			// A direct grant in t_user_purv for the current tranCode and subTranCode is enough; in
			// that case the role query is skipped and "0" is returned.
			List listA=jdbcBase.find(usrASql.toString());
			if(listA==null || listA.isEmpty()){
				//校验登录用户交易角色权限
				StringBuffer rulASql=new StringBuffer("select a.user_id from t_user_role a ,t_role_purv b where");
				rulASql.append(" a.role_id=b.role_id");
				rulASql.append(" and a.user_id='");
				rulASql.append(escapeSql(userId));
				rulASql.append("'");
				rulASql.append(" and b.tran_code='");
				rulASql.append(escapeSql(this.tranCode));
				rulASql.append("'");
				rulASql.append(" and b.sub_tran_code='");
				rulASql.append(escapeSql(this.subTranCode));
				rulASql.append("'");
				List listB=jdbcBase.find(rulASql.toString());
				if(listB==null || listB.isEmpty()){
					return "2";
				}
			}
		}else{//检测用户名和密码
			if(list==null || list.isEmpty()){
				return "1";
			}
		}
		
		return check;
	}

	/**
	 * From here the overloads repeat the "hs" methods above, but the trailing dataSource string
	 * picks which dao DataBaseFactory returns.
	 */
	public void exeSql(String sql,String dataSource) throws HsException{
		JdbcBaseDao jdbcBase = DataBaseFactory.getJdbcBaseDao(dataSource);
		jdbcBase.setLogId(logid);
		jdbcBase.exeSql(sql);
	}

	public void exeSql(List sql,String dataSource) throws HsException{
		JdbcBaseDao jdbcBase = DataBaseFactory.getJdbcBaseDao(dataSource);
		jdbcBase.setLogId(logid);
		jdbcBase.exeSql(sql);
	}

	public List findSql(String sql,String dataSource) throws HsException{
		JdbcBaseDao jdbcBase = DataBaseFactory.getJdbcBaseDao(dataSource);
		jdbcBase.setLogId(logid);
		return jdbcBase.find(sql);
	}
		
	public List findSql(String sql,Class pojo,String dataSource) throws HsException{
		JdbcBaseDao jdbcBase = DataBaseFactory.getJdbcBaseDao(dataSource);
		jdbcBase.setLogId(logid);
		return jdbcBase.find(sql,pojo);
	}
	
	public List findSql(String sql,Class[] pojo,String dataSource) throws HsException{
		JdbcBaseDao jdbcBase = DataBaseFactory.getJdbcBaseDao(dataSource);
		jdbcBase.setLogId(logid);
		return jdbcBase.find(sql,pojo);
	}

	public List findSql(String sql,int pageFirst,int pageRow,String dataSource) throws HsException{
		JdbcBaseDao jdbcBase = DataBaseFactory.getJdbcBaseDao(dataSource);
		jdbcBase.setLogId(logid);
		return jdbcBase.find(sql,pageFirst,pageRow);
	}
		
	public List findSql(String sql,Class pojo,int pageFirst,int pageRow,String dataSource) throws HsException{
		JdbcBaseDao jdbcBase = DataBaseFactory.getJdbcBaseDao(dataSource);
		jdbcBase.setLogId(logid);
		return jdbcBase.find(sql,pojo,pageFirst,pageRow);
	}
	
	public List findSql(String sql,Class[] pojo,int pageFirst,int pageRow,String dataSource) throws HsException{
		JdbcBaseDao jdbcBase = DataBaseFactory.getJdbcBaseDao(dataSource);
		jdbcBase.setLogId(logid);
		return jdbcBase.find(sql,pojo,pageFirst,pageRow);
	}

	public int getSqlMaxRow(String sql,String dataSource) throws HsException{
		JdbcBaseDao jdbcBase = DataBaseFactory.getJdbcBaseDao(dataSource);
		jdbcBase.setLogId(logid);
		return jdbcBase.getMaxRow(sql);
	}
	
	public Connection getConnection(String dataSource) throws HsException{
		JdbcBaseDao jdbcBase = DataBaseFactory.getJdbcBaseDao(dataSource);
		jdbcBase.setLogId(logid);
		return jdbcBase.getConnection();
	}

	public void closeConnection(String dataSource) throws HsException{
		JdbcBaseDao jdbcBase = DataBaseFactory.getJdbcBaseDao(dataSource);
		jdbcBase.setLogId(logid);
		jdbcBase.closeConnection();
	}
	
	public void closeConnection(Connection connection,String dataSource) throws HsException{
		JdbcBaseDao jdbcBase = DataBaseFactory.getJdbcBaseDao(dataSource);
		jdbcBase.setLogId(logid);
		jdbcBase.closeConnection(connection);
	}

	public void exeProc(String proc,String dataSource) throws HsException{
		JdbcBaseDao jdbcBase = DataBaseFactory.getJdbcBaseDao(dataSource);
		jdbcBase.setLogId(logid);
		jdbcBase.exeProc(proc);
	}

	public List creatPKByDb(String upSql,String selSql,String dataSource) throws HsException{
		JdbcBaseDao jdbcBase = DataBaseFactory.getJdbcBaseDao(dataSource);
		jdbcBase.setLogId(logid);
		return jdbcBase.creatPKByDb(upSql,selSql);
	}
	
	/**
	 * Same checks and return codes as the "hs" version, but every query, including the permission
	 * lookups, runs against the dao for dataSource.
	 */
	protected String checkUserAuth(String userId,String pass,boolean checkAuth,String dataSource) throws HsException{
		JdbcBaseDao jdbcBase = DataBaseFactory.getJdbcBaseDao(dataSource);
		jdbcBase.setLogId(logid);
		pass=getDes(pass);
		//成功0,用户名或密码错误1,无此操作权限2
		String check="0";
		
		StringBuffer userSql=new StringBuffer("select user_id from t_user where ");
		userSql.append(" user_id='");//用户名字段
		userSql.append(escapeSql(userId));
		userSql.append("' and passwd='");//密码字段
		userSql.append(escapeSql(pass));
		userSql.append("'");
		List list=jdbcBase.find(userSql.toString());
		
		if(checkAuth){//检查登录用户权限
			//校验用户名和密码
			if(list==null || list.isEmpty()){//用户和密码错误
				return "1";
			}
			
			//校验当前登录用户
			if(userId.equals(this.userId)){
				return "2";
			}
	
			//校验登录用户全交易权限
			StringBuffer usrASql=new StringBuffer("select user_id from t_user_purv where");
			usrASql.append(" user_id='");
			usrASql.append(escapeSql(userId));
			usrASql.append("'");
			usrASql.append(" and tran_code='");
			usrASql.append(escapeSql(this.tranCode));
			usrASql.append("'");
			usrASql.append(" and sub_tran_code='");
			usrASql.append(escapeSql(this.subTranCode));
			usrASql.append("'");
			List listA=jdbcBase.find(usrASql.toString());
			if(listA==null || listA.isEmpty()){
				//校验登录用户交易角色权限
				StringBuffer rulASql=new StringBuffer("select a.user_id from t_user_role a ,t_role_purv b where");
				rulASql.append(" a.role_id=b.role_id");
				rulASql.append(" and a.user_id='");
				rulASql.append(escapeSql(userId));
				rulASql.append("'");
				rulASql.append(" and b.tran_code='");
				rulASql.append(escapeSql(this.tranCode));
				rulASql.append("'");
				rulASql.append(" and b.sub_tran_code='");
				rulASql.append(escapeSql(this.subTranCode));
				rulASql.append("'");
				List listB=jdbcBase.find(rulASql.toString());
				if(listB==null || listB.isEmpty()){
					return "2";
				}
			}
		}else{//检测用户名和密码
			if(list==null || list.isEmpty()){
				return "1";
			}
		}
		
		return check;
	}

	/**
	 * 转义SQL字符串常量中的单引号
	 */
	private static String escapeSql(String value){
		// Doubles each single quote so a value stays inside its quoted literal; for example it's
		// becomes it''s. A null value stays null.
		return value==null ? null : value.replace("'","''");
	}

}
