package com.wellebex.tamcx.database.util;

import com.wellebex.tamcx.util.HsException;

/**
 * Pluggable two-way conversion of data source password strings; both directions report failure as
 * HsException.
 */
public abstract interface DataSourceDes
{
	
	public abstract String enc(String paramString)
			throws HsException;

	public abstract String des(String paramString)
			throws HsException;
}
