/*
 * Handles only the def code of the general business monitoring page, placing an empty list in the
 * request; any other code throws HsException 00001.
 */
package com.wellebex.tamcx.monitor;

import com.wellebex.tamcx.system.ctl.HibernateBaseCtl;
import com.wellebex.tamcx.util.HsException;

import java.util.ArrayList;

/**
 * 后台普通业务监控配置表(无维护)
 */

public class CommunMonitorCtl extends HibernateBaseCtl{
	
	public void doControl() throws HsException {
		// 初始化进入页面 
		if(subTranCode.equals("def")){
			request.setAttribute("list",new ArrayList(1)); 
		}
		else{
			throw new HsException("00001","控制类无此交易："+ tranCode + "|"+ subTranCode);
		}
	} 
}
