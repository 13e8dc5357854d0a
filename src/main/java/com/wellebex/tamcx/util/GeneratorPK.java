/*
 * Hands out numeric primary keys by incrementing a single counter row in the database and reading
 * the new value back. String keys are delegated to PKStr.
 */
package com.wellebex.tamcx.util;

import com.wellebex.tamcx.database.DataBaseFactory;
import com.wellebex.tamcx.database.JdbcBaseDao;

import java.util.List;
import java.util.Map;

/** 
 * 产生主键
 */
public class GeneratorPK {
    
    /** 
     * 取数据库表中的一个序列产生主键
     * @return int型序列
     * @throws HsException 
     */
    public synchronized static int findLPK() throws HsException{
    	// Stays 0 when the select returns no rows.
    	int l=0;
    	try{    		
    		// Uses the DAO registered under "hs".
    		JdbcBaseDao dao = DataBaseFactory.getJdbcBaseDao("hs");
    		
    		String upSql = "update T_PKGENETORY set secend=secend+1";
    		String selSql = "select SECEND from T_PKGENETORY";
    		
    		// The update runs first and the select then reads the incremented value, so the result
    		// is the counter after this call's increment.
    		List list = dao.creatPKByDb(upSql, selSql);
    		if (list != null && !list.isEmpty()) {
    		    Map map = (Map)list.get(0);
    		    String ff = String.valueOf(map.get("SECEND"));
    		    l = Integer.parseInt(ff);
    		}
    	}catch(Exception e){
    		System.out.print(e.getMessage());
    		// Any failure is wrapped with code "00003"; the original exception's stack trace is
    		// copied but it is not set as the cause.
    		throw new HsException("00003","主键创建失败",e);
    	}
        return l;
    }
	
    /** 
     * 产生一字符串序列作为主键
     * @return String型序列
     */ 
    public static String findSPK(){
    	String pk = PKStr.generateApplyId();
        return pk;
    }
    
	public static void main(String[] args) {
			try {
				System.out.println(findLPK());
			} catch (Exception e) {
				System.out.println(e.getMessage());
			}
		
	}
	
	

}
