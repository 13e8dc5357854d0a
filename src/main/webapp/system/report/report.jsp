<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="/WEB-INF/tamcx.tld" prefix="hs" %>
<html>
<head><title>报表</title></head>
<body>
<hs:if condition="${reportCodition != null}">
<h3>${reportName}</h3>
<p>${reportNote}</p>
<form name="reportForm" action="report.hs" method="post">
<input type="hidden" name="subTranCode" value="look">
<input type="hidden" name="report_id" value="${param.report_id}">
${reportCodition}
<input type="button" value="查看" onclick="this.form.subTranCode.value='look';this.form.submit()">
<input type="button" value="导出" onclick="this.form.subTranCode.value='lend';this.form.submit()">
</form>
</hs:if>
<font color="red">${message}</font>
${reportHtml}
<hs:if condition="${reportCodition == null}"><p><a href="report.hs?report_id=${param.report_id}">返回</a></p></hs:if>
</body>
</html>
