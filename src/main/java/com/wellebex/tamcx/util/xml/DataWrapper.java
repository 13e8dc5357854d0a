/*
 * Contract for storing objects under cache ids, either one id and object at a time or in batches
 * of rows.
 */
package com.wellebex.tamcx.util.xml;

import com.wellebex.tamcx.util.HsException;

public interface DataWrapper
{
	void fill(String cacheId,Object obj) throws HsException ;

	/**
     * 
     * @param pojos   :obj[][]数组第一个元素值为在cache中使用的id,第二个元素为传入的对象
     * @throws HsException
     */
	void fill(Object[][] pojos) throws HsException ;
}
