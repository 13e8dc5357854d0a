/*
 * Replaces null String bean properties and null map values with empty strings, in place, for
 * single objects and for lists of them. The list methods return a new Vector that holds the same,
 * now modified, elements.
 */
package com.wellebex.tamcx.util.BeansUtil;

import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class NullBeanUtil {
	
	public static Object ToNullBean(Object form) throws Exception{
		PropertyDescriptor[] prs=BeanInfoUtil.getPropertyDescriptors(form);
		for(int j=0;j<prs.length;j++){

			Method SetMethod=BeanInfoUtil.getWriteMethod(prs[j]);
			if(BeanInfoUtil.rightName(prs[j]) && SetMethod != null){
				Class []class1=BeanInfoUtil.getParameterTypes(prs[j]);
				// Only setters whose first parameter is String are used; non-null values are
				// trimmed, and null becomes an empty string.
				if("java.lang.String".equals(class1[0].getName())){
					Object objs=BeanInfoUtil.getValue(prs[j],form);
				    if(objs == null)	SetMethod.invoke(form,new String(""));
				    else SetMethod.invoke(form,objs.toString().trim());
				}
					
				
			}
		}
				
				return form;
	}
  
  public static List toNullBeanList(List list) throws Exception {

		List reList = new Vector();
		// A null or empty list yields a new empty Vector rather than null.
		if (list == null || list.isEmpty())
			return reList;
		Object collectObj=null;
		for(int i=0;i<list.size();i++){
			collectObj=list.get(i);
			reList.add(ToNullBean(collectObj));
		}
		return reList;
  }
  
  
  public static List toNullMapList(List list) throws Exception {

		List reList = new Vector();
		if (list == null || list.isEmpty())
			return reList;
		Object collectObj=null;
		for(int i=0;i<list.size();i++){
			collectObj=list.get(i);
			// Each element must be a Map, or the cast throws ClassCastException.
			reList.add(toNullMap((Map)collectObj));
		}
		return reList;
  } 
  
  public static Map toNullMap(Map map) throws Exception{
	  for(Iterator iter = map.entrySet().iterator();iter.hasNext();) {
		  Map.Entry entry = (Map.Entry) iter.next();
		  Object key=entry.getKey();
		  Object value=entry.getValue();
		  System.out.println(key+":"+value);
		  if(value==null) map.put(key,"");
	   }
	  return map;
  }
  
}
