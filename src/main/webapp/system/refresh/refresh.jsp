<%@ page contentType="text/html;charset=UTF-8" %>
<html>
<head><title>刷新参数</title></head>
<body>
<h3>刷新参数</h3>
<p>重新读取交易配置、数据字典、base.xml和日志配置。</p>
<form action="refreshParam.hs" method="post">
<input type="hidden" name="subTranCode" value="refresh">
<input type="submit" value="刷新">
</form>
</body>
</html>
