/*
 * Maintains the t_dict table of dictionary entries, which are identified by a kind and a key, by
 * routing each request on subTranCode to list, insert, load-one, update or delete. Each handler
 * reads request parameters, builds SQL text with every value passed through escapeSql, and runs it
 * with findSql or exeSql from the base class. Read results go to the view as the request
 * attributes "list" and "map". Every successful write is followed by Dict.refresh() and then an
 * alert. Inserts reject a kind/key pair that already exists, and edit and delete receive the pair
 * as one "kind,key" string split at its first comma.
 */
package com.wellebex.tamcx.system.ctl;

import com.wellebex.tamcx.util.Dict;
import com.wellebex.tamcx.util.HsException;
import com.wellebex.tamcx.util.xml.JdomXml;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jdom.Element;

public class DictMenageCtl extends HibernateBaseCtl {

	@Override
	public void doControl() throws HsException {
		// Codes that match no branch fall to the final branch, which raises HsException 00001
		// naming both tranCode and subTranCode.
		if(subTranCode.equals("def")){
			this.getLst();
		}
		else if (subTranCode.equals("add")){
			
		}
		else if (subTranCode.equals("ins")){
			this.ins();
		}
		else if (subTranCode.equals("edt")){
			this.getObj();
		}
		else if (subTranCode.equals("upt")){
			this.upt();
		}
		else if (subTranCode.equals("del")){
			this.del();
		}
		else{
			throw new HsException("00001",
					new StringBuffer("控制类无此交易：").append(tranCode).append("|").append(subTranCode).toString());
		}

	}

	// 转义单引号，防止拼接SQL时被注入
	private static String escapeSql(String value){
		// Doubles each single quote so the value stays inside its quoted SQL literal, e.g. O'Brien
		// becomes O''Brien; null is returned unchanged.
		return value == null ? null : value.replace("'", "''");
	}

	public void getLst() throws HsException{
		String dictKindQry = this.getParameter("dictKindQry");
		String dictNameQry = this.getParameter("dictNameQry");
		String versionQry = this.getParameter("versionQry");
		// The 1=1 base lets each optional filter be appended with a leading "and", whichever of
		// the three are present. An empty parameter adds no filter, so three empty parameters list
		// every row ordered by kind. Each filter is a substring match wrapped in % on both sides.
		StringBuffer sql = new StringBuffer("select * from t_dict where 1=1 ");
		if(!dictKindQry.equals("")){
			sql.append(new StringBuffer(" and dict_kind like '%").append(escapeSql(dictKindQry)).append("%' ").toString());				
		}
		if (!dictNameQry.equals("")){
			sql.append(new StringBuffer(" and dict_name like '%").append(escapeSql(dictNameQry)).append("%' ").toString());				
		}
		if(!versionQry.equals("")){
			sql.append(new StringBuffer(" and version like '%").append(escapeSql(versionQry)).append("%' ").toString());				
		}
		sql.append(" order by dict_kind");
		
		List list = this.findSql(sql.toString());
		request.setAttribute("list", list);
	}
	public void ins() throws HsException{
		String dictName = this.getParameter("dictName");
		String dictKind = this.getParameter("dictKind");
		String dictKey = this.getParameter("dictKey");
		String dictInfo = this.getParameter("dictInfo");
		String version = this.getParameter("version");
		String importText = this.getParameter("importText");
		
		List listSql = new ArrayList();
		
		// A non-empty importText switches to batch mode, and the single-entry parameters read
		// above are not used.
		if(!importText.equals("")){
			//若批量导入字典xml信息
			StringBuffer strDictXml= new StringBuffer("<?xml version=\"1.0\" encoding=\"utf-8\"?><root>");
			strDictXml.append(importText);
			strDictXml.append("</root>");
			debug(new StringBuffer("导入的字典xml:\n").append(strDictXml.toString()).toString());
			JdomXml xml = new JdomXml();
			xml.build(strDictXml.toString());
			Element el = xml.getRoot();
			Element subEle=null;
			List list = el.getChildren();
			Iterator it = list.iterator();
			while(it.hasNext()){
				subEle=(Element)it.next();
				String dictKindSub = xml.getNodeAtribute(subEle, "DictKind");
				String dictKeySub = xml.getNodeAtribute(subEle, "DictKey");
				String dictNameSub = xml.getNodeAtribute(subEle, "DictName");
				String dictInfoSub = xml.getNodeAtribute(subEle, "DictInfo");
				String versionSub = xml.getNodeAtribute(subEle, "Version");
				
				// The duplicate check queries only the table, and the inserts are only collected,
				// not run. One existing pair therefore aborts the whole batch before any statement
				// executes.
				List listDict = this.findSql(new StringBuffer("select * from t_dict where dict_Kind='").append(escapeSql(dictKindSub)).append("' and dict_key='").append(escapeSql(dictKeySub)).append("'").toString());
				if(listDict.size()>0){
					throw new HsException("00001",new StringBuffer("字典:").append(dictKindSub).append(":").append(dictKeySub).append("已存在,不允许重复插入!").toString());
				}						
				StringBuffer sql = new StringBuffer("insert into t_dict(dict_kind,dict_name,dict_key,dict_info,version) values('");
				sql.append(escapeSql(dictKindSub));
				sql.append("','");
				sql.append(escapeSql(dictNameSub));
				sql.append("','");
				sql.append(escapeSql(dictKeySub));
				sql.append("','");
				sql.append(escapeSql(dictInfoSub));
				sql.append("','");
				sql.append(escapeSql(versionSub));
				sql.append("')");
				listSql.add(sql.toString());
			}		
			// All collected inserts run together in one exeSql call, and only after every element
			// has passed the check.
			this.exeSql(listSql);
			Dict.refresh();
			this.alert("批量字典信息增加成功!",false);
			return;
		}
				
		// Single insert: the same existence check on the kind/key pair, raising HsException 00001
		// if a row is found.
		List list = this.findSql(new StringBuffer("select * from t_dict where dict_Kind='").append(escapeSql(dictKind)).append("' and dict_key='").append(escapeSql(dictKey)).append("'").toString());
		if(list.size()>0){
			throw new HsException("00001",new StringBuffer("字典:").append(dictKind).append(":").append(dictKey).append("已存在,不允许重复插入!").toString());
		}
		StringBuffer sql = new StringBuffer("insert into t_dict(dict_kind,dict_name,dict_key,dict_info,version) values('");
		sql.append(escapeSql(dictKind));
		sql.append("','");
		sql.append(escapeSql(dictName));
		sql.append("','");
		sql.append(escapeSql(dictKey));
		sql.append("','");
		sql.append(escapeSql(dictInfo));
		sql.append("','");
		sql.append(escapeSql(version));
		sql.append("')");
		this.exeSql(sql.toString());
		Dict.refresh();
		this.alert("字典信息增加成功!");
	}
	public void getObj() throws HsException{
		String id = this.getParameter("id");
		// id is "kind,key" split at the first comma, so a key may contain commas but a kind may
		// not; e.g. "SEX,1" gives kind SEX and key 1. Without a comma, indexOf returns -1 and
		// substring throws.
		String dictKind = id.substring(0, id.indexOf(','));
		String dictKey = id.substring(id.indexOf(',')+1, id.length());
		List list = this.findSql(new StringBuffer("select * from t_dict where dict_kind='").append(escapeSql(dictKind)).append("' and dict_key='").append(escapeSql(dictKey)).append("'").toString());
		
		// Assumes the pair exists; an empty result makes get(0) throw.
		request.setAttribute("map", list.get(0));
	}
	public void upt() throws HsException{
		String dictName = this.getParameter("dictName");
		String dictKind = this.getParameter("dictKind");
		String dictKey = this.getParameter("dictKey");
		String dictInfo = this.getParameter("dictInfo");
		String version = this.getParameter("version");
		
		// Only name, info and version are updated; kind and key locate the row and are not changed
		// here.
		StringBuffer sql = new StringBuffer("update t_dict set dict_name='");
		sql.append(escapeSql(dictName));
		sql.append("',dict_info='");
		sql.append(escapeSql(dictInfo));
		sql.append("',version='");
		sql.append(escapeSql(version));
		sql.append("' where dict_kind='");
		sql.append(escapeSql(dictKind));
		sql.append("' and dict_key='");
		sql.append(escapeSql(dictKey));
		sql.append("'");
		
		this.exeSql(sql.toString());
		Dict.refresh();
		this.alert("字典信息修改成功!");	
	}
	public void del() throws HsException{
		String[] id = this.request.getParameterValues("dict_kind_key");
		if(id!=null && id.length>0){
			// 每个选中项为"类型,键", 只删除这些(类型,键)对
			StringBuffer sql = new StringBuffer("delete from t_dict where 1=0");
			for(int i=0;i<id.length;i++){
				sql.append(" or (dict_kind='");
				sql.append(escapeSql(id[i].substring(0, id[i].indexOf(','))));
				sql.append("' and dict_key='");
				sql.append(escapeSql(id[i].substring(id[i].indexOf(',')+1, id[i].length())));
				sql.append("')");
			}
			this.exeSql(sql.toString());
			Dict.refresh();
			this.alert("字典删除成功!");
		}
		else{
			// With nothing selected, no SQL runs and only the prompt is shown.
			this.alert("必须选择字典项!");
		}
	}
}
