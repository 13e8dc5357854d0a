/*
 * Prints the SCacheManage value for "system"/"userCheck", or prints the error message on failure.
 */
package com.wellebex.tamcx.util;

public class CacheUnit {

	public static void main(String[] args){
		try{
			String cache = SCacheManage.getInstance().getValue("system", "userCheck");
			System.out.print(cache);
		}catch(Exception e){
			System.out.println(e.getMessage());
		}
	}
}
