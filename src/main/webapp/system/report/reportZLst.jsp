<%@ page contentType="text/html;charset=UTF-8" import="java.util.*" %>
<html>
<head><title>子报表</title></head>
<body>
<h3>子报表 [${empty report_id ? param.report_id : report_id}]</h3>
<form name="listForm" action="reportZPz.hs" method="post">
<input type="hidden" name="subTranCode" value="del">
<table border="1" cellspacing="0" cellpadding="3">
<tr><th></th><th>子报表ID</th><th>名称</th><th>文件</th><th>机构</th><th>操作员</th><th>日期</th><th>说明</th></tr>
<%
	List list = (List) request.getAttribute("reportZLst");
	for (int i = 0; i < list.size(); i++) {
		pageContext.setAttribute("row", list.get(i));
%>
<tr>
<td><input type="checkbox" name="report_del" value="${row.REPORT_ID}|${row.REPORT_Z_ID}|${row.FILE_NAME}"></td>
<td>${row.REPORT_Z_ID}</td><td>${row.REPORT_Z_NAME}</td><td>${row.FILE_NAME}</td>
<td>${row.JGBH}</td><td>${row.CZYH}</td><td>${row.CZRQ}</td><td>${row.NOTE}</td>
</tr>
<% } %>
</table>
<input type="button" value="增加" onclick="location.href='reportZPz.hs?subTranCode=add&report_id=${empty report_id ? param.report_id : report_id}'">
<input type="submit" value="删除选中">
<input type="button" value="返回" onclick="location.href='reportPz.hs'">
</form>
</body>
</html>
