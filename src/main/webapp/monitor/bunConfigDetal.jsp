<%@ page contentType="text/html;charset=UTF-8" import="java.util.*" %>
<%@ taglib uri="/WEB-INF/tamcx.tld" prefix="hs" %>
<%
	Map map = (Map) request.getAttribute("map");
	if (map != null) {
		request.setAttribute("dataType", map.get("DATA_TYPE"));
		request.setAttribute("isFormat", map.get("IS_FORMAT"));
		request.setAttribute("tableName", map.get("TABLE_NAME"));
	}
%>
<html>
<head><title>业务监控配置</title></head>
<body>
<form action="bunConfig.hs" method="post">
<hs:if condition="${map == null}"><h3>增加字段</h3><input type="hidden" name="subTranCode" value="cins"></hs:if>
<hs:if condition="${map != null}"><h3>修改字段</h3><input type="hidden" name="subTranCode" value="cupt"></hs:if>
<input type="hidden" name="id" value="${map.ID}">
<input type="hidden" name="tableName" value="${tableName}">
<table>
<tr><td>数据表</td><td>${tableName}</td></tr>
<tr><td>字段</td><td><input name="fieldEnName" value="${map.FIELD_EN_NAME}"></td></tr>
<tr><td>名称</td><td><input name="fieldChName" value="${map.FIELD_CH_NAME}"></td></tr>
<tr><td>数据类型</td><td><hs:select name="dataType" dataSource="DATA_TYPE,dataType,false,1"/></td></tr>
<tr><td>格式化</td><td><hs:select name="isFormat" dataSource="IS_FORMAT,isFormat,false,1"/></td></tr>
<tr><td>版本</td><td><input name="version" value="${map.VERSION}"></td></tr>
</table>
<input type="submit" value="保存"> <input type="button" value="返回" onclick="location.href='bunConfig.hs'">
</form>
</body>
</html>
