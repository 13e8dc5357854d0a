<%@ page contentType="text/html;charset=UTF-8" import="java.util.*" %>
<%@ taglib uri="/WEB-INF/tamcx.tld" prefix="hs" %>
<html>
<head><title>报表条件</title></head>
<body>
<h3>报表条件 [${param.report_id}]</h3>
<form name="listForm" action="reportCondPz.hs" method="post">
<input type="hidden" name="subTranCode" value="del">
<input type="hidden" name="report_id" value="${param.report_id}">
<table border="1" cellspacing="0" cellpadding="3">
<tr><th></th><th>条件ID</th><th>名称</th><th>类型</th><th>数据类型</th><th>必填</th><th>排序</th><th>条件值</th></tr>
<%
	List list = (List) request.getAttribute("reportCondLst");
	for (int i = 0; i < list.size(); i++) {
		Map row = (Map) list.get(i);
		pageContext.setAttribute("row", row);
		request.setAttribute("condType", row.get("COND_TYPE"));
		request.setAttribute("dataType", row.get("BAK1"));
%>
<tr>
<td><input type="checkbox" name="report_del" value="${row.REPORT_ID}|${row.COND_ID}"></td>
<td><a href="reportCondPz.hs?subTranCode=edt&report_id=${row.REPORT_ID}&cond_id=${row.COND_ID}">${row.COND_ID}</a></td>
<td>${row.COND_NAME}</td><td><hs:out dataSource="COND_TYPE,condType,1"/></td>
<td><hs:out dataSource="COND_DATA_TYPE,dataType,1"/></td><td>${row.IS_NULL}</td><td>${row.ORDER_ID}</td><td>${row.COND_VALUE}</td>
</tr>
<% } %>
</table>
<input type="button" value="增加" onclick="location.href='reportCondPz.hs?subTranCode=add&report_id=${param.report_id}'">
<input type="submit" value="删除选中">
<input type="button" value="返回" onclick="location.href='reportPz.hs'">
</form>
</body>
</html>
