<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="/WEB-INF/tamcx.tld" prefix="hs" %>
<html>
<head><title>IP登记</title></head>
<body>
<form action="ipMenage.hs" method="post">
<hs:if condition="${map == null}"><h3>IP增加</h3><input type="hidden" name="subTranCode" value="ins"></hs:if>
<hs:if condition="${map != null}"><h3>IP修改</h3><input type="hidden" name="subTranCode" value="upt"></hs:if>
<table>
<tr><td>IP地址</td><td><input name="ip" value="${map.IP}" ${map == null ? '' : 'readonly'}></td></tr>
<tr><td>说明</td><td><input name="ipDesc" value="${map.IP_DESC}"></td></tr>
</table>
<input type="submit" value="保存"> <input type="button" value="返回" onclick="location.href='ipMenage.hs'">
</form>
</body>
</html>
