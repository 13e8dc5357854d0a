/*
 * Extends ReportDao with lookups that turn a user's permissions into parenthesized,
 * comma-separated lists shaped like SQL IN lists. Data types come from t_user_data_type and are
 * mapped to t_dict values by getDictValue. Organizations come from t_user_tran_org. Their inner
 * org IDs are reduced to the shortest prefixes by filterCommIn, turned into LIKE conditions by
 * turnInOrgIdSql, and expanded to every matching org_id in t_org. An empty result is returned as
 * ('') so that an IN list never ends up empty.
 */
package com.wellebex.tamcx.system.report.business;

import com.wellebex.tamcx.log.Log;
import com.wellebex.tamcx.system.org.OrgDao;
import com.wellebex.tamcx.util.HsException;
import com.wellebex.tamcx.util.String.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ReportTran extends ReportDao{
	
	/**
	 * Created after super, so construction fails before this point if no database DAO can be
	 * obtained.
	 */
	OrgDao org = null;
	
	public ReportTran(String logId) throws HsException {
		super(logId);
		org = new OrgDao();
	}
	
	/**获得交易柜员的用户信息所能查询的数据列表，返回类似('1','2')
	 * @param userId
	 * @return
	 * @throws HsException
	 */
	public String getTranUserData(String userId) throws HsException{
		StringBuffer sql = new StringBuffer()
					.append("select data_type from t_user_data_type ")
					.append("where user_id='").append(escapeSql(userId.trim())).append("'");
		List list = jdbcBase.find(sql.toString());
		
		StringBuffer returnStr = new StringBuffer();
		
		String data_type = null;
		Map map = null;
		// Builds a quoted key list; for example, rows A and B give 'A','B'. getDictValue then uses
		// this as its IN list.
		for (int i =0 ; i < list.size(); i++){
			map = (Map)list.get(i);
			data_type = (String)map.get("DATA_TYPE");
			returnStr.append(new StringBuffer().append("'").append(data_type).append("'").toString());
			if (i < list.size()-1){
				returnStr.append(",");
			}
		}
		Log.getInstance().debug(logId, "获得用户访问数据资源关系的对应数据成功！");
		
		String str = new StringBuffer().append("(").append(this.getDictValue(returnStr.toString())).append(")").toString();
		if (str.equals("()")){ // 无数据类型或均无对应字典项
			str = "('')";
		}
		return str;
	}
	
	/**获得交易柜员的用户信息所能查询的机构列表，以','隔开
	 * @param userId
	 * @return
	 * @throws HsException
	 */
	public String getTranUserOrgX(String userId) throws HsException{
		String target = "";
		String org_id = null;
		
		List inId = new ArrayList();
		String sql = new StringBuffer()
					.append("select a.org_id ,a.inner_org_id  from t_org a ")
					.append(",t_user_tran_org b ")
					.append(" where a.org_id=b.org_id and b.user_id='").append(escapeSql(userId.trim())).append("'").toString();
		List list = jdbcBase.find(sql);
		
		
		for (int i = 0; i < list.size(); i++ ){
			Map map = (Map)list.get(i);
			String inner_org_id = (String)map.get("INNER_ORG_ID");
			inId.add(inner_org_id);
		}
		
		// Example: inner IDs 01, 0102 and 03 reduce to 01 and 03. This gives "where INNER_ORG_ID
		// like '01%' or INNER_ORG_ID like '03%'". The covered 0102 would only repeat matches of
		// 01%.
		String sqlFilter = turnInOrgIdSql(filterCommIn(inId));
		
		if (sqlFilter != null && !sqlFilter.equals("")){
			sql = new StringBuffer().append("select org_id from t_org ").append(sqlFilter).toString();
			list = jdbcBase.find(sql);
			for (int i = 0; i < list.size(); i++ ){
				Map map = (Map)list.get(i);
				org_id = (String)map.get("ORG_ID");
				// IDs are joined with commas and no quotes; for example, rows 100 and 200 give
				// 100,200.
				if (i< list.size()-1){
					target +=(org_id +",");
				}else{
					target +=org_id;
				}
			}
			return target.trim();
		}
		// No assigned organizations yields empty text, which getTranUserOrg turns into ('').
		return "";
	}
	
	private String turnInOrgIdSql(List list) throws HsException{
		// Opens the first condition. Each element closes its pattern with %', and each later
		// element is joined with or.
		String orSql = " where  INNER_ORG_ID like '";
		if (list == null || list.size() == 0 )
			return "";
		for (int i = 0; i < list.size(); i++ ){
			if (i < list.size()-1)
				orSql += ( list.get(i) + "%' or INNER_ORG_ID like '");
			else
				orSql += ( list.get(i) + "%'");
		}
		return orSql;
	}
	
	/**去掉被其他inner值前缀覆盖的inner值，只保留最短的公共前缀
	 * @param inputs
	 * @return
	 * @throws HsException
	 */
	private List filterCommIn(List inputs) throws HsException{
		if (inputs == null || inputs.size() == 0)
			return null;
		
		List result = new ArrayList();
		result.add(inputs.get(0));
		
		for (int i = 1; i < inputs.size(); i++){
			boolean success = true;
			String next = (String)inputs.get(i);
			// Traced with 0102 then 01: 0102 is kept first. 01 is shorter and a prefix of 0102, so
			// 0102 is removed, and j-- keeps the index on the next entry; 01 is then added. An
			// exact duplicate is dropped because it is as long as the kept value and starts with
			// it.
			for (int j =0; j < result.size(); j++){
				String reg = (String)result.get(j);
				if (next.length() >= reg.length()){
					if (next.startsWith(reg)){
						success = false;
						break;
					}
				}else{
					if (reg.startsWith(next))
						result.remove(j--);
				}
			}
			if (success)
				result.add(next);
		}
		return result;
	}


	/**
	 * Wraps the result of getTranUserOrgX in parentheses, so 100,200 becomes (100,200). An empty
	 * result becomes ('').
	 */
	public String getTranUserOrg(String userId) throws HsException{
		String orgIds = getTranUserOrgX(userId);
		
		String str = new StringBuffer().append("(").append(orgIds).append(")").toString();
		if (orgIds == null || orgIds.equals("")){
			str = "('')";
		}
		return str;
	}
	
	/**通过机构ID获取机构对应的innerId
	 * @param orgId
	 * @return
	 * @throws HsException
	 */
	public String getInnerOrgId(String orgId) throws HsException{
		Map orgInfo = org.get(orgId);
		// The trailing % turns the result into a LIKE prefix pattern; for example, inner ID 01
		// gives 01%.
		return new StringBuffer().append(orgInfo.get("INNER_ORG_ID").toString().trim()).append("%").toString();
	}
	
	/**查询各机构和其所能管理的机构列表，以','隔开
	 * @param inData 以','隔开的机构列表，可带单引号
	 * @return String
	 * @throws HsException
	 */
	private String getOrgLst(String inData) throws HsException{
		if (inData == null || inData.equals("") )
			return "";
		
		// Quotes are removed, so 'A','B' splits into A and B. The result of org.getAllXjOrgId for
		// each ID is then joined with commas.
		inData = StringUtils.replace(inData, "'", "");
		inData = inData.trim();
		String[] inData1 = inData.split(",");
		StringBuffer stb = new StringBuffer();
		
		for (int i = 0; i < inData1.length; i++){
			stb.append(org.getAllXjOrgId(inData1[i]));
			if ((i) < (inData1.length-1))
				stb.append(",");
		}
		
		return stb.toString();
	}
	
	/**通过数据资源关系Key列表，获得其对应的值列表
	 * @param inData 以','隔开、带单引号的Key列表
	 * @return String 以','隔开、带单引号的值列表，无数据时为空串
	 * @throws HsException
	 */
	private String getDictValue(String inData) throws HsException{
		String dict_info = null;
		if (inData == null || inData.equals("") )
			inData = "''";
		
		StringBuffer sql = new StringBuffer()
				.append("select * from t_dict ")
				.append("where dict_Kind='user_data_type' ")
				.append("and dict_key in (").append(inData).append(")");
		List list = jdbcBase.find(sql.toString());
		
		if (list == null || list.isEmpty()){
			return "";
		}
		StringBuffer dictValue = new StringBuffer();
		Map map = null;
		for (int i =0; i <list.size(); i++){
			map = (Map)list.get(i);
			dict_info = (String)map.get("DICT_INFO");
			// Each DICT_INFO value is quoted and comma-joined, the same shape as the input keys.
			dictValue.append(new StringBuffer().append("'").append(dict_info).append("'").toString());
			if(i<list.size()-1)
				dictValue.append(",");
		}
		Log.getInstance().debug(logId, "获得数据资源关系对应数据在字典表的对应值！");
		return dictValue.toString();
	}
}
