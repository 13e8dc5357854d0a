<%@ page contentType="text/html;charset=UTF-8" import="java.util.*,com.wellebex.tamcx.util.tag.page.PageHeader" %>
<%@ taglib uri="/WEB-INF/tamcx.tld" prefix="hs" %>
<%
	LinkedHashMap header = new LinkedHashMap();
	PageHeader chk = new PageHeader("");
	chk.setType("chk");
	chk.setId("id_group");
	chk.setValue(":PARAM_ID");
	header.put("CHK", chk);
	PageHeader id = new PageHeader("参数ID");
	id.setLinkUrl("systemParam.hs?subTranCode=edt&id=:PARAM_ID");
	id.setLinkTarget("_self");
	header.put("PARAM_ID", id);
	header.put("PARAM_NAME", new PageHeader("参数名称"));
	header.put("PARAM_VALUE", new PageHeader("参数值"));
	header.put("PARAM_TYPE", new PageHeader("参数类型"));
	header.put("VERSION", new PageHeader("版本"));
	request.setAttribute("header", header);
	request.setAttribute("forwardPath", "systemParam.hs");
%>
<%@ include file="/common/pageInit.jspf" %>
<html>
<head><title>系统参数</title></head>
<body>
<h3>系统参数</h3>
<form action="systemParam.hs" method="post">
参数ID<input name="paramIdQry" value="${param.paramIdQry}" size="10">
名称<input name="paramNameQry" value="${param.paramNameQry}" size="10">
版本<input name="versionQry" value="${param.versionQry}" size="6">
<input type="submit" value="查询">
<input type="button" value="增加" onclick="location.href='systemParam.hs?subTranCode=add'">
</form>
<form name="listForm" action="systemParam.hs" method="post">
<input type="hidden" name="subTranCode" value="del">
<hs:pageprop><hs:page action="systemParam.hs" isFoot="true" excel="true" isHeaderFieldsOrder="true"/></hs:pageprop>
<input type="submit" value="删除选中">
</form>
</body>
</html>
