<%@ page contentType="text/html;charset=UTF-8" import="java.util.*" %>
<%@ taglib uri="/WEB-INF/tamcx.tld" prefix="hs" %>
<%
	Map cond = (Map) request.getAttribute("reportCond");
	if (cond != null) {
		request.setAttribute("condType", cond.get("COND_TYPE"));
		request.setAttribute("dataType", cond.get("BAK1"));
		request.setAttribute("isNull", cond.get("IS_NULL"));
	}
%>
<html>
<head><title>报表条件</title></head>
<body>
<form action="reportCondPz.hs" method="post">
<hs:if condition="${reportCond == null}"><h3>条件增加</h3><input type="hidden" name="subTranCode" value="ins"></hs:if>
<hs:if condition="${reportCond != null}"><h3>条件修改</h3><input type="hidden" name="subTranCode" value="upt"></hs:if>
<input type="hidden" name="report_id" value="${param.report_id}">
<table>
<tr><td>条件ID(报表参数名)</td><td><input name="cond_id" value="${reportCond.COND_ID}" ${reportCond == null ? '' : 'readonly'}></td></tr>
<tr><td>条件名称</td><td><input name="cond_name" value="${reportCond.COND_NAME}"></td></tr>
<tr><td>条件类型</td><td><hs:select name="cond_type" dataSource="COND_TYPE,condType,false,1"/></td></tr>
<tr><td>数据类型</td><td><hs:select name="cond_data_type" dataSource="COND_DATA_TYPE,dataType,false,1"/></td></tr>
<tr><td>必填</td><td><hs:select name="is_null" dataSource="IS_NULL,isNull,false,1"/></td></tr>
<tr><td>排序号</td><td><input name="order_id" value="${reportCond == null ? 0 : reportCond.ORDER_ID}"></td></tr>
<tr><td>条件值</td><td><input name="cond_value" value="${reportCond.COND_VALUE}"> (字典类型、日期格式或类名)</td></tr>
<tr><td>版本</td><td><input name="version" value="${reportCond.VERSION}"></td></tr>
<tr><td>说明</td><td><input name="note" value="${reportCond.NOTE}"></td></tr>
</table>
<input type="submit" value="保存"> <input type="button" value="返回" onclick="location.href='reportCondPz.hs?report_id=${param.report_id}'">
</form>
</body>
</html>
