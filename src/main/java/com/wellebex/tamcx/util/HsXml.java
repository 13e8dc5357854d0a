/*
 * Reads an XML file into a DOM and indexes the root's direct element children by their id
 * attribute, so settings can be read and changed by item id and attribute name. init, init with a
 * file name or reload must succeed first; the getters then read through the index, and the setters
 * edit attributes in the parsed DOM.
 */
package com.wellebex.tamcx.util;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class HsXml{
	protected String xmlFileName = null;
	protected Document xmlDoc = null;
	protected Node root = null;
	protected HashMap nodeMap = null; //Items collection   
	
	
	public HsXml() {
		nodeMap = new HashMap();
	}
	
	public HsXml(String xmlFileName) {
		this.xmlFileName = xmlFileName;
		nodeMap = new HashMap();
	}
	
	public void init() throws HsException {
		if(xmlFileName==null)
			throw new HsException("ERR_DEFAULT","配置文件名不能为空");
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			dbf.setIgnoringElementContentWhitespace(true);
			// do not resolve external entities while reading the config file
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			DocumentBuilder db = dbf.newDocumentBuilder();
			// If parsing throws, xmlDoc, root and the index keep their earlier values, because
			// they are replaced only after a successful parse.
			xmlDoc = db.parse(xmlFileName);
			// The document element is taken as the root, and only its direct element children
			// are indexed, not deeper ones; the index of an earlier file is dropped.
			root = xmlDoc.getDocumentElement();
			nodeMap.clear();
			for (Node child=root.getFirstChild();child!=null;child=child.getNextSibling()) {
				if (child.getNodeType()== Node.ELEMENT_NODE) {
					Element element = (Element)child;
					String id = element.getAttribute("id");
					// When two children share an id, the first in document order wins and later
					// ones cannot be reached by id.
					if (!nodeMap.containsKey(id))
						nodeMap.put(id,child);	
				}
			}	
		} catch (Exception e) {
			throw new HsException("ERR_DEFAULT","初始化xml配置时失败");
		}
	}
	
	public void init(String xmlFileName) throws HsException {
		this.xmlFileName = xmlFileName;
		init();
	}
	
	public String getValue(String itemId, String attName) {
		if(!nodeMap.containsKey(itemId))
			return null;	
		Element element = (Element)nodeMap.get(itemId);
		// hasAttribute tells a missing attribute (null) apart from one set to an empty string
		// (""), which getAttribute alone would not.
		if(!element.hasAttribute(attName))
			return null;
		String value = element.getAttribute(attName);
		return value;
	}
	
	public HashMap getValues(String itemId) {
		if(!nodeMap.containsKey(itemId))
			return null;
		Node node = (Node)nodeMap.get(itemId);
		NamedNodeMap childAtts = node.getAttributes();
		HashMap map = new HashMap();
		for (int i=0; i<childAtts.getLength(); i++) {
			Attr att = (Attr)childAtts.item(i);
			map.put(att.getName(),att.getValue());
		}
		// The id attribute is dropped, so the copy holds only the item's other attributes; for
		// <item id="a" x="1"/> it is {x=1}.
		map.remove("id");
		return map;
	}
	
	public void setValue(String itemId, String attName, String value)  {
		// An unknown id gets a new item element appended under the root and indexed; this needs a
		// parsed document, so calling before init fails.
		if(!nodeMap.containsKey(itemId)) {
			Element newElement = xmlDoc.createElement("item");
			newElement.setAttribute("id", itemId);
			newElement.setAttribute(attName, value);
			root.appendChild(newElement);
			nodeMap.put(itemId, newElement);
		} else {
			Element oldElement = (Element)nodeMap.get(itemId);
			oldElement.setAttribute(attName, value);
		}
	}
	
	/**
	 * Works like setValue for several attributes at once: keys and values of valueMap must be
	 * Strings, and on an existing item any attributes not named in the map stay as they are.
	 */
	public void setValues(String itemId, HashMap valueMap) {
		if(!nodeMap.containsKey(itemId)) {
			Element newElement = xmlDoc.createElement("item");
			newElement.setAttribute("id", itemId);
			for(Iterator it = valueMap.keySet().iterator(); it.hasNext();) {
				String key = (String)it.next();
				String value = (String)valueMap.get(key);
				newElement.setAttribute(key, value);		
			}	
			root.appendChild(newElement);
			nodeMap.put(itemId, newElement);
		} else {
			Element oldElement = (Element)nodeMap.get(itemId);
			for(Iterator it = valueMap.keySet().iterator(); it.hasNext();) {
				String key = (String)it.next();
				String value = (String)valueMap.get(key);
				oldElement.setAttribute(key, value);		
			}
		}
	}	
	
	public Vector getNodes() {
		if (nodeMap==null)
			return null;
		Vector vec = new Vector();	
		for(Iterator it = nodeMap.keySet().iterator(); it.hasNext();) {
			String key = (String)it.next();
			vec.add(key);	
		}
		return vec;
	}
	
	public void reload() throws HsException {
		// Re-parses the last file name given and replaces the document and index, so edits made
		// through the setters are lost unless the file already holds them.
		init();	
	}
	
	public void close() {}
}
