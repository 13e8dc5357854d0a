/*
 * Starts one MainServlet on first use, over a mock servlet context rooted at target/web, and lets
 * tests send it requests as a browser would. Before the first start it clears files left in the
 * test database folder and the report folder, then points the tamcx.db property at the test
 * database. start is synchronized and does its work only while servlet is null, so session, login
 * and call can each invoke it safely. call attaches a session and alternating name/value
 * parameters to a POST request, runs service on the shared servlet, and keeps the request in
 * lastRequest so tests can read the attributes the controller set. upload builds a multipart
 * request for the second call.
 */
package com.wellebex.tamcx;

import com.wellebex.tamcx.system.base.MainServlet;

import java.io.ByteArrayOutputStream;
import java.io.File;

import org.springframework.core.io.FileSystemResourceLoader;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockServletConfig;
import org.springframework.mock.web.MockServletContext;

/**
 * Drives MainServlet as the container would, over a test database of its own under target/.
 */
public class Web {

	/**
	 * Shared by every test in the JVM; null means setup has not yet run.
	 */
	private static MainServlet servlet;

	private static MockServletContext context;

	public static synchronized void start() throws Exception {
		if (servlet == null) {
			// listFiles returns null for a missing folder, which the inner loop's condition skips,
			// so a first run with no target folders does not fail.
			File[][] old = { new File("target/testdb").listFiles(), new File("target/web/report").listFiles() };
			for (int i = 0; i < old.length; i++) {
				for (int j = 0; old[i] != null && j < old[i].length; j++) {
					old[i][j].delete();
				}
			}
			// Set before the servlet is initialised, so its startup can read this database path.
			System.setProperty("tamcx.db", "./target/testdb/tamcx");
			new File("target/web/report").mkdirs();
			// The file system resource loader makes context paths resolve against the disk under
			// target/web.
			context = new MockServletContext("target/web", new FileSystemResourceLoader());
			servlet = new MainServlet();
			servlet.init(new MockServletConfig(context));
		}
	}

	/** A new session of the web application. */
	public static MockHttpSession session() throws Exception {
		start();
		return new MockHttpSession(context);
	}

	/** A logged-in session of that user. */
	public static MockHttpSession login(String user, String passwd) throws Exception {
		MockHttpSession session = session();
		// The response is not checked, so the session comes back even if the logon is refused.
		call(session, "logon", "subTranCode", "chk", "userId", user, "passwd", passwd);
		return session;
	}

	/** One request of tranCode.hs with name/value pairs. */
	public static MockHttpServletResponse call(MockHttpSession session, String tranCode, String... params) throws Exception {
		// For example, tranCode "logon" gives a POST to /logon.hs.
		return call(session, new MockHttpServletRequest("POST", "/" + tranCode + ".hs"), params);
	}

	public static MockHttpServletResponse call(MockHttpSession session, MockHttpServletRequest request, String... params)
			throws Exception {
		start();
		request.setSession(session);
		// Parameters come in name/value pairs; an odd count throws ArrayIndexOutOfBoundsException
		// on the missing value. A repeated name adds a further value rather than replacing the
		// first.
		for (int i = 0; i < params.length; i += 2) {
			request.addParameter(params[i], params[i + 1]);
		}
		MockHttpServletResponse response = new MockHttpServletResponse();
		servlet.service(request, response);
		// Set only after service returns, so if service throws, lastRequest still holds the
		// previous request.
		lastRequest = request;
		return response;
	}

	/** A multipart request of tranCode.hs?subTranCode=sub: the form fields, then one file. */
	public static MockHttpServletRequest upload(String tranCode, String sub, String fileName, byte[] file,
			String... fields) throws Exception {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		for (int i = 0; i < fields.length; i += 2) {
			// Each field becomes one part opened by --XyZ, the boundary declared in the content
			// type below.
			body.write(("--XyZ\r\nContent-Disposition: form-data; name=\"" + fields[i] + "\"\r\n\r\n" + fields[i + 1] + "\r\n")
					.getBytes("UTF-8"));
		}
		body.write(("--XyZ\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + fileName
				+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
		body.write(file);
		// The closing delimiter ends the body after the file part.
		body.write("\r\n--XyZ--\r\n".getBytes("UTF-8"));
		MockHttpServletRequest request = new MockHttpServletRequest("POST", "/" + tranCode + ".hs");
		request.setContentType("multipart/form-data; boundary=XyZ");
		request.setContent(body.toByteArray());
		// subTranCode goes in as an ordinary request parameter, not as a form part, so it is
		// readable without parsing the body.
		request.addParameter("subTranCode", sub);
		return request;
	}

	/** The request of the last call, for its attributes. */
	public static MockHttpServletRequest lastRequest;
}
