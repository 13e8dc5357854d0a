<%@ page contentType="text/html;charset=UTF-8" import="java.util.*" %>
<%@ taglib uri="/WEB-INF/tamcx.tld" prefix="hs" %>
<html>
<head><title>报表定义</title></head>
<body>
<h3>报表定义</h3>
<form name="listForm" action="reportPz.hs" method="post">
<input type="hidden" name="subTranCode" value="del">
<table border="1" cellspacing="0" cellpadding="3">
<tr><th></th><th>报表ID</th><th>报表名称</th><th>类型</th><th>报表文件</th><th>存储过程</th><th>数据源</th><th>最大记录数</th><th>版本</th><th></th></tr>
<%
	List list = (List) request.getAttribute("reportLst");
	for (int i = 0; i < list.size(); i++) {
		Map row = (Map) list.get(i);
		pageContext.setAttribute("row", row);
		request.setAttribute("reportType", row.get("REPORT_TYPE"));
%>
<tr>
<td><input type="checkbox" name="report_del" value="${row.REPORT_ID}|${row.REPORT_PATH}"></td>
<td><a href="reportPz.hs?subTranCode=edt&report_id=${row.REPORT_ID}">${row.REPORT_ID}</a></td>
<td>${row.REPORT_NAME}</td><td><hs:out dataSource="REPORT_TYPE,reportType,1"/></td><td>${row.REPORT_PATH}</td>
<td>${row.PROC}</td><td>${row.BAK1}</td><td>${row.MAX_NUMBER}</td><td>${row.VERSION}</td>
<td><a href="reportCondPz.hs?report_id=${row.REPORT_ID}">条件</a>
<a href="reportZPz.hs?report_id=${row.REPORT_ID}">子报表</a>
<a href="report.hs?report_id=${row.REPORT_ID}">运行</a></td>
</tr>
<% } %>
</table>
<input type="button" value="增加" onclick="location.href='reportPz.hs?subTranCode=add'">
<input type="submit" value="删除选中">
</form>
</body>
</html>
