package com.wellebex.tamcx.util.tag.switchs;

import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * Stores express as page attribute "express" so that nested Case tags can compare against it. A
 * switch nested in another's case puts the outer value back at its end.
 */
public class SwitchTag extends BodyTagSupport {



	private Integer express = null ;

	/** 外层switch的值, 本标签结束时恢复 */
	private Object outer = null ;


	public int doStartTag() throws JspTagException{
		// With no express value, the whole body is skipped, including every case.
		if(this.getExpress() == null) return SKIP_BODY ;
		outer = this.pageContext.getAttribute("express");
		this.pageContext.setAttribute("express",this.getExpress());
		return EVAL_BODY_INCLUDE ;
	}

	public int doEndTag() throws JspTagException{
		if(this.getExpress() != null && outer != null) this.pageContext.setAttribute("express",outer);
		return EVAL_PAGE ;
	}

	/**
	 * @return Returns the express.
	 */
	public Integer getExpress() {
		return express;
	}
	/**
	 * @param express The express to set.
	 */
	public void setExpress(Integer express) {
		this.express = express;
	}

}
