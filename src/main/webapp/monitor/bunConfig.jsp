<%@ page contentType="text/html;charset=UTF-8" import="java.util.*" %>
<%@ taglib uri="/WEB-INF/tamcx.tld" prefix="hs" %>
<html>
<head><title>业务监控配置</title></head>
<body>
<h3>业务监控表</h3>
<table border="1" cellspacing="0" cellpadding="3">
<tr><th>数据表</th><th>标题</th><th>查询条件</th><th>版本</th><th></th></tr>
<% List listM = (List) request.getAttribute("listM");
	for (int i = 0; i < listM.size(); i++) { pageContext.setAttribute("row", listM.get(i)); %>
<tr><td>${row.TABLE_NAME}</td><td>${row.TITLE}</td><td>${row.CONDITON}</td><td>${row.VERSION}</td>
<td><a href="bunConfig.hs?subTranCode=medt&id=${row.TABLE_NAME}">修改</a>
<a href="bunConfig.hs?subTranCode=mdel&id=${row.TABLE_NAME}" onclick="return confirm('删除该表及其字段?')">删除</a>
<a href="bunConfig.hs?subTranCode=cadd&id=${row.TABLE_NAME}">增加字段</a></td></tr>
<% } %>
</table>
<input type="button" value="增加监控表" onclick="location.href='bunConfig.hs?subTranCode=madd'">
<h3>监控字段</h3>
<form action="bunConfig.hs" method="post">
<input type="hidden" name="subTranCode" value="cdel">
<table border="1" cellspacing="0" cellpadding="3">
<tr><th></th><th>字段</th><th>名称</th><th>数据类型</th><th>格式化</th><th>数据表</th><th>版本</th></tr>
<% List listC = (List) request.getAttribute("listC");
	for (int i = 0; i < listC.size(); i++) {
		Map row = (Map) listC.get(i);
		pageContext.setAttribute("row", row);
		request.setAttribute("isFormat", row.get("IS_FORMAT")); %>
<tr><td><input type="checkbox" name="cId" value="${row.ID}"></td>
<td><a href="bunConfig.hs?subTranCode=cedt&id=${row.ID}">${row.FIELD_EN_NAME}</a></td><td>${row.FIELD_CH_NAME}</td>
<td>${row.DATA_TYPE}</td><td><hs:out dataSource="IS_FORMAT,isFormat,1"/></td><td>${row.TABLE_NAME}</td><td>${row.VERSION}</td></tr>
<% } %>
</table>
<input type="submit" value="删除选中字段">
</form>
</body>
</html>
