/*
 * Declares the configuration steps of a logger: read XML, write properties, read properties and
 * refresh, each of which can fail with LoggerException.
 */
package com.wellebex.tamcx.log;

public interface Logger
{

	public void readProperties()
			throws LoggerException;

	public void readXmlLog()
			throws LoggerException;

	public void writeProperties()
			throws LoggerException;

	public void refresh()
			throws LoggerException;
}
