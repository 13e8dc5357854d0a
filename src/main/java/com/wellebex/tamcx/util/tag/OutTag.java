/*
 * Prints either the value attribute or a "code-text" label looked up from a dictionary. When
 * dataSource is set, it reads as "kind,valueOrAttribute,type". The second part is first tried as a
 * request attribute name and otherwise used literally. Type "1" reads Dict.getBigtype(kind), a map
 * keyed "0", "1" and so on. Type "2" reads a List stored under the request attribute named kind.
 * Entries are String arrays with the code at [0] and the text at [2].
 */
package com.wellebex.tamcx.util.tag;

import com.wellebex.tamcx.util.Dict;
import com.wellebex.tamcx.util.TagUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class OutTag extends BodyTagSupport {
	
	/** 输出的内容 */
	private String value = "";
	
	/**
	 * Only stored and exposed through its accessors; doEndTag does not read it.
	 */
	private String remark = "";
	
	private String simplerow = null;

	/** 数据来源，格式为"字典类型,值,类型" */
	private String dataSource=null;
	
	public OutTag() {}
	
	public int doStartTag() throws JspTagException {
		return EVAL_BODY_INCLUDE;
	}
	
	public int doEndTag() throws JspTagException {
		try {
			if (dataSource != null) {
				// dataSource needs at least three comma-separated parts, otherwise indexing avalue
				// throws ArrayIndexOutOfBoundsException.
				String[] avalue=dataSource.split(",");
				// For "SEX,userSex,1", a request attribute userSex of "M" makes the code "M";
				// without that attribute the literal "userSex" is looked up.
				String value=(String)pageContext.getRequest().getAttribute(avalue[1]);
				if(value==null){
					value=avalue[1];
				}
				TagUtil.display(pageContext, this.getValues(avalue[0], value, avalue[2]).toString());
			} else {
				TagUtil.display(pageContext, this.getValue());
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return EVAL_PAGE;
	}
	/**
	 * @brief getValues The startElment type
	 * @param dictKind Codedict name.<br>
	 * @param value specify which ond are checked.<br>
	 * @param type object from which to get CodeDict .<br>
	 * @return String The text of the given value in certain dict
	 */
	@SuppressWarnings("unchecked")
	public String getValues(String dictKind,String value,String type){
		StringBuffer option=new StringBuffer();
		HashMap valueList=null;
		List valueList1=null;
		// The loop leaves i equal to size only when nothing matched. For example, with
		// {"0":["M",x,"Male"]}, value "M" gives "M-Male", "X" gives "X-X", and a null map gives
		// "X-  ".
		if(type.equals("1")){
			Dict.getInstance();
			valueList=Dict.getBigtype(dictKind);
			if (valueList != null) {
				int i=0;
				String[] aValue;
				// Keys must run without gaps from "0"; a missing key makes get return null and
				// aValue[0] throw NullPointerException.
				for (; i < valueList.size(); i++) {
					aValue = (String[]) valueList.get(i+"");
					if(value.equals(aValue[0])){
						option.append(aValue[0]+"-"+aValue[2]);
						break;
					}
				}
				if(i>=valueList.size()){
					option.append(value+"-"+value);
				}
			} else {
				option.append(value+"-  ");
			}
		}else if(type.equals("2")){
			valueList1=(List)pageContext.getRequest().getAttribute(dictKind);
			if(valueList1!=null){
				Iterator it=valueList1.iterator();
				while(it.hasNext()){
					String[] aValue=(String[])it.next();
					if(value.equals(aValue[0])){
						option.append(aValue[0]+"-"+aValue[2]);
						break;
					}
				}
			} else {
				option.append(value+"-  ");
			}
		}
		return option.toString();
	}

	/**
	 * 输出内容设置方法，在模板中用该方法指定输出内容。
	 * @param value String
	 */
	public void setValue(String value) {
		this.value = value;
	}
	
	public String getValue() {
		return value;
	}
	
	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	
	public String getSimplerow() {
		return simplerow;
	}
	
	public void setSimplerow(String simplerow) {
		this.simplerow = simplerow;
	}

	public String getDataSource() {
		return dataSource;
	}

	public void setDataSource(String dataSource) {
		this.dataSource = dataSource;
	}
	
}
