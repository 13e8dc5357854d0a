<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="/WEB-INF/tamcx.tld" prefix="hs" %>
<html>
<head><title>业务监控配置</title></head>
<body>
<form action="bunConfig.hs" method="post">
<hs:if condition="${map == null}"><h3>增加监控表</h3><input type="hidden" name="subTranCode" value="mins"></hs:if>
<hs:if condition="${map != null}"><h3>修改监控表</h3><input type="hidden" name="subTranCode" value="mupt"></hs:if>
<input type="hidden" name="tableNameOld" value="${map.TABLE_NAME}">
<table>
<tr><td>数据表</td><td><input name="tableName" value="${map.TABLE_NAME}"></td></tr>
<tr><td>标题</td><td><input name="title" value="${map.TITLE}"></td></tr>
<tr><td>查询条件</td><td><input name="condition" value="${map.CONDITON}" size="50"></td></tr>
<tr><td>版本</td><td><input name="version" value="${map.VERSION}"></td></tr>
</table>
<input type="submit" value="保存"> <input type="button" value="返回" onclick="location.href='bunConfig.hs'">
</form>
</body>
</html>
