package com.wellebex.tamcx.util.BeansUtil;

import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;

/**
 * <p>Title: Java bean信息工具</p>
 * <p>Description: 提供操作BEAN ，PropertyDescriptor等方法 </p>
 */
public class BeanInfoUtil {
	/**
	 *获得Java 对象的类型
	 *@param:Object 对象 
	 *@return：Class 对象的类型
	 */
	public static Class getClass(Object bean)throws Exception{
		try{
			return bean.getClass();
		}catch(Exception ae){
			throw new Exception("获得对象类型出错!");
		}
	}
	/**
	 * 
	 * @param: Java类
	 * @return：BeanInfo 对象
	 * @throws Exception
	 */
	public static BeanInfo getBeanInfo(Class beanclass) throws Exception{
		try{
			return Introspector.getBeanInfo(beanclass);
		}catch(Exception e)
		{
			throw new Exception("获得BEAN类信息出错！");
		}
	}
	/**
	 * 
	 * @param: Java对象
	 * @return：BeanInfo 对象
	 * @throws Exception
	 */
	
	public static BeanInfo getBeanInfo(Object bean) throws Exception{
		try{
			return getBeanInfo(bean.getClass());
		}catch(Exception e)
		{
			throw new Exception("获得BEAN类信息出错！");
		}
	}
	/**
	 * 
	 * @param: Java类
	 * @return：PropertyDescriptor 对象集合
	 * @throws Exception
	 */
	public static PropertyDescriptor[] getPropertyDescriptors(Class beanclass) throws Exception{
		try{
			return getBeanInfo(beanclass).getPropertyDescriptors();
		}catch(Exception e)
		{
			throw new Exception("获得BEAN类属性信息集合出错！");
		}
	}
	/**
	 * 
	 * @param: Java对象
	 * @return：PropertyDescriptor 对象集合
	 * @throws Exception
	 */
	public static PropertyDescriptor[] getPropertyDescriptors(Object bean) throws Exception{
		try{
			return getPropertyDescriptors(bean.getClass());
		}catch(Exception e)
		{
			throw new Exception("获得BEAN类属性信息集合出错！");
		}
	}
	/**
	 * 
	 * @param: BeanInfo 类信息
	 * @return PropertyDescroptor 属性集合
	 * @throws Exception
	 */
	public static PropertyDescriptor[] getPropertyDescriptors(BeanInfo beanInfo) throws Exception{
		try{
			return beanInfo.getPropertyDescriptors();
		}catch(Exception e)
		{
			throw new Exception("获得BEAN类属性信息集合出错！");
		}
			
	}  
	/**
	 * 
	 * @param: PropertyDescriptor 属性集合
	 * @return String 属性的名称
	 * @throws Exception
	 */
	public static String getName(PropertyDescriptor props) throws Exception{
		try{
			return props.getName();
		}catch(Exception e)
		{
			throw new Exception("获得BEAN属性的名称出错！");
		}

	}
	/**
	 * 
	 * @param: PropertyDescriptor 属性集合
	 * @return Class 属性的类型
	 * @throws Exception
	 */
	public static Class getPropertyType(PropertyDescriptor props) throws Exception{
		try{
			return props.getPropertyType();
		}catch(Exception e)
		{
			throw new Exception("获得BEAN属性的类型出错！");
		}
	}
	/**
	 * 
	 * @param: PropertyDescriptor 属性集合 
	 * @return：Methoh 属性的get方法
	 * @throws Exception
	 */
	public static Method getReadMethod(PropertyDescriptor props)  throws Exception{
		try{
			return props.getReadMethod();
		}catch(Exception e)
		{
			throw new Exception("获得BEAN属性的get方法出错！");
		}
	}
	/**
	 * 
	 * @param: PropertyDescriptor 属性集合
	 * @return：Method 属性的set方法
	 * @throws Exception
	 */
	public static Method getWriteMethod(PropertyDescriptor props)  throws Exception{
		try{
			return props.getWriteMethod();
		}catch(Exception e)
		{
			throw new Exception("获得BEAN属性的set方法出错！");
		}
	}
	/**
	 * 
	 * @param: PropertyDescriptor 属性集合
	 * @return：boolean：true 是私有的属性,否则为false
	 * @throws Exception
	 */
	public static boolean rightName(PropertyDescriptor props)throws Exception{
		try{
	
			 if("class".equals(props.getName())||"multipartRequestHandler".equals(props.getName())||"servlet".equals(props.getName())||"servletWrapper".equals(props.getName())){
			 return false;
			 }else{
			 return true;
				 }
		}catch(Exception e)
		{
			throw new Exception("判断属性名是否是类内部属性出错！");
		}
	}
	/**
	 * 
	 * @param: PropertyDescriptor 属性集合
	 * @return：Class[] 属性set方法的参数类型集合
	 * @throws Exception
	 */
	public static Class[] getParameterTypes(PropertyDescriptor props) throws Exception{
		try{
			return props.getWriteMethod().getParameterTypes();
		}catch(Exception e)
		{
			throw new Exception("获得属性的参数类型集合出错！");
		}
	}
	/**
	 * 
	 * @param: PropertyDescriptor  属性的集合
	 * @return:Class 属性的返回的类型
	 * @throws Exception
	 */
	public static Class getReturnType(PropertyDescriptor props)  throws Exception{
		try{
		
			return props.getReadMethod().getReturnType();
		}catch(Exception e)
		{
			throw new Exception("获得属性的返回类型出错！");
		}
	}
	/**
	 * 
	 * @param:PropertyDescriptor 属性的集合
	 * @return：String   属性的类型的名称
	 * @throws Exception
	 */
	public static String getTypeName(PropertyDescriptor props)  throws Exception{
		try{
			return props.getReadMethod().getReturnType().getName();
		}catch(Exception e)
		{
			throw new Exception("获得属性的返回类型名称出错！");
		}
	}
public static Object getValue(PropertyDescriptor props, Object object) throws Exception{
		
		try{
		
			return props.getReadMethod().invoke(object,null);
		}catch(Exception e)
		{
			throw new Exception("获得属性的值出错！");
		}
	}
}
