/*
 * Renders an HTML popup that lists the user's organization and its descendants, indented by level,
 * followed by two script functions. The function names and element ids carry condId, so several
 * pickers can share one page. showOrgan_condId toggles the popup, and pickOrgan_condId copies the
 * clicked entry into the page fields and hides the popup.
 */
package com.wellebex.tamcx.system.org;

import com.wellebex.tamcx.system.base.UserInfo;
import com.wellebex.tamcx.util.HsException;

import java.util.List;
import java.util.Map;

/**
 * 机构选择: 列出用户所在机构及其下属机构, 选中后填入隐藏域condId和文本框khjghSelJg_condId
 */
public class OrgTree {

	public String jgTree(String condId, UserInfo userInfo) throws HsException {
		List list = OrgDao.getInstance().getXjOrg(userInfo.getOrgId());
		String box = "orgTree_" + condId;
		StringBuffer html = new StringBuffer("<div id=\"" + box
				+ "\" style=\"display:none;position:absolute;background:#fff;border:1px solid #999;padding:4px\">");
		for (int i = 0; i < list.size(); i++) {
			Map org = (Map) list.get(i);
			String inner = (String) org.get("INNER_ORG_ID");
			// 缩进层次为列表中其上级机构的个数
			int depth = 0;
			// The list is sorted by inner_org_id, so ancestors come earlier. For "01", "0101",
			// "010101" and "0102", the depths are 0, 1, 2 and 1, giving padding of 0, 16, 32 and
			// 16 px.
			for (int j = 0; j < i; j++) {
				if (inner.startsWith((String) ((Map) list.get(j)).get("INNER_ORG_ID"))) {
					depth++;
				}
			}
			html.append("<div style=\"padding-left:" + depth * 16 + "px\"><a href=\"#\" data-id=\"")
					.append(escapeHtml((String) org.get("ORG_ID"))).append("\" onclick=\"return pickOrgan_")
					.append(condId).append("(this)\">").append(escapeHtml((String) org.get("ORG_NAME")))
					.append("</a></div>");
		}
		html.append("</div><script type=\"text/javascript\">");
		html.append("function showOrgan_" + condId + "(el){var d=document.getElementById('" + box
				+ "');d.style.display=d.style.display=='none'?'block':'none';}");
		html.append("function pickOrgan_" + condId + "(a){document.getElementById('" + condId
				+ "').value=a.getAttribute('data-id');document.getElementById('khjghSelJg_" + condId
				+ "').value=a.innerText;document.getElementById('" + box + "').style.display='none';return false;}");
		html.append("</script>");
		return html.toString();
	}

	private static String escapeHtml(String s) {
		// '&' is replaced first, so the entities added afterwards are not escaped again. null
		// becomes "".
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
