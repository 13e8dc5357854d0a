package com.wellebex.tamcx.system.base;

import com.wellebex.tamcx.database.DataBaseFactory;
import com.wellebex.tamcx.database.JdbcBaseDao;
import com.wellebex.tamcx.util.HsException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * 交易配置类
 * 
 */
public class Trans {

	/**
	 * 所有交易
	 */
	protected HashMap allTrans = new HashMap();
	
	/**
	 * 实例
	 */
	protected static Trans obj=null;
	
	/**
	 * 私有构造
	 */
	private Trans() throws HsException{
		try{
			init();
		}catch(HsException e){
			throw new HsException("00001", e.getMessage(),e);
		}
	}

	/**
	 * 获取交易类唯一实例
	 * @return Trans对象单例
	 */
	 public static synchronized Trans getInstance() throws HsException{
     try{
       // The instance is created on first use, and creation loads the whole configuration from the
       // database.
       if(obj==null){
           obj=new Trans();
       }
       return obj;
     }catch(Exception e){
       throw new HsException("00001",
           "获取交易类Trans实例失败:\n" + e.getMessage(), e);
     }
  	}

	/**
	 * 初始化
	 */
	protected synchronized void init() throws HsException{
		// The configuration is reloaded under the map's lock. initTrans replaces the field, so
		// later locks on allTrans use the new map object.
		synchronized(allTrans){
			initTrans();
		}
	}
	
	/**
	 * 初始化交易码信息。
	 * @throws HsException
	 */
	protected void initTrans() throws HsException{
		try{
			synchronized(allTrans){
				// getSubTrans builds a fresh map that replaces the old one whole; when the query
				// fails, the old configuration stays in use.
				allTrans = getSubTrans();
			}
		}catch(Exception e){
			throw new HsException("00001",
	          "初始化交易码信息失败:\n" + e.getMessage(), e);
		}
	
	}
	/**
	 * 查询交易信息
	 */
	public  List getTrans() throws HsException {
		JdbcBaseDao jdbcBase = DataBaseFactory.getJdbcBaseDao("hs");
		List list = jdbcBase.find("select * from t_tran");
		return list;
	}
	/**
	 * 查询子交易配置信息
	 */
	public  HashMap getSubTrans() throws HsException {
		JdbcBaseDao jdbcBase = DataBaseFactory.getJdbcBaseDao("hs");
		// Each row is one sub-transaction joined to its transaction. The result maps tranCode to
		// (subTranCode to attribute map).
		List list = jdbcBase.find("select a.*,b.tran_name,b.tran_type,b.tran_class from t_sub_tran a ,t_tran b where a.tran_code=b.tran_code");
	    HashMap transMap = new HashMap();
	    HashMap subTranMap = null;
	    HashMap subTranMapInfo = null;
	    
	    for(int i = 0;i<list.size();i++){
	    	Map map = (Map)list.get(i);
	    	// Null columns are stored as "" through trim, so attributes are never null for a known
	    	// pair.
	    	String tranCode = trim((String)map.get("TRAN_CODE"));
	    	String subTranCode = trim((String)map.get("SUB_TRAN_CODE"));
            String subTranName = trim((String)map.get("SUB_TRAN_NAME"));
	    	String bak1 = trim((String)map.get("BAK1"));
			String repage = trim((String)map.get("REPAGE"));
			String tranName = trim((String)map.get("TRAN_NAME"));
			String tranType = trim((String)map.get("TRAN_TYPE"));
	    	String tranClass = trim((String)map.get("TRAN_CLASS"));
	    	
	    	// Both branches build the same attribute map and differ only in reusing the existing
	    	// inner map. A repeated (tranCode, subTranCode) pair keeps the last row read.
	    	if(transMap.containsKey(tranCode)){
	    		subTranMap = (HashMap)transMap.get(tranCode);
	    		subTranMapInfo = new HashMap();
	    		subTranMapInfo.put("tranCode",tranCode);
                subTranMapInfo.put("tranName",tranName);
                subTranMapInfo.put("subTranCode",subTranCode);
                subTranMapInfo.put("bak1",bak1);
				subTranMapInfo.put("tranClass", tranClass);
				subTranMapInfo.put("repage", repage);
				subTranMapInfo.put("subTranName",subTranName);
				subTranMapInfo.put("tranType",tranType);
				subTranMap.put(subTranCode,subTranMapInfo);
	    		transMap.put(tranCode,subTranMap);
	    	}else{
	    		subTranMap = new HashMap();
	    		subTranMapInfo = new HashMap();
	    		subTranMapInfo.put("tranCode",tranCode);
                subTranMapInfo.put("tranName",tranName);
                subTranMapInfo.put("subTranCode",subTranCode);
                subTranMapInfo.put("bak1",bak1);
				subTranMapInfo.put("tranClass", tranClass);
				subTranMapInfo.put("repage", repage);
				subTranMapInfo.put("subTranName",subTranName);
				subTranMapInfo.put("tranType",tranType);
				subTranMap.put(subTranCode,subTranMapInfo);
				transMap.put(tranCode,subTranMap);
	    	}
	    	
	    }
		return transMap;
	}
	
	/**
	 * 获取所有的交易信息
	 * @return HashMap 交易信息
	 */
	public HashMap getAllTran() throws HsException{
		return allTrans;
	}

	/**
	 * 获取交易控制对应类名
	 * @param tranCode 交易码
	 * @return String 对应的配置Class 名称
	 */
	public String getCtlClass(String tranCode,String subTranCode) throws HsException {
		return getAttrName(tranCode,subTranCode,"tranClass");
	}

	/**
	 * 获取交易返回的jsp页面
	 * @param tranCode 交易码
	 * @return String 对应的响应的jsp页面名称
	 */
	public String getRetPage(String tranCode,String subTranCode) throws HsException {
		return getAttrName(tranCode,subTranCode,"repage");
	}
	
	/**
	 * 获取交易名字
	 * @param tranCode 交易码
	 * @return String 响应的交易名字
	 */
	public String getTranName(String tranCode,String subTranCode) throws HsException{
		return getAttrName(tranCode,subTranCode,"tranName");
	}

	/**
	 * 获取子交易名字
	 * @param tranCode 交易码
	 * @param subTranCode 子交易码
	 * @return String 子交易名字
	 */
	public String getSubTranName(String tranCode,String subTranCode) throws HsException{
		return getAttrName(tranCode,subTranCode,"subTranName");
	}
	
	
	/**
	 * 获取交易属性
	 * @param tranCode 交易码
	 * @param subTranCode 子交易码
	 * @return String 交易属性，交易不存在时为null
	 */
	protected String getAttrName(String tranCode,String subTranCode,String attrName) throws HsException{
		String attr = null;
		// An unknown pair returns null rather than throwing.
		if(isTranExist(tranCode,subTranCode)){
			HashMap allSubTranMap = (HashMap)allTrans.get(tranCode);
			HashMap subTranMap = (HashMap)allSubTranMap.get(subTranCode);
			attr = (String)subTranMap.get(attrName);
		}
		return attr;
	}
	
	/**
	 * 判断是否存在交易码或子交易码
	 * @param tranCode 交易码
	 * @param subTranCode 子交易码
	 * @return boolean 是否存在
	 */
	public boolean isTranExist(String tranCode,String subTranCode) throws HsException{
		
		if(allTrans == null){
			init();
		}
		HashMap allSubTranMap = (HashMap)allTrans.get(tranCode);
		if(allSubTranMap == null){
			return false;
		}
		HashMap subTranMap = (HashMap)allSubTranMap.get(subTranCode);
		if(subTranMap == null){
			return false;
		}
		return true;
	}
	
	/**
	 * 去除首尾空格
	 * @param str
	 * @return 去除空格后的字符串，null时返回空串
	 */
    public String trim(String str){
    	// A null becomes "", so missing columns read as empty strings.
    	if(str == null){
    		return "";
    	}
    	return str.trim();
    }
    
    /**
     * 刷新交易配置
     * @throws HsException 初始化失败时
     */
	public void refresh() throws HsException{
		// Rebuilds the in-memory map from the database, and lookups after it read the new data.
		try {
			init();
		} catch (Exception e) {
			throw new HsException("00001",
          "初始化交易类" + "Trans" + "失败:\n" + e.getMessage(), e);
		}
	}
}
