package com.wellebex.tamcx.util.cache;

import java.util.HashMap;
import java.util.Map;

/**
 * 此方法管理系统基本数据如数据字典、key-value对等。
 * 所有这些信息可在系统运行过程中作为基础数据存在，改变机率不大，且可采用统一格式描述。
 * 
 * 
 */
public class DataCache {
	
	/**
	 * Holds one value per id. getCache hands out this same map, not a copy.
	 */
	private Map cacheMap = new HashMap();

	/**
	 * 通过设置ID，将数据存到map
	 * @brief getData ,setData push some informathon into the cacheMap or get some informathon from it
	 * @param String id ，the cahce Object Id 
	 * @param Object obj,the info need to push into the cacheMap
	 */
	public void setData(String id, Object obj) {
		synchronized (this) {
			// Calling setData again with the same id replaces the earlier value.
			if (!this.cacheMap.containsKey(id))
				this.cacheMap.put(id, obj);
			else {
				this.cacheMap.remove(id);
				this.cacheMap.put(id, obj);
			}
		}
	}
	/**
	 * 通过ID从缓存中获取数据
	 * @param id
	 * @return
	 */
	public synchronized Object getData(String id) {
		Object obj = null;
		// Returns null both for an unknown id and for an id stored with a null value.
		if (!this.cacheMap.containsKey(id))
			return null;
		else
			synchronized (this) {
				obj = this.cacheMap.get(id);
			}
		return obj;
	}

	public Map getCache() {
		return this.cacheMap;
	}

	public synchronized void removeData(String id) {
		if (this.cacheMap.containsKey(id))
			synchronized (this) {
				this.cacheMap.remove(id);
			}
	}

	public synchronized void removeAll() {
		if (this.cacheMap != null)
			this.cacheMap.clear();
	}
}
