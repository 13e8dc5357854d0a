<%@ page contentType="text/html;charset=UTF-8" %>
<html>
<head><title>登录</title></head>
<body>
<h3>系统登录</h3>
<form name="tamcxForm" action="logon.hs" method="post" target="_top">
<input type="hidden" name="subTranCode" value="chk">
<table>
<tr><td>用户ID：</td><td><input name="userId" type="text"></td></tr>
<tr><td>密码：</td><td><input name="passwd" type="password"></td></tr>
<tr><td colspan="2"><input type="submit" value="登 录"></td></tr>
</table>
</form>
<font color="red">${errMsg}</font>
</body>
</html>
