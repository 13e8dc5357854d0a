/*
 * Moves property values between beans by reflection, pairing properties by name and by getter
 * return type name through BeanInfoUtil. BeanReckonNum fills a fresh destClass instance with
 * selected values combined with an integer by one BeanParameters operation, passed to setters as
 * strings. ConvertNotBeanToBean copies matching properties into an existing target, skipping null,
 * blank and zero values.
 */
package com.wellebex.tamcx.util.BeansUtil;

import com.wellebex.tamcx.util.String.StringFormat;

import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.math.BigDecimal;

public class BeanUtil {	
	
	public BeanUtil() {
		super();
	}
	
	// Bean属性与数值的四则运算
	public static Object BeanReckonNum(Object beans, Class destClass,  String[]  attributeName ,int fashion, int Num)throws Exception{
		String     getfo="0";
		boolean    flag=false;
		
		PropertyDescriptor[] pdOne;
		PropertyDescriptor[] pdTwo;
		pdOne=BeanInfoUtil.getPropertyDescriptors(beans);
		pdTwo=BeanInfoUtil.getPropertyDescriptors(destClass);
		
		// destClass needs a public no-argument constructor; properties that are not selected keep
		// their constructor defaults.
		Object dest=Class.forName(destClass.getName()).newInstance();
		for(int i=0;i<pdOne.length;i++){
			flag=false;
			String name=BeanInfoUtil.getName(pdOne[i]);
			for(int s=0;s<attributeName.length;s++){
				if(name.equals(attributeName[s].toString())&&BeanInfoUtil.rightName(pdOne[i])){
					flag=true;
					break;
				}
			}
			if(flag){
				for(int j=0;j<pdTwo.length;j++){
					Method SetMethod=BeanInfoUtil.getWriteMethod(pdTwo[j]);
					// Results reach setters as String values, so matched target properties are
					// expected to take a String argument.
					if(BeanInfoUtil.rightName(pdTwo[j])&&pdTwo[j].getName().equals(name)&&BeanInfoUtil.getTypeName(pdOne[i]).equals(BeanInfoUtil.getTypeName(pdTwo[j]))){
						
						Object objs=BeanInfoUtil.getValue(pdOne[i],beans);
						// A null source leaves the target at "0"; an empty or "0" source skips the
						// arithmetic and is also written as "0" below.
						if(objs == null) SetMethod.invoke(dest,"0");
						if(objs != null && !objs.toString().equals("") && !objs.toString().equals("0")) {
						SetMethod.invoke(dest,StringFormat.replace(objs.toString(),",",""));
						
						// Commas are stripped before parsing, so "1,200" with BEAN_ADD and Num 5
						// becomes "1205".
						BigDecimal fo=new BigDecimal(objs.toString().replace(",",""));
						switch (fashion) {
							case BeanParameters.BEAN_ADD:
								getfo=fo.add(new BigDecimal(String.valueOf(Num))).toString().trim();
								break;
							case BeanParameters.BEAN_SUBTRACT:
								getfo=fo.subtract(new BigDecimal(String.valueOf(Num))).toString().trim();
								break;
							case BeanParameters.BEAN_MULTIPLY:
								getfo=fo.multiply(new BigDecimal(String.valueOf(Num))).toString().trim();
								break;
							case BeanParameters.BEAN_DIVIDE:
								// Division keeps the scale of the source value and rounds half up:
								// "12.50" divided by 4 gives "3.13".
								getfo=fo.divide(new BigDecimal(String.valueOf(Num)),BigDecimal.ROUND_HALF_UP).toString().trim();
								break;
							default:
									// An unknown fashion returns dest at once, with this property
									// holding the comma-stripped source value and later properties
									// unset.
									return dest;	
								}
						
			
						}
						SetMethod.invoke(dest,getfo);
								
						// Reset so the next matched property does not reuse this result.
						getfo="0";
					}
				}
			}
		}
		return dest;
	}
	/** 
	  * 不是同一个对象异类间的复制
	  * @param form
	  * @param object
	  * @return
	  * @throws Exception
	  */
	public static Object ConvertNotBeanToBean(Object form,Object object) throws Exception{
		PropertyDescriptor pdOne[]=BeanInfoUtil.getPropertyDescriptors(form);
		PropertyDescriptor pdTwo[]=BeanInfoUtil.getPropertyDescriptors(object);
		for(int s=0;s<pdOne.length;s++){
			String name=BeanInfoUtil.getName(pdOne[s]);
			Method GetMethod=BeanInfoUtil.getReadMethod(pdOne[s]);
			for(int i=0;i<pdTwo.length;i++){
				Method SetMethod=BeanInfoUtil.getWriteMethod(pdTwo[i]);
				// rightName is checked on the source property only, and both getters must report
				// the same return type name.
				if(BeanInfoUtil.rightName(pdOne[s])&&BeanInfoUtil.getName(pdTwo[i]).equals(name)&&BeanInfoUtil.getTypeName(pdOne[s]).equals(BeanInfoUtil.getTypeName(pdTwo[i]))){
				
					// Null values and zero or blank values of the listed types are not copied, so
					// the target keeps what it had; a Double 0.0 in form leaves object's property
					// untouched.
					if( BeanInfoUtil.getValue(pdOne[s],form)!=null){
						boolean v=true;
						Object obs= BeanInfoUtil.getValue(pdOne[s],form);
						if(obs instanceof Double){
									if(Double.valueOf(obs.toString()).doubleValue() == new Double("0.00").doubleValue())
										v=false;
						}else if(obs instanceof String){
							if(obs.toString().trim().equals(""))
							v=false;
						}else if(obs instanceof BigDecimal){
							if(new BigDecimal(obs.toString()).doubleValue() == new Double("0.0").doubleValue())
								v=false;
						}else if(obs instanceof Long){
							if(Double.valueOf(obs.toString()).doubleValue() == new Long("0").longValue())
								v=false;
						}else if(obs instanceof java.util.Date){
							if(obs.toString().trim().equals(""))
							v=false;
						}else if(obs instanceof Float){
							if(Float.valueOf(obs.toString()).floatValue() == new Float("0").floatValue())
								v=false;
						}else if(obs instanceof Integer){
							if(Integer.valueOf(obs.toString()).intValue() == 0)
								v=false;
						}
						if(v && SetMethod != null) // 只读属性不复制
		               SetMethod.invoke(object,GetMethod.invoke(form,null));

				}
			}
			
		}
		}
		return object; 
	}
}
