/*
 * Keeps one child map per parent id in a single HashMap. Both accessors take the instance monitor.
 * setChildMap replaces any earlier entry, and getChildMap returns the stored map reference, or
 * null when the id was never set.
 */
package com.wellebex.tamcx.util.cache;

import com.wellebex.tamcx.util.HsException;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 此方法管理业务相关缓存，这是程序经常动态改变的数据，缓存的管理于系统基本数据有所不同，主要管理策略放在上层业务上，此处只是管理。
 * 
 * 
 */
public class SCache implements Serializable {

	private Map cacheMap = new HashMap();

	/**
	 * 获得母体对象的某属性或某种关系的所有子对象。
	 * 
	 * @param parentId
	 *            母体对象唯一标志
	 * @return ChildBiz对象的Hashmap，key为childID，含义与具体业务相关
	 * @throws HsException
	 */
	public synchronized Map getChildMap(String parentId) throws HsException {
		Map map = null;
		if (!this.cacheMap.containsKey(parentId))
			return null;
		else {
			synchronized (this) {
				map = (Map) this.cacheMap.get(parentId);
			}
		}
		return map;
	}

	/**
	 * 存储某对象的某属性或某种关系的所有子对象。
	 * 
	 * @param parentId
	 *            母体对象唯一标志
	 * @param child
	 *            ChildBiz对象的Hashmap，key为childID，含义与具体业务相关
	 * @throws HsException
	 */
	public void setChildMap(String parentId, Map child) throws HsException {
		// Removing before putting gives the same result as a plain put; holding the lock makes the
		// replacement a single step for other callers.
		synchronized (this) {
			if (!this.cacheMap.containsKey(parentId))
				this.cacheMap.put(parentId, child);
			else {
				this.cacheMap.remove(parentId);
				this.cacheMap.put(parentId, child);
			}
		}
	}

}
