/*
 * Converts numeric strings between plain form and thousands-grouped form, and applies those
 * conversions to JavaBean properties through introspection. finalToNormal strips commas, and
 * normalToFinal groups digits with DecimalFormat. The String overload keeps the input's decimal
 * count, while the double overload always gives two decimals. The four bean methods choose
 * properties by name, either all except an exclusion list or only those in an inclusion list. They
 * read each chosen value with its getter, set a null value to "0" first, and write the converted
 * String back with its setter, so the chosen properties must take a String.
 */
package com.wellebex.tamcx.util.Number;

import com.wellebex.tamcx.util.BeansUtil.BeanInfoUtil;

import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.DecimalFormat;

public class TamcData {

	public static String finalToNormal(String data) {
		// Blank or whitespace-only input returns an empty string; a null argument throws when trim
		// is called.
		if((data.trim())==null || (data.trim()).equals("")) {
			return "";
		}
		String newData = data;
		// Removes one comma per pass until none remain, e.g. "1,234,567.5" becomes "1234567.5";
		// spaces and other characters are kept.
		int index = newData.indexOf(',');
		while (index != -1) {
			newData = newData.substring(0, index) + newData.substring(index + 1);
			index = newData.indexOf(',');
		}
		return newData;
	}

	public static String normalToFinal(String data) {
		if((data.trim())==null || (data.trim()).equals("")) {
			return "";
		}
		// len counts the digits after the last dot, e.g. "1234.50" has length 7 and pos 4, so len
		// is 2, the mask becomes "#,##0.00" and the result is "1,234.50".
		int pos = data.lastIndexOf('.');
		int len = 0;
		if (pos != -1) {
			len = data.length() - 1 - pos;
		}
		/** 下面把数据按原有小数位数转换为千分位格式 */
		try {
			double d = Double.parseDouble(data);

			// The format comes from the default locale, so the grouping and decimal symbols in the
			// output follow that locale's symbols even though the pattern is written with ',' and
			// '.'.
			java.text.NumberFormat form = java.text.NumberFormat.getInstance();
			String mask = "#,##0";
			if (len > 0) {
				mask = "#,##0.";
				for (int i = 0; i < len; i++) {
					mask = mask + "0"; // #,##0.00
				}
			}
			((DecimalFormat) form).applyPattern(mask);
			/** 这就是转换后最后的值 */
			String s = form.format(d);
			return s;

		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static String normalToFinal(double data) {
		try {
			java.text.NumberFormat form = java.text.NumberFormat.getInstance();
			// Always two decimals, e.g. 1234.5 gives "1,234.50" and 0.125 rounds with
			// DecimalFormat's default half-even mode to "0.12".
			String mask = "#,##0.00"; 

			((DecimalFormat) form).applyPattern(mask);
			/** 这就是转换为2位小数最后的值 */
			String s = form.format(data);
			return s;

		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * 【科学计算法、数字转换】
	 * 功能：POJO(Bean)中不需要处理科学计算（数字转换）的场合
	 * 使用：可以自定义需要排除的Prop
	 * @param obj   Pojo(Bean)
	 * @param nofinalitem 不需要处理科学计算、数字转换的属性列表
	 * @return Bean
	 */
	public static Object beanToNoFinal (Object obj,String[] nofinalitem) throws Exception{
		Class type = obj.getClass();
		boolean finalflag;
        try {
            BeanInfo info = Introspector.getBeanInfo(type);
            PropertyDescriptor[] props = info.getPropertyDescriptors();
            for (int i = 0; i < props.length; i++) {
            	finalflag = false;
                String name = props[i].getName();
                // 排除列表为空时也跳过这些属性
                finalflag = !BeanInfoUtil.rightName(props[i]);
                Method   getter = props[i].getReadMethod();	//这个getter其实方法名为getXXX()....
                // The fixed framework names are tested only inside this loop, so with an empty
                // nofinalitem array they are excluded only if rightName rejects them; a null array
                // throws and is rethrown as the generic error.
                for(int s=0;s<nofinalitem.length;s++){
                	//nofinalitem 是在class中的给定不需要处理科学计算的属性[p1,p2,...]
                	if(name.equals(nofinalitem[s].toString())){
                		finalflag = true;
                	}
	                else if("class".equals(name)){
	                	finalflag = true;
	                }	
	                else if("multipartRequestHandler".equals(name)){
	                	finalflag = true;			
	                }	            
	                else if("servlet".equals(name)){
	                	finalflag = true;
	                }	                
	                else if("servletWrapper".equals(name)){
	                	finalflag = true;
	                }	                
                }
                
                if(!finalflag){
                	Method setter=props[i].getWriteMethod();
                	// A null value is first written as "0", so the read below yields "0" and the
                	// property ends as "0.00"; a value already grouped, such as "1,234", fails
                	// Double.valueOf and aborts the whole bean.
                	if(getter.invoke(obj, null)==null)			setter.invoke(obj, "0");
                	setter.invoke(obj,
                			TamcData.normalToFinal(
                					Double.valueOf(getter.invoke(obj, null).toString()).doubleValue()
                					));                	        	
                }
            }
            return obj;
        } catch (Exception e) {
            // The original cause is dropped, so callers see only this message and not which
            // property failed.
            throw new Exception("获得对象转换科学计算法出错！");
        }		
	}
	
	
	/**
	 * 【科学计算法转换数字】
	 * 功能：POJO(Bean)中不需要处理科学计算的场合
	 * 使用：可以自定义需要排除的Prop
	 * @param obj   Pojo(Bean)
	 * @param nofinalitem 不需要处理科学计算的属性列表
	 * @return Bean
	 */
	public static Object beanGetNoFinal(Object obj,String[] nofinalitem) throws Exception{
		Class type = obj.getClass();
		boolean finalflag;		
        try {
            BeanInfo info = Introspector.getBeanInfo(type);
            PropertyDescriptor[] props = info.getPropertyDescriptors();
            for (int i = 0; i < props.length; i++) {                                
            	finalflag = false;                
                String name = props[i].getName();
                // 排除列表为空时也跳过这些属性
                finalflag = !BeanInfoUtil.rightName(props[i]);
                Method   getter = props[i].getReadMethod();	//这个getter其实方法名为getXXX()....
                for(int s=0;s<nofinalitem.length;s++){
                	//nofinalitem 是在class中的给定不需要处理科学计算的属性[p1,p2,...]
                	if(name.equals(nofinalitem[s].toString())){
                		finalflag = true;
                	}
	                else if("class".equals(name)){
	                	finalflag = true;
	                }	
	                else if("multipartRequestHandler".equals(name)){
	                	finalflag = true;			
	                }	            
	                else if("servlet".equals(name)){
	                	finalflag = true;
	                }	                
	                else if("servletWrapper".equals(name)){
	                	finalflag = true;
	                }	                
                }
                
                if(!finalflag){
                	Method setter=props[i].getWriteMethod();
                	if(getter.invoke(obj, null)==null)			setter.invoke(obj, "0");
                	setter.invoke(obj, 
                			new String(TamcData.finalToNormal(getter.invoke(obj, null).toString().trim())));                	
                	                	
                }
            }
            return obj;
        } catch (Exception e) {
            throw new Exception("获得对象科学计算法转换数字出错！");
        }		
	}
	
    public static Object beanToFinal(Object obj,String[] oktofinalitem) throws Exception{
    	Class type = obj.getClass();
    	boolean finalflag;
    	try {
    		BeanInfo info = Introspector.getBeanInfo(type);
    		PropertyDescriptor[] props = info.getPropertyDescriptors();
    		for (int i = 0; i < props.length; i++) {
    			finalflag = false;
    			String name = props[i].getName();
    			Method   getter = props[i].getReadMethod();	//这个getter其实方法名为getXXX()....
    			// Only listed names are converted, and a listed name is still ignored if it is one
    			// of the four framework names; repeating a name in the list has no extra effect.
    			for(int s=0;s<oktofinalitem.length;s++){
    				//oktofinalitem 是在class中的给定需要处理科学计算的属性[p1,p2,...]
    				if(name.equals(oktofinalitem[s].toString())){
    					if(!("class".equals(name)||"multipartRequestHandler".equals(name)||"servlet".equals(name)||"servletWrapper".equals(name))){
    						finalflag = true;
    					}
    				}
    			}

    			if(finalflag){
    				Method setter=props[i].getWriteMethod();
    				if(getter.invoke(obj, null)==null)			setter.invoke(obj, "0");
    				setter.invoke(obj,
    						TamcData.normalToFinal(
    								Double.valueOf(getter.invoke(obj, null).toString()).doubleValue()
    						));                	        	
    			}
    		}
    		return obj;
    	} catch (Exception e) {
    		throw new Exception("获得对象转换科学计算法出错！");
    	}		
    }

    public static Object beanGetFinal(Object obj,String[] oktofinalitem) throws Exception{
    	Class type = obj.getClass();
    	boolean finalflag;	
    	// name and getter are declared outside the try so the catch block can report the property
    	// being handled when the failure happened.
    	String name = "";
    	Method   getter = null;
    	try {
    		BeanInfo info = Introspector.getBeanInfo(type);
    		PropertyDescriptor[] props = info.getPropertyDescriptors();
    		for (int i = 0; i < props.length; i++) {                                
    			finalflag = false;                
    			name = props[i].getName();
    			getter = props[i].getReadMethod();	//这个getter其实方法名为getXXX()....
    			// Each property name is printed to standard output as it is visited, whether or
    			// not it is converted.
    			System.out.println(name);
    			for(int s=0;s<oktofinalitem.length;s++){
    				//oktofinalitem 是在class中的给定需要处理科学计算的属性[p1,p2,...]
    				if(name.equals(oktofinalitem[s].toString())){
    					if(!("class".equals(name)||"multipartRequestHandler".equals(name)||"servlet".equals(name)||"servletWrapper".equals(name))){            					
    						finalflag = true;
    					}
    				}                
    			}

    			if(finalflag){
    				Method setter=props[i].getWriteMethod();
    				if(getter.invoke(obj, null)==null)			setter.invoke(obj, "0");
    				// A value whose comma-stripped form parses to zero is left as it is, e.g.
    				// "0.00" stays "0.00", and a null value stays as the "0" written above; a
    				// non-numeric value throws NumberFormatException here.
    				if(Double.valueOf(TamcData.finalToNormal(getter.invoke(obj, null).toString().trim())).doubleValue()==new Double("0").doubleValue()){
    					//不处理
    				}else{         	
    					setter.invoke(obj, 
    							new String(TamcData.finalToNormal(getter.invoke(obj, null).toString().trim())));                  
    				}
    			}
    		}
    		return obj;
    	} catch (Exception e) {
    		try {
    			// Prints the exception, the last property name and its current value for
    			// diagnosis; reflection errors raised while printing are only printed as stack
    			// traces, then the generic exception below is thrown.
    			System.out.println(e
    					+e.getMessage()
    					+name
    					+getter.invoke(obj, null).toString()
    					);
    		} catch (IllegalArgumentException e1) {
    			e1.printStackTrace();
    		} catch (IllegalAccessException e1) {
    			e1.printStackTrace();
    		} catch (InvocationTargetException e1) {
    			e1.printStackTrace();
    		}
    		throw new Exception("获得对象科学计算法转换数字出错！");
    	}		
    }
		
		
}
