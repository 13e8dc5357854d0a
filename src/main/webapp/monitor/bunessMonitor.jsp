<%@ page contentType="text/html;charset=UTF-8" import="java.util.*" %>
<html>
<head><title>业务监控</title><script src="common/poll.js"></script></head>
<body>
<h3>${title}</h3>
<%
	List list = (List) request.getAttribute("list");
	StringBuffer fields = new StringBuffer();
%>
<table border="1" cellspacing="0" cellpadding="3">
<thead><tr><% for (int i = 0; i < list.size(); i++) {
	Map field = (Map) list.get(i);
	fields.append(i == 0 ? "" : ",").append(field.get("FIELD_EN_NAME")); %><th><%= field.get("FIELD_CH_NAME") %></th><% } %></tr></thead>
<tbody id="rows"></tbody>
</table>
<script>
var fields = '<%= fields %>'.toUpperCase().split(',');
poll('monitorServer?skilltype=1&strField=<%= java.net.URLEncoder.encode(fields.toString(), "UTF-8") %>', function (d) {
	var rows = [], data = d.getElementsByTagName('data');
	for (var i = 0; i < data.length; i++) {
		var row = [];
		for (var j = 0; j < fields.length; j++) row.push(text(data[i], fields[j]));
		rows.push(row);
	}
	fill('rows', rows);
});
</script>
</body>
</html>
