<%@ page contentType="text/html;charset=UTF-8" %>
<html>
<head><title>错误</title></head>
<body>
<h3>操作失败</h3>
<font color="red">${errMsg}</font>
<p><a href="javascript:history.back()">返回</a></p>
</body>
</html>
