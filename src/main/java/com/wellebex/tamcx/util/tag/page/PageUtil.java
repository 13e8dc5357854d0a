/*
 * Keeps a per-session map from generated string keys to SQL text, so pages can pass a short sqlkey
 * instead of the query, and turns stored codes into display text through Dict. getKeyBySql fills
 * the map under the SQL_MAP session attribute and getSqlByKey reads it; both are static
 * synchronized, so all sessions share one lock.
 */
package com.wellebex.tamcx.util.tag.page;

import com.wellebex.tamcx.util.Dict;

import java.util.HashMap;
import java.util.Iterator;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * Description: 此类封装了对SQL的一些处理动作 
 */
public class PageUtil {

	/**
	 * Returns the key for the trimmed sql, reusing the existing key when the same text is already
	 * stored; null sql gives null.
	 */
	public static synchronized String getKeyBySql(HttpServletRequest request, String sql) {
		if(sql ==null) return null;

		String key = null;
		String tempSql = null;
		sql = sql.trim();
		HttpSession session = request.getSession();

		HashMap sqlMap = (HashMap) session.getAttribute(PageGlobalNames.SQL_MAP);

		//以当前时间作为key存入HashMap
		if(sqlMap == null) {
			sqlMap = new HashMap();
			key = String.valueOf(System.currentTimeMillis());
			sqlMap.put(key, sql);
			session.setAttribute(PageGlobalNames.SQL_MAP, sqlMap);
		}
		else {
			//从HashMap中查找相同的SQL
			Iterator keys = sqlMap.keySet().iterator();
			// keySet and values of the same unchanged HashMap iterate in matching order, so each
			// key pairs with its SQL.
			Iterator sqls = sqlMap.values().iterator();
			while(sqls.hasNext()) {
				tempSql = (String) sqls.next();
				key = (String) keys.next();
				if(sql.equals(tempSql))
					return key;
			}
			long time = System.currentTimeMillis();
			// If another statement already holds this millisecond, the key moves forward: with
			// 1000 and 1001 taken, the new key is 1002.
			while (sqlMap.containsKey(String.valueOf(time))) {
				time++; // 同一毫秒内已存入其他语句时顺延, 不覆盖
			}
			key = String.valueOf(time);
			sqlMap.put(key, sql);

		}

		return key;
	
	}

	/**
	 * Returns null when key is null, the session has no map yet, or the key is unknown.
	 */
	public static synchronized String getSqlByKey(HttpServletRequest request, String key) {
		if(key == null) return null;
		String sql = null;
		HttpSession session = request.getSession();

		HashMap sqlMap = (HashMap) session.getAttribute(PageGlobalNames.SQL_MAP);
		if(sqlMap != null)
			sql = (String) sqlMap.get(key);
		
		return sql;
		
		
	}

	public static String spaceToNBSP(String s) {
		if(s == null||s.equals(""))
			return "&nbsp;";
		else
			return s;
	}

    /**
     * Null, empty or "null" values become ""; otherwise the Dict group named by key is scanned
     * with string indexes "0" to size-1, and a code equal to element 0 is replaced by element 2.
     * With no group or no match the value comes back unchanged.
     */
    public static String fetchSelectOne(String key,String result,ServletContext servletContext){
    
        String type=key;
        String value=result;
        
        if(value==null||value==""||value.equals("")||value.equals("null")){
            value="";
            }     
       	else{
       		Dict dict = Dict.getInstance();
            HashMap valueList=dict.getBigtype(type);
            if(valueList==null)
                return value;
            
            for(int i=0;i<valueList.size();i++){
               String[] aValue = (String[]) valueList.get(i+"");
               if(value.equals(aValue[0])){
                   value = aValue[2];
                   break;
                   }
            }
       	}
        return value;
    }
}
