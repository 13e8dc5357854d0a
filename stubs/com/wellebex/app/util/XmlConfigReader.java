package com.wellebex.app.util;

import java.io.InputStream;

import org.jdom.Document;
import org.jdom.input.SAXBuilder;

/**
 * Stand-in for the maker's configuration reader, which no registry serves: it reads base.xml
 * from the classpath root once and answers path lookups such as "/config/frameModel".
 */
public class XmlConfigReader {

	private static XmlConfigReader reader;

	private final XmlNode root;

	private XmlConfigReader() {
		try {
			InputStream in = XmlConfigReader.class.getResourceAsStream("/base.xml");
			Document doc = new SAXBuilder().build(in);
			in.close();
			root = new XmlNode(doc.getRootElement());
		} catch (Exception e) {
			throw new IllegalStateException("base.xml: " + e.getMessage(), e);
		}
	}

	public static synchronized XmlConfigReader getReader() {
		if (reader == null) {
			reader = new XmlConfigReader();
		}
		return reader;
	}

	/** The node at an absolute path whose first step names the root, or null. */
	public XmlNode selectOneNode(String path) {
		String[] steps = path.replaceFirst("^/", "").split("/");
		if (!steps[0].equals(root.getName())) {
			return null;
		}
		XmlNode node = root;
		for (int i = 1; i < steps.length && node != null; i++) {
			node = node.getChildNode(steps[i]);
		}
		return node;
	}
}
