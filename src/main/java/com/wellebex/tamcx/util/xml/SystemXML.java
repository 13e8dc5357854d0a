/*
 * Loads a JDOM document two levels deep into an SCache. Each child of the root becomes a map from
 * its own children's names to their untrimmed text, stored under that child's name.
 */
package com.wellebex.tamcx.util.xml;

import com.wellebex.tamcx.util.HsException;
import com.wellebex.tamcx.util.cache.SCache;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jdom.Document;
import org.jdom.Element;

public class SystemXML implements XMLWrapper
{
	private SCache sCache;

	public void fill(Document xmlDoc) throws HsException
	{
		Element root = xmlDoc.getRootElement();
		Element eMxUnit = null;
		Element childEle = null;
		Map tmpMap = null;
		List tmpList = root.getChildren();

		if (root == null) {
			return;
		}
		// Each fill starts a new cache, replacing the previous one, even when the root has no
		// children.
		sCache = new SCache();
		
		if (tmpList == null || tmpList.isEmpty())
			return;
		
		for (int i=0; i < tmpList.size(); i++) {
			tmpMap = new HashMap();
			eMxUnit = (Element) tmpList.get(i);
			
			String parent =  eMxUnit.getName();//父节点ID
			
			List child = eMxUnit.getChildren();

			if (child != null && !child.isEmpty()) {
				for (int j=0; j < child.size(); j++) {
					childEle = (Element) child.get(j);
					
					String name =  childEle.getName();//child节点ID
					String value =  childEle.getText();//child节点value
					
					System.out.println(name + value);
					
					// A repeated child name keeps the last value, since put overwrites.
					tmpMap.put(name, value);
				}
			}
			
			sCache.setChildMap(parent, tmpMap);		
		}
	}

	public void fill() throws HsException
	{
	}

	/**
	 * Returns null until fill has run on a document.
	 */
	public SCache getSCache()
	{
		return sCache;
	}
}
