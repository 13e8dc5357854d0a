/*
 * Watches one transaction name in a background thread; init must run before start, or tranName is
 * null. Every 2 seconds it compares the current time with the transaction time kept by Constant.
 * Once the gap exceeds the timeout, it removes that name's info and time entries, closes its
 * registered SocketMonitor and exits. Calling setIsRun(false) stops it at the next check.
 */
package com.wellebex.tamcx.system.monitor;

import com.wellebex.tamcx.util.SCacheManage;

public class TranHandleThread  extends Thread {

	private String tranName;

	private volatile boolean isRun=true;

	public void init(String tranName){
		this.tranName=tranName;
	}

	public void setIsRun(boolean isRun){
		this.isRun=isRun;
	}


	public void run(){
		try{
			String transcantime=SCacheManage.getInstance().getValue("monitor","transcantime");
			// The configured value is multiplied by 5000 ms; for example, "3" gives 15000 ms. A
			// non-numeric value goes to the catch block and ends the thread.
			int timeOut=Integer.parseInt(transcantime)*5000;
			while(this.isRun){
				// 当前系统时间
				long sysTime=System.currentTimeMillis();
				// 取交易时间
				long sysTranTime=Constant.getInstance().getTranTime(this.tranName);

				// 超时则注销该交易并关闭其连接
				if (((sysTime-sysTranTime)>timeOut)){

					Constant.getInstance().removeTranInfo(this.tranName);
					Constant.getInstance().removeTranTime(this.tranName);

					SocketMonitor st=(SocketMonitor)Constant.getInstance().getRegTran().get(this.tranName);
					st.close();
					break;
				}
				sleep(2000);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
