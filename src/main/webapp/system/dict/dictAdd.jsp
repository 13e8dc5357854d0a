<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib uri="/WEB-INF/tamcx.tld" prefix="hs" %>
<html>
<head><title>数据字典</title></head>
<body>
<form action="dictMenage.hs" method="post">
<hs:if condition="${map == null}"><h3>字典增加</h3><input type="hidden" name="subTranCode" value="ins"></hs:if>
<hs:if condition="${map != null}"><h3>字典修改</h3><input type="hidden" name="subTranCode" value="upt"></hs:if>
<table>
<tr><td>字典类型</td><td><input name="dictKind" value="${map.DICT_KIND}" ${map == null ? '' : 'readonly'}></td></tr>
<tr><td>类型名称</td><td><input name="dictName" value="${map.DICT_NAME}"></td></tr>
<tr><td>键</td><td><input name="dictKey" value="${map.DICT_KEY}" ${map == null ? '' : 'readonly'}></td></tr>
<tr><td>值</td><td><input name="dictInfo" value="${map.DICT_INFO}"></td></tr>
<tr><td>版本</td><td><input name="version" value="${map.VERSION}"></td></tr>
<hs:if condition="${map == null}">
<tr><td>批量导入</td><td><textarea name="importText" rows="6" cols="70"></textarea><br>
每项一行, 如 &lt;dict DictKind="TRAN_TYPE" DictKey="4" DictName="交易类型" DictInfo="其他" Version="1.0"/&gt;; 有内容时忽略上面各项</td></tr>
</hs:if>
</table>
<input type="submit" value="保存"> <input type="button" value="返回" onclick="location.href='dictMenage.hs'">
</form>
</body>
</html>
