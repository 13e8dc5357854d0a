/*
 * Turns a password into its DES hex form through HsDes.enc, returning null instead of throwing
 * when encryption fails.
 */
package com.wellebex.tamcx.util;

import com.wellebex.tamcx.database.util.HsDes;

/**
 * 用户密码加密
 */
public class EncryDes {

	/**
	 * 返回密码的密文, 加密失败时返回null
	 */
	public String getEncPass(String password) {
		try {
			return HsDes.enc(password);
		} catch (HsException e) {
			return null;
		}
	}
}
