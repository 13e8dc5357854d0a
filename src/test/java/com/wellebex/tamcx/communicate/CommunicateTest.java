package com.wellebex.tamcx.communicate;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.wellebex.tamcx.util.HsException;
import com.wellebex.tamcx.util.SCacheManage;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.junit.Test;

public class CommunicateTest {

	@Test
	public void xmlPacketRoundTrip() throws Exception {
		XmlPkgImpl out = new XmlPkgImpl();
		Map items = new LinkedHashMap();
		items.put("transcode", "0003");
		// An empty value has to survive the round trip as "", not be dropped.
		items.put("empty", "");
		out.setPkgItem(items);
		out.setNodeText("/head/opcode", "11");
		Map row = new HashMap();
		row.put("userid", "7");
		// commPak turns the row into a data1 element; placed under /datalist, getNodeList gives it
		// back as a list of maps.
		out.setNode("/datalist", out.commPak("data1", row));

		XmlPkgImpl in = new XmlPkgImpl(out.getPkgString());
		assertEquals("0003", in.getNodeText("/transcode"));
		assertEquals("", in.getNodeText("/empty"));
		assertEquals("11", in.getNodeText("/head/opcode"));
		// A node that does not exist reads as "", and a missing list reads as empty.
		assertEquals("", in.getNodeText("/head/none"));
		assertEquals("[{userid=7}]", in.getNodeList("datalist").toString());
		assertTrue(in.getNodeList("nolist").isEmpty());
	}

	/** Reads one framed message: [2,0,0], the bytes still unsent, then a chunk of at most len. */
	private static byte[] readFramed(DataInputStream in, int len) throws Exception {
		ByteArrayOutputStream whole = new ByteArrayOutputStream();
		while (true) {
			byte[] head = new byte[5];
			in.readFully(head);
			assertArrayEquals(new byte[] { 2, 0, 0 }, Arrays.copyOf(head, 3));
			int left = SocketUtil.byte2Short(new byte[] { head[3], head[4] }, true);
			byte[] chunk = new byte[Math.min(left, len)];
			in.readFully(chunk);
			whole.write(chunk);
			if (left <= len) {
				return whole.toByteArray();
			}
		}
	}

	@Test
	public void longPacketCrossesInChunksBothWays() throws Exception {
		// Port 0 lets the system pick a free port; loopback keeps the peer local.
		final ServerSocket peer = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		// Holds either the request text or the exception the peer thread met, so the assertion's
		// message shows which happened.
		final List received = new ArrayList();
		Thread host = new Thread() {
			public void run() {
				try {
					Socket s = peer.accept();
					byte[] request = readFramed(new DataInputStream(s.getInputStream()), 100);
					received.add(new String(request, "UTF-8"));
					byte[] reply = ("OK:" + request.length + ":" + new String(request, "UTF-8")).getBytes("UTF-8");
					OutputStream out = s.getOutputStream();
					for (int i = 0; i < reply.length; i += 100) {
						out.write(new byte[] { 2, 0, 0 });
						// The header counts the reply bytes still unsent from this frame on, as
						// readFramed expects.
						out.write(SocketUtil.short2Byte((short) (reply.length - i), true));
						int n = Math.min(100, reply.length - i);
						out.write(reply, i, n / 2);
						out.flush();
						// Splitting a frame across two writes with a pause makes the client
						// assemble one chunk from more than one read.
						Thread.sleep(20); // the chunk arrives in two segments
						out.write(reply, i + n / 2, n - n / 2);
					}
					out.flush();
					s.close();
				} catch (Exception e) {
					received.add(e);
				}
			}
		};
		host.start();
		Map settings = SCacheManage.getInstance().getSCache().getChildMap("communicate");
		settings.put("serverport", String.valueOf(peer.getLocalPort()));
		// The client's frame size matches the 100 the peer reads with.
		settings.put("packlength", "100");
		StringBuffer text = new StringBuffer();
		// At least 350 characters, so the request needs four frames of 100.
		for (int i = 0; text.length() < 350; i++) {
			text.append("field").append(i).append('|');
		}
		ClientSocketImpl client = new ClientSocketImpl();
		client.connect();
		client.send(text.toString());
		String reply = client.receive();
		// The join is bounded, so a stuck peer cannot hold the test past 5 seconds.
		host.join(5000);
		peer.close();
		assertEquals("[" + text + "]", received.toString());
		assertEquals("OK:" + text.length() + ":" + text, reply);
	}

	@Test(timeout = 10000)
	public void receiveTimesOutWhenThePeerClosesInTheHeader() throws Exception {
		final ServerSocket peer = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		new Thread() {
			public void run() {
				try {
					Socket s = peer.accept();
					// Only the first byte of a frame header is sent before the socket closes, so
					// the client never gets a full header.
					s.getOutputStream().write(2);
					s.close();
				} catch (Exception e) {
					// the test fails on its own
				}
			}
		}.start();
		Map settings = SCacheManage.getInstance().getSCache().getChildMap("communicate");
		settings.put("serverport", String.valueOf(peer.getLocalPort()));
		// A 500 ms timeout lets receive give up quickly; the test's 10-second limit catches a
		// hang.
		settings.put("connecttimeout", "500");
		try {
			ClientSocketImpl client = new ClientSocketImpl();
			client.connect();
			client.receive();
			fail();
		} catch (HsException e) {
			assertEquals("接收返回报文超时!", e.getMessage());
		} finally {
			// Restored because the settings map is shared with later tests.
			settings.put("connecttimeout", "30000");
			peer.close();
		}
	}

	@Test
	public void fixMessageKeepsEmptyFields() throws Exception {
		FixMessage out = new FixMessage(new ArrayList(Arrays.asList(new String[] { "FunctionId", "ExSerial", "Note" })), 2);
		out.setFunctionId("10001");
		// Only row 2's Note is set; every other field is empty and must still read back as "".
		out.setValue(2, "Note", "second");
		FixMessage in = new FixMessage(out.toString());
		assertEquals(2, in.getRecordCount());
		assertEquals("10001", in.getFunctionId());
		assertEquals("", in.getExSerial());
		assertEquals("", in.getValue(2, "ExSerial"));
		// Field index 2 is Note, the third name, so fields count from 0 while rows count from 1.
		assertEquals("second", in.getValue(2, 2));
		try {
			// Row 3 is past the record count of 2 and is refused.
			in.getValue(3, "Note");
			fail();
		} catch (HsException e) {
			assertEquals("行号超出取值范围[1-n]", e.getMessage());
		}
	}

	@Test
	public void mfsMessageKeepsEmptyFieldsAndRefusesNothing() throws Exception {
		HsMfs out = new HsMfs(4);
		out.setFunctionId("10001");
		out.setValue(3, "end");
		HsMfs in = new HsMfs(out.toString());
		// Each field is followed by the separator, so four fields with two empty give
		// 10001|||end|.
		assertEquals("10001|||end|", out.toString());
		assertEquals(Arrays.asList(new String[] { "10001", "", "", "end" }), Arrays.asList(in.getValues()));
		// A custom separator works the same way; index 1 is the second field.
		assertEquals("b", new HsMfs("a;b;", ";").getValue(1));
		// An empty string and null are refused with the same message.
		for (String nothing : new String[] { "", null }) {
			try {
				new HsMfs(nothing);
				fail();
			} catch (HsException e) {
				assertEquals("mfsString 为空", e.getMessage());
			}
		}
	}

	@Test
	public void iso8583RequestAndAnswerRoundTrip() throws Exception {
		Hs8583 codec = new Hs8583("src/test/resources/communicate/8583.ini");
		Hs8583Head head = new Hs8583Head();
		head.setFunctionId("10001".getBytes());
		head.setExSerial("000000000042".getBytes());
		Hs8583Pkg data = new Hs8583Pkg();
		data.setItem(Hs8583Pkg.I_FUNCTIONID, "10001".getBytes());
		data.setItem(Hs8583Pkg.I_ERRORINFO, "no error".getBytes());
		data.setItem(Hs8583Pkg.I_BENABLEBALA, "000000000000123456".getBytes());

		// The third argument is 1 here and 2 for the answer below, matching the request and answer
		// of the test's name.
		byte[] request = codec.pack8583Buf(head, data, 1, 1);
		assertEquals(5 + 12 + 5 + 60, head.getPrezipSize());
		Hs8583Head read = new Hs8583Head();
		Hs8583Pkg back = codec.unPack8583Buf(request, read, 1, 1);
		assertEquals("000000000042", new String(read.getExSerial()));
		assertEquals("no error", new String(back.getItem(Hs8583Pkg.I_ERRORINFO)).trim());

		byte[] answer = codec.pack8583Buf(head, data, 2, 1);
		assertEquals("000000000000123456", new String(codec.unPack8583Buf(answer, read, 2, 1).getItem(Hs8583Pkg.I_BENABLEBALA)));

		// A function id with no entry in the configuration makes packing fail with a message
		// naming the key it looked for.
		head.setFunctionId("99999".getBytes());
		try {
			codec.pack8583Buf(head, data, 1, 1);
			fail();
		} catch (HsException e) {
			assertEquals("找不到对应的项 8583Request_01:99999", e.getMessage());
		}
	}

	@Test
	public void compressionShrinksRepeatsAndCopiesTheRest() throws Exception {
		byte[] repeated = new byte[600];
		Arrays.fill(repeated, (byte) 'x');
		// 600 equal bytes shrink below 100, and a first byte of 0 marks compressed data.
		byte[] packed = Hs8583Tool.compress(repeated);
		assertEquals(0, packed[0]);
		assertTrue(packed.length < 100);
		assertArrayEquals(repeated, Hs8583Tool.uncompress(packed));

		byte[] unrepeated = new byte[5000];
		// A fixed seed gives the same bytes each run; random data does not compress.
		new Random(7).nextBytes(unrepeated);
		byte[] copied = Hs8583Tool.compress(unrepeated);
		assertEquals(1, copied[0]);
		// Incompressible input is stored as is, with a first byte of 1 and 4 bytes added in all.
		assertEquals(unrepeated.length + 4, copied.length);
		assertArrayEquals(unrepeated, Hs8583Tool.uncompress(copied));
	}
}
