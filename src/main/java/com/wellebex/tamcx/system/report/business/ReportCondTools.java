/*
 * Turns a report's condition rows into the HTML of its query form. getReportCondInfo walks the
 * rows in order and, by COND_TYPE, emits hidden inputs, plain or date text boxes, dictionary
 * selects, an organization picker, or markup from a custom class named in the row. Output is kept
 * in four buffers that are joined only at the end, so visible rows sit in a table and hidden
 * fields, custom divs and custom scripts follow it.
 */
package com.wellebex.tamcx.system.report.business;

import com.wellebex.tamcx.database.DataBaseFactory;
import com.wellebex.tamcx.log.Log;
import com.wellebex.tamcx.system.base.UserInfo;
import com.wellebex.tamcx.system.org.OrgTree;
import com.wellebex.tamcx.util.Dict;
import com.wellebex.tamcx.util.HsException;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ReportCondTools {

	private String logId = null;

	public ReportCondTools(String logId) {
	}

	/**
	 * 获得报表查询条件
	 * @param conlist List
	 * @param request HttpServletRequest
	 * @param response HttpServletResponse
	 * @param logId String
	 * @throws HsException
	 * @return StringBuffer
	 */
	public StringBuffer getReportCondInfo(List conlist,
			HttpServletRequest request, HttpServletResponse response,
			String logId) throws HsException {

		StringBuffer reportCondLst = new StringBuffer("");
		StringBuffer reportCondLstWNDiv = new StringBuffer("");
		StringBuffer reportCondLstWNjavaScript = new StringBuffer("");
		StringBuffer reportCondHidd = new StringBuffer("");
		reportCondLst
				.append("<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"3\">");
		Map condMap;
		DefineType defineType;
		for (int i = 0;i<conlist.size();i++) {
			condMap = (Map) conlist.get(i);
			//获得变量
			String cond_name = condMap.get("COND_NAME").toString().trim();
			String cond_type = condMap.get("COND_TYPE").toString().trim();
			String is_null = condMap.get("IS_NULL").toString().trim();
			String cond_id = condMap.get("COND_ID").toString().trim();
			String cond_value = condMap.get("COND_VALUE").toString().trim();
			//如果是隐藏变量，直接放在隐藏项处理，否则换行处理
			if(cond_type.equals("6")||cond_type.equals("7")){
				reportCondHidd.append("<input type=\"hidden\" name=\""+cond_id+"\" value=\""+cond_value+"\">");
			}
			else if (cond_type.equals("5")) { //当为万能类型时
				try {
					// For type 5, COND_VALUE is the full class name of a DefineType with a
					// no-argument constructor. A row is added only when its getTypeString is not
					// empty, while its div and script parts are always appended.
					defineType = (DefineType) Class.forName(cond_value)
							.newInstance();
					defineType.init(request, response, logId, condMap);
					String reportWnInfo = defineType.getTypeString() == null ? ""
							: defineType.getTypeString();
					//是否必输项 1  (required='true'  remark='')
					if (!reportWnInfo.equals("")) {
						reportCondLst.append("<tr class=\"listRowX\">");
						reportCondLst
								.append("<td width=\"8%\" nowrap class=\"editPageText\">"
										+ cond_name + "：</td>");
						reportCondLst
								.append("<td width=\"92%\" nowrap class=\"editPageText\">");
						if (is_null.equals("1")) {
							// A required custom field gets attributes inserted before the first
							// name in its markup and a red asterisk after it. For example, <input
							// name='x'> becomes <input  required='true' remark='Amount' name='x'>
							// plus the asterisk. Markup without name stays as it is and gets no
							// asterisk.
							String[] reportWnInfo1 = reportWnInfo.split("name");
							if (reportWnInfo1.length > 1) {
								String tj = "<font style=\"font-size:12px; font-weight:bolder; color:red;\">&nbsp;*</font>";
								String mes = "";
								for (int ii = 1; ii < reportWnInfo1.length; ii++) {
									mes += reportWnInfo1[ii];
								}
								reportWnInfo = reportWnInfo1[0]
										+ " required='true' remark='"
										+ cond_name + "' name" + mes + tj;
							}
						}
						reportCondLst.append(reportWnInfo);
						reportCondLst.append("</td>");
						reportCondLst.append("</tr>");
					}
					String divTypeString = defineType.getDivTypeString() == null ? ""
							: defineType.getDivTypeString();
					reportCondLstWNDiv.append("<div>" + divTypeString
							+ "</div>");

					String javaScriptTypeString = defineType.getJavaScript() == null ? ""
							: defineType.getJavaScript();
					reportCondLstWNjavaScript.append("<script language='javascript'>");
					reportCondLstWNjavaScript.append(javaScriptTypeString);
					reportCondLstWNjavaScript.append("</script>");

				} catch (Exception e) {
					Log
							.getInstance()
							.error(
									logId,
									"创建万能类型类对象出错，请检查报表条件里对应的条件内容是否正确！:"
											+ cond_value);
					throw new HsException("00001","创建万能类型类对象出错，请检查报表条件里对应的条件内容是否正确！",e);
				}
			} else {
				reportCondLst.append("<tr class=\"listRowX\">");
				reportCondLst
						.append("<td width=\"8%\" nowrap class=\"editPageText\">"
								+ cond_name + "：</td>");
				reportCondLst
						.append("<td width=\"92%\" nowrap class=\"editPageText\">");

				// Types 1 and 3 share one text input; type 1 shows COND_VALUE as its value, and
				// type 3 shows the current date.
				if (cond_type.equals("1") || cond_type.equals("3")) {
					reportCondLst
							.append("<input   inputStyle='en_int' type='text'  size='30'  class='inputFlat' remark='"
									+ cond_name
									+ "'"
									+ " id='"
									+ cond_id
									+ "'"
									+ " name='" + cond_id + "'");
					//如果是必输项
					if(is_null.equals("1"))
						reportCondLst
							.append("required='true'");
					if (cond_type.equals("1")) {
						reportCondLst.append(" value='" + cond_value + "' ");
					} else if (cond_type.equals("3")) {
						//日期类型：默认按yyyyMMdd显示当前日期，格式可由条件值自定义
						String rqgs = "yyyyMMdd";
						if (!cond_value.trim().equals("")) {
							rqgs = cond_value.trim();
						}
						SimpleDateFormat formatter = new SimpleDateFormat(
								rqgs.trim());
						Date date = new Date();
						String dateText = formatter.format(date);
						reportCondLst.append(" value='" + dateText + "' ");
						reportCondLst
								.append(" onBlur=\"dateVerdict(this,this.value,8);\" "
								+ " onClick=\"popUpCalendar(this,"+cond_id+",'"+rqgs.toLowerCase()+"')\" ");
					}
					reportCondLst.append(" />");
				} else if (cond_type.equals("2")) {
					reportCondLst.append("<select id='" + cond_id
							+ "'  name='" + cond_id + "' >");
					// Type 2 looks up COND_VALUE as a dictionary type and lists it with the same
					// value-label options as DefineTypeTools.getSelect, with an empty first
					// option.
					Dict dict = Dict.getInstance();
					HashMap valueList = dict.getBigtype(cond_value);
					if (valueList != null) {
						reportCondLst.append("<option value=\"\"></option>");
						Iterator it = valueList.keySet().iterator();
						while (it.hasNext()) {
							String key = (String) it.next();
							String[] aValue = (String[]) valueList.get(key
									.trim());
							reportCondLst.append("<option value='" + aValue[0]
									+ "'>" + aValue[0] + "-" + aValue[2]
									+ "</option>");
						}
					}
					reportCondLst.append("</select>");

				} else if (cond_type.equals("4")) { //机构
					String re = "";
					if(is_null.equals("1"))
						re = "required='true'  remark='"+cond_name+"' ";
					// Type 4 needs a UserInfo under userInfo in the session. The visible read-only
					// box khjghSelJg_<cond_id> calls showOrgan_<cond_id> on click, and clearing it
					// blanks the hidden input named cond_id.
					OrgTree orgTree = DataBaseFactory.getOrgTree();
					String orgTreeHtml = orgTree.jgTree(cond_id, (UserInfo) request
							.getSession().getAttribute("userInfo"));
					reportCondLst
							.append("<script src=\"js/MzTreeView10.js\" type=\"text/javascript\"></script>");
					reportCondLst
							.append("<link href=\"css/dtree.css\" rel=\"stylesheet\" type=\"text/css\">");
					reportCondLst
							.append("<span><input name=\"khjghSelJg_"
									+ cond_id
									+ "\" type=\"text\" "
									+ re
									+ "size='30'  readonly   onBlur=\"javascript:if(this.value=='')$('"
									+ cond_id
									+ "').value='';"
									+ "\"  class=\"inputFlat\" id=\"khjghSelJg_"
									+ cond_id
									+ "\"   onClick=\"showOrgan_"
									+ cond_id
									+ "(this)\" size=\"25\">"
									+ "<input name='"
									+ cond_id
									+ "' type=\"hidden\"  class=\"inputFlat\" id='"
									+ cond_id + "'  size=\"25\"></span>");
					reportCondLst.append(orgTreeHtml);
				}

				//是否显示必填项
				if (is_null.equals("1")) {
					reportCondLst
							.append("<font style=\"font-size:12px; font-weight:bolder; color:red;\">&nbsp;*</font>");
				}
				reportCondLst.append("</td>");
				reportCondLst.append("</tr>");
			}
		}
		// Hidden inputs, custom divs and custom scripts go after the closing table tag, in that
		// order.
		reportCondLst.append("</table>");
		reportCondLst.append(reportCondHidd.toString());
		reportCondLst.append(reportCondLstWNDiv.toString());
		reportCondLst.append(reportCondLstWNjavaScript.toString());
		Log.getInstance().debug(logId, "获得查询条件成功!");
		return reportCondLst;
	}
}
