<%@ page contentType="text/html;charset=UTF-8" %>
<html>
<head><title>系统监控</title><script src="common/poll.js"></script></head>
<body>
<h3>系统资源</h3>
<table border="1" cellspacing="0" cellpadding="3">
<tr><td>CPU</td><td id="acpu"></td></tr>
<tr><td>内存</td><td id="amemo"></td></tr>
<tr><td>数据</td><td id="adata"></td></tr>
</table>
<script>
poll('monitorServer?skilltype=0', function (d) {
	var ids = ['acpu', 'amemo', 'adata'];
	for (var i = 0; i < ids.length; i++) document.getElementById(ids[i]).textContent = text(d, ids[i]);
});
</script>
</body>
</html>
