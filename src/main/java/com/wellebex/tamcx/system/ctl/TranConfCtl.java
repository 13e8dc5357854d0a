/*
 * Handles the admin screens for transaction records in t_tran and their sub-transaction records in
 * t_sub_tran. doControl reads the inherited subTranCode and calls one handler. Each handler reads
 * request parameters and builds SQL text by concatenation, with single quotes doubled by
 * escapeSql, then runs it through the inherited findSql or exeSql. Queries put their results in
 * the request attribute "list" or "map". Writes report through alert, and sub-transaction writes
 * also pass a "subLst&tranCodeIns=<code>" target tied to the same parent code. Deleting
 * transactions passes a second delete for their sub-transactions to exeSql in the same list.
 */
package com.wellebex.tamcx.system.ctl;

import com.wellebex.tamcx.util.HsException;

import java.util.ArrayList;
import java.util.List;

/**
 * @function 交易配置
 */
public class TranConfCtl extends HibernateBaseCtl{
	public TranConfCtl() {
		super();
	}

	/**
	 * 转义SQL字符串常量中的单引号
	 */
	private static String escapeSql(String value) {
		// Doubles every single quote so that a value placed between quotes in the SQL text stays
		// one literal, e.g. it's becomes it''s. Null is returned as null.
		return value == null ? null : value.replaceAll("'", "''");
	}

	/**
	 * Matching on subTranCode is exact and case-sensitive. "add" and "subAdd" run nothing. Any
	 * unlisted code raises HsException "00001" carrying both tranCode and subTranCode.
	 */
	public void doControl() throws HsException {
		//交易列表查询
		if(subTranCode.equals("def")){
			getTranLst();
		}
		//交易配置增加
		else if(subTranCode.equals("add")){
		}
		else if(subTranCode.equals("ins")){
			tranInsert();
			// Stores an empty list under "list" after the insert instead of re-running the list
			// query.
			request.setAttribute("list",new ArrayList(1));
		}
		//交易配置明细查询
		else if(subTranCode.equals("edt")) {
			getTran();
		}
		//交易配置修改
		else if(subTranCode.equals("upt")) {
			uptTran();
		}
		else if(subTranCode.equals("del")) {
			delTran();
		}
		//子交易查询
		else if(subTranCode.equals("subLst")) {
			getSubTranLst();
		}
		else if(subTranCode.equals("subAdd")){
		}
		else if(subTranCode.equals("subIns")){
			subTranInsert();
		}
		//子交易配置明细查询
		else if(subTranCode.equals("subEdt")) {
			getSubTran();
		}
		//子交易配置修改
		else if(subTranCode.equals("subUpt")) {
			uptSubTran();
		}
		//子交易删除
		else if(subTranCode.equals("subDel")) {
			delSubTran();
		}	
		//权限控制
		else if(subTranCode.equals("subChkm")) {
			chkmSubTran();
		}				
		else {
			throw new HsException("00001","控制类无此交易："+tranCode+"|"+subTranCode);
		}
	}
	
	/**
	 * 交易配置列表查询
	 * @throws HsException
	 */
	public void getTranLst() throws HsException {
		// Each filter is escaped and then tested against "" below. An empty filter adds no clause,
		// so a request with no filters selects every row.
		String tranCodeQry = escapeSql(getParameter("tranCodeQry"));
		String tranNameQry = escapeSql(getParameter("tranNameQry"));
		String tranTypeQry = escapeSql(getParameter("tranTypeQry"));
		String version=escapeSql(getParameter("versionQry"));
		// The constant "where 1=1" lets every optional clause start with " and", whichever of them
		// are present.
		StringBuffer sql = new StringBuffer("" +
				"select * from t_tran " +
				"where 1=1 ");
		//拼接交易码查询语句
		if(!tranCodeQry.equals("")) {
			// Code, name and version filters match substrings. For example, tranCodeQry "12"
			// appends " and tran_code like '%12%' ". The type filter at 103 matches exactly.
			sql.append(new StringBuffer(" and tran_code like '%")
												.append(tranCodeQry)
												.append("%' ").toString());
		}
		//拼接名称查询语句
		if(!tranNameQry.equals("")) {
			sql.append(new StringBuffer(" and tran_name like '%")
												.append(tranNameQry)
												.append("%' ").toString());
		}
		//拼接交易类型查询语句
		if(!tranTypeQry.equals("")) {
			sql.append(new StringBuffer(" and tran_type = '")
												.append(tranTypeQry)
												.append("' ").toString());
		}
		//拼接版本查询语句
		if(!version.equals("")) {
			sql.append(new StringBuffer(" and version like '%")
												.append(version)
												.append("%' ").toString());
		}

		//按照交易类型及交易码排序
		sql.append(" order by tran_type,tran_code");
		List list = findSql(sql.toString());
		request.setAttribute("list", list);
	}
	
	/**
	 * 交易配置增加
	 * @throws HsException
	 */
	public void tranInsert() throws HsException {
		// The code is kept unescaped for the error message and escaped at each place it enters
		// SQL.
		String tranCodeIns = getParameter("tranCodeIns");
		String tranNameIns = escapeSql(getParameter("tranNameIns"));
		String tranTypeIns = escapeSql(getParameter("tranTypeIns"));
		String tranClassIns= escapeSql(getParameter("tranClassIns"));
		String version=escapeSql(getParameter("versionIns"));
		//判断是否重复插入
		List list = findSql(new StringBuffer("" +
				"select * from t_tran where tran_code='")
												.append(escapeSql(tranCodeIns))
												.append("'")
												.toString());
		// Any existing row with the same code aborts with HsException before the insert is built.
		if(list.size() > 0) {
			throw new HsException("00001","交易码:"+tranCodeIns+"已存在,不允许重复插入!");
		}
		// The value order must follow the column list, with each value appended between "','"
		// separators.
		StringBuffer sql = new StringBuffer("" +
				"insert into t_tran(tran_code,tran_name,tran_type," +
				"tran_class,version) values('");
		sql.append(escapeSql(tranCodeIns));
		sql.append("','");
		sql.append(tranNameIns);
		sql.append("','");
		sql.append(tranTypeIns);		
		sql.append("','");
		sql.append(tranClassIns);
		sql.append("','");
		sql.append(version);		
		sql.append("')");
		
		exeSql(sql.toString());
		alert("交易配置增加成功!");
	}
	
	/**
	 * 交易配置修改
	 * @throws HsException
	 */
	public void uptTran() throws HsException {
		// Only name, type, class and version are rewritten. tran_code only selects the row to
		// change.
		String tranCodeIns= escapeSql(getParameter("tranCodeIns"));
		String tranNameIns= escapeSql(getParameter("tranNameIns"));
		String tranTypeIns= escapeSql(getParameter("tranTypeIns"));
		String tranClassIns = escapeSql(getParameter("tranClassIns"));
		String version=escapeSql(getParameter("versionIns"));
		StringBuffer sql = new StringBuffer("" +
				"update t_tran set tran_name='");
		sql.append(tranNameIns);
		sql.append("',tran_type='");
		sql.append(tranTypeIns);
		sql.append("',tran_class='");
		sql.append(tranClassIns);
		sql.append("',version='");
		sql.append(version);
		sql.append("' where tran_code='");
		sql.append(tranCodeIns);
		sql.append("'");
		exeSql(sql.toString());
		alert("交易配置修改成功!");
	}
	
	
	/**
	 * 交易配置删除
	 */
	public void delTran() throws HsException {
		// Each selected code arrives as one value of the repeated tran_code parameter. With none
		// selected, the method alerts and returns without running SQL.
		String[] id = request.getParameterValues("tran_code");

		if(id == null || id.length <= 0) {
			alert("必须选择交易配置项!");
			return;	
		}

		StringBuffer sql = new StringBuffer("delete from t_tran where tran_code in('");
		StringBuffer sql2 = new StringBuffer("delete from t_sub_tran where tran_code in('");
		// For ids A and B the loop yields "in('A','B','", and the closing "')" makes
		// "in('A','B','')". The trailing '' entry only matches rows whose code is the empty
		// string.
		for(int i=0; i<id.length; i++) {
			sql.append(escapeSql(id[i]));
			sql.append("','");
			sql2.append(escapeSql(id[i]));
			sql2.append("','");
		}
		sql.append("')");
		sql2.append("')");

		// The t_tran delete is listed first and the t_sub_tran delete second.
		List list = new ArrayList();
		list.add(sql.toString());
		list.add(sql2.toString());
		exeSql(list);
		alert("交易配置删除成功!");
	}
	
	/**
	 * 交易配置明细查询
	 * @throws HsException
	 */
	public void getTran() throws HsException {
		String tranCodeIns = escapeSql(getParameter("tranCodeIns"));
		List list = findSql(new StringBuffer("" +
				"select * from t_tran where tran_code='")
												.append(tranCodeIns)
												.append("'")
												.toString());
		// Takes the first row of the result. An unknown code gives an empty list, and get(0) then
		// throws IndexOutOfBoundsException.
		request.setAttribute("map", list.get(0));
	}
	
	
	
	/**
	 * 子交易配置列表查询
	 * @throws HsException
	 */
	public void getSubTranLst() throws HsException {
		// The parent code filters by exact match, while the other filters match substrings. No
		// order by is added, so row order is left to the database.
		String tranCodeIns = escapeSql(getParameter("tranCodeIns"));
		String subTranCodeQry = escapeSql(getParameter("subTranCodeQry"));
		String subTranNameQry = escapeSql(getParameter("subTranNameQry"));
		String versionQry=escapeSql(getParameter("versionQry"));
		StringBuffer sql = new StringBuffer("" +
				"select * from t_sub_tran " +
				"where 1=1 ");
		
		//拼接交易码查询语句
		if(!tranCodeIns.equals("")) {
			sql.append(new StringBuffer(" and tran_code = '")
												.append(tranCodeIns)
												.append("' ").toString());
		}	
		
		//拼接子交易码查询语句
		if(!subTranCodeQry.equals("")) {
			sql.append(new StringBuffer(" and sub_tran_code like '%")
												.append(subTranCodeQry)
												.append("%' ").toString());
		}
		
		//拼接名称查询语句
		if(!subTranNameQry.equals("")) {
			sql.append(new StringBuffer(" and sub_tran_name like '%")
												.append(subTranNameQry)
												.append("%' ").toString());
		}
		//拼接版本查询语句
		if(!versionQry.equals("")) {
			sql.append(new StringBuffer(" and version like '%")
												.append(versionQry)
												.append("%' ").toString());
		}
		
		List list = findSql(sql.toString());
		request.setAttribute("list", list);
	}
	
	
	/**
	 * 子交易配置增加
	 * @throws HsException
	 */
	public void subTranInsert() throws HsException {
		// Both codes stay raw for the message and the alert target, and they are escaped wherever
		// they enter SQL.
		String tranCodeIns = getParameter("tranCodeIns");
		String subTranCodeIns = getParameter("subTranCodeIns");
		String subTranNameIns = escapeSql(getParameter("subTranNameIns"));
		String repageIns = escapeSql(getParameter("repageIns"));
		String subTranDescIns = escapeSql(getParameter("subTranDescIns"));
		String version=escapeSql(getParameter("versionIns"));
		String bak1 = escapeSql(getParameter("bak1"));

		//判断是否重复插入
		List list = findSql(new StringBuffer("" +
				"select * from t_sub_tran where tran_code='")
												.append(escapeSql(tranCodeIns))
												.append("' and sub_tran_code='")
												.append(escapeSql(subTranCodeIns))
												.append("'")
												.toString());
		// The duplicate check is on the pair (tran_code, sub_tran_code), so the same sub code may
		// exist under a different parent.
		if(list.size() > 0) {
			throw new HsException("00001","交易码:"+tranCodeIns+"|子交易码:"
														+subTranCodeIns+"已存在,不允许重复插入!");
		}

		StringBuffer sql = new StringBuffer("" +
				"insert into t_sub_tran(tran_code,sub_tran_code," +
				"sub_tran_name,repage,sub_tran_desc,version,bak1) " +
				"values('");
		sql.append(escapeSql(tranCodeIns));
		sql.append("','");
		sql.append(escapeSql(subTranCodeIns));
		sql.append("','");
		sql.append(subTranNameIns);
		sql.append("','");
		sql.append(repageIns);
		sql.append("','");
		sql.append(subTranDescIns);
		sql.append("','");
		sql.append(version);
		sql.append("','");
		sql.append(bak1);
		sql.append("')");
		
		exeSql(sql.toString());
		// The second alert argument starts with "subLst", which matches the sub-transaction list
		// branch of doControl, and it carries the unescaped parent code as tranCodeIns.
		alert("子交易配置增加成功!","subLst&tranCodeIns="+tranCodeIns);
	}
	
	/**
	 * 子交易配置修改
	 * @throws HsException
	 */
	public void uptSubTran() throws HsException {
		// The parent code is read raw because it is also used in the alert target, and it is
		// escaped only inside the SQL.
		String tranCodeIns= getParameter("tranCodeIns");
		String subTranCodeIns = escapeSql(getParameter("subTranCodeIns"));
		String subTranNameIns= escapeSql(getParameter("subTranNameIns"));
		String subTranDescIns= escapeSql(getParameter("subTranDescIns"));
		String repageIns = escapeSql(getParameter("repageIns"));
		String version=escapeSql(getParameter("versionIns"));
		String bak1 = escapeSql(getParameter("bak1"));
		StringBuffer sql = new StringBuffer("" +
				"update t_sub_tran set sub_tran_name='");
		sql.append(subTranNameIns);
		sql.append("',sub_tran_desc='");
		sql.append(subTranDescIns);
		sql.append("',repage='");
		sql.append(repageIns);
		sql.append("',version='");
		sql.append(version);
		sql.append("',bak1='");
		sql.append(bak1);
		sql.append("' where tran_code='");
		sql.append(escapeSql(tranCodeIns));
		sql.append("' and sub_tran_code='");
		sql.append(subTranCodeIns);
		sql.append("'");
		exeSql(sql.toString());
		alert("子交易配置修改成功!","subLst&tranCodeIns="+tranCodeIns);
	}
	
	/**
	 * 子交易配置删除
	 */
	public void delSubTran() throws HsException {
		String tranCodeIns = request.getParameter("tranCodeIns");
		String[] id = request.getParameterValues("sub_tran_code");

		if(id == null || id.length <= 0) {
			alert("必须选择子交易配置项!");
			return;	
		}

		// The delete is limited to one parent code. The sub codes form an IN list, ending with the
		// same trailing '' entry as in delTran.
		StringBuffer sql = new StringBuffer("" +
				"delete from t_sub_tran where tran_code='");
		sql.append(escapeSql(tranCodeIns)).append("' and sub_tran_code in('");
		for(int i=0; i<id.length; i++) {
			sql.append(escapeSql(id[i]));
			sql.append("','");
		}
		sql.append("')");

		exeSql(sql.toString());
		alert("子交易配置删除成功!","subLst&tranCodeIns="+tranCodeIns);
	}
	
	/**
	 * 子交易配置权限控制
	 */
	public void chkmSubTran() throws HsException {
		String tranCodeIns = request.getParameter("tranCodeIns");
		String[] id = request.getParameterValues("sub_tran_code");
		// bak1 values pair with sub_tran_code values by index, so bak1 needs at least as many
		// values as id, or bak1[i] throws ArrayIndexOutOfBoundsException.
		String[] bak1 = request.getParameterValues("bak1");
		if(id == null || id.length <= 0) {
			alert("必须选择子交易配置项!");
			return;	
		}
		List sqlL = new ArrayList();
		// Builds one update per selected sub-transaction, each setting that row's own bak1 value.
		for(int i=0; i<id.length; i++) {
			String sql ="update t_sub_tran set bak1='"+escapeSql(bak1[i])+"'  where tran_code='"+escapeSql(tranCodeIns)+"' and sub_tran_code='"+escapeSql(id[i])+"'";
			sqlL.add(sql);
		}
		// All the updates go to exeSql together as one list.
		exeSql(sqlL);
		alert("子交易配置权限控制成功!","subLst&tranCodeIns="+tranCodeIns);
	}
	
	/**
	 * 子交易配置明细查询
	 * @throws HsException
	 */
	public void getSubTran() throws HsException {
		String tranCodeIns = escapeSql(getParameter("tranCodeIns"));
		String subTranCodeIns = escapeSql(getParameter("subTranCodeIns"));
		List list = findSql(new StringBuffer("" +
				"select * from t_sub_tran where tran_code='")
																	.append(tranCodeIns)
																	.append("' and sub_tran_code='")
																	.append(subTranCodeIns)
																	.append("'")
																	.toString());
		// As in getTran, a missing (tran_code, sub_tran_code) pair leaves the list empty and
		// get(0) throws.
		request.setAttribute("map", list.get(0));
	}
	
}
