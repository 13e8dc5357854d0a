/*
 * Tests Log's buffering by request key and the dated file name of RollAndDailyAppender. Log holds
 * each key's lines in a buffer and writes them to the hslog logger only when that key is flushed;
 * a WriterAppender added to hslog captures what is written.
 */
package com.wellebex.tamcx.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.StringWriter;
import java.nio.file.Files;

import org.apache.log4j.PatternLayout;
import org.apache.log4j.WriterAppender;
import org.junit.Test;

public class LogTest {

	@Test
	public void requestLinesAreWrittenTogetherOnFlush() {
		Log log = Log.getInstance();
		StringWriter out = new StringWriter();
		WriterAppender appender = new WriterAppender(new PatternLayout("%p %m%n"), out);
		org.apache.log4j.Logger.getLogger("hslog").addAppender(appender);
		try {
			log.debug("a_1", "one");
			log.info("b_2", "other");
			log.error("a_1", "two", new IllegalStateException("cause"));
			// Nothing is written before a flush; a_1 holds its two lines.
			assertEquals("", out.toString());
			assertEquals(2, log.getBuf("a_1").size());

			// Flushing a_1 writes its lines in order, with the exception's trace, drops its buffer
			// and leaves b_2 untouched.
			log.flush("a_1");
			String text = out.toString();
			assertTrue(text, text.startsWith("DEBUG [a_1] one\nERROR [a_1] two\njava.lang.IllegalStateException: cause"));
			assertTrue(text.indexOf("other") < 0);
			assertNull(log.getBuf("a_1"));
			assertEquals(1, log.getBuf("b_2").size());
			// removeBuf discards b_2 without writing it.
			log.removeBuf("b_2");
		} finally {
			org.apache.log4j.Logger.getLogger("hslog").removeAppender(appender);
		}
	}

	@Test
	public void datedFileKeepsItsFolderAndName() throws Exception {
		// The expected file keeps trace.log's folder, with an underscore and the date added before
		// .log.
		File file = new File("target/roll/trace_" + RollAndDailyAppender.getDate() + ".log");
		file.delete();
		RollAndDailyAppender appender = new RollAndDailyAppender(); // as log4j sets it up from a configuration
		appender.setLayout(new PatternLayout("%m%n"));
		appender.setFile("target/roll/trace.log");
		appender.activateOptions();
		org.apache.log4j.Logger logger = org.apache.log4j.Logger.getLogger("roll");
		logger.addAppender(appender);
		logger.error("first");
		logger.error("second");
		appender.close();
		// Carriage returns are removed so the check holds with either line ending.
		assertEquals("first\nsecond\n", new String(Files.readAllBytes(file.toPath()), "UTF-8").replace("\r", ""));
	}
}
