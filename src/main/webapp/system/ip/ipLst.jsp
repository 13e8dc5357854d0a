<%@ page contentType="text/html;charset=UTF-8" import="java.util.*,com.wellebex.tamcx.util.tag.page.PageHeader" %>
<%@ taglib uri="/WEB-INF/tamcx.tld" prefix="hs" %>
<%
	LinkedHashMap header = new LinkedHashMap();
	PageHeader chk = new PageHeader("");
	chk.setType("chk");
	chk.setId("id_group");
	chk.setValue(":IP");
	header.put("CHK", chk);
	PageHeader ip = new PageHeader("IP地址");
	ip.setLinkUrl("ipMenage.hs?subTranCode=edt&ip=:IP");
	ip.setLinkTarget("_self");
	header.put("IP", ip);
	header.put("IP_DESC", new PageHeader("说明"));
	request.setAttribute("header", header);
	request.setAttribute("forwardPath", "ipMenage.hs");
%>
<%@ include file="/common/pageInit.jspf" %>
<html>
<head><title>IP登记</title></head>
<body>
<h3>IP登记</h3>
<form action="ipMenage.hs" method="post">
IP<input name="ipQry" value="${param.ipQry}" size="15">
说明<input name="ipDescQry" value="${param.ipDescQry}" size="15">
<input type="submit" value="查询">
<input type="button" value="增加" onclick="location.href='ipMenage.hs?subTranCode=add'">
</form>
<form name="listForm" action="ipMenage.hs" method="post">
<input type="hidden" name="subTranCode" value="del">
<hs:pageprop><hs:page action="ipMenage.hs" isFoot="true" excel="true" isHeaderFieldsOrder="true"/></hs:pageprop>
<input type="submit" value="删除选中">
</form>
</body>
</html>
