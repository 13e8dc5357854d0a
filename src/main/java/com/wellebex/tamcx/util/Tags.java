/*
 * Builds HTML fragments as strings: a paging bar whose links call a page-side toPage function, and
 * drop-down lists from a dictionary map. Every select variant sorts the entries by key, shows only
 * the keys listed in allItems unless it is "-1", and marks the option whose key equals defKey as
 * selected. Names, keys and labels pass through escapeHtml, and values placed in script strings
 * also pass through escapeJs.
 */
package com.wellebex.tamcx.util;

import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeMap;

public class Tags {
	/**
	 * 
	 * @param rowValues
	 *            总页数
	 * @param currPage
	 *            当前页数
	 * @return 翻页的HTML字符串
	 */
	public static String turnPage(String rowValues, String currPage) {
		StringBuffer retStr = new StringBuffer();
		// A null or "0" page count and a null current page both default to "1"; other values, even
		// non-numeric ones, pass through unchanged.
		rowValues = (rowValues == null || rowValues.equals("0")) ? "1"
				: rowValues;
		currPage = (currPage == null) ? "1" : currPage;
		retStr
				.append("<td height='30' bgcolor='#FFFFFF' class='listRow'>共<font color='red'> <b>");
		retStr.append(escapeHtml(rowValues));
		retStr.append("</b> </font>页/当前第<font color='green'> <b>");
		retStr.append(escapeHtml(currPage));
		retStr
				.append("</b> </font>页&nbsp;&nbsp;<a href=\"javascript:toPage('','1');\">首页</a>&nbsp;<a href=\"javascript:toPage('prev','");
		// These values sit inside a JavaScript string in a double-quoted attribute, so they are
		// JS-escaped first and then HTML-escaped. The browser decodes the entities before running
		// the script. Example: O'k becomes O\'k, then O\&#39;k.
		retStr.append(escapeHtml(escapeJs(currPage)));
		retStr
				.append("');\">上一页</a>&nbsp;<a href=\"javascript:toPage('next','");
		retStr.append(escapeHtml(escapeJs(currPage)));
		retStr.append("');\">下一页</a>&nbsp;<a href=\"javascript:toPage('','");
		retStr.append(escapeHtml(escapeJs(rowValues)));
		retStr.append("');\">末页</a>&nbsp;</td>");
		// The current page is repeated as a hidden input named currPage, HTML-escaped for the
		// single-quoted value attribute.
		retStr.append("<input type='hidden' name='currPage' value='");
		retStr.append(escapeHtml(currPage));
		retStr.append("'>");
		return retStr.toString();
	}

	/**
	 * Replaces the five characters that can end an attribute value or start markup with entities;
	 * null stays null. Example: a<b&"c" becomes a&lt;b&amp;&quot;c&quot;.
	 */
	private static String escapeHtml(String s) {
		if (s == null)
			return null;
		StringBuffer sb = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&#39;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Backslash-escapes backslash, both quote marks, CR and LF for use inside a JavaScript string
	 * literal; a\b becomes a\\b, and null stays null.
	 */
	private static String escapeJs(String s) {
		if (s == null)
			return null;
		StringBuffer sb = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '\\': sb.append("\\\\"); break;
			case '\'': sb.append("\\'"); break;
			case '"': sb.append("\\\""); break;
			case '\r': sb.append("\\r"); break;
			case '\n': sb.append("\\n"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * @param objName
	 *            对象名称
	 * @param dict
	 *            字典哈希表
	 * @param defKey
	 *            默认字典主键值
	 * @return String 返回该下拉列表对象的HTML代码
	 */
	public static String select(String objName, HashMap dict, String defKey) {
		// "-1" as allItems means no key filter, so every dictionary entry is listed.
		return select(objName, dict, defKey, "-1", false, true);
	}

	/**
	 * @param objName
	 *            对象名称
	 * @param dict
	 *            字典哈希表
	 * @param defKey
	 *            默认字典主键值
	 * @param empHead
	 *            是否加入空值在列表头部
	 * @return String 返回该下拉列表对象的HTML代码
	 */
	public static String select(String objName, HashMap dict, String defKey,
			boolean empHead) {
		return select(objName, dict, defKey, "-1", empHead, true);
	}

	/**
	 * @param objName
	 *            对象名称
	 * @param dict
	 *            字典哈希表
	 * @param defKey
	 *            默认字典主键值
	 * @param empHead
	 *            是否加入空值在列表头部
	 * @param isEnable
	 *            该下拉列表是否可用
	 * @return String 返回该下拉列表对象的HTML代码
	 */
	public static String select(String objName, HashMap dict, String defKey,
			boolean empHead, boolean isEnable) {
		return select(objName, dict, defKey, "-1", empHead, isEnable);
	}

	/**
	 * @param objName
	 *            对象名称
	 * @param dict
	 *            字典哈希表
	 * @param defKey
	 *            默认字典主键值
	 * @param allItems
	 *            所含字典主键(各主键间用&号隔开)
	 * @return String 返回该下拉列表对象的HTML代码
	 */
	public static String select(String objName, HashMap dict, String defKey,
			String allItems) {
		return select(objName, dict, defKey, allItems, false, true);
	}

	/**
	 * @param objName
	 *            对象名称
	 * @param dict
	 *            字典哈希表
	 * @param defKey
	 *            默认字典主键值
	 * @param allItems
	 *            所含字典主键(各主键间用&号隔开)
	 * @param empHead
	 *            是否加入空值在列表头部
	 * @param isEnable
	 *            该下拉列表是否可用
	 * @return String 返回该下拉列表对象的HTML代码
	 */
	public static String select(String objName, HashMap dict, String defKey,
			String allItems, boolean empHead, boolean isEnable) {
		// Shared body of the select overloads. allItems must not be null, since split is called on
		// it, and defKey must not be null once any entry is shown; dict keys and values must be
		// Strings.
		StringBuffer htmlStr = new StringBuffer("<select name='");
		htmlStr.append(escapeHtml(objName)).append("' ");
		if (!isEnable)
			htmlStr.append("disabled >");
		else
			htmlStr.append(">");
		if (empHead)
			htmlStr.append("<option value=''>全部</option>");
		String allItem[] = allItems.split("&");
		// Copying into a TreeMap orders the options by natural String order of the keys, so "10"
		// comes before "2".
		TreeMap dictTree = new TreeMap();
		dictTree.putAll(dict);
		Iterator it = dictTree.keySet().iterator();
		while (it.hasNext()) {
			boolean isShow = false;
			String dictKey = (String) it.next();
			// The label is read from the original map, which holds the same entries as the sorted
			// copy.
			String dictInfo = (String) dict.get(dictKey);
			// Example: allItems "01&03" with keys 01, 02 and 03 shows only 01 and 03; each key is
			// compared with every part of allItems.
			if (!"-1".equals(allItems)) {
				for (int i = 0; i < allItem.length; i++) {
					if (dictKey.equals(allItem[i])) {
						isShow = true;
						break;
					}
				}
			} else {
				isShow = true;
			}
			if (isShow) {
				// At most one option is marked selected, because keys in a map are unique; if
				// defKey matches none, no option carries the selected attribute and the browser
				// shows the first one.
				if (defKey.equals(dictKey)) {
					htmlStr
							.append("<option value='").append(escapeHtml(dictKey))
							.append("' selected>").append(escapeHtml(dictInfo)).append(
									"</option>");
				} else {
					htmlStr.append("<option value='").append(escapeHtml(dictKey))
							.append("'>").append(escapeHtml(dictInfo)).append("</option>");
				}
			}
		}
		htmlStr.append("</select>");
		return htmlStr.toString();
	}

	/**
	 * Uses the same filtering and ordering as select, but the optional head option is blank
	 * instead of labelled, and choosing an option calls a page-side change() function.
	 */
	public static String selectHeadNull(String objName, HashMap dict,
			String defKey, String allItems, boolean empHead, boolean isEnable) {
		StringBuffer htmlStr = new StringBuffer("<select name='");
		htmlStr.append(escapeHtml(objName)).append("' ");
		if (!isEnable)
			htmlStr.append("disabled ");
		// The leading space keeps the handler apart from disabled; when the list is enabled, the
		// tag just gets two spaces.
		htmlStr.append(" onChange='javascript:change()'>");
		if (empHead)
			htmlStr.append("<option value=''></option>");
		String allItem[] = allItems.split("&");
		TreeMap dictTree = new TreeMap();
		dictTree.putAll(dict);
		Iterator it = dictTree.keySet().iterator();
		while (it.hasNext()) {
			boolean isShow = false;
			String dictKey = (String) it.next();
			String dictInfo = (String) dict.get(dictKey);
			if (!"-1".equals(allItems)) {
				for (int i = 0; i < allItem.length; i++) {
					if (dictKey.equals(allItem[i])) {
						isShow = true;
						break;
					}
				}
			} else {
				isShow = true;
			}
			if (isShow) {
				if (defKey.equals(dictKey)) {
					htmlStr
							.append("<option value='").append(escapeHtml(dictKey))
							.append("' selected>").append(escapeHtml(dictInfo)).append(
									"</option>");
				} else {
					htmlStr.append("<option value='").append(escapeHtml(dictKey))
							.append("'>").append(escapeHtml(dictInfo)).append("</option>");
				}
			}
		}
		htmlStr.append("</select>");
		return htmlStr.toString();
	}

	/**
	 * Works like selectHeadNull without the head option or the disabled state; choosing an option
	 * calls change1().
	 */
	public static String selectforChange(String objName, HashMap dict,
			String defKey, String allItems) {
		StringBuffer htmlStr = new StringBuffer("<select name='");
		htmlStr.append(escapeHtml(objName)).append("' ");
		htmlStr.append(" onChange='javascript:change1()'>");
		String allItem[] = allItems.split("&");
		TreeMap dictTree = new TreeMap();
		dictTree.putAll(dict);
		Iterator it = dictTree.keySet().iterator();
		while (it.hasNext()) {
			boolean isShow = false;
			String dictKey = (String) it.next();
			String dictInfo = (String) dict.get(dictKey);
			if (!"-1".equals(allItems)) {
				for (int i = 0; i < allItem.length; i++) {
					if (dictKey.equals(allItem[i])) {
						isShow = true;
						break;
					}
				}
			} else {
				isShow = true;
			}
			if (isShow) {

				if (defKey.equals(dictKey)) {
					htmlStr
							.append("<option value='").append(escapeHtml(dictKey))
							.append("' selected>").append(escapeHtml(dictInfo)).append(
									"</option>");
				} else {
					htmlStr.append("<option value='").append(escapeHtml(dictKey))
							.append("'>").append(escapeHtml(dictInfo)).append("</option>");
				}
			}
		}
		htmlStr.append("</select>");
		return htmlStr.toString();
	}

	/**
	 * @param str_ 任意对象输入
	 * @return 修整过（trim）后的字符串
	 */
	public static String getStrTrim(Object str_) {
		// String input is trimmed, any other object is turned into text by toString, and null
		// gives "". Example: "  ab " gives "ab".
		String str = null;
		if (str_ instanceof String) {
			str = str_ != null ? ((String) str_).trim() : "";
		} else {
			str = str_ != null ? str_.toString() : "";
		}
		return str;
	}

	/**
	 * Prints "ssss" as a quick manual check of getStrTrim.
	 */
	public static void main(String[] args) {
		System.out.println(getStrTrim("ssss"));
	}
}
