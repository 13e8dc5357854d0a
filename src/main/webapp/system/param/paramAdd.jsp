<%@ page contentType="text/html;charset=UTF-8" import="java.util.*" %>
<%@ taglib uri="/WEB-INF/tamcx.tld" prefix="hs" %>
<%
	Map map = (Map) request.getAttribute("map");
	if (map != null) {
		request.setAttribute("paramType", map.get("PARAM_TYPE"));
	}
%>
<html>
<head><title>系统参数</title></head>
<body>
<form action="systemParam.hs" method="post">
<hs:if condition="${map == null}"><h3>参数增加</h3><input type="hidden" name="subTranCode" value="ins"></hs:if>
<hs:if condition="${map != null}"><h3>参数修改</h3><input type="hidden" name="subTranCode" value="upt"></hs:if>
<table>
<tr><td>参数ID</td><td><input name="paramId" value="${map.PARAM_ID}" ${map == null ? '' : 'readonly'}></td></tr>
<tr><td>参数名称</td><td><input name="paramName" value="${map.PARAM_NAME}"></td></tr>
<tr><td>参数值</td><td><input name="paramValue" value="${map.PARAM_VALUE}"></td></tr>
<tr><td>参数类型</td><td><hs:select name="paramType" dataSource="PARAM_TYPE,paramType,false,1"/></td></tr>
<tr><td>版本</td><td><input name="version" value="${map.VERSION}"></td></tr>
</table>
<input type="submit" value="保存"> <input type="button" value="返回" onclick="location.href='systemParam.hs'">
</form>
</body>
</html>
