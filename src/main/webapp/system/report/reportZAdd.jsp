<%@ page contentType="text/html;charset=UTF-8" %>
<html>
<head><title>子报表</title></head>
<body>
<h3>子报表增加 [${param.report_id}]</h3>
<form action="reportZPz.hs?subTranCode=ins&report_id=${param.report_id}" method="post" enctype="multipart/form-data">
<input type="hidden" name="report_id" value="${param.report_id}">
<table>
<tr><td>子报表ID</td><td><input name="report_z_id"></td></tr>
<tr><td>名称</td><td><input name="report_z_name"></td></tr>
<tr><td>报表文件(.jasper)</td><td><input type="file" name="file"></td></tr>
<tr><td>版本</td><td><input name="bak1"></td></tr>
<tr><td>说明</td><td><input name="note"></td></tr>
</table>
<input type="submit" value="保存"> <input type="button" value="返回" onclick="location.href='reportZPz.hs?report_id=${param.report_id}'">
</form>
</body>
</html>
