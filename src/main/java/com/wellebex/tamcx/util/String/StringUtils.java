/*
 * Extends commons-lang StringUtils, so callers get all its methods plus GetItemfromStr, which only
 * forwards to AbstractXml.getItemfromStr.
 */
package com.wellebex.tamcx.util.String;

import com.wellebex.tamcx.util.HsException;
import com.wellebex.tamcx.util.xml.AbstractXml;

/**
 * commons-lang的StringUtils, 加上按分隔符取第几段
 */
public class StringUtils extends org.apache.commons.lang.StringUtils {

	public static String GetItemfromStr(String sSource, int iIndex, char chSplit) throws HsException {
		return AbstractXml.getItemfromStr(sSource, iIndex, chSplit);
	}
}
