package com.wellebex.tamcx.util.tag;

import java.io.IOException;

import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * JSP tag that includes its body only when the condition attribute is true. doEndTag writes out
 * any buffered body to the enclosing writer, and the rest of the page is always evaluated. The
 * condition defaults to false, so an unset attribute skips the body.
 */
public class IfTag extends BodyTagSupport {
	
	private boolean condition = false;
	
	public IfTag() {}
	
	public int doStartTag() throws JspTagException {
		if (condition)
			return EVAL_BODY_INCLUDE;
		else
			return SKIP_BODY;
	}
	
	public int doEndTag() throws JspTagException {
		try {
			
			//将标签体的内容输出到网页上
			if (bodyContent != null) {
				// With EVAL_BODY_INCLUDE the body goes straight to the page, so this copy runs
				// only when a bodyContent has been set.
				bodyContent.writeOut(bodyContent.getEnclosingWriter());
			}
			
		} catch (IOException e) {
			System.out.println(new StringBuffer("ERROR:").append(e.toString()).toString());
		}
		return EVAL_PAGE;
	}
	
	/**
	 * 条件设置方法，在模板中用该方法指定条件。
	 * @param condition boolean
	 */
	public void setCondition(boolean condition) {
		this.condition = condition;
	}

}
