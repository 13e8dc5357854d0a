<%@ page contentType="text/html;charset=UTF-8" import="java.util.*,com.wellebex.tamcx.util.tag.page.PageHeader" %>
<%@ taglib uri="/WEB-INF/tamcx.tld" prefix="hs" %>
<%
	LinkedHashMap header = new LinkedHashMap();
	PageHeader chk = new PageHeader("");
	chk.setType("chk");
	chk.setId("tran_code");
	chk.setValue(":TRAN_CODE");
	header.put("CHK", chk);
	PageHeader code = new PageHeader("交易码");
	code.setLinkUrl("tranConf.hs?subTranCode=edt&tranCodeIns=:TRAN_CODE");
	code.setLinkTarget("_self");
	header.put("TRAN_CODE", code);
	header.put("TRAN_NAME", new PageHeader("交易名称"));
	header.put("TRAN_TYPE", new PageHeader("交易类型"));
	header.put("TRAN_CLASS", new PageHeader("控制类"));
	header.put("VERSION", new PageHeader("版本"));
	PageHeader sub = new PageHeader("子交易");
	sub.setType("button");
	sub.setValue("子交易");
	sub.setLinkUrl("tranConf.hs?subTranCode=subLst&tranCodeIns=:TRAN_CODE");
	header.put("SUB", sub);
	request.setAttribute("header", header);
	request.setAttribute("forwardPath", "tranConf.hs");
	request.setAttribute("tranTypeQry", request.getParameter("tranTypeQry"));
%>
<%@ include file="/common/pageInit.jspf" %>
<html>
<head><title>交易配置</title></head>
<body>
<h3>交易配置</h3>
<form action="tranConf.hs" method="post">
交易码<input name="tranCodeQry" value="${param.tranCodeQry}" size="10">
名称<input name="tranNameQry" value="${param.tranNameQry}" size="10">
类型<hs:select name="tranTypeQry" dataSource="TRAN_TYPE,tranTypeQry,true,1"/>
版本<input name="versionQry" value="${param.versionQry}" size="6">
<input type="submit" value="查询">
<input type="button" value="增加" onclick="location.href='tranConf.hs?subTranCode=add'">
</form>
<form name="listForm" action="tranConf.hs" method="post">
<input type="hidden" name="subTranCode" value="del">
<hs:pageprop><hs:page action="tranConf.hs" isFoot="true" excel="true" isHeaderFieldsOrder="true"/></hs:pageprop>
<input type="submit" value="删除选中">
</form>
</body>
</html>
