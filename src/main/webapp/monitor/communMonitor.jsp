<%@ page contentType="text/html;charset=UTF-8" %>
<html>
<head><title>通讯监控</title><script src="common/poll.js"></script></head>
<body>
<h3>今日操作日志</h3>
<table border="1" cellspacing="0" cellpadding="3">
<thead><tr><th>日期</th><th>流水号</th><th>时间</th><th>交易</th><th>交易名称</th><th>子交易</th><th>子交易名称</th><th>机构</th><th>用户</th><th>内容</th></tr></thead>
<tbody id="rows"></tbody>
</table>
<script>
var tags = ['TRAN_DATE', 'SERIAL_NO', 'TRAN_TIME', 'TRAN_CODE', 'TRAN_NAME', 'SUB_TRAN_CODE', 'SUB_TRAN_NAME', 'ORG_ID', 'USER_ID', 'LOG_CONTENT'];
poll('monitorServer?skilltype=2', function (d) {
	var rows = [], data = d.getElementsByTagName('commdata');
	for (var i = 0; i < data.length; i++) {
		var row = [];
		for (var j = 0; j < tags.length; j++) row.push(text(data[i], tags[j]));
		rows.push(row);
	}
	fill('rows', rows);
});
</script>
</body>
</html>
