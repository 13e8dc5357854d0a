/*
 * Splits a string on any character of delim and keeps empty fields, unlike
 * java.util.StringTokenizer. A single cursor, pos, moves forward as nextToken consumes each token
 * and the delimiter after it. hasMoreTokens and countTokens read that cursor without moving it.
 */
package com.wellebex.tamcx.communicate;

import java.util.NoSuchElementException;

/**
 * 同StringTokenizer, 但两个分隔符之间的空串也是一个token
 * 每个token以分隔符结束, 最后一个分隔符后的非空文本也是一个token: "a||c|"为"a"、""、"c"
 */
public class XStringTokenizer {

	private final String str;

	private final String delim;

	private int pos = 0;

	public XStringTokenizer(String str, String delim) {
		this.str = str;
		this.delim = delim;
	}

	public boolean hasMoreTokens() {
		return pos < str.length();
	}

	public String nextToken() {
		if (!hasMoreTokens()) {
			throw new NoSuchElementException();
		}
		int end = pos;
		while (end < str.length() && delim.indexOf(str.charAt(end)) < 0) {
			end++;
		}
		String token = str.substring(pos, end);
		// Steps past the delimiter as well. After a last token with no trailing delimiter, pos
		// becomes length+1, which hasMoreTokens still reports as finished.
		pos = end + 1;
		return token;
	}

	public int countTokens() {
		int count = 0;
		for (int i = pos; i < str.length(); i++) {
			if (delim.indexOf(str.charAt(i)) >= 0) {
				count++;
			}
		}
		// Counts the delimiters from pos, then adds one for any trailing text. "a||c" gives 2+1=3,
		// and "a||c|" gives 3+0=3.
		if (pos < str.length() && delim.indexOf(str.charAt(str.length() - 1)) < 0) {
			count++;
		}
		return count;
	}
}
