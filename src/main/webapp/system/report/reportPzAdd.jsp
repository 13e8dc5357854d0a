<%@ page contentType="text/html;charset=UTF-8" import="java.util.*" %>
<%@ taglib uri="/WEB-INF/tamcx.tld" prefix="hs" %>
<%
	Map report = (Map) request.getAttribute("report");
	if (report != null) {
		request.setAttribute("reportType", report.get("REPORT_TYPE"));
	}
%>
<html>
<head><title>报表定义</title></head>
<body>
<form action="reportPz.hs?subTranCode=${report == null ? 'ins' : 'upt'}" method="post" enctype="multipart/form-data">
<hs:if condition="${report == null}"><h3>报表增加</h3></hs:if>
<hs:if condition="${report != null}"><h3>报表修改</h3><input type="hidden" name="fileHidden" value="${report.REPORT_PATH}"></hs:if>
<table>
<tr><td>报表ID</td><td><input name="report_id" value="${report.REPORT_ID}" ${report == null ? '' : 'readonly'}></td></tr>
<tr><td>报表名称</td><td><input name="report_name" value="${report.REPORT_NAME}"></td></tr>
<tr><td>输出类型</td><td><hs:select name="report_type" dataSource="REPORT_TYPE,reportType,false,1"/></td></tr>
<tr><td>报表文件(.jasper)</td><td><input type="file" name="file"> ${report.REPORT_PATH}</td></tr>
<tr><td>数据源</td><td><select name="report_source">
<% String[] ds = (String[]) request.getAttribute("data_source");
	for (int i = 0; i < ds.length; i++) { %>
<option value="<%= ds[i] %>" <%= report != null && ds[i].equals(report.get("BAK1")) ? "selected" : "" %>><%= ds[i] %></option>
<% } %>
</select></td></tr>
<tr><td>存储过程</td><td><input name="proc" value="${report.PROC}"></td></tr>
<tr><td>最大记录数</td><td><input name="max_number" value="${report.MAX_NUMBER}"></td></tr>
<tr><td>版本</td><td><input name="version" value="${report.VERSION}"></td></tr>
<tr><td>说明</td><td><input name="note" value="${report.NOTE}" size="50"></td></tr>
</table>
<input type="submit" value="保存"> <input type="button" value="返回" onclick="location.href='reportPz.hs'">
</form>
</body>
</html>
