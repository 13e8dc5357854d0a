/*
 * Controller that reloads cached settings. "def" does nothing, "refresh" reloads, and any other
 * subTranCode throws HsException "00001".
 */
package com.wellebex.tamcx.system.ctl;

import com.wellebex.tamcx.log.Log;
import com.wellebex.tamcx.log.LoggerException;
import com.wellebex.tamcx.system.base.Trans;
import com.wellebex.tamcx.util.Dict;
import com.wellebex.tamcx.util.HsException;
import com.wellebex.tamcx.util.SCacheManage;

public class RefreshParamCtl extends HibernateBaseCtl{
	
	public void doControl() throws HsException{
		
		if(subTranCode.equals("def")){
		}else if(subTranCode.equals("refresh")){
			refresh();
		}else{
			throw new HsException("00001","控制类无此交易："+tranCode+"|"+subTranCode);
		}

	}
	
	public void refresh() throws HsException{
		
		Trans.getInstance().refresh();
		
		Dict.refresh();
		
		SCacheManage.getInstance().refresh();	

    	// Trans, Dict and SCacheManage have already reloaded here; a LoggerException is rethrown
    	// as HsException and the success alert is skipped.
    	try{
    		Log.getInstance().refresh();
    	}catch(LoggerException ex){
    		throw new HsException("00001",ex.getMessage(),ex);
    	}
    	alert("刷新系统参数成功了!");
	}
}
