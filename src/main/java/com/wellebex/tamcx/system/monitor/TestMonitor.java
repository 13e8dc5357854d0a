/*
 * Runs ten polling rounds one second apart, each calling ScanGaps.getTranScanInfo with the current
 * time and "TESTMON". It prints the first two elements of each returned row, and any exception
 * ends all remaining rounds.
 */
package com.wellebex.tamcx.system.monitor;

import java.util.List;

public class TestMonitor {

	public static void main(String[] args) {
	    try {
	    	int i = 0;
	        for(i = 0;i<10;i++){
	        	ScanGaps sg=new ScanGaps();

			    List lsName=  sg.getTranScanInfo(System.currentTimeMillis(),"TESTMON");
				System.out.println("开始监控:....");
			    // A null result prints nothing; each row must be a List with at least two
			    // elements.
			    for(int n=0;(lsName!=null)&&n<lsName.size();n++){
			    	List oneRow=(List)lsName.get(n);
			    	System.out.println(new StringBuffer("=================================>").append(oneRow.get(0)).append(":").append(oneRow.get(1)).append(":").toString());
			    }
			    Thread.sleep(1000);
	        }
	    }
	    catch (Exception e) {
	      e.printStackTrace();
	    }
	  }


}
