package com.wellebex.jres.interfaces.exception;

import java.util.Arrays;

/**
 * Stand-in for the maker's framework exception, which no registry serves: an error code with
 * its cause and the values the message names.
 */
public class JRESBaseException extends Exception {

	private static final long serialVersionUID = 1L;

	public JRESBaseException(String errorNo, Throwable cause, Object[] params) {
		super(errorNo + (params == null ? "" : Arrays.asList(params).toString()), cause);
	}
}
