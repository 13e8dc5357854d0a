/*
 * Records whether creating the Dict singleton succeeded: initialize sets the static flag, which
 * hasInitalized then reports.
 */
package com.wellebex.tamcx.common;

import com.wellebex.tamcx.util.Dict;

public class Initiator {
	
	public static boolean flag = false;

	public static boolean initialize() {
		try {
			Dict.getInstance();
			flag = true;
		} catch (Exception e) {
			flag = false;
		}
			
		return flag;
	}	
	
	public static boolean hasInitalized(){
		return flag;
	}
}
