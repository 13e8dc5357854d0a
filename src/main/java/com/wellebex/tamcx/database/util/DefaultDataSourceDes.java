/*
 * Implements DataSourceDes by handing enc to HsDes.enc and des to HsDes.dec. Results and any
 * HsException pass through unchanged, with no extra handling.
 */
package com.wellebex.tamcx.database.util;

import com.wellebex.tamcx.util.HsException;

/**
 * 默认数据源密码加密处理
 * 
 */
public class DefaultDataSourceDes implements DataSourceDes
{

	@Override
	public String enc(String target) throws HsException
	{
		return HsDes.enc(target);
	}

	@Override
	public String des(String target) throws HsException
	{
		return HsDes.dec(target);
	}

}
