/*
 * Builds a new destClass instance from HTTP request parameters by reflection, matching each
 * property name to a parameter of the same name. Each non-blank parameter is converted according
 * to the return type name of the property's getter and then passed to the setter. Properties of
 * other types, or with a null or blank parameter, keep their constructor defaults.
 */
package com.wellebex.tamcx.util.BeansUtil;

import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.Date;

import javax.servlet.http.HttpServletRequest;

public class RequestBeanUtil {

	/**
	 * 按属性名读取请求参数，转换为属性类型后填入新建的bean
	 * @param destClass
	 * @param request
	 * @return Object
	 * @throws Exception
	 */

	public static Object getReqToBean(Class destClass,
			HttpServletRequest request) throws Exception {
		Object dest = Class.forName(destClass.getName()).newInstance();
		PropertyDescriptor[] props1 = BeanInfoUtil.getPropertyDescriptors(destClass);
		for (int n = 0; n < props1.length; n++) {

			String name = BeanInfoUtil.getName(props1[n]);

			String flag = request.getParameter(name.trim());
			if(  flag !=null && !"".equals(flag.trim()) ){
            Method SetMethod=BeanInfoUtil.getWriteMethod(props1[n]);
			Object typeVal=new Object();
			
			// The type name is taken from the getter's return type, so a property that has a
			// matching parameter but no getter makes BeanInfoUtil throw.
			String type= BeanInfoUtil.getTypeName(props1[n]);
			if(type.equals("java.lang.Double")||type.equals("double")){
				typeVal=new Double(new String(flag).trim());
				
			}else if(type.equals("java.lang.String")||type.equals("string")){
				typeVal=new String(flag).trim();
			
			}else if(type.equals("java.math.BigDecimal")){
				typeVal=new BigDecimal(new String(flag).trim());
			}
			else if(type.equals("java.lang.Long")||type.equals("long")){
				typeVal=new Long(new String(flag).trim());
			}
			else if(type.equals("java.util.Date")){
				Date mydate = new Date();
				// 先置为1号，避免设置年月时因当月天数不足而跨月
				mydate.setDate(1);
                // The parameter is read as digits: four for the year, two for the month, and the
                // rest as the day of month; the time of day stays that of the current clock.
                mydate.setYear(Integer.valueOf(flag.trim().substring(0,4)).intValue()-1900);
                 mydate.setMonth(Integer.valueOf(flag.trim().substring(4,6)).intValue()-1);
                 mydate.setDate(Integer.valueOf(flag.trim().substring(6)));
                typeVal = mydate;
			}
			else if(type.equals("java.lang.Float")||type.equals("float")){
				typeVal=new Float(new String(flag).trim());
				
			}
            else if(type.equals("java.lang.Integer")||type.equals("int")){
            	typeVal=new Integer(new String(flag).trim());
			}
            else if(type.equals("java.lang.Boolean")||type.equals("boolean")){
            	typeVal=Boolean.valueOf(flag.trim());
			}
            else{
            	continue; // 其他类型不赋值
			}
            // Logs each assigned property and its value to standard output.
            System.out.println("页面::"+name+"::"+typeVal.toString());
			SetMethod.invoke(dest,typeVal);
			}
		}

		return dest;
	}
}
