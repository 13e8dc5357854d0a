/*
 * A JSP tag that gathers six HTML attribute strings into an ordered map and publishes it in page
 * scope under "prop" before its body runs. The strings cover the table, its header row, even rows,
 * odd rows, body cells and header cells. The container calls the setters before doStartTag, and
 * any attribute left unset keeps its field default. The body is always included, and the rest of
 * the page is always evaluated.
 */
package com.wellebex.tamcx.util.tag.page;

import java.util.LinkedHashMap;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

public class PagePropTag extends TagSupport{
	/**
	 * Each non-empty default is an attribute fragment added after a tag name, so it starts with a
	 * space. Both cell properties default to empty.
	 */
	private String tbproperty=" align=left border=0 cellpadding=0 cellspacing=0 width=100%";
	private String headproperty=" align=left border=0 bgcolor='DFEBF7' ";
	private String trpropertyeven=" align=left border=0 bgcolor='eeeeee'";
	private String trpropertyodd=" align=left border=0 ";
	private String tdproperty="";
	private String tdheadproperty="";
	
	/**
	 * LinkedHashMap keeps insertion order, so iterating "prop" yields table, header, even, odd,
	 * cell, header cell.
	 */
	LinkedHashMap propMap = new LinkedHashMap();
	
	public int doStartTag() throws JspException {
		// prop and propname are parallel arrays: prop[i] is stored under propname[i], so the two
		// arrays must be reordered or extended together.
		String []prop=	{tbproperty,headproperty,trpropertyeven,trpropertyodd,tdproperty,tdheadproperty};
		String []propname=	{PageGlobalNames.TBPROPERTY,PageGlobalNames.HEADPROPERTY,
				PageGlobalNames.TRPROPERTYEVEN,PageGlobalNames.TRPROPERTYODD,
				PageGlobalNames.TDPROPERTY,PageGlobalNames.TDHEADPROPERTY};
		
		
		propMap = new LinkedHashMap(); // 每次使用重新收集, 不带入上一页面的值
		for(int i=0;i<prop.length;i++){
			// A null property is skipped, so that key is absent.
			if(prop[i]!=null){
				propMap.put(propname[i], prop[i]);
			}
		}
		
		// Storing the map in page scope makes it visible only to the current page. A second use of
		// this tag on the same page replaces the map.
		pageContext.setAttribute("prop", propMap);
		// The body is written straight to the current output, and it can already read "prop"
		// because the map was set just above.
		return EVAL_BODY_INCLUDE;
	}
	
	public int doEndTag() throws JspException {
		return EVAL_PAGE;
	} 
	
	public String getHeadproperty() {
		return headproperty;
	}
	public void setHeadproperty(String headproperty) {
		this.headproperty = headproperty;
	}
	public String getTbproperty() {
		return tbproperty;
	}
	public void setTbproperty(String tbproperty) {
		this.tbproperty = tbproperty;
	}
	public String getTdheadproperty() {
		return tdheadproperty;
	}
	public void setTdheadproperty(String tdheadproperty) {
		this.tdheadproperty = tdheadproperty;
	}
	public String getTdproperty() {
		return tdproperty;
	}
	public void setTdproperty(String tdproperty) {
		this.tdproperty = tdproperty;
	}
	public String getTrpropertyeven() {
		return trpropertyeven;
	}
	public void setTrpropertyeven(String trpropertyeven) {
		this.trpropertyeven = trpropertyeven;
	}
	public String getTrpropertyodd() {
		return trpropertyodd;
	}
	public void setTrpropertyodd(String trpropertyodd) {
		this.trpropertyodd = trpropertyodd;
	}
}
