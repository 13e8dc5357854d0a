<%@ page contentType="text/html;charset=UTF-8" import="java.util.*" %>
<%@ taglib uri="/WEB-INF/tamcx.tld" prefix="hs" %>
<%
	Map map = (Map) request.getAttribute("map");
	if (map != null) {
		request.setAttribute("bak1", map.get("BAK1"));
	}
%>
<html>
<head><title>子交易配置</title></head>
<body>
<form action="tranConf.hs" method="post">
<hs:if condition="${map == null}"><h3>子交易增加</h3><input type="hidden" name="subTranCode" value="subIns"></hs:if>
<hs:if condition="${map != null}"><h3>子交易修改</h3><input type="hidden" name="subTranCode" value="subUpt"></hs:if>
<input type="hidden" name="tranCodeIns" value="${param.tranCodeIns}">
<table>
<tr><td>子交易码</td><td><input name="subTranCodeIns" value="${map.SUB_TRAN_CODE}" ${map == null ? '' : 'readonly'}></td></tr>
<tr><td>子交易名称</td><td><input name="subTranNameIns" value="${map.SUB_TRAN_NAME}"></td></tr>
<tr><td>返回页面</td><td><input name="repageIns" value="${map.REPAGE}" size="50"></td></tr>
<tr><td>说明</td><td><input name="subTranDescIns" value="${map.SUB_TRAN_DESC}" size="50"></td></tr>
<tr><td>版本</td><td><input name="versionIns" value="${map.VERSION}"></td></tr>
<tr><td>权限控制</td><td><hs:select name="bak1" dataSource="BAK1,bak1,false,1"/></td></tr>
</table>
<input type="submit" value="保存">
<input type="button" value="返回" onclick="location.href='tranConf.hs?subTranCode=subLst&tranCodeIns=${param.tranCodeIns}'">
</form>
</body>
</html>
