// 每隔几秒取一次XML, 交给show(文档)显示
function poll(url, show, seconds) {
	var get = function () {
		var x = new XMLHttpRequest();
		x.open('GET', url + (url.indexOf('?') < 0 ? '?' : '&') + 't=' + new Date().getTime());
		x.onload = function () { if (x.responseXML) show(x.responseXML); };
		x.send();
	};
	get();
	setInterval(get, (seconds || 3) * 1000);
}
// 元素的文本
function text(node, tag) {
	var n = node.getElementsByTagName(tag)[0];
	return n ? n.textContent : '';
}
// 以rows(每行为文本数组)替换表格tbody的内容
function fill(tbody, rows) {
	var html = '';
	for (var i = 0; i < rows.length; i++) {
		html += '<tr>';
		for (var j = 0; j < rows[i].length; j++) {
			html += '<td>' + String(rows[i][j]).replace(/&/g, '&amp;').replace(/</g, '&lt;') + '</td>';
		}
		html += '</tr>';
	}
	document.getElementById(tbody).innerHTML = html;
}
