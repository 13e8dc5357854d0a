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
	private Map cachMap = new HashMap();

	/**
	 * 通过设置ID，将数据存到map
	 * @brief getData ,setData push some informathon into the cachMap or get some informathon from it
	 * @param String id ，the cahce Object Id 
	 * @param Object obj,the info need to push into the cachMap
	 */
	public void setData(String id, Object obj) {
		synchronized (this) {
			// Calling setData again with the same id replaces the earlier value.
			if (!this.cachMap.containsKey(id))
				this.cachMap.put(id, obj);
			else {
				this.cachMap.remove(id);
				this.cachMap.put(id, obj);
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
		if (!this.cachMap.containsKey(id))
			return null;
		else
			synchronized (this) {
				obj = this.cachMap.get(id);
			}
		return obj;
	}

	public Map getCache() {
		return this.cachMap;
	}

	public synchronized void removeData(String id) {
		if (this.cachMap.containsKey(id))
			synchronized (this) {
				this.cachMap.remove(id);
			}
	}

	public synchronized void removeAll() {
		if (this.cachMap != null)
			this.cachMap.clear();
	}
}
