/*
 * Declares a pair of string operations, enc and des, each of which can fail with HsException.
 */
package com.wellebex.tamcx.database.util;

import com.wellebex.tamcx.util.HsException;

public interface DataSourceDes
{
	
	public String enc(String target)
			throws HsException;

	public String des(String target)
			throws HsException;
}
