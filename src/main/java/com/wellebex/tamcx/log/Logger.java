package com.wellebex.tamcx.log;

/**
 * The configuration steps of a logger: read the XML, write the properties, then read them. refresh
 * rebuilds the logger.
 */
public abstract interface Logger
{

	public abstract void readProperties()
			throws LoggerException;

	public abstract void readXmlLog()
			throws LoggerException;

	public abstract void writeProperties()
			throws LoggerException;

	public abstract void refresh()
			throws LoggerException;
}
