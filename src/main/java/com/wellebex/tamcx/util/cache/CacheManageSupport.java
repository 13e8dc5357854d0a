/*
 * Parses an XML configuration with JDOM's SAXBuilder and passes the parsed Document to the
 * caller's XMLWrapper through fill. init chooses the source: either a filesystem path formed under
 * the classpath root, or a classpath resource opened as a stream. Both load methods turn off
 * external general and parameter entities, keep the result in the shared xmlDoc field and return
 * it, and turn any parsing failure into an HsException.
 */
package com.wellebex.tamcx.util.cache;

import com.wellebex.tamcx.util.HsException;
import com.wellebex.tamcx.util.xml.XMLWrapper;

import java.io.File;
import java.io.InputStream;

import org.jdom.Document;
import org.jdom.input.SAXBuilder;

/**
 * <p>
 * Title: 用来装载所有配置的缓冲
 * </p>
 * 
 */
public class CacheManageSupport {

	/**
	 * Overwritten by each successful load and returned from it; init uses the return value, not
	 * this field.
	 */
	private Document xmlDoc = null;


	/**
	 * With absPath false, "base.xml" is opened as the resource "/base.xml"; with absPath true the
	 * name is appended as given to the path of the classpath root.
	 */
	public void init(String xmlFileName, boolean absPath, XMLWrapper wrapper) throws HsException {
		Document docX = null;
		// 使用绝对路径
		if (absPath) {
			xmlFileName = new StringBuffer(getClass().getResource("/").getPath()).append(
				xmlFileName).toString();
			// The built path keeps the leading "/" of getPath(), which load(String) strips before a
			// drive letter such as "/C:/".
			docX = load(xmlFileName);
			wrapper.fill(docX);
		} else {
			// 使用相对路径
			InputStream in = getClass().getResourceAsStream(new StringBuffer("/").append(xmlFileName).toString());
			docX = load(in);
			wrapper.fill(docX);
		}
	}

	/**
	 * 读出XML配置信息
	 * 
	 * @param xmlFileName
	 * @throws HsException
	 */
	protected Document load(String xmlFileName) throws HsException {
		if (xmlFileName == null)
			throw new HsException("ERR_DEFAULT", "配置文件名不能为空");

		try {
			//使用SAX读取
			SAXBuilder sb = new SAXBuilder();
			// 不解析外部实体
			sb.setFeature("http://xml.org/sax/features/external-general-entities", false);
			sb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			// 去掉盘符前的"/"
			xmlDoc = sb.build(new File(xmlFileName.matches("/[A-Za-z]:.*") ? xmlFileName.substring(1) : xmlFileName));
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println(e.getMessage());
			// The caught exception is only printed and is not passed into the HsException, so
			// callers see only the generic message.
			throw new HsException("ERR_DEFAULT", "初始化xml配置时失败");
		}
		return xmlDoc;
	}

	protected Document load(InputStream in) throws HsException {
		// A null stream, which is what getResourceAsStream yields for a missing resource, is
		// reported with the same message as a null file name.
		if(in == null){
			throw new HsException("ERR_DEFAULT","配置文件名不能为空");
		}
		try {
			SAXBuilder sb = new SAXBuilder();
			// 不解析外部实体
			sb.setFeature("http://xml.org/sax/features/external-general-entities", false);
			sb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			xmlDoc = sb.build(in);
		} catch (Exception e) {
			System.out.println(e.getMessage());
			throw new HsException("ERR_DEFAULT", "初始化xml配置时失败");
		}
		return xmlDoc;
	}
	
	/**
	 * Manual check that base.xml parses from the classpath root; any failure is printed, not
	 * rethrown.
	 */
	public static void main(String[] args){
		CacheManageSupport support=new CacheManageSupport();
		String fileName="base.xml";
		InputStream in = support.getClass().getResourceAsStream(new StringBuffer("/").append(fileName).toString());
		try{
			support.load(in);
		}catch(Exception e){
			System.out.println(e.getMessage());
		}
	}
}
