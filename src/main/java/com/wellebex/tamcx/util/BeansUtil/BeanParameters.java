/*
 * Holds the operation codes that BeanUtil.BeanReckonNum switches on, and returns the JVM working
 * directory read from the user.dir system property.
 */
package com.wellebex.tamcx.util.BeansUtil;

import java.util.Properties;

public class BeanParameters {
	public static final int BEAN_ADD=1;
	public static final int BEAN_SUBTRACT=2;
	public static final int BEAN_MULTIPLY=3;
	public static final int BEAN_DIVIDE=4;


	 public static String  getCurrentPath() throws Exception{
		 try{
			 Properties props=System.getProperties(); //系统属性 
			 String path=new String(props.getProperty("user.dir"));
			 return path ;
		 }catch(Exception e){throw new Exception("获得类路径错误!");}
	 }	

}
