/*
 * Contract for types that load their data from a parsed JDOM document.
 */
package com.wellebex.tamcx.util.xml;

import com.wellebex.tamcx.util.HsException;

import org.jdom.Document;

public interface XMLWrapper {
	public void fill(Document xmlDoc) throws HsException;

}
