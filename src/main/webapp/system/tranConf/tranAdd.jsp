<%@ page contentType="text/html;charset=UTF-8" import="java.util.*" %>
<%@ taglib uri="/WEB-INF/tamcx.tld" prefix="hs" %>
<%
	Map map = (Map) request.getAttribute("map");
	if (map != null) {
		request.setAttribute("tranTypeIns", map.get("TRAN_TYPE"));
	}
%>
<html>
<head><title>交易配置</title></head>
<body>
<form action="tranConf.hs" method="post">
<hs:if condition="${map == null}"><h3>交易增加</h3><input type="hidden" name="subTranCode" value="ins"></hs:if>
<hs:if condition="${map != null}"><h3>交易修改</h3><input type="hidden" name="subTranCode" value="upt"></hs:if>
<table>
<tr><td>交易码</td><td><input name="tranCodeIns" value="${map.TRAN_CODE}" ${map == null ? '' : 'readonly'}></td></tr>
<tr><td>交易名称</td><td><input name="tranNameIns" value="${map.TRAN_NAME}"></td></tr>
<tr><td>交易类型</td><td><hs:select name="tranTypeIns" dataSource="TRAN_TYPE,tranTypeIns,false,1"/></td></tr>
<tr><td>控制类</td><td><input name="tranClassIns" value="${map.TRAN_CLASS}" size="60"></td></tr>
<tr><td>版本</td><td><input name="versionIns" value="${map.VERSION}"></td></tr>
</table>
<input type="submit" value="保存"> <input type="button" value="返回" onclick="location.href='tranConf.hs'">
</form>
</body>
</html>
