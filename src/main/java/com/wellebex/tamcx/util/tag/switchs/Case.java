/*
 * JSP tag that includes its body only when its option equals the Integer an enclosing SwitchTag
 * stores in page attribute "express". A null option skips the body, and the rest of the page is
 * always evaluated.
 */
package com.wellebex.tamcx.util.tag.switchs;

import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class Case extends BodyTagSupport {


	private Integer option = null ;
	private Integer value  = null ;
    public int doStartTag() throws JspTagException{
		// The value is read on every start, so each Case sees the value set by the innermost
		// SwitchTag that is currently open.
		value = (Integer)pageContext.getAttribute("express");
		if(this.getOption() == null) return SKIP_BODY ;
		if(this.getOption().intValue() != value.intValue()) return SKIP_BODY ;
		else return EVAL_BODY_INCLUDE ;
	}

	public int doEndTag() throws JspTagException{
		return EVAL_PAGE ;
	}
	/**
	 * @return Returns the option.
	 */
	public Integer getOption() {
		return option;
	}
	/**
	 * @param option The option to set.
	 */
	public void setOption(Integer option) {
		this.option = option;
	}


}
