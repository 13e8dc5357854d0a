<%@ page contentType="text/html;charset=UTF-8" import="java.util.*" %>
<html>
<head><title>GAPS交易监控</title><script src="common/poll.js"></script></head>
<body>
<h3>GAPS交易监控</h3>
<%
	// def列出所有已登记的交易及其表头, mon只监控参数type所指的交易
	Map heads = (Map) request.getAttribute("heads");
	if (heads == null) {
		heads = new HashMap();
		heads.put(request.getParameter("type"), new ArrayList());
	}
	int n = 0;
	for (Iterator it = heads.keySet().iterator(); it.hasNext(); n++) {
		String type = String.valueOf(it.next());
		List head = (List) heads.get(type);
%>
<h4><%= type %> <a href="gapsMonTran.hs?subTranCode=mon&type=<%= type %>">单独监控</a></h4>
<table border="1" cellspacing="0" cellpadding="3">
<thead><tr><% for (int i = 0; i < head.size(); i++) { %><th><%= head.get(i) %></th><% } %></tr></thead>
<tbody id="rows<%= n %>"></tbody>
</table>
<script>
poll('gapsMonTran.hs?subTranCode=ajaxTran&type=<%= java.net.URLEncoder.encode(type, "UTF-8") %>', function (d) {
	var rows = [], lists = d.getElementsByTagName('list');
	for (var i = 0; i < lists.length; i++) {
		var v = lists[i].getElementsByTagName('value'), row = [];
		for (var j = 0; j < v.length; j++) row.push(v[j].textContent);
		rows.push(row);
	}
	fill('rows<%= n %>', rows);
});
</script>
<% } %>
</body>
</html>
