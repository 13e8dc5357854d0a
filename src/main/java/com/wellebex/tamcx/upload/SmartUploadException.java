/*
 * Checked exception for upload errors, built only from a message string.
 */
package com.wellebex.tamcx.upload;

public class SmartUploadException extends Exception {
	private static final long serialVersionUID = -7042145819979247021L;

	SmartUploadException(String s) {
		super(s);
	}
}
