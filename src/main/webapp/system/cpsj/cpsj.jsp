<%@ page contentType="text/html;charset=UTF-8" %>
<html>
<head><title>配置导出导入</title></head>
<body>
<h3>配置导出</h3>
<form action="cpsjManage.hs" method="post">
<input type="hidden" name="subTranCode" value="export">
版本<input name="sysdataversion" value="1.0"> <input type="submit" value="导出SQL文件">
</form>
<h3>配置导入</h3>
<form action="cpsjManage.hs?subTranCode=import" method="post" enctype="multipart/form-data">
<input type="file" name="file"> <input type="submit" value="导入">
</form>
</body>
</html>
