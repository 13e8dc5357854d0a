<%@ page contentType="text/html;charset=UTF-8" %>
<html>
<head><title>GAPS流量监控</title><script src="common/poll.js"></script></head>
<body>
<h3>GAPS流量监控</h3>
<p>启动时间 <span id="boottime">${obj.boottime}</span>, 复位时间 <span id="resettime">${obj.resettime}</span>, <span id="info">${obj.info}</span></p>
<table border="1" cellspacing="0" cellpadding="3">
<tr><th></th><th>接收</th><th>完成</th><th>成功</th></tr>
<tr><td>合计</td><td id="transsin">${obj.transin}</td><td id="transdone">${obj.transdone}</td><td id="transsucc">${obj.transsucc}</td></tr>
<tr><td>当前</td><td id="currtransin">${obj.currtransin}</td><td id="currtransdone">${obj.currtransdone}</td><td id="currtranssucc">${obj.currtranssucc}</td></tr>
<tr><td>平均</td><td id="avetransin">${obj.avetransin}</td><td id="avetransdone">${obj.avetransdone}</td><td id="avetranssucc">${obj.avetranssucc}</td></tr>
<tr><td>最大</td><td id="maxtransin">${obj.maxtransin}</td><td id="maxtransdone">${obj.maxtransdone}</td><td id="maxtranssucc">${obj.maxtranssucc}</td></tr>
</table>
<script>
poll('gapsMonStream.hs?subTranCode=ajaxmonstream', function (d) {
	var ids = ['boottime', 'resettime', 'info', 'transsin', 'transdone', 'transsucc', 'currtransin', 'currtransdone',
		'currtranssucc', 'avetransin', 'avetransdone', 'avetranssucc', 'maxtransin', 'maxtransdone', 'maxtranssucc'];
	for (var i = 0; i < ids.length; i++) document.getElementById(ids[i]).textContent = text(d, ids[i]);
});
</script>
</body>
</html>
