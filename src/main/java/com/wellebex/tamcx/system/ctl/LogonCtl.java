/*
 * Dispatches the login transaction on subTranCode to check, enter or logout, using request,
 * session and userInfo state inherited from JdbcBaseCtl. A successful check loads the user,
 * organization and permissions and stores a UserInfo in the session. It then registers the session
 * in Constant.allUser and goes on to enter, which loads the menu. Failed logins do not throw: they
 * set request attributes that send the page back to login with a message.
 */
package com.wellebex.tamcx.system.ctl;

import com.wellebex.tamcx.common.Constant;
import com.wellebex.tamcx.database.DataBaseFactory;
import com.wellebex.tamcx.database.JdbcBaseDao;
import com.wellebex.tamcx.system.base.UserInfo;
import com.wellebex.tamcx.util.HsException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 登录: def登录页面, chk校验用户和密码, ent主页面(菜单和mainFrame), out退出
 */
public class LogonCtl extends JdbcBaseCtl {

	public void doControl() throws HsException {
		// "def" does nothing here, which leaves the login page to render. An unknown code throws
		// with code "00001".
		if (subTranCode.equals("def")) {
		} else if (subTranCode.equals("chk")) {
			check();
		} else if (subTranCode.equals("ent")) {
			enter();
		} else if (subTranCode.equals("out")) {
			logout();
		} else {
			throw new HsException("00001", "控制类无此交易：" + tranCode + "|" + subTranCode);
		}
	}

	/**
	 * 校验用户和密码, 成功后登记会话并进入主页面
	 */
	public void check() throws HsException {
		String user = getParameter("userId");
		// checkUserAuth signals success with "0". Any other result returns to the login page.
		if (!checkUserAuth(user, getParameter("passwd"), false).equals("0")) {
			toLogon("用户名或密码错误!");
			return;
		}
		JdbcBaseDao dao = DataBaseFactory.getJdbcBaseDao("hs");
		Map userMap = (Map) dao.find("select a.user_id,a.user_name,a.org_id,b.org_name from t_user a left join t_org b on a.org_id=b.org_id where a.user_id=?",
				new Object[] { user }).get(0);
		// The union removes duplicates between direct grants and role grants, and the same user id
		// is bound to both ?.
		List purv = dao.find("select tran_code,sub_tran_code from t_user_purv where user_id=?"
				+ " union select b.tran_code,b.sub_tran_code from t_user_role a,t_role_purv b where a.role_id=b.role_id and a.user_id=?",
				new Object[] { user, user });
		Map tranMap = new HashMap();
		for (int i = 0; i < purv.size(); i++) {
			Map row = (Map) purv.get(i);
			// The key joins the two codes with '_': tran "org" and sub "qry" give "org_qry".
			tranMap.put(row.get("TRAN_CODE") + "_" + row.get("SUB_TRAN_CODE"), row);
		}
		userInfo = new UserInfo(user, (String) userMap.get("USER_NAME"), (String) userMap.get("ORG_ID"),
				(String) userMap.get("ORG_NAME"), tranMap);
		userId = user;
		request.getSession().setAttribute("userInfo", userInfo);
		// 同一用户只有最后登录的会话有效
		Constant.allUser.put(user, request.getSession().getId());
		enter();
	}

	/**
	 * 改为返回登录页面并提示
	 */
	private void toLogon(String message) {
		request.setAttribute("checkErr", "1");
		request.setAttribute("tranCode", tranCode);
		request.setAttribute("subTranCode", "def");
		request.setAttribute("errMsg", message);
	}

	/**
	 * 主页面的菜单
	 */
	public void enter() throws HsException {
		// Called without a session user, this sends the page back to login with an empty message.
		if (userInfo == null) {
			toLogon("");
			return;
		}
		request.setAttribute("menuList", findSql("select * from t_menu order by order_id"));
	}

	/**
	 * 退出: 清除会话中的用户及其登记
	 */
	public void logout() throws HsException {
		if (userInfo != null) {
			// Clears the registry entry only while it still points to this session. Logging out of
			// an older session therefore does not unregister a newer login.
			if (request.getSession().getId().equals(Constant.allUser.get(userInfo.getUserId()))) {
				Constant.allUser.remove(userInfo.getUserId());
			}
			request.getSession().removeAttribute("userInfo");
		}
	}
}
