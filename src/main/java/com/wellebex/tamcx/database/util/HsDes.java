/*
 * Encrypts and decrypts strings with DES in ECB mode and PKCS5 padding, building a new Cipher from
 * the fixed key on every call. enc turns UTF-8 bytes into upper-case hex, and dec reverses this,
 * so dec(enc(s)) returns s.
 */
package com.wellebex.tamcx.database.util;

import com.wellebex.tamcx.util.HsException;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES加解密, 密文为十六进制串
 */
public class HsDes {

	private static final byte[] KEY = "tamcx.hs".getBytes();

	public static String enc(String target) throws HsException {
		try {
			byte[] out = cipher(Cipher.ENCRYPT_MODE).doFinal(target.getBytes("UTF-8"));
			StringBuffer hex = new StringBuffer();
			for (int i = 0; i < out.length; i++) {
				// Each byte becomes two hex digits, high nibble first: the byte -1 gives "ff",
				// which is upper-cased to "FF" below. Padding makes the output a multiple of 8
				// bytes, so "abc" encrypts to 16 hex characters.
				hex.append(Character.forDigit((out[i] >> 4) & 0xF, 16)).append(Character.forDigit(out[i] & 0xF, 16));
			}
			return hex.toString().toUpperCase();
		} catch (Exception e) {
			throw new HsException("00001", "加密失败:" + e.getMessage(), e);
		}
	}

	public static String dec(String target) throws HsException {
		try {
			// Reads two hex characters per byte. With an odd length, the last character is
			// dropped.
			byte[] in = new byte[target.length() / 2];
			for (int i = 0; i < in.length; i++) {
				in[i] = (byte) Integer.parseInt(target.substring(2 * i, 2 * i + 2), 16);
			}
			return new String(cipher(Cipher.DECRYPT_MODE).doFinal(in), "UTF-8");
		} catch (Exception e) {
			throw new HsException("00001", "解密失败:" + e.getMessage(), e);
		}
	}

	private static Cipher cipher(int mode) throws Exception {
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(KEY)));
		return cipher;
	}
}
