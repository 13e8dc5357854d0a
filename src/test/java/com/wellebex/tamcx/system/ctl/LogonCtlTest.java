/*
 * Drives logon, log-off and permission checks through Web.call with mock sessions. Each test
 * checks the forwarded page, the userInfo session attribute, or Constant.allUser, which maps a
 * user id to the id of the session registered for it. The tests use the accounts admin and user1.
 */
package com.wellebex.tamcx.system.ctl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.wellebex.tamcx.Web;
import com.wellebex.tamcx.common.Constant;
import com.wellebex.tamcx.system.base.UserInfo;

import java.util.List;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;

public class LogonCtlTest {

	@Test
	public void logonShowsMenuAndLogoffReturns() throws Exception {
		// A new session with no sub-code is sent to the logon page.
		assertEquals("/logon/logon.jsp", Web.call(Web.session(), "logon").getForwardedUrl());

		MockHttpSession session = Web.session();
		assertEquals("/main/main.jsp",
				Web.call(session, "logon", "subTranCode", "chk", "userId", "admin", "passwd", "admin").getForwardedUrl());
		UserInfo user = (UserInfo) session.getAttribute("userInfo");
		assertEquals("系统管理员", user.getUserName());
		assertEquals("总行", user.getOrgName());
		// After a successful chk, the user id is registered to this session's id.
		assertEquals(session.getId(), Constant.allUser.get("admin"));
		assertTrue(((List) Web.lastRequest.getAttribute("menuList")).size() > 10);

		// Log-off with out forwards to the logon page and clears both the session user and the
		// registration.
		MockHttpServletResponse out = Web.call(session, "logon", "subTranCode", "out");
		assertEquals("/logon/logon.jsp", out.getForwardedUrl());
		assertNull(session.getAttribute("userInfo"));
		assertNull(Constant.allUser.get("admin"));
	}

	@Test
	public void wrongPasswordIsRefused() throws Exception {
		// The wrong password leaves the session without a user, so def also forwards to the logon
		// page.
		MockHttpSession session = Web.login("admin", "nope");
		assertEquals("/logon/logon.jsp", Web.call(session, "logon", "subTranCode", "def").getForwardedUrl());
		// A password with quotes is refused like any wrong one: errMsg is set and no user is
		// stored.
		Web.call(session, "logon", "subTranCode", "chk", "userId", "admin", "passwd", "x'or'1'='1");
		assertEquals("用户名或密码错误!", Web.lastRequest.getAttribute("errMsg"));
		assertNull(session.getAttribute("userInfo"));
	}

	@Test
	public void permissionsComeFromRoleAndUser() throws Exception {
		MockHttpSession session = Web.login("user1", "user1");
		// role operator grants ipMenage, t_user_purv grants dictMenage def only
		assertEquals("/system/ip/ipLst.jsp", Web.call(session, "ipMenage").getForwardedUrl());
		assertEquals("/system/dict/dictLst.jsp", Web.call(session, "dictMenage").getForwardedUrl());
		// The add sub-code is not granted to user1, so the action forwards to defError.jsp with
		// errMsg.
		MockHttpServletResponse refused = Web.call(session, "dictMenage", "subTranCode", "add");
		assertEquals("/main/defError.jsp", refused.getForwardedUrl());
		assertTrue(String.valueOf(Web.lastRequest.getAttribute("errMsg")).startsWith("用户没有此操作的权限!"));
		// admin passes every check
		assertEquals("/system/tranConf/tranLst.jsp", Web.call(Web.login("admin", "admin"), "tranConf").getForwardedUrl());
	}

	@Test
	public void secondLogonSupersedesFirstSession() throws Exception {
		MockHttpSession first = Web.login("user1", "user1");
		// The second logon moves user1's registration to the new session.
		MockHttpSession second = Web.login("user1", "user1");
		// The superseded session gets a "重复登录" text body instead of a forward.
		assertTrue(Web.call(first, "ipMenage").getContentAsString().contains("重复登录"));
		assertEquals("/system/ip/ipLst.jsp", Web.call(second, "ipMenage").getForwardedUrl());
		// the superseded session's log-off leaves the valid one registered
		Web.call(first, "logon", "subTranCode", "out");
		assertEquals(second.getId(), Constant.allUser.get("user1"));
	}

	@Test
	public void noSessionUserTimesOut() throws Exception {
		// A session that never logged on gets a "会话超时" body.
		MockHttpServletResponse response = Web.call(Web.session(), "ipMenage");
		assertTrue(response.getContentAsString().contains("会话超时"));
		// The ent sub-code on a new session goes to the logon page.
		assertEquals("/logon/logon.jsp", Web.call(Web.session(), "logon", "subTranCode", "ent").getForwardedUrl());
	}
}
