<%@ page contentType="text/html;charset=UTF-8" import="java.util.*" %>
<%@ taglib uri="/WEB-INF/tamcx.tld" prefix="hs" %>
<html>
<head><title>子交易配置</title>
<script type="text/javascript">
// 只提交选中行的权限标志, 与选中的子交易码一一对应
function submitChecked(form, sub) {
	var boxes = form.sub_tran_code;
	if (boxes.length == undefined) boxes = [boxes];
	for (var i = 0; i < boxes.length; i++) {
		document.getElementById('bak1_' + i).disabled = !boxes[i].checked;
	}
	form.subTranCode.value = sub;
	form.submit();
}
</script>
</head>
<body>
<h3>子交易配置 [${param.tranCodeIns}]</h3>
<form name="listForm" action="tranConf.hs" method="post">
<input type="hidden" name="subTranCode" value="">
<input type="hidden" name="tranCodeIns" value="${param.tranCodeIns}">
<table border="1" cellspacing="0" cellpadding="3">
<tr><th></th><th>子交易码</th><th>子交易名称</th><th>返回页面</th><th>版本</th><th>权限控制</th><th>设为</th></tr>
<%
	List list = (List) request.getAttribute("list");
	for (int i = 0; i < list.size(); i++) {
		Map row = (Map) list.get(i);
		String bak1 = (String) row.get("BAK1");
		request.setAttribute("bak1_" + i, bak1);
		pageContext.setAttribute("row", row);
		pageContext.setAttribute("flag", bak1.matches("\\d+") ? Integer.valueOf(bak1) : Integer.valueOf(-1));
%>
<tr>
<td><input type="checkbox" name="sub_tran_code" value="${row.SUB_TRAN_CODE}"></td>
<td><a href="tranConf.hs?subTranCode=subEdt&tranCodeIns=${row.TRAN_CODE}&subTranCodeIns=${row.SUB_TRAN_CODE}">${row.SUB_TRAN_CODE}</a></td>
<td>${row.SUB_TRAN_NAME}</td><td>${row.REPAGE}</td><td>${row.VERSION}</td>
<td><hs:switch express="${flag}"><hs:case option="1">控制</hs:case><hs:case option="0">不控制</hs:case></hs:switch></td>
<td><hs:select id="<%= \"bak1_\" + i %>" name="bak1" dataSource="<%= \"BAK1,bak1_\" + i + \",false,1\" %>"/></td>
</tr>
<% } %>
</table>
<input type="button" value="增加" onclick="location.href='tranConf.hs?subTranCode=subAdd&tranCodeIns=${param.tranCodeIns}'">
<input type="button" value="删除选中" onclick="submitChecked(this.form, 'subDel')">
<input type="button" value="设置选中的权限控制" onclick="submitChecked(this.form, 'subChkm')">
<input type="button" value="返回" onclick="location.href='tranConf.hs'">
</form>
</body>
</html>
