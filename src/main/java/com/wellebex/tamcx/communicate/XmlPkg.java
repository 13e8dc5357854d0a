/*
 * Declares an XML message package built on JDOM. It fills the root from a map, builds an element
 * tree from a nested map, serializes the document, reads or writes nodes addressed by a path, and
 * reads a detail list as rows of maps.
 */
package com.wellebex.tamcx.communicate;

import com.wellebex.tamcx.util.HsException;

import java.util.List;
import java.util.Map;

import org.jdom.Document;
import org.jdom.Element;

public interface XmlPkg {
    public void setPkgItem(Map pkgItems) throws HsException;

    public Element commPak(String prvKey, Map prvMap);

    public String xml2String(Document doc) throws HsException;

    public String getPkgString() throws HsException;

    public Element getNode(String dictPath) throws HsException;

    public String getNodeText(Element ele);

    public String getNodeText(String dictPath) throws HsException;

    public List getNodeList(String detailName) throws HsException;

    public void setNodeText(String dictPath, String eleValue) throws HsException;

    public void setNode(String dictPath, Element ele) throws HsException;
}
