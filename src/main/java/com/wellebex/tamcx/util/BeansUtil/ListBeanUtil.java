/*
 * Totals string-held numbers across a collection of beans into a new destClass instance by
 * reflection. getCollSumBean sums every property not named in attributeName, while getCoSumBean
 * sums only the named ones. Both turn null values into "0", parse each value as BigDecimal, and
 * write the total through TamcData.normalToFinal. Both also rewrite each source bean's property in
 * place, so the caller's beans change as a side effect.
 */
package com.wellebex.tamcx.util.BeansUtil;

import com.wellebex.tamcx.util.Number.TamcData;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.Collection;
import java.util.Vector;

public class ListBeanUtil {
	
	
	// 集合Bean求和
		public static Object getCollSumBean( Class destClass,  Collection beanColl ,String[] attributeName)throws IntrospectionException, InstantiationException, ClassNotFoundException, IllegalArgumentException, IllegalAccessException, InvocationTargetException{
			    
		boolean    flag=false;
		
			BeanInfo beaninfo = Introspector.getBeanInfo(destClass);
			/** 得到要添加的对象 **/
			Object  dest=Class.forName(destClass.getName()).newInstance();
			PropertyDescriptor[] pdTwo = beaninfo.getPropertyDescriptors();
			Vector iter=new Vector();
			// The Vector gives index access; it holds the same bean references as beanColl.
			iter.addAll(beanColl);
			for(int i=0;i<pdTwo.length;i++){
				flag=false;
				String name=pdTwo[i].getName();
				Method GetMethod=pdTwo[i].getReadMethod();
				Method SetMethod=pdTwo[i].getWriteMethod();
				
				for(int s=0;s<attributeName.length;s++){
					// The internal names are excluded only inside this loop, so with an empty
					// attributeName no property is excluded.
					if(name.equals(attributeName[s].toString())||"class".equals(name)||"multipartRequestHandler".equals(name)||"servlet".equals(name)||"servletWrapper".equals(name)){
						flag=true;
						break;
					}
				}
				
							// Properties left unflagged are the ones summed.
							if(!flag){
								BigDecimal ylobj=new BigDecimal("0");
								for(int s1=0;s1<iter.size();s1++){
									Object beans =iter.get(s1);
							        
									
	                               
									// Nulls become "0" on the result and on the current bean
									// before parsing, so a missing value counts as zero: "1.5",
									// null and "2" total 3.5.
									if(GetMethod.invoke(dest,null) == null)SetMethod.invoke(dest,"0");
									if(GetMethod.invoke(beans,null) == null)SetMethod.invoke(beans,"0");
								   if(GetMethod.invoke(dest,null) != null && GetMethod.invoke(beans,null)!= null){
									// Each value must parse as a BigDecimal after trimming, or the
									// constructor throws NumberFormatException.
									BigDecimal ljobj=new BigDecimal(GetMethod.invoke(beans,null).toString().trim());
									ylobj=ylobj.add(ljobj);
									// The bean's own property is replaced by
									// TamcData.normalToFinal of its value.
									SetMethod.invoke(beans,TamcData.normalToFinal(Double.valueOf(GetMethod.invoke(beans,null).toString()).doubleValue()));
									
                                       }
								}
								
								// The total is written once after all beans; with an empty
								// collection it is normalToFinal of 0.
								SetMethod.invoke(dest,new String(TamcData.normalToFinal(ylobj.doubleValue())));
								
							}
			}
			return dest;
		}
		
		// 集合Bean求和
		public static Object getCoSumBean( Class destClass,  Object  beanC,String[] attributeName)throws IntrospectionException, InstantiationException, ClassNotFoundException, IllegalArgumentException, IllegalAccessException, InvocationTargetException{
			    
		boolean    flag=false;
		
		BeanInfo beaninfo = Introspector.getBeanInfo(destClass);
		/** 得到要添加的对象 **/
		Object  dest=Class.forName(destClass.getName()).newInstance();
		PropertyDescriptor[] pdTwo = beaninfo.getPropertyDescriptors();
		Vector iter=new Vector();
	    // beanC must be a Collection, or the cast throws ClassCastException.
	    Collection uu= (Collection)beanC;
        iter.addAll(uu);
			for(int i=0;i<pdTwo.length;i++){
				flag=false;
				String name=pdTwo[i].getName();
				Method GetMethod=pdTwo[i].getReadMethod();
				Method SetMethod=pdTwo[i].getWriteMethod();
				 // Prints every property name of destClass to standard output.
				 System.out.println(pdTwo[i].getName());
				
					
					for(int s=0;s<attributeName.length;s++){
						// Selection is the reverse of getCollSumBean: only listed names are
						// summed, and the internal names are never summed even when listed.
						if(name.equals(attributeName[s].toString())&&!"class".equals(name)&&!"multipartRequestHandler".equals(name)&&!"servlet".equals(name)&&!"servletWrapper".equals(name)){
							flag=true;
							break;
						}
					}
					if(flag){
								BigDecimal ylobj=new BigDecimal("0");
								for(int s1=0;s1<iter.size();s1++){
									Object beans =iter.get(s1);
							       
									
									if(GetMethod.invoke(dest,null) == null)SetMethod.invoke(dest,"0");
									if(GetMethod.invoke(beans,null) == null) SetMethod.invoke(beans,"0");
								   if(GetMethod.invoke(dest,null) != null && GetMethod.invoke(beans,null)!= null){
									BigDecimal ljobj=new BigDecimal(GetMethod.invoke(beans,null).toString().trim());
									ylobj=ylobj.add(ljobj);
									// A bean whose value is zero gets an empty string instead of
									// the normalToFinal form, though the total still counts it.
									if(Double.valueOf(GetMethod.invoke(beans,null).toString()).doubleValue()==0){
										SetMethod.invoke(beans,"");	
										
									}else{
									SetMethod.invoke(beans,TamcData.normalToFinal(Double.valueOf(GetMethod.invoke(beans,null).toString()).doubleValue()));
									}
                                   
									
								}
								}
								SetMethod.invoke(dest,new String(TamcData.normalToFinal(ylobj.doubleValue())));
							}
			}
			return dest;
		}	
	
	
}
