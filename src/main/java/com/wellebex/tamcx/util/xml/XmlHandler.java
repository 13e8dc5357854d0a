/*
 * Contract for building a document from a file, byte stream, character stream or XML string;
 * JdomXml parses each into its document and root.
 */
package com.wellebex.tamcx.util.xml;

import com.wellebex.tamcx.util.HsException;

import java.io.File;
import java.io.InputStream;
import java.io.Reader;

public interface XmlHandler
{
	void build(File file) throws HsException ;

	void build(InputStream in) throws HsException;

	void build(Reader reader) throws HsException ;

	void build(String strDoc) throws HsException;

}
