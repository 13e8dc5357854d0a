/*
 * Renders an HTML select element from the tag's own attributes and the inherited event handler
 * fields. The options are generated from a dictionary source. doStartTag buffers the body.
 * doEndTag builds the opening tag and the options, and an optional red asterisk when the field is
 * required, then hands these with the body to TagUtil.displayBodyContent. dataSource is read as
 * "kind,valueOrAttribute,haveHead,type". The value part is first tried as a request attribute name
 * and otherwise used literally.
 */
package com.wellebex.tamcx.util.tag.html;

import com.wellebex.tamcx.util.Dict;
import com.wellebex.tamcx.util.TagUtil;
import com.wellebex.tamcx.util.tag.html.common.HtmlEvent;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTag;

/**
 * 下拉列表标签
 * 用于下拉列表标签的配置(数据字典转换页面标签)
 * 
 */
public class SelectTag extends HtmlEvent {

	/** 下拉列表标识id*/
	private String id = null;

	/** 下拉列表名字 */
	private String name  = null;

	/** 样式 */
	private String style = null;

	/** 备注*/
	private String remark = null;

	/** 是否必填，必填为true*/
	private String required = null;

	/** 数据来源，数据字典中的“类型-对应内容”映射key值*/
	private String dataSource = null;

	/** 显示标识 */
	private String simplerow = null;

	public SelectTag() {}

	/** 起始标签 */
	public int doStartTag() throws JspException {
		/**
		 * 方法体是可读写,需要处理的
		 * 所以用BodyTagSupport父类
		 */
		return BodyTag.EVAL_BODY_BUFFERED;
	}

	/** 结束标签 */
	public int doEndTag() throws JspException {
		// select collects the opening tag and then the options, options collects the option
		// elements, and other holds the required marker shown after the list.
		StringBuffer select = new StringBuffer();
		StringBuffer options = new StringBuffer();
		StringBuffer other = new StringBuffer();
		boolean isRequired = false;
		// prop and propString are read together by index, so a value and its attribute name must
		// sit at the same position in both arrays.
		String prop[] = {id, name, style, dataSource, required,
						simplerow,onBlur, onChange, onClick, onDblClick, onFocus, onKeyDown,
						 onKeyPress, onKeyUp, onMouseDown,onMouseMove, onMouseOut, onMouseOver,
						 onMouseUp, onSelect, remark};//以后需要添加其他参数的话直接在这里次序中加就行
		String propString[] = {"id", "name", "style", "dataSource", "required",
		"simplerow",  "onBlur", "onChange", "onClick", "onDblClick", "onFocus", "onKeyDown",
		 "onKeyPress", "onKeyUp", "onMouseDown", "onMouseMove","onMouseOut", "onMouseOver",
		 "onMouseUp", "onSelect", "remark"};//以后需要添加其他参数的话直接在这里次序中加就行
		//构建下拉列表
		select.append("<select");
		// Null entries are skipped, so unset attributes produce no output; dataSource is never
		// written as an attribute but expanded into option elements.
		for (int i = 0; i < prop.length; i++) {
			if (prop[i] != null) {
				if ((propString[i] != null & propString[i].equals("dataSource"))) {
					//得到下拉列表的内容
					String[] avalue=dataSource.split(",");
					String value=(String)pageContext.getRequest().getAttribute(avalue[1]);
					if(value==null){
						value=avalue[1];
					}//end if
					options.append(this.getOptions(avalue[0], value, avalue[2], avalue[3]));
				} else {
					// Values are written as given inside double quotes; style "width:100px"
					// becomes ` style="width:100px" `.
					select.append(" " + propString[i] + "=\""+prop[i]+"\" ");
				}//end if
				// Only the exact string "true" marks the field required; "TRUE" or "yes" do not.
				if (propString[i].equals("required") && prop[i].equals("true"))//输出是否必填
					isRequired = true;
			}//end if
		}//end for
		if (isRequired)//如果必填则输出&nbsp;*
			other.append("<font style=\"font-size:12px; font-weight:bolder; color:red;\">&nbsp;*</font>");
		// Options are gathered apart, so they follow the closing ">" whatever position dataSource
		// has in prop.
		select.append(">");
		select.append(options);
		try {
			// An IOException is only printed; the page still continues with EVAL_PAGE.
			TagUtil.displayBodyContent(pageContext, select, bodyContent, other.toString());
		} catch (IOException e) {
			e.printStackTrace();
		}
		return EVAL_PAGE;
	}

	public void setBodyContent(BodyContent bodyContent) {
		super.setBodyContent(bodyContent);
	}

	public String getDataSource() {
		return dataSource;
	}

	public void setDataSource(String dataSource) {
		this.dataSource = dataSource;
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

	public void setName(String name) {
		this.name = name;
	}

	public String getStyle() {
		return style;
	}

	public void setStyle(String style) {
		this.style = style;
	}

	/**
	 * @brief getOptions The startElment type
	 * @param dictKind
	 *            CodeDict.
	 * @param value
	 *            value below to while dict be checke.
	 * @param type
	 *            object from which to get CodeDict .
	 * @param haveHead
	 *            if have a definet "blank".
	 * @return String The Options code of certain dict
	 */
	@SuppressWarnings({ "unchecked", "null" })
	public String getOptions(String dictKind, String value, String haveHead,
			String type) {
		StringBuffer option = new StringBuffer();
		HashMap<?,?> valueList = null;
		List<?> valueList1 = null;
		if (type.equals("1")) {
			// 从数据字典中取
			Dict.getInstance();
			valueList = Dict.getBigtype(dictKind);
			if (valueList != null) {
				// 是否存在头
				if (!haveHead.equals("false"))
					option.append("<option value=\"\"></option>");
				for (int i = 0; i < valueList.size(); i++) {
					// Keys must run without gaps from "0"; a missing key returns null and
					// aValue[0] throws NullPointerException.
					String[] aValue = (String[]) valueList.get(i + "");
					if (value.equals(aValue[0])) {
						// 检查指定value所对应的文本
						option.append("<option value=\"" + aValue[0]+ "\" selected>" + aValue[0] + "-" + aValue[2]
								+ "</option>");
					} else {
						option.append("<option value=\"" + aValue[0] + "\">"
								+ aValue[0] + "-" + aValue[2] + "</option>");
					}
				}
			}
		} else if (type.equals("2")) {
			// 从request中读取
			valueList1 = (List<?>) pageContext.getRequest().getAttribute(dictKind);
			if (valueList1 != null) {
				// 是否存在头
				if (!haveHead.equals("false"))
					option.append("<option value=\"\"></option>");
				// The request list is read by position, so its order is the order of the options.
				for (int i = 0; i < valueList1.size(); i++) {
					String[] aValue = (String[]) valueList1.get(i);
					if (value.equals(aValue[0])) {
						// 检查指定value所对应的文本
						option.append("<option value=\"" + aValue[0]+ "\" selected>" + aValue[0] + "-" + aValue[2]
								+ "</option>");
					} else {
						option.append("<option value=\"" + aValue[0] + "\">"
								+ aValue[0] + "-" + aValue[2] + "</option>");
					}
				}
			}
		}
		return option.toString();
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getRequired() {
		return required;
	}

	public void setRequired(String required) {
		this.required = required;
	}

	public String getSimplerow() {
		return simplerow;
	}

	public void setSimplerow(String simplerow) {
		this.simplerow = simplerow;
	}
	
	
}
