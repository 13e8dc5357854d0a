/*
 * When the class loads, reads the "dbsource"/"group" value from SCacheManage and splits it on "|"
 * into data-source names. For each name it loads a Spring context from
 * "<name>-hibernate-context.xml" and stores it in a static map under the trimmed name. getFactory
 * and getBean only read that map, so every context exists before either can be called.
 */
package com.wellebex.tamcx.database.util;

import com.wellebex.tamcx.util.SCacheManage;
import com.wellebex.tamcx.util.String.StringUtils;

import java.util.HashMap;

import org.springframework.beans.factory.BeanFactory;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * 数据库--配置文件读入类
 *
 */
public class HelpConfig
{

	private static HashMap factoryMap = new HashMap(); 
	
	static 
	{
		try
        {
			SCacheManage sCacheManage = SCacheManage.getInstance();
			String source = sCacheManage.getValue("dbsource","group");
			// A missing, empty or "|"-leading value falls back to "hs|", so by default only the
			// "hs" context is built.
			if(source == null || source.equals("") || source.indexOf("|") == 0)
			{
				source = "hs|";
			}
			String ds[] = StringUtils.split(source,"|");
			BeanFactory factory = null;
			ClassPathXmlApplicationContext appContext = null;
			System.out.println("create sessionFctory beging!");
			for (int i = 0; i < ds.length; i++)
			{
				System.out.println("create dataSourceName:"+ds[i]);
				if(ds[i] == null || ds[i].equals(""))
				{
					// An empty entry ends the loop, so no names after it are loaded.
					break;
				}
				appContext = new ClassPathXmlApplicationContext(new String[] {ds[i].trim()+"-hibernate-context.xml"});
				factory = appContext;
				System.out.println("create dataSourceName:"+ds[i]+" is succeed!");
				// The key is trimmed, so lookups must use the name without surrounding spaces.
				factoryMap.put(ds[i].trim(), factory );
			}
			
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            // Thrown from a static initializer, this surfaces as ExceptionInInitializerError, and
            // any later use of the class fails with NoClassDefFoundError.
            throw new RuntimeException("Exception building BeanFactory: " + ex.getMessage(), ex);
        }
	}

	public static BeanFactory getFactory(String dataSource)
	{
		return (BeanFactory)factoryMap.get(dataSource);
	}
	
	public static Object getBean(String dataSource,String beanName) 
	{
		// An unknown dataSource gives null from the map, so this call throws NullPointerException
		// instead of a Spring bean error.
		return ((BeanFactory)factoryMap.get(dataSource)).getBean(beanName);
	}
}
