package com.wellebex.tamcx.util;

import java.io.IOException;

import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.BodyContent;

public class TagUtil {

	public static void display(PageContext pagecontext, String s)
			throws IOException {
		pagecontext.getOut().print(s);
	}

	/**
	 * Prints s, then the tag body, then a closing select tag followed by other, so s should open a
	 * select element. A failure writing the body is printed, and the closing tag is still written.
	 */
	public static void displayBodyContent(PageContext pagecontext,
			StringBuffer s, BodyContent bodyContent, String other)
			throws IOException {
		pagecontext.getOut().print(s);
		if (bodyContent != null) {
			try {
				bodyContent.writeOut(bodyContent.getEnclosingWriter());
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		pagecontext.getOut().print("</select>" + other);
	}
}
