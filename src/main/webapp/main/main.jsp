<%@ page contentType="text/html;charset=UTF-8" import="java.util.*" %>
<html>
<head><title>后台管理</title></head>
<body style="margin:0">
<table width="100%" height="100%" cellspacing="0" cellpadding="4">
<tr valign="top">
<td width="180" style="border-right:1px solid #999">
<b>${userInfo.userName}</b> [<a href="logon.hs?subTranCode=out" target="_top">退出</a>]<br><br>
<%
	List menuList = (List) request.getAttribute("menuList");
	for (int i = 0; i < menuList.size(); i++) {
		Map menu = (Map) menuList.get(i);
		int deep = ((Number) menu.get("MENU_DEEP")).intValue();
		String name = (String) menu.get("MENU_NAME");
		String tranCode = (String) menu.get("TRAN_CODE");
		String reportId = (String) menu.get("REPORT_ID");
		out.print("<div style=\"padding-left:" + (deep - 1) * 16 + "px\">");
		if (tranCode.equals("")) {
			out.print("<b>" + name + "</b>");
		} else {
			out.print("<a href=\"" + tranCode + ".hs" + (reportId.equals("") ? "" : "?report_id=" + reportId)
					+ "\" target=\"mainFrame\">" + name + "</a>");
		}
		out.println("</div>");
	}
%>
</td>
<td><iframe name="mainFrame" src="about:blank" width="100%" height="100%" frameborder="0"></iframe></td>
</tr>
</table>
</body>
</html>
