/*
 * Loads dictionary rows from table t_dict_orderby through the "hs" JDBC DAO into a static,
 * insertion-ordered map. The layout is "dictMap" → DICT_KIND → position → {DICT_KEY, DICT_NAME,
 * DICT_INFO}. Building a Dict fills this map, getInstance builds one lazily, and refresh rebuilds
 * it. The static getBigtype methods read the published map.
 */
package com.wellebex.tamcx.util;

import com.wellebex.tamcx.database.DataBaseFactory;
import com.wellebex.tamcx.log.Log;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.hibernate.Session;

public class Dict {
	/**
	 * Shared by all instances, so each rebuild replaces what the static readers see.
	 */
	private static HashMap dictMap = new LinkedHashMap();
	private static Dict instance = null;
	Document document = null;
	HashMap nodeMap = null;
	HashMap nodesMap = new LinkedHashMap();
	Session session;

	public Dict(){
		initDatabase();
	}
	
	private void initDatabase(){
		try {
			String sql = "select * from t_dict_orderby  ";		
			List<Map<String,Object>> dictRec = DataBaseFactory.getJdbcBaseDao("hs").find(sql);		
			for(Map<String,Object> recMap:dictRec){
				String dictKind = (String)recMap.get("DICT_KIND");
				// Groups rows by kind; each row is stored under its position as a string, so a
				// kind's third row is stored under "2".
				nodeMap = (HashMap)nodesMap.get(dictKind);
				if(nodeMap==null){
					nodeMap = new LinkedHashMap();
				}
				String[] attributes = {(String)recMap.get("DICT_KEY"),(String)recMap.get("DICT_NAME"),(String)recMap.get("DICT_INFO")};
				nodeMap.put(nodeMap.size()+"",attributes);
				nodesMap.put(dictKind,nodeMap);
			}
			// Published only after every row has been read, so a failed query leaves any earlier
			// map in place.
			dictMap.put("dictMap",nodesMap);		
		} catch (Exception e) {
			Log.getInstance().error("0000000", "数据字典初始化失败", e);
		}
	
	}

	private void initXml(){
		try{

				SAXReader reader = new SAXReader();

				document = reader.read("Dict.xml");					
				

				parse();
		}catch(Exception e){
			System.out.println(e.toString());
		}
	}

	private void parse() throws HsException{
		try{
			if(document!=null){
				Element root = document.getRootElement();
				if(root!=null){
					List nodes = root.elements(); 
					for (int i = 0; i < nodes.size(); i++){ 
						List items = ((Element) nodes.get(i)).elements();
						String DictKind = ((Element) nodes.get(i)).attributeValue("DictKind");
						nodeMap = new LinkedHashMap();
						for (int j = 0; j < items.size(); j++){ 
							String[] attributes = {((Element) items.get(j)).attributeValue("DictKey"),((Element) items.get(j)).attributeValue("DictName"),((Element) items.get(j)).attributeValue("DictInfo")};
							nodeMap.put(j,attributes);
						}
						
						nodesMap.put(DictKind,nodeMap);
						dictMap.put("dictMap",nodesMap);
					}
				}
			}
		}catch(Exception e){
			throw new HsException("ERR_SYS", "加载交易配置文件Dict.xml错误");
		}
	}


	public static HashMap getBigtype(String DictKind){
			HashMap map = new LinkedHashMap();
			if(dictMap!=null){
				map=((HashMap)dictMap.get("dictMap"));
			}
			// Gives null when the kind has no rows.
			return (HashMap)map.get(DictKind);
	}

	public static String[] getBigtype(String DictKind,String DictKey){
		HashMap map=getBigtype(DictKind);
		// The second argument matches the string position, not DICT_KEY: "0" returns the first
		// row's triple.
		return (String[])map.get(DictKey);
	}


	
	public static Dict getInstance(){
		if(instance==null){
			// The first call runs the database load.
			instance = new Dict();
		}
		return instance;
	}

	public static void refresh(){
		// Reloads from the database and republishes the map, even if an instance already exists.
		instance = new Dict();
	}
}
