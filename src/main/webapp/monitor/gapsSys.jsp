<%@ page contentType="text/html;charset=UTF-8" %>
<html>
<head><title>GAPS主机监控</title><script src="common/poll.js"></script></head>
<body>
<h3>GAPS主机监控</h3>
<table border="1" cellspacing="0" cellpadding="3">
<tr><td>主机名</td><td id="hn">${obj.hostName}</td><td>操作系统</td><td id="op">${obj.opration}</td></tr>
<tr><td>物理内存(MB)</td><td id="pm">${obj.phymem}</td><td>可用内存(MB)</td><td id="fm">${obj.freemem}</td></tr>
<tr><td>CPU(%)</td><td id="us">${obj.cpu}</td><td>用户/系统(%)</td><td><span id="uc">${obj.ucpu}</span> / <span id="sc">${obj.scpu}</span></td></tr>
<tr><td>进程数</td><td id="tp">${obj.totalprocs}</td><td>运行中</td><td id="pr">${obj.procs}</td></tr>
<tr><td>信息</td><td id="ms">${obj.msg}</td><td>信号量</td><td id="se">${obj.sema}</td></tr>
</table>
<h4>进程</h4>
<table border="1" cellspacing="0" cellpadding="3">
<thead><tr><th>名称</th><th>CPU(%)</th><th>内存(MB)</th><th>线程数</th></tr></thead>
<tbody id="procs"></tbody>
</table>
<script>
poll('gapsMonSys.hs?subTranCode=ajaxmon', function (d) {
	var ids = ['hn', 'op', 'pm', 'fm', 'ms', 'us', 'uc', 'sc', 'tp', 'pr', 'se'];
	for (var i = 0; i < ids.length; i++) document.getElementById(ids[i]).textContent = text(d, ids[i]);
	var rows = [], pm = d.getElementsByTagName('pm');
	for (var i = 0; i < pm.length; i++) {
		var va = pm[i].getElementsByTagName('va'), row = [];
		for (var j = 0; j < va.length; j++) row.push(va[j].textContent);
		if (row.length) rows.push(row);
	}
	fill('procs', rows);
});
</script>
</body>
</html>
