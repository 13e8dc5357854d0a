/*
 * Holds one shared instance that loads base.xml into a SystemXML through CacheManageSupport and
 * exposes the resulting SCache. The static block builds it at class load; if that fails, the
 * message is printed and getInstance retries on its next call, reporting a failure as error 00006.
 */
package com.wellebex.tamcx.util;

import com.wellebex.tamcx.util.cache.CacheManageSupport;
import com.wellebex.tamcx.util.cache.SCache;
import com.wellebex.tamcx.util.xml.SystemXML;

public final class SCacheManage {
	private SystemXML sysXML = new SystemXML();
	private static String fileName = "base.xml";
	private static SCacheManage cacheManage;

	static {
		try {
			cacheManage = new SCacheManage();
		} catch (HsException e) {
			System.out.println(e.getMessage());
		}
	}

	public static SCacheManage getInstance() throws HsException {
		if (cacheManage == null) {
			try {
				cacheManage = new SCacheManage();

			} catch (HsException e) {
				throw new HsException("00006", "系统配置文件错误");
			}
		}
		return cacheManage;

	}

	private SCacheManage() throws HsException {
		init();
	}

	public void init() throws HsException {
		CacheManageSupport support = new CacheManageSupport();
		support.init(fileName, false, sysXML);
	}

	public void refresh() throws HsException {
		CacheManageSupport support = new CacheManageSupport();
		support.init(fileName, false, sysXML);
	}

	public SCache getSCache() {
		return sysXML.getSCache();
	}

	public String getValue(String parent, String child) throws HsException {
		// A child missing under the parent yields "" rather than null.
		String str = (String) sysXML.getSCache().getChildMap(parent).get(child);
		if (str == null)
			str = "";
		return str;
	}
}
