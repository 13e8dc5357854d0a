/*
 * Writes markup to the JSP page output; displayBodyContent places the tag body between a given
 * opening string and </select> plus extra text.
 */
package com.wellebex.tamcx.util;

import java.io.IOException;

import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.BodyContent;

public class TagUtil {

	public static void display(PageContext pageContext, String s)
			throws IOException {
		pageContext.getOut().print(s);
	}

	public static void displayBodyContent(PageContext pageContext,
			StringBuffer s, BodyContent bodyContent, String other)
			throws IOException {
		pageContext.getOut().print(s);
		if (bodyContent != null) {
			try {
				// If copying the body fails, the error is printed and the closing markup is still
				// written.
				bodyContent.writeOut(bodyContent.getEnclosingWriter());
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		pageContext.getOut().print("</select>" + other);
	}
}
