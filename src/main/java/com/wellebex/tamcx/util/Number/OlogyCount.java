/*
 * Converts money amounts between plain numbers and comma-grouped text, and applies that conversion
 * in place to bean properties through reflection. Each bean method reads a chosen property through
 * its getter, replaces a null with "0", converts the text and writes it back through the setter.
 * The No methods convert every property except the named ones, and the other two convert only the
 * named ones. Any failure reaches the caller as a new Exception with a fixed message.
 */
package com.wellebex.tamcx.util.Number;

import com.wellebex.tamcx.util.BeansUtil.BeanInfoUtil;

import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.DecimalFormat;

/** 显示格式的金额在科学计算法与一般计算法转换工具类
 * 
 *注意!如果想要在BEAN到FORM的转换中同时显示科学计算法与一般计算法的金额?
 *如果程序中获取的数据已经是科学计算法格式的，想在转换的时候保持不变
 *那么直接调用相应的beanToNoFinal(java.lang.Object obj, java.lang.String[] skipNames)
 *跳过相应的字段即可
 */
public class OlogyCount {
	
	/** 由科学计算金额转换为一般计算法金额
	 * @param data 需要转换的字符串 千分位显示法
	 * @return String 转换后的字符串 如：47,811,654.94 ---> 47811654.94
	 */
	public static String finalToNormal(String data){
		
		// An all-whitespace string returns empty; a null argument throws NullPointerException on
		// trim.
		if(data.trim()==null || data.trim().equals("")){
			return "";
		}
		
		String newData = data;
		int index = newData.indexOf(',');
		// Removes one comma per pass until none remain, so 47,811,654.94 becomes 47811654.94; no
		// other characters are checked.
		while(index!=-1){
			newData = newData.substring(0,index) + newData.substring(index+1);
			index = newData.indexOf(',');
		}
		return newData;
	}
	
	
	/** 由一般计算法金额转换为科学计算法金额
	 * @param data 需要转换的字符串 一般显示法
	 * @return String 转换后的字符串 如：47811654.94 ---> 47,811,654.94
	 */
	public static String normalToFinal(String data){
		if(data.trim()==null || data.trim().equals("")){
			return "";
		}
		
		// The number of digits after the last point sets how many decimals the pattern keeps:
		// 47811654.9 gives mask #,##0.0 and output 47,811,654.9. A string without a point gets no
		// decimals.
		int pos = data.lastIndexOf('.');
		int len = 0;
		if(pos!=-1){
			len = data.length()-1-pos;
		}
		// Text that does not parse as a double, or any other failure here, is printed and null is
		// returned.
		try{
			double d = Double.parseDouble(data);
			java.text.NumberFormat form = java.text.NumberFormat.getInstance();
			String mask = "#,##0";
			if(len>0){
				mask = "#,##0.";
				for(int i=0;i<len;i++){
					mask = mask+"0";
				}
			}
			((DecimalFormat)form).applyPattern(mask);			
			return form.format(d); 
		}catch (Exception e){
			e.printStackTrace();
		}
		return null;
	}
	
	/** 由一般计算法金额转换为科学计算法金额
	 * @param data 需要转换的数值
	 * @return String 转换后的字符串 如：47811654.94 ---> 47,811,654.94
	 */
	public static String normalToFinal(double  data){
		
		try{
			java.text.NumberFormat form = java.text.NumberFormat.getInstance();
			// Always two decimals, so 1234.5 becomes 1,234.50.
			String mask = "#,##0.00";
			
			((DecimalFormat)form).applyPattern(mask);			
			return form.format(data); 
		}catch (Exception e){
			e.printStackTrace();
		}
		return null;
	}

	
	/** 将对象中除跳过字段外的金额转换为科学计算法格式
	 * @param obj 需要转换的对象
	 * @param skipNames 跳过的字段名
	 * @return 转换后的对象
	 */
	public static Object beanToNoFinal(Object obj,String [] skipNames) throws Exception{
	    Class type = obj.getClass();
	    boolean flag = false;
	    try{
		    BeanInfo info = Introspector.getBeanInfo(type);		    
		    PropertyDescriptor[] props = info.getPropertyDescriptors();		    
		    for (int i = 0; i < props.length; i++) {
		    	flag = false;
		        String name = props[i].getName();
		        // 忽略列表为空时也跳过这些属性
		        flag = !BeanInfoUtil.rightName(props[i]);
		        Method getMethod = props[i].getReadMethod();
		        for(int s = 0;s<skipNames.length;s++){
		        	// class, multipartRequestHandler, servlet and servletWrapper are checked only
		        	// inside this loop, so an empty skipNames array never reaches these checks.
		        	if(name.equals(skipNames[s].toString())||"class".equals(name)||"multipartRequestHandler".equals(name)||"servlet".equals(name)||"servletWrapper".equals(name)){
			        	//在忽略区间的字段不做任何转换
			        	flag = true;
			        	break;
			        }
		        }
		        if(flag==false){
		        	Method setMethod = props[i].getWriteMethod();
			        // Setters are called with String arguments, so each converted property needs a
			        // String setter. A null is first replaced by "0", which then becomes 0.00.
			        if(getMethod.invoke(obj,null)==null){
			        	setMethod.invoke(obj,"0");
			        }
			        // Parsing through Double means a value must be plain digits: 1234.5 is stored
			        // back as 1,234.50, while text that already holds commas fails to parse and
			        // ends in the exception below.
			        setMethod.invoke(obj,normalToFinal(Double.valueOf(getMethod.invoke(obj,null).toString()).doubleValue()));
		        }
		    }
		    
		    return obj;
	    }
	    catch(Exception e){
	        // Any failure, including a property without a setter, surfaces only as this fixed
	        // message.
	        throw new Exception("获得对象转换科学计算法出错！");
	    }
	}
	
	/** 将对象中除跳过字段外的科学计算法金额剥离出来
	 * @param obj 需要转换的对象
	 * @param skipNames 跳过的字段名
	 * @return 转换后的对象
	 */
	public static Object beanGetNoFinal(Object obj,String [] skipNames) throws Exception{
	    Class type = obj.getClass();
	    boolean flag = false;
	    try{
		    BeanInfo info = Introspector.getBeanInfo(type);
		    PropertyDescriptor[] props = info.getPropertyDescriptors();
		    for (int i = 0; i < props.length; i++) {
		    	flag = false;
		        String name = props[i].getName();
		        // 忽略列表为空时也跳过这些属性
		        flag = !BeanInfoUtil.rightName(props[i]);
		        Method getMethod = props[i].getReadMethod();
		        for(int s = 0;s<skipNames.length;s++){
		        	if(name.equals(skipNames[s].toString())||"class".equals(name)||"multipartRequestHandler".equals(name)||"servlet".equals(name)||"servletWrapper".equals(name)){
			        	//在忽略区间的字段不做任何转换
			        	flag = true;
			        	break;
			        }	
		        }
		        if(flag==false){
		        	Method setMethod = props[i].getWriteMethod();
			        if(getMethod.invoke(obj,null)==null){
			        	setMethod.invoke(obj,"0");
			        }
			        	// Only commas are stripped, so 1,234.50 is stored as 1234.50 and "0" stays
			        	// "0".
			        	setMethod.invoke(obj,new String(finalToNormal(getMethod.invoke(obj,null).toString().trim())));
		        }
		    }
		    return obj;
	    }
	    catch(Exception e){
	        throw new Exception("获得对象科学计算法转换数字出错！");
	    }
	}
	
	/** 将对象中指定字段的金额转换为科学计算法格式
	 * @param obj 需要转换的对象
	 * @param skipNames 需要转换的字段名
	 * @return 转换后的对象
	 */
	public static Object beanToFinal(Object obj,String [] skipNames) throws Exception{
	    Class type = obj.getClass();
	    boolean flag = false;
	    try{
		    BeanInfo info = Introspector.getBeanInfo(type);		    
		    PropertyDescriptor[] props = info.getPropertyDescriptors();		    
		    for (int i = 0; i < props.length; i++) {
		    	flag = false;
		        String name = props[i].getName();
		        
		        Method getMethod = props[i].getReadMethod();
		        for(int s = 0;s<skipNames.length;s++){
		        	// Here the list selects instead of skipping: only the listed names are
		        	// converted, and the four framework names are refused even when listed.
		        	if(name.equals(skipNames[s].toString())&&!("class".equals(name))&&!"multipartRequestHandler".equals(name)&&!"servlet".equals(name)&&!"servletWrapper".equals(name)){
			        	flag = true;
			        	break;
			        }
		        }
		        if(flag==true){
		        	Method setMethod = props[i].getWriteMethod();
			        if(getMethod.invoke(obj,null)==null){
			        	setMethod.invoke(obj,"0");
			        }
			        setMethod.invoke(obj,normalToFinal(Double.valueOf(getMethod.invoke(obj,null).toString()).doubleValue()));
		        }
		    }
		    
		    return obj;
	    }
	    catch(Exception e){
	        throw new Exception("获得对象转换科学计算法出错！");
	    }
	}
	
	/** 将对象中指定字段的科学计算法金额剥离出来
	 * @param obj 需要转换的对象
	 * @param skipNames 需要转换的字段名
	 * @return 转换后的对象
	 */
	public static Object beanGetFinal(Object obj,String [] skipNames) throws Exception{
	    Class type = obj.getClass();
	    boolean flag = false;
	    String name = "";
	    Method getMethod = null;
	    try{
		    BeanInfo info = Introspector.getBeanInfo(type);
		    PropertyDescriptor[] props = info.getPropertyDescriptors();
		    for (int i = 0; i < props.length; i++) {
		    	flag = false;
		        name = props[i].getName();
		        getMethod = props[i].getReadMethod();
		        // Prints every property name while scanning.
		        System.out.println(name);
		        for(int s = 0;s<skipNames.length;s++){
		        	if(name.equals(skipNames[s].toString())&&!("class".equals(name))&&!"multipartRequestHandler".equals(name)&&!"servlet".equals(name)&&!"servletWrapper".equals(name)){
			        	flag = true;
			        	break;
			        }
		        }
		        if(flag==true){
		        	Method setMethod = props[i].getWriteMethod();
			        if(getMethod.invoke(obj,null)==null){
			        	setMethod.invoke(obj,"0");
			        }
			        // The stripped text is written back only when its numeric value is nonzero, so
			        // a zero amount keeps its current form, such as 0.00 or the "0" set just
			        // above.
			        if(Double.valueOf(finalToNormal(getMethod.invoke(obj,null).toString().trim())).doubleValue()!= new Double("0").doubleValue()){
			        	setMethod.invoke(obj,new String(finalToNormal(getMethod.invoke(obj,null).toString().trim())));
					
			        }
		        }
		    }
		    return obj;
	    }
	    catch(Exception e){
	    	
	    	try {
	    		// Logs the exception, the property being handled and its current value before
	    		// rethrowing; if that getter call fails, the reflection exception is printed
	    		// instead.
	    		System.out.println(""+e+e.getMessage()+name+getMethod.invoke(obj,null).toString());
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
