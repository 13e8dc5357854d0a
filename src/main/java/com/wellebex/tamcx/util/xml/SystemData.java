/*
 * Holds objects in its own DataCache under string ids. The array form of fill reads each row as an
 * id (element 0, cast to String) and an object (element 1); a null array stores nothing.
 */
package com.wellebex.tamcx.util.xml;

import com.wellebex.tamcx.util.HsException;
import com.wellebex.tamcx.util.cache.DataCache;

public class SystemData
{

	private DataCache dataCache;

	public SystemData(){
		dataCache = new DataCache();
	}

	public void fill(String id, Object obj) throws HsException
	{
		dataCache.setData(id, obj);
	}


	public void fill(Object[][] obj) throws HsException
	{
		if (obj != null)
		{
			for (int i = 0; i < obj.length; i++)
			{
				String id = (String) obj[i][0];
				Object pojos = obj[i][1];
				fill(id, pojos);
			}
		}
	}

	public DataCache getDataCache()
	{
		return dataCache;
	}

}
