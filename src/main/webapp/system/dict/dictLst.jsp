<%@ page contentType="text/html;charset=UTF-8" import="java.util.*,com.wellebex.tamcx.util.tag.page.PageHeader" %>
<%@ taglib uri="/WEB-INF/tamcx.tld" prefix="hs" %>
<%
	// 每行的选择值为"类型,键"
	List list = (List) request.getAttribute("list");
	for (int i = 0; i < list.size(); i++) {
		Map row = (Map) list.get(i);
		row.put("KIND_KEY", row.get("DICT_KIND") + "," + row.get("DICT_KEY"));
	}
	LinkedHashMap header = new LinkedHashMap();
	PageHeader chk = new PageHeader("");
	chk.setType("chk");
	chk.setId("dict_kind_key");
	chk.setValue(":KIND_KEY");
	header.put("CHK", chk);
	PageHeader kind = new PageHeader("字典类型");
	kind.setLinkUrl("dictMenage.hs?subTranCode=edt&id=:KIND_KEY");
	kind.setLinkTarget("_self");
	header.put("DICT_KIND", kind);
	header.put("DICT_NAME", new PageHeader("类型名称"));
	header.put("DICT_KEY", new PageHeader("键"));
	header.put("DICT_INFO", new PageHeader("值"));
	header.put("VERSION", new PageHeader("版本"));
	request.setAttribute("header", header);
	request.setAttribute("forwardPath", "dictMenage.hs");
%>
<%@ include file="/common/pageInit.jspf" %>
<html>
<head><title>数据字典</title></head>
<body>
<h3>数据字典</h3>
<form action="dictMenage.hs" method="post">
类型<input name="dictKindQry" value="${param.dictKindQry}" size="10">
名称<input name="dictNameQry" value="${param.dictNameQry}" size="10">
版本<input name="versionQry" value="${param.versionQry}" size="6">
<input type="submit" value="查询">
<input type="button" value="增加" onclick="location.href='dictMenage.hs?subTranCode=add'">
</form>
<form name="listForm" action="dictMenage.hs" method="post">
<input type="hidden" name="subTranCode" value="del">
<hs:pageprop><hs:page action="dictMenage.hs" isFoot="true" excel="true" isHeaderFieldsOrder="true"/></hs:pageprop>
<input type="submit" value="删除选中">
</form>
</body>
</html>
