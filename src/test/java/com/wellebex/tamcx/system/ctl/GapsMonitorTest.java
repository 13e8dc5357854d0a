/*
 * Tests the monitoring actions against a loopback peer that start() opens on a free port and
 * records as "port" under "monitor" in the shared cache. A daemon thread takes one connection at a
 * time, reads each 75-byte request head into the shared field request, and writes a fixed reply
 * for its type. Each test calls an action with the admin session, then checks which type and name
 * the peer last read and what the action parsed into request attributes or XML. The "CLOSED" name
 * gets one row over 10 KB, and its socket is kept in held so the last test can close it and wait
 * for the entry to go.
 */
package com.wellebex.tamcx.system.ctl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.wellebex.tamcx.Web;
import com.wellebex.tamcx.system.monitor.Constant;
import com.wellebex.tamcx.system.monitor.SysInfo;
import com.wellebex.tamcx.util.SCacheManage;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

/**
 * The GAPS monitors through MainServlet, against a loopback peer of the test's own that answers
 * each monitoring request with fixed lines.
 */
public class GapsMonitorTest {

	/**
	 * Bound to the loopback address only; stop() closes it, and that ends the accept loop.
	 */
	private static ServerSocket peer;

	/**
	 * Logged in once in start() and shared by every test in the class.
	 */
	private static MockHttpSession admin;

	/** The last request the peer read: type and name. */
	private static volatile String request;

	/** A transaction row longer than 10 KB, and the peer's end of the connection that sent it. */
	private static final String LONG = new String(new char[12000]).replace('\0', 'x');

	/**
	 * Written by the peer thread and read by the test thread, so it is volatile like request.
	 */
	private static volatile Socket held;

	@BeforeClass
	public static void start() throws Exception {
		admin = Web.login("admin", "admin");
		// Port 0 lets the system pick a free port, so the tests do not depend on a fixed one. The
		// backlog is 10.
		peer = new ServerSocket(0, 10, InetAddress.getLoopbackAddress());
		// This must run before any test calls an action, so that each monitoring request reaches
		// this peer; the request assertions depend on it.
		SCacheManage.getInstance().getSCache().getChildMap("monitor").put("port", String.valueOf(peer.getLocalPort()));
		Thread thread = new Thread() {
			public void run() {
				try {
					while (true) {
						// Connections are answered one after another. Any exception, including the
						// one accept throws after stop() closes the socket, ends the loop through
						// the catch.
						answer(peer.accept());
					}
				} catch (Exception e) {
					// closed
				}
			}
		};
		// As a daemon the thread cannot keep the JVM alive while accept is still waiting.
		thread.setDaemon(true);
		thread.start();
	}

	private static void answer(final Socket socket) throws Exception {
		byte[] head = new byte[75];
		// readFully blocks until all 75 bytes have arrived. It throws if the stream ends first,
		// and that exception ends the peer's loop.
		new DataInputStream(socket.getInputStream()).readFully(head);
		// The first 4 bytes are skipped, the type is bytes 4 to 13 and the name bytes 14 to 63,
		// each trimmed of padding; bytes 64 to 74 are not read. A padded "SMON" with name "2"
		// becomes "SMON:2".
		String type = new String(head, 4, 10).trim();
		request = type + ":" + new String(head, 14, 50).trim();
		OutputStream out = socket.getOutputStream();
		// For this name the socket is left open after one row, so the client stays connected until
		// the test closes held.
		if (request.equals("TMON:CLOSED")) {
			out.write(("0000" + "10:00:00|CLOSED|" + LONG + "\n").getBytes());
			out.flush();
			held = socket;
			return;
		}
		// Each other request gets the status "0000" and then one line.
		out.write("0000".getBytes());
		if (type.equals("SMON")) {
			// Reading the fields in order, the test expects h1 as host name, 500 as the fourth
			// field (free memory), 2.5 as the seventh (scpu) and 3 as the eleventh (sema). Two
			// four-field process groups follow, java and bash.
			out.write("h1|Linux|1000|500|12.5|10.0|2.5|80|2|load 1|3|java|1.5|300|20|bash|0.0|2|1|\n".getBytes());
		} else if (type.equals("TSTAT")) {
			// The test reads t0 as boot time, t1 as reset time, 5 as the third field and 1, the
			// fourteenth, as maxtranssucc, with ok as info.
			out.write("t0|t1|5|4|3|1|1|0|0.5|0.4|0.3|2|2|1|ok|\n".getBytes());
		} else {
			// Every other type, here TMON, gets two rows; the ajax test looks for the second, the
			// one with a 1000 ms interval.
			out.write("10:00:00|TESTMON|1|0|0.5\n10:00:01|TESTMON|2|1000|0.6\n".getBytes());
		}
		out.flush();
	}

	@AfterClass
	public static void stop() throws Exception {
		peer.close();
	}

	@Test
	public void hostMonitorShowsTheHostLine() throws Exception {
		// Without a sub-code the action asks the peer for SMON with the name "2" and puts the
		// parsed SysInfo into "obj".
		Web.call(admin, "gapsMonSys");
		assertEquals("SMON:2", request);
		SysInfo info = (SysInfo) Web.lastRequest.getAttribute("obj");
		assertEquals("h1", info.getHostName());
		assertEquals("500", info.getFreemem());
		assertEquals("2.5", info.getScpu());
		assertEquals("3", info.getSema());
		List procs = info.getProcmsg();
		assertEquals(2, procs.size());
		assertEquals("bash", ((String[]) procs.get(1))[0]);
		// The ajaxmon XML uses the tag pm both for physical memory and for each process, whose
		// four values sit in va elements.
		String xml = Web.call(admin, "gapsMonSys", "subTranCode", "ajaxmon").getContentAsString();
		assertTrue(xml, xml.contains("<hn>h1</hn><op>Linux</op><pm>1000</pm>"));
		assertTrue(xml, xml.contains("<pm><va>java</va><va>1.5</va><va>300</va><va>20</va></pm>"));
	}

	@Test
	public void flowMonitorShowsTheCounters() throws Exception {
		// The flow monitor sends TSTAT with the name "3".
		String xml = Web.call(admin, "gapsMonStream", "subTranCode", "ajaxmonstream").getContentAsString();
		assertEquals("TSTAT:3", request);
		assertTrue(xml, xml.contains("<boottime>t0</boottime><resettime>t1</resettime><transsin>5</transsin>"));
		assertTrue(xml, xml.contains("<maxtranssucc>1</maxtranssucc><info>ok</info>"));
	}

	@Test
	public void transactionMonitorShowsRowsUnderItsHeaders() throws Exception {
		// Without a sub-code only the header lists are set, keyed by transaction name.
		Web.call(admin, "gapsMonTran");
		Map heads = (Map) Web.lastRequest.getAttribute("heads");
		assertEquals("[时间, 交易名称, 序号, 间隔(毫秒), 系统负载]", heads.get("TESTMON").toString());
		// The type parameter becomes the name of the TMON request.
		String xml = Web.call(admin, "gapsMonTran", "subTranCode", "ajaxTran", "type", "TESTMON").getContentAsString();
		assertEquals("TMON:TESTMON", request);
		assertTrue(xml, xml.contains("<list><value>10:00:01</value><value>TESTMON</value><value>2</value>"
				+ "<value>1000</value><value>0.6</value></list>"));
	}

	@Test
	public void transactionMonitorTakesLongRowsAndEndsWhenTheHostCloses() throws Exception {
		// The row of over 12000 characters has to come back whole as one value.
		String xml = Web.call(admin, "gapsMonTran", "subTranCode", "ajaxTran", "type", "CLOSED").getContentAsString();
		assertTrue(xml, xml.contains("<value>CLOSED</value><value>" + LONG + "</value>"));
		held.close();
		// Polls up to 50 times 100 ms, 5 seconds, for the entry for CLOSED to be removed after the
		// peer's end is closed.
		for (int i = 0; i < 50 && Constant.getInstance().getTranInfo("CLOSED") != null; i++) {
			Thread.sleep(100);
		}
		assertNull(Constant.getInstance().getTranInfo("CLOSED"));
	}
}
