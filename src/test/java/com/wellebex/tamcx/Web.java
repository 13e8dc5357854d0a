package com.wellebex.tamcx;

import com.wellebex.tamcx.system.base.MainServlet;

import java.io.File;

import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockServletConfig;
import org.springframework.mock.web.MockServletContext;

/**
 * Drives MainServlet as the container would, over a test database of its own under target/.
 */
public class Web {

	private static MainServlet servlet;

	public static synchronized void start() throws Exception {
		if (servlet == null) {
			File db = new File("target/testdb");
			File[] old = db.listFiles();
			for (int i = 0; old != null && i < old.length; i++) {
				old[i].delete();
			}
			System.setProperty("tamcx.db", "./target/testdb/tamcx");
			servlet = new MainServlet();
			servlet.init(new MockServletConfig(new MockServletContext("target/web")));
		}
	}

	/** A logged-in session of that user. */
	public static MockHttpSession login(String user, String passwd) throws Exception {
		MockHttpSession session = new MockHttpSession();
		call(session, "logon", "subTranCode", "chk", "userId", user, "passwd", passwd);
		return session;
	}

	/** One request of tranCode.hs with name/value pairs. */
	public static MockHttpServletResponse call(MockHttpSession session, String tranCode, String... params) throws Exception {
		return call(session, new MockHttpServletRequest("POST", "/" + tranCode + ".hs"), params);
	}

	public static MockHttpServletResponse call(MockHttpSession session, MockHttpServletRequest request, String... params)
			throws Exception {
		start();
		request.setSession(session);
		for (int i = 0; i < params.length; i += 2) {
			request.addParameter(params[i], params[i + 1]);
		}
		MockHttpServletResponse response = new MockHttpServletResponse();
		servlet.service(request, response);
		lastRequest = request;
		return response;
	}

	/** The request of the last call, for its attributes. */
	public static MockHttpServletRequest lastRequest;
}
