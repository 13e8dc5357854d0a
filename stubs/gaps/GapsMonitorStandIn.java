package gaps;

import com.wellebex.app.util.XmlConfigReader;

import java.io.DataInputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the GAPS monitoring service, a host program that cannot be had here. It listens on
 * 127.0.0.1 at base.xml's monitor/port and speaks the protocol that system/monitor/SocketMonitor
 * reads: a request of "0071", a 10-byte type (SMON, TSTAT or TMON), a 50-byte name, a 1-byte flag
 * and a 10-byte line number; the answer "0000", then one '|'-separated line per interval (the
 * name's number of seconds, at least 1) until the client goes. SMON lines carry this machine's
 * figures from /proc, TSTAT the counters of the requests this stand-in has served, TMON rows for
 * the requested name.
 */
public class GapsMonitorStandIn {

	private static final String BOOT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());

	private static final long BOOT_MS = System.currentTimeMillis();

	// requests received, finished and answered "0000", and the most of each seen in one interval
	private static final AtomicLong[] TOTAL = { new AtomicLong(), new AtomicLong(), new AtomicLong() };

	private static final long[] MAX = new long[3];

	public static void main(String[] args) throws Exception {
		int port = Integer.parseInt(args.length > 0 ? args[0]
				: XmlConfigReader.getReader().selectOneNode("/config/monitor/port").getTextValue());
		ServerSocket server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		System.out.println("GAPS monitoring stand-in on 127.0.0.1:" + port);
		while (true) {
			final Socket socket = server.accept();
			Thread thread = new Thread(() -> serve(socket));
			thread.setDaemon(true);
			thread.start();
		}
	}

	private static void serve(Socket socket) {
		TOTAL[0].incrementAndGet();
		try {
			DataInputStream in = new DataInputStream(socket.getInputStream());
			byte[] length = new byte[4];
			in.readFully(length);
			byte[] body = new byte[Integer.parseInt(new String(length, "US-ASCII").trim())];
			in.readFully(body);
			String type = field(body, 0, 10);
			String name = field(body, 10, 50);
			OutputStream out = socket.getOutputStream();
			if (!type.equals("SMON") && !type.equals("TSTAT") && !type.equals("TMON")) {
				out.write("9999".getBytes("US-ASCII"));
				return;
			}
			out.write("0000".getBytes("US-ASCII"));
			TOTAL[2].incrementAndGet();
			int interval = name.matches("\\d+") ? Math.max(1, Integer.parseInt(name)) : 1;
			Figures figures = new Figures();
			long[] last = counters();
			long lastRow = System.currentTimeMillis();
			for (long seq = 1;; seq++) {
				String line;
				if (type.equals("SMON")) {
					line = figures.line();
				} else if (type.equals("TSTAT")) {
					line = stat(last, interval);
					last = counters();
				} else {
					long now = System.currentTimeMillis();
					line = new SimpleDateFormat("HH:mm:ss").format(new Date(now)) + "|" + name + "|" + seq + "|"
							+ (now - lastRow) + "|" + read("/proc/loadavg").split(" ")[0];
					lastRow = now;
				}
				out.write((line + "\n").getBytes("UTF-8"));
				out.flush();
				Thread.sleep(interval * 1000L);
			}
		} catch (Exception e) {
			// the client has gone
		} finally {
			TOTAL[1].incrementAndGet();
			try {
				socket.close();
			} catch (Exception e) {
			}
		}
	}

	private static String field(byte[] body, int from, int length) throws Exception {
		return new String(body, from, length, "UTF-8").replace('\0', ' ').trim();
	}

	private static long[] counters() {
		return new long[] { TOTAL[0].get(), TOTAL[1].get(), TOTAL[2].get() };
	}

	/** boottime|resettime|in|done|succ|curr in|done|succ|ave in|done|succ|max in|done|succ|info| */
	private static String stat(long[] last, int interval) {
		long[] now = counters();
		long intervals = Math.max(1, (System.currentTimeMillis() - BOOT_MS) / (interval * 1000L));
		StringBuilder curr = new StringBuilder(), ave = new StringBuilder(), max = new StringBuilder();
		synchronized (MAX) {
			for (int i = 0; i < 3; i++) {
				long delta = now[i] - last[i];
				MAX[i] = Math.max(MAX[i], delta);
				curr.append(delta).append('|');
				ave.append(String.format("%.2f", (double) now[i] / intervals)).append('|');
				max.append(MAX[i]).append('|');
			}
		}
		return BOOT + "|" + BOOT + "|" + now[0] + "|" + now[1] + "|" + now[2] + "|" + curr + ave + max + "ok|";
	}

	private static String read(String path) throws Exception {
		return new String(Files.readAllBytes(new File(path).toPath()), "UTF-8");
	}

	/** This machine's figures, CPU shares measured since the previous line. */
	private static class Figures {

		private long[] cpu = new long[4];

		private Map<String, Long> ticks = new HashMap<String, Long>();

		/** host|os|phymem MB|freemem MB|cpu%|user%|sys%|processes|running|load|semaphores|{name|cpu%|mem MB|threads}| */
		String line() throws Exception {
			String stat = read("/proc/stat");
			String[] c = stat.substring(0, stat.indexOf('\n')).trim().split("\\s+");
			long[] now = new long[4];
			for (int i = 1; i < c.length; i++) {
				now[0] += Long.parseLong(c[i]);
			}
			now[1] = Long.parseLong(c[1]) + Long.parseLong(c[2]);
			now[2] = Long.parseLong(c[4]) + Long.parseLong(c[5]);
			now[3] = Long.parseLong(c[3]) + Long.parseLong(c[6]) + Long.parseLong(c[7]);
			double dt = Math.max(1, now[0] - cpu[0]);
			StringBuilder line = new StringBuilder(read("/proc/sys/kernel/hostname").trim()).append('|')
					.append(System.getProperty("os.name")).append(' ').append(System.getProperty("os.version")).append('|')
					.append(meminfo("MemTotal")).append('|').append(meminfo("MemAvailable")).append('|')
					.append(pct(dt - (now[2] - cpu[2]), dt)).append('|').append(pct(now[1] - cpu[1], dt)).append('|')
					.append(pct(now[3] - cpu[3], dt)).append('|');
			cpu = now;
			List<String[]> procs = processes(dt);
			String running = stat.substring(stat.indexOf("procs_running") + 14).trim().split("\\s+")[0];
			String[] load = read("/proc/loadavg").split(" ");
			File sem = new File("/proc/sysvipc/sem");
			int sems = sem.exists() ? Math.max(0, read(sem.getPath()).split("\n").length - 1) : 0;
			line.append(procs.size()).append('|').append(running).append('|').append("load ").append(load[0])
					.append(' ').append(load[1]).append(' ').append(load[2]).append('|').append(sems).append('|');
			procs.sort((a, b) -> Long.compare(Long.parseLong(b[4]), Long.parseLong(a[4])));
			for (int i = 0; i < Math.min(5, procs.size()); i++) {
				String[] p = procs.get(i);
				line.append(p[0]).append('|').append(p[1]).append('|').append(p[2]).append('|').append(p[3]).append('|');
			}
			return line.toString();
		}

		/** name, cpu%, mem MB, threads and rss pages of every process */
		private List<String[]> processes(double dt) {
			List<String[]> list = new ArrayList<String[]>();
			Map<String, Long> now = new HashMap<String, Long>();
			File[] dirs = new File("/proc").listFiles((dir, n) -> n.matches("\\d+"));
			for (int i = 0; dirs != null && i < dirs.length; i++) {
				try {
					String s = read(dirs[i].getPath() + "/stat");
					String name = s.substring(s.indexOf('(') + 1, s.lastIndexOf(')'));
					String[] f = s.substring(s.lastIndexOf(')') + 2).split(" ");
					long t = Long.parseLong(f[11]) + Long.parseLong(f[12]);
					Long before = ticks.get(dirs[i].getName());
					now.put(dirs[i].getName(), t);
					long rss = Long.parseLong(f[21]);
					list.add(new String[] { name, pct(before == null ? 0 : t - before, dt),
							String.valueOf(rss * 4 / 1024), f[17], String.valueOf(rss) });
				} catch (Exception e) {
					// the process has ended
				}
			}
			ticks = now;
			return list;
		}

		private static String meminfo(String key) throws Exception {
			String m = read("/proc/meminfo");
			return String.valueOf(Long.parseLong(m.substring(m.indexOf(key + ":") + key.length() + 1).trim().split("\\s+")[0]) / 1024);
		}

		private static String pct(double part, double whole) {
			return String.format("%.1f", 100 * part / Math.max(1, whole));
		}
	}
}
