/*
 * Mutable description of one column in a paged table. Only name is fixed by the constructor; id,
 * type, value, width and the link settings are set through setters.
 */
package com.wellebex.tamcx.util.tag.page;

/**
 * 分页表格的一列: 以列名为键放入header(LinkedHashMap)
 * type为chk、text、button、img时为特殊域, linkUrl中的":列名"替换为该行的值
 */
public class PageHeader {

	private String id;
	private String name;
	private String type;
	private String value;
	/**
	 * width starts as "", while the other optional fields start as null.
	 */
	private String width = "";
	private String linkUrl;
	private String linkTarget;

	public PageHeader(String name) {
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getWidth() {
		return width;
	}

	public void setWidth(String width) {
		this.width = width;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}

	public String getLinkTarget() {
		return linkTarget;
	}

	public void setLinkTarget(String linkTarget) {
		this.linkTarget = linkTarget;
	}
}
