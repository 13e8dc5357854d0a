/*
 * JSP body-tag base that collects fourteen HTML event-handler attributes through its setters,
 * which the container calls for each attribute written on the tag. Subclasses read the protected
 * fields when they produce their markup, so adding an event means adding both a field and a setter
 * here.
 */
package com.wellebex.tamcx.util.tag.html.common;

import javax.servlet.jsp.tagext.BodyTagSupport;

/**
 * HTML事件属性, 由页面标签原样输出
 */
public class HtmlEvent extends BodyTagSupport {

	private static final long serialVersionUID = 1L;

	/**
	 * Each handler stays null when its attribute is absent, so a subclass can test for null and
	 * leave that attribute out of the output.
	 */
	protected String onBlur = null;
	protected String onChange = null;
	protected String onClick = null;
	protected String onDblClick = null;
	protected String onFocus = null;
	protected String onKeyDown = null;
	protected String onKeyPress = null;
	protected String onKeyUp = null;
	protected String onMouseDown = null;
	protected String onMouseMove = null;
	protected String onMouseOut = null;
	protected String onMouseOver = null;
	protected String onMouseUp = null;
	protected String onSelect = null;

	public void setOnBlur(String onBlur) {
		this.onBlur = onBlur;
	}

	public void setOnChange(String onChange) {
		this.onChange = onChange;
	}

	public void setOnClick(String onClick) {
		this.onClick = onClick;
	}

	public void setOnDblClick(String onDblClick) {
		this.onDblClick = onDblClick;
	}

	public void setOnFocus(String onFocus) {
		this.onFocus = onFocus;
	}

	public void setOnKeyDown(String onKeyDown) {
		this.onKeyDown = onKeyDown;
	}

	public void setOnKeyPress(String onKeyPress) {
		this.onKeyPress = onKeyPress;
	}

	public void setOnKeyUp(String onKeyUp) {
		this.onKeyUp = onKeyUp;
	}

	public void setOnMouseDown(String onMouseDown) {
		this.onMouseDown = onMouseDown;
	}

	public void setOnMouseMove(String onMouseMove) {
		this.onMouseMove = onMouseMove;
	}

	public void setOnMouseOut(String onMouseOut) {
		this.onMouseOut = onMouseOut;
	}

	public void setOnMouseOver(String onMouseOver) {
		this.onMouseOver = onMouseOver;
	}

	public void setOnMouseUp(String onMouseUp) {
		this.onMouseUp = onMouseUp;
	}

	public void setOnSelect(String onSelect) {
		this.onSelect = onSelect;
	}
}
