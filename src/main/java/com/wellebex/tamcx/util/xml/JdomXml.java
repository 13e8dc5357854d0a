/*
 * Wraps a JDOM document and its root element, parsed with external entities and external DTDs
 * turned off. The source is a header plus a default root, a file, a byte stream, a reader or a
 * string. Path methods take slash-separated paths such as "/a/b" and skip the empty segment before
 * the leading slash. They then descend from the root, at each step taking the first child with
 * that segment's name. Set methods create missing elements and reuse found ones. For paths below
 * the root, add methods reuse intermediate elements but always create a new last element. A build
 * must run first, since root stays null until then.
 */
package com.wellebex.tamcx.util.xml;

import com.wellebex.tamcx.util.HsException;

import java.io.File;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

public class JdomXml extends AbstractXml implements XmlHandler
{
	/**
	 * Every build assigns doc and root together. If parsing throws, neither is assigned, so the
	 * previous document stays in place.
	 */
	protected Document doc;

	protected Element root;




	public JdomXml(){
	}

	// 禁止解析外部实体和外部DTD
	private static void disableExternalEntities(SAXBuilder sb) {
		sb.setFeature("http://xml.org/sax/features/external-general-entities", false);
		sb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		sb.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
	}

	public void build() throws HsException {
		try {
			SAXBuilder sb = new SAXBuilder();
			disableExternalEntities(sb);
			// With the defaults this is a gb2312 declaration followed by an empty <root>. Calling
			// setEncoding before build changes the declaration.
			String xml = new StringBuffer(String.valueOf(headDtd)).append(rootDtd).toString();
			debug(xml) ; 
			doc = sb.build(new StringReader(xml));
			root = doc.getRootElement();
		}catch(Exception e){
			throw new HsException("00006","默认创建xml文档失败:"+e.getMessage(),e);
		}
	}

	public void build(File file) throws HsException{
		try {
			SAXBuilder sb = new SAXBuilder();
			disableExternalEntities(sb);
			doc = sb.build(file);
			root = doc.getRootElement();
		}catch(Exception e){
			throw new HsException("00006","读取文件,创建xml文档失败:"+e.getMessage(),e);
		}
	}

	public void build(InputStream in) throws HsException{
		try {
			SAXBuilder sb = new SAXBuilder();
			disableExternalEntities(sb);
			doc = sb.build(in);
			root = doc.getRootElement();
		}catch(Exception e){
			throw new HsException("00006","读取IO字节流,创建xml文档失败:"+e.getMessage(),e);
		}
	}

	public void build(Reader reader) throws HsException{
		try{
			SAXBuilder sb = new SAXBuilder();
			disableExternalEntities(sb);
			doc = sb.build(reader);
			root = doc.getRootElement();
		}catch(Exception e){
			throw new HsException("00006","读取IO字符流,创建xml文档失败:"+e.getMessage(),e);
		}
	}
	public void build(String strDoc) throws HsException{
		try{
			SAXBuilder sb = new SAXBuilder();
			disableExternalEntities(sb);
			doc = sb.build(new StringReader(strDoc));
			root = doc.getRootElement();
		}catch(Exception e){
			throw new HsException("00006","字符串初始化,创建xml文档失败:"+e.getMessage(),e);
		}
	}

	public void setNode(String path, Element el) throws HsException
	{
		// JDOM refuses to add an element that already has a parent, so el is first detached from
		// wherever it is, for example from a temporary document.
		if (el.getParent() != null)
			el.detach();
		Element tempEle = null ;
		Element subEle = null ;
		List list = null;
		// Segment 1 of a path like "/a/b" is the empty text before the leading slash, so walking
		// starts at segment 2.
		int index = 2;
		try
		{
			String nodeName = getItemfromStr(path, index, '/');
			tempEle = root;
			// A path of "/" or "" has no segment 2. In that case el replaces everything under the
			// root.
			if(nodeName.equals("")){
				root.setContent(el);
				return ;
			}
			while (!nodeName.equals(""))
			{
				subEle = null;
				list = tempEle.getChildren();
				for (Iterator it = list.iterator(); it.hasNext();)
				{
					subEle = (Element) it.next();
					if (subEle.getName().equals(nodeName))
						break;
					subEle = null;
				}
				// No child with this name exists, so one is appended. On an empty <root>,
				// setNode("/a/b", x) therefore builds <a><b>x</b></a>.
				if (subEle == null)
				{
					subEle = new Element(nodeName);
					tempEle.addContent(subEle);
				}
				index++;
				tempEle = subEle;
				nodeName = getItemfromStr(path, index, '/');
			}
			// setContent replaces all existing content of the target with el alone.
			subEle.setContent(el);
		}catch (Exception e)
		{
			throw new HsException("00001", "xml转化到字符串失败:"+e.getMessage(),e);
		}
	}

	public void addNode(String path, Element el) throws HsException
	{
		if (el.getParent() != null)
			el.detach();
		Element tempEle = null ;
		Element subEle = null ;
		List list = null;
		// Same walk as setNode, but the last segment always gets a fresh element. Calling
		// addNode("/r", e) twice gives two <r> siblings, each holding one element.
		int index = 2;
		try
		{
			String nodeName = getItemfromStr(path, index, '/');
			tempEle = root;
			if(nodeName.equals("")){
				// With a path of "/" or "", el is appended after the root's existing content
				// instead of replacing it.
				root.addContent(el);
				return ;
			}
			while (!nodeName.equals(""))
			{
				subEle = null;
				list = tempEle.getChildren();
				for (Iterator it = list.iterator(); it.hasNext();)
				{
					subEle = (Element) it.next();
					if (subEle.getName().equals(nodeName))
						break;
					subEle = null;
				}
				index++ ;
				String nodeNameTmp = nodeName ;
				nodeName = getItemfromStr(path, index, '/');
				// 最后一级节点总是新建
				if(nodeName.equals("")){
					// The segment just consumed was the last one, so a new element is made even if
					// a match was found. This is what makes repeated calls add siblings.
					subEle = new Element(nodeNameTmp);
					tempEle.addContent(subEle);
				}
				// Intermediate segments reuse the first match or, if none exists, get a new
				// element.
				if (subEle == null)
				{
					subEle = new Element(nodeNameTmp);
					tempEle.addContent(subEle);
				}
				tempEle = subEle;
				
			}
			subEle.addContent(el);
		}catch (Exception e)
		{
			throw new HsException("00001", "xml转化到字符串失败:"+e.getMessage(),e);
		}
	}

	public Element getNode(String path) throws HsException
	{
		Element tempEle = null ;
		Element subEle = null ;
		List list = null;
		int index = 2;
		try
		{
			String nodeName = getItemfromStr(path, index, '/');
			tempEle = root;
			while (!nodeName.equals(""))
			{
				subEle = null;
				list = tempEle.getChildren();
				for (Iterator it = list.iterator(); it.hasNext();)
				{
					subEle = (Element) it.next();
					if (subEle.getName().equals(nodeName))
						break;
					subEle = null;
				}
				// Nothing is created here: a missing segment ends the lookup with null.
				if (subEle == null)
				{
					return null;
				}
				index++;
				tempEle = subEle;
				nodeName = getItemfromStr(path, index, '/');
			}
			// For "/" or "" the loop never runs, so subEle stays null and the root itself is not
			// returned.
			return subEle;
		}catch (Exception e){
			throw new HsException("00001", "得到xml的节点出错:"+e.getMessage(), e);
		}
	}

	public void setNodeText(String path, String nodeText) throws HsException {
		Element tempEle = null ;
		Element subEle = null ;
		List list = null;
		int index = 2;
		try
		{
			String nodeName = getItemfromStr(path, index, '/');
			tempEle = root;
			while (!nodeName.equals(""))
			{
				subEle = null;
				list = tempEle.getChildren();
				for (Iterator it = list.iterator(); it.hasNext();)
				{
					subEle = (Element) it.next();
					if (subEle.getName().equals(nodeName))
						break;
					subEle = null;
				}
				if (subEle == null)
				{
					// Missing elements along the path are created, as in setNode.
					subEle = new Element(nodeName);
					tempEle.addContent(subEle);
				}
				index++;
				tempEle = subEle;
				nodeName = getItemfromStr(path, index, '/');
			}
			// Null or empty text is stored as a single space.
			nodeText = (nodeText == null || nodeText.equals("")) ? " " : nodeText;
			// addContent appends, so text already in the element stays and the new text follows
			// it.
			subEle.addContent(nodeText);
		}
		catch (Exception e)
		{
			throw new HsException("00001", "覆盖增加节点的字符串内容,失败:" + e.getMessage(),e);
		}
	}

	public void addNodeText(String path, String nodeText) throws HsException {
		Element tempEle = null ;
		Element subEle = null ;
		List list = null;
		int index = 2;
		try
		{
			String nodeName = getItemfromStr(path, index, '/');
			tempEle = root;
			while (!nodeName.equals(""))
			{
				subEle = null;
				list = tempEle.getChildren();
				for (Iterator it = list.iterator(); it.hasNext();)
				{
					subEle = (Element) it.next();
					if (subEle.getName().equals(nodeName))
						break;
					subEle = null;
				}
				// As in addNode, the last segment always gets a new element. In main,
				// addNodeText("/recode/rowid", ...) reuses the first <recode> and adds a new
				// <rowid> under it.
				index++ ;
				String nodeNameTmp = nodeName ;
				nodeName = getItemfromStr(path, index, '/');
				// 最后一级节点总是新建
				if(nodeName.equals("")){
					subEle = new Element(nodeNameTmp);
					tempEle.addContent(subEle);
				}
				if (subEle == null)
				{
					subEle = new Element(nodeNameTmp);
					tempEle.addContent(subEle);
				}
				tempEle = subEle;
			}
			nodeText = (nodeText == null || nodeText.equals("")) ? " " : nodeText;
			subEle.addContent(nodeText);
		}
		catch (Exception e)
		{
			throw new HsException("00001", "累计增加节点的字符串内容,失败:" + e.getMessage(),e);
		}
	}

	public void setNodeAtribute(String path, String atributeId, String atributeText) throws HsException
	{
		// getNode creates nothing, so the path must already exist.
		Element ele = getNode(path);
		ele.setAttribute(atributeId, atributeText);
	}

	public Element getElementFromString(String strEle) throws HsException{
		Element el = null ;
		JdomXml xml = new JdomXml();
		// The fragment is wrapped in <root> under the current header and parsed by a separate
		// JdomXml. The first child element is returned, or null if the fragment has no element. It
		// stays attached to that temporary root until setNode or addNode detaches it.
		xml.build(new StringBuffer(String.valueOf(headDtd)).append("<root>").append(strEle).append("</root>").toString()) ;
		List lit = xml.getRoot().getChildren();
		if(lit != null && lit.size()>0){
			el = (Element)lit.get(0) ;
		}
		return el ;
	}

	public String getNodeText(Element ele) {
		String nodeValue = null;
		// A null element yields "", and otherwise the trimmed text is returned. A missing path
		// passed to the path form therefore also gives "".
		if (ele == null)
			return "";
		nodeValue = ele.getTextTrim();
		return nodeValue;
	}

	public String getNodeText(String path) throws HsException
	{
		String nodeValue = null;
		try {
			Element ele = getNode(path);
			nodeValue = getNodeText(ele);
		}
		catch (Exception e) {
			throw new HsException("00001","得到节点的字符串内容,失败:"+e.getMessage(),e);
		}
		return nodeValue;
	}

	public String getNodeAtribute(Element ele, String atribute) throws HsException {
		String nodeValue = null;
		if (ele == null)
			return "";
		// JDOM returns null when the attribute is absent.
		nodeValue = ele.getAttributeValue(atribute);
		return nodeValue;
	}

	public String getNodeAtribute(String path, String atributeId) throws HsException {
		String atributeValue = null;
		try {
			Element ele = getNode(path);
			// A missing path makes ele null. The resulting exception is caught and rethrown as
			// HsException "00001", and removeNodeAtribute behaves the same way.
			atributeValue = ele.getAttributeValue(atributeId);
		}
		catch (Exception e) {
			throw new HsException("00001","得到节点的字符串内容,失败:"+e.getMessage(),e);
		}
		return atributeValue;
	}

	public void removeNodeAtribute(String path, String atributeId) throws HsException{
		try {
			Element ele = getNode(path);
			ele.removeAttribute(atributeId);
		}
		catch (Exception e) {
			throw new HsException("00001","得到节点的字符串内容,失败:"+e.getMessage(),e);
		}
	}

	public void addXml2Element(String path,String xmlDoc) throws HsException{
		 JdomXml xml = new JdomXml(); 
		 // The string's own root element, with its own name, is what gets added.
		 // addXml2Element("/a", "<x/>") therefore appends a new <a> under the root holding <x/>.
		 xml.build(xmlDoc);
		 addNode(path,xml.getRoot());
	}

	public List getNodeList(String dictPath) throws HsException{
		Element tempEle = null ;
		Element subEle = null ;
		Element subSubEle = null ;
		List list = null;
		List listSub = null ;
		List listData = new ArrayList();
		HashMap map = null ;
		String tempNodeName = null ;
		String tempNodeText = null ;
		try{
			// Each child of the node at dictPath becomes one map from its children's names to
			// their trimmed text. For example, <row><id>1</id><nm>a</nm></row> gives {id=1, nm=a}.
			tempEle = getNode(dictPath);
			subEle = null;
			list = tempEle.getChildren();
			for (Iterator it = list.iterator(); it.hasNext();)
			{
				subEle = (Element) it.next();
				map = new HashMap();
				listSub = subEle.getChildren();
				// A child without children of its own is rejected. The catch below wraps that
				// rejection again, prefixing its message.
				if(listSub == null || listSub.size()<=0) throw new HsException("00001","错误的循环报文结构");
				for (Iterator itSub = listSub.iterator(); itSub.hasNext();)
				{
					subSubEle = (Element) itSub.next();
					tempNodeName = subSubEle.getName() ;
					tempNodeText = subSubEle.getTextTrim() ;
					// Duplicate names within one child keep the last text, since put overwrites.
					map.put(tempNodeName,tempNodeText);
				}
				listData.add(map);
			}
		}catch(Exception e){
			throw new HsException("00001","解析循环报文失败！"+e.getMessage(),e);
		}
		return listData ;
	}

	public String xml2string(Object document) throws HsException
	{
		XMLOutputter otpt = new XMLOutputter();
		StringWriter out = new StringWriter();
		try
		{
			// The raw format adds no indentation or line breaks, and the declaration names the
			// current encode value.
			Format fmt = Format.getRawFormat();
			fmt.setEncoding(encode);
			otpt.setFormat(fmt);
			// The argument must be a JDOM Document; any other type fails the cast and is rethrown
			// as "00006".
			otpt.output((Document) document, out);
			out.close();
		}
		catch (Exception e)
		{
			throw new HsException("00006","xml转化到字符串失败！",e);
		}
		return out.toString();
	}

	public String getXmlString() throws HsException
	{
		// Produces one line. Every double quote becomes a single quote, including those in the
		// declaration, such as version='1.0', and in text; apostrophes already there become &apos;.
		String tmpStr = xml2string(doc);
		// Apostrophes are escaped before double quotes become single quotes, so only apostrophes
		// that were already present turn into &apos;.
		tmpStr = replace(tmpStr, "'", "&apos;");
		tmpStr = replace(tmpStr, "\r", "");
		tmpStr = replace(tmpStr, "\n", "");
		tmpStr = replace(tmpStr, "\"", "'");
		return tmpStr;
	}

	public Document getDocument()
	{
		return doc;
	}

	public Element getRoot()
	{
		return root;
	}

	public static void main(String[] args)
	{
		 JdomXml xml = new JdomXml() ;
		 try
		{
			 // setEncoding only changes encode and headDtd. The string parsed next keeps its own
			 // declaration, but the output of getXmlString declares GBK.
			 xml.setEncoding("GBK");
			 xml.build("<?xml version=\"1.0\" encoding=\"gb2312\"?><root></root>") ;
			 xml.setNodeText("/transcode","0003") ;
			 xml.setNodeText("/opcode","11") ;
			 xml.setNodeText("/oppass","22") ;
			 xml.setNodeText("/termid","33") ;
			 xml.setNodeText("/transdate","44") ;
			 xml.setNodeText("/transtime","55") ;
			 xml.setNodeText("/accno","66") ;
			 xml.setNodeText("/accname","77") ;
			 xml.setNodeText("/listcount","88") ;
			 
			 JdomXml xml2 = null ;
			 xml2 = new JdomXml() ;
			 xml2.build("<?xml version=\"1.0\" encoding=\"gb2312\"?><resp></resp>") ;
			 for(int j=0;j<3;j++){
				 JdomXml xml3 = new JdomXml();
				 // The no-argument build gives each pass its own <root>, from which one <recode>
				 // is taken per pass.
				 xml3.build();
				 xml3.addNodeText("/recode","");
				 xml3.addNodeText("/recode/rowid","12345");
				 xml3.addNodeText("/recode/chkflag","1"+j);
				 System.out.println(xml3.getXmlString());
				 Element ele3 = xml3.getNode("/recode") ;
				 // A path of "/" appends the element straight under <resp>, so three <recode>
				 // siblings accumulate.
				 xml2.addNode("/", ele3);
		 	 }
			 System.out.println(xml2.getXmlString());
			 Element ele2 = xml2.getRoot() ;
			 // The whole <resp> element is moved from xml2 into xml's root, after the nine flat
			 // fields.
			 xml.addNode("/", ele2);
			 System.out.println(xml.getXmlString());
		} catch (HsException e)
		{
			e.printStackTrace();
		} 
	}
}
