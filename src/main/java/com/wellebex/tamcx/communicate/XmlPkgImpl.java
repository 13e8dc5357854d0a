/*
 * Wraps one JDOM document and its root element. An instance is created either holding only an
 * empty root or by parsing a message; setPkgItem, setNodeText and setNode then fill it, and
 * getPkgString turns it back into a single line of text. Paths are resolved level by level from
 * root, taking the first child with each name. The setters create any missing levels, while
 * getNode returns null for them. Empty values are stored as a single space, which the trimming
 * getNodeText reads back as an empty string.
 */
package com.wellebex.tamcx.communicate;

import com.wellebex.tamcx.common.Constant;
import com.wellebex.tamcx.util.HsException;
import com.wellebex.tamcx.util.String.StringUtils;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

public class XmlPkgImpl implements XmlPkg {
    // 当前处理的完整xml模板
    protected Document xmlDoc = null;

    // 当前处理的根节点
    protected Element root = null;

    // 取节点字段的分隔符
    protected final char PATHSPLIT = '/';

    // 新建一个未设置值的xml文档
    public XmlPkgImpl() throws HsException {
        try {
            SAXBuilder sb = new SAXBuilder();
            this.xmlDoc = sb
                    .build(new StringReader(
                            "<?xml version=\"1.0\" encoding=\"GB2312\"?><root></root>"));
            this.root = xmlDoc.getRootElement();
        } catch (Exception e) {
            throw new HsException("00001", "创建空xml文档失败！\n" + e.getMessage(), e);
        }
    }

    // 根据报文buf，生成一个xml支持的文档，并传入xmlDoc
    public XmlPkgImpl(String buf) throws HsException {
        try {
            // When USETEMPPKG is set, buf goes to SAXBuilder.build(String), which JDOM reads as a
            // system ID (a URI or file location), not as XML text. Otherwise the text of buf
            // itself is parsed as the message.
            if (Constant.USETEMPPKG) {
                SAXBuilder sb = new SAXBuilder();
                // Set before build so that the features apply to this parse.
                disableExternalEntities(sb);
                this.xmlDoc = sb.build(buf);
                this.root = xmlDoc.getRootElement();
            } else {
                SAXBuilder sb = new SAXBuilder();
                disableExternalEntities(sb);
                this.xmlDoc = sb.build(new StringReader(buf));
                this.root = xmlDoc.getRootElement();
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new HsException("00001", "返回报文转化成xml文档失败！\n" + e.getMessage(), e);
        }
    }

    // 禁止解析外部实体与外部DTD
    private static void disableExternalEntities(SAXBuilder sb) {
        sb.setFeature("http://xml.org/sax/features/external-general-entities", false);
        sb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        sb.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
    }

    /**
     * Appends one child of root per map key, in the map's iteration order, with the value as its
     * text. Null or empty values become a single space so the element is never empty. A non-String
     * value fails the cast, and the exception is rewrapped as HsException. Calling this twice
     * appends the keys again.
     */
    public void setPkgItem(Map pkgItems) throws HsException {
        try {
            if (pkgItems == null || pkgItems.isEmpty()) {
                root.setText(" ");
            }
            Set keySet = pkgItems.keySet();
            for (Iterator it = keySet.iterator(); it.hasNext(); ) {
                String strKey = (String) it.next();
                if (pkgItems.get(strKey) == null
                        || "".equals(pkgItems.get(strKey))) {
                    root.addContent(new Element(strKey).setText(" "));
                } else {
                    root.addContent(new Element(strKey).setText((String) pkgItems
                            .get(strKey)));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new HsException("00001", e.getMessage(), e);
        }
    }

    /**
     * Builds a detached element named prvKey. A String value becomes a text child, with "" turned
     * into a space; a HashMap value recurses into a nested element; a null value gives a space
     * child; any other type adds nothing. Example: "a" with {b="", c={d="1"}} gives <a><b>
     * </b><c><d>1</d></c></a>. The result must be attached by the caller, for example through
     * setNode.
     */
    public Element commPak(String prvKey, Map prvMap) {
        Element elem = new Element(prvKey);
        if (prvMap == null || prvMap.isEmpty()) {
            elem.setText(" ");
        }
        String key;
        Object prvObj;
        for (Iterator it = prvMap.keySet().iterator(); it.hasNext(); ) {
            key = (String) it.next();
            prvObj = prvMap.get(key);
            if (prvObj != null) {
                if (prvObj instanceof String) {
                    String prvStr = (String) prvObj;
                    if (prvStr.equals("")) {
                        elem.addContent(new Element(key).setText(" "));
                    } else {
                        elem.addContent(new Element(key).setText(prvStr));
                    }
                    continue;
                } else if (prvObj instanceof HashMap) {
                    Element elemChild = commPak(key, (HashMap) prvObj);
                    elem.addContent(elemChild);
                    continue;
                }
            } else {
                elem.addContent(new Element(key).setText(" "));
            }
        }
        return elem;
    }

    // 将document转换为string
    public String xml2String(Document doc) throws HsException {
        XMLOutputter otpt = new XMLOutputter();
        StringWriter out = new StringWriter();
        try {
            Format fmt = Format.getRawFormat();
            fmt.setEncoding("GB2312");
            otpt.setFormat(fmt);
            otpt.output(doc, out);
            out.close();
        } catch (Exception e) {
            throw new HsException("00001", "xml转化到字符串失败！\n" + e.getMessage(), e);
        }

        return out.toString();
    }

    public String getPkgString() throws HsException {
        // Removes CR and LF and swaps double quotes for single ones, so the declaration comes out
        // as <?xml version='1.0' encoding='GB2312'?> on one line with the body.
        String tmpStr = xml2String(xmlDoc);
        tmpStr = StringUtils.replace(tmpStr, "\r", "");
        tmpStr = StringUtils.replace(tmpStr, "\n", "");
        tmpStr = StringUtils.replace(tmpStr, "\"", "\'");
        return tmpStr;
    }

    /**
     * Descends from root one path item at a time. If items 2 and 3 are datalist and data1, the
     * result is root's datalist child's data1 child. A path with no items, or any missing level,
     * gives null.
     */
    public Element getNode(String dictPath) throws HsException {
        Element tempEle = null;
        Element subEle = null;
        List list = null;
        int index = 2;
        try {
            String nodeName = StringUtils.GetItemfromStr(dictPath, index,
                    PATHSPLIT);
            tempEle = this.root;
            while (!nodeName.equals("")) {
                subEle = null;
                list = tempEle.getChildren();
                // subEle is cleared after each mismatch, so leaving the loop without a match
                // leaves it null; on duplicates the first match wins.
                for (Iterator it = list.iterator(); it.hasNext(); ) {
                    subEle = (Element) it.next();
                    if (subEle.getName().equals(nodeName)) {
                        break;
                    }
                    subEle = null;
                }
                if (subEle == null) {
                    return null;
                }
                index++;
                nodeName = StringUtils.GetItemfromStr(dictPath, index,
                        PATHSPLIT);
                tempEle = subEle;
            }
            return subEle;
        } catch (Exception e) {
            throw new HsException("00001", "xml转化到字符串失败！\n" + e.getMessage(), e);
        }
    }

    /**
     * Trims surrounding whitespace, so the single-space placeholder reads as "".
     */
    public String getNodeText(Element ele) {
        String nodeValue = null;
        if (ele == null) {
            return "";
        }
        nodeValue = ele.getTextTrim();
        return nodeValue;
    }

    /**
     * A missing node gives "" rather than null, because getNode's null is passed to the Element
     * overload.
     */
    public String getNodeText(String dictPath) throws HsException {
        String nodeValue = null;
        try {
            Element ele = getNode(dictPath);
            nodeValue = getNodeText(ele);
        } catch (Exception e) {
            throw new HsException("00001", "xml转化到字符串失败！\n" + e.getMessage(), e);
        }
        return nodeValue;
    }

    /**
     * Looks only at root's first direct child named detailName. Each child of that element becomes
     * one map of its own children's names to their untrimmed text, so a placeholder stays " ".
     * Repeated names keep the last value. A row with no children still adds an empty map, which
     * keeps positions aligned. A missing detail gives an empty list.
     */
    public List getNodeList(String detailName) throws HsException {
        List list = new ArrayList();
        Element tmpEle = null;
        Element parentEle = null;
        Element eMxUnit = null;
        Element childEle = null;
        Map tmpMap = null;
        tmpEle = this.root;
        parentEle = tmpEle.getChild(detailName);
        List tmpList = parentEle == null ? null : parentEle.getChildren(); // 无此明细时为空列表
        if (tmpList == null || tmpList.isEmpty()) {
            return list;
        } else {
            for (int i = 0; i < tmpList.size(); i++) {
                tmpMap = new HashMap();
                eMxUnit = (Element) tmpList.get(i);
                List child = eMxUnit.getChildren();
                if (child == null || child.isEmpty()) {
                } else {
                    for (int j = 0; j < child.size(); j++) {
                        childEle = (Element) child.get(j);
                        String name = childEle.getName();
                        String value = childEle.getText();
                        tmpMap.put(name, value);
                    }
                }
                list.add(tmpMap);
            }
        }

        return list;
    }

    /**
     * Walks the path like getNode but creates missing levels. The text is appended after any
     * existing content rather than replacing it, so setting "a" and then "b" gives "ab".
     */
    public void setNodeText(String dictPath, String eleValue) throws HsException {
        Element tempEle = null;
        Element subEle = null;
        List list = null;
        int index = 2;
        try {
            String nodeName = StringUtils.GetItemfromStr(dictPath, index,
                    PATHSPLIT);
            tempEle = this.root;
            while (!nodeName.equals("")) {
                subEle = null;
                list = tempEle.getChildren();
                for (Iterator it = list.iterator(); it.hasNext(); ) {
                    subEle = (Element) it.next();
                    if (subEle.getName().equals(nodeName)) {
                        break;
                    }
                    subEle = null;
                }
                if (subEle == null) {
                    subEle = new Element(nodeName);
                    tempEle.addContent(subEle);
                }

                index++;
                nodeName = StringUtils.GetItemfromStr(dictPath, index,
                        PATHSPLIT);
                tempEle = subEle;
            }
            eleValue = ((eleValue == null) || (eleValue.equals("")) ? " "
                    : eleValue);
            subEle.addContent(eleValue);
        } catch (Exception e) {
            throw new HsException("00001", "xml转化到字符串失败！\n" + e.getMessage(), e);
        }
    }

    /**
     * Same walk as setNodeText, but attaches ele under the last element. JDOM refuses an element
     * that already has a parent, and that failure comes back as HsException.
     */
    public void setNode(String dictPath, Element ele) throws HsException {
        Element tempEle = null;
        Element subEle = null;
        List list = null;
        int index = 2;
        try {
            String nodeName = StringUtils.GetItemfromStr(dictPath, index,
                    PATHSPLIT);
            tempEle = this.root;
            while (!nodeName.equals("")) {
                subEle = null;
                list = tempEle.getChildren();
                for (Iterator it = list.iterator(); it.hasNext(); ) {
                    subEle = (Element) it.next();
                    if (subEle.getName().equals(nodeName)) {
                        break;
                    }
                    subEle = null;
                }
                if (subEle == null) {
                    subEle = new Element(nodeName);
                    tempEle.addContent(subEle);
                }

                index++;
                nodeName = StringUtils.GetItemfromStr(dictPath, index,
                        PATHSPLIT);
                tempEle = subEle;
            }
            subEle.addContent(ele);
        } catch (Exception e) {
            throw new HsException("00001", "xml转化到字符串失败！\n" + e.getMessage(), e);
        }
    }

    /**
     * Parses a sample with two rows and prints [{userid=11, username=ffee}, {userid=22,
     * username=fdse}], with key order inside each map set by HashMap.
     */
    public static void main(String args[]) {
        String tempText = "<root><head>fsdfds</head><datalist>"
                + "<data1><userid>11</userid><username>ffee</username></data1>"
                + "<data2><userid>22</userid><username>fdse</username></data2>"
                + "</datalist></root>";

        try {
            XmlPkgImpl xml = new XmlPkgImpl(tempText);
            List list = xml.getNodeList("datalist");
            System.out.println(list.toString());
        } catch (Exception e) {
            System.out.println(e.getMessage());
        }
    }
}
