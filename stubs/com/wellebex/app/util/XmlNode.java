package com.wellebex.app.util;

import org.jdom.Element;

/**
 * Stand-in for the maker's configuration node: one element of base.xml.
 */
public class XmlNode {

	private final Element element;

	XmlNode(Element element) {
		this.element = element;
	}

	public String getName() {
		return element.getName();
	}

	/** The first child of that name, or null. */
	public XmlNode getChildNode(String name) {
		Element child = element.getChild(name);
		return child == null ? null : new XmlNode(child);
	}

	public String getTextValue() {
		return element.getTextTrim();
	}
}
