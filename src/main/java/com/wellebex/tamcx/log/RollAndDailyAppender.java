package com.wellebex.tamcx.log;

import com.wellebex.jres.interfaces.exception.JRESBaseException;

import java.io.File;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.log4j.FileAppender;
import org.apache.log4j.Layout;
import org.apache.log4j.helpers.CountingQuietWriter;
import org.apache.log4j.helpers.OptionConverter;
import org.apache.log4j.spi.LoggingEvent;

/**
 * 按文件大小和日期滚动的文件Appender
 * 
 */
public class RollAndDailyAppender extends FileAppender
{

	/**
	 * The default maximum file size is 10MB.
	 */
	protected long maxFileSize = 10 * 1024 * 1024;

	/**
	 * There is one backup file by default.
	 */
	protected int maxBackupIndex = 1;

	/**
	 * The default constructor simply calls its {@link FileAppender#FileAppender
	 * parents}constructor.
	 */
	public RollAndDailyAppender()
	{
	}

	public RollAndDailyAppender(Layout layout, String filename, boolean append) throws IOException
	{
		// The yyyyMMdd date is appended directly to the name; setFile may then add its own suffix
		// as well.
		super(layout, filename + getDate(), append);
	}

	public RollAndDailyAppender(Layout layout, String filename) throws IOException
	{
		super(layout, filename + getDate());
	}

	/**
	 * Get the maximum number of backup files.
	 * 
	 * @return - The current number of backup files.
	 */
	public int getMaxBackupIndex()
	{
		return maxBackupIndex;
	}

	/**
	 * Returns the current value of the <b>MaximumFileSize</b> option.
	 */
	public long getMaximumFileSize()
	{
		return maxFileSize;
	}

	public void rollOver()
	{
		// With zero backups the current file is not renamed, only reopened empty.
		if (maxBackupIndex > 0)
		{
			// Delete the oldest file, to keep Windows happy.
			File file = new File(fileName + '.' + maxBackupIndex);
			if (file.exists())
			{
				file.delete();
			}

			// Map {(maxBackupIndex - 1), ..., 2, 1} to {maxBackupIndex, ..., 3,
			// 2}
			for (int i = maxBackupIndex - 1; i >= 1; i--)
			{
				file = new File(fileName + "." + i);
				if (file.exists())
				{
					// Shifts each backup up one index after the oldest is deleted, e.g. with 3: .2
					// goes to .3, then .1 goes to .2.
					File target = new File(fileName + '.' + (i + 1));
					file.renameTo(target);
				}
			}

			File target = new File(fileName + "." + 1);

			// The file is closed before the live file is renamed to .1.
			this.closeFile(); // keep windows happy.

			file = new File(fileName);
			file.renameTo(target);
		}

		// The file reopens with append false, so it starts empty and the byte count restarts at 0.
		try
		{
			// This will also close the file. This is OK since multiple
			// close operations are safe.
			this.setFile(fileName, false, bufferedIO, bufferSize);
		}
		catch (IOException e)
		{
			JRESBaseException ex = new JRESBaseException("585", e, new Object[] { fileName });
			ex.printStackTrace();
		}
	}

	/**
	 * 日滚动处理
	 * 
	 */
	public void dailyRoll()
	{
		this.closeFile();

		String currDate = getDate();
		// Assumes the name ends in an 8-digit date plus ".log", 12 characters in all, and replaces
		// them with today's date and ".log".
		fileName = fileName.substring(0, fileName.length() - 12) + currDate + ".log";

		try
		{
			this.setFile(fileName, false, bufferedIO, bufferSize);
		}
		catch (IOException e)
		{
			JRESBaseException ex = new JRESBaseException("585", e, new Object[] { fileName });
			ex.printStackTrace();
		}
	}

	/**
	 * 加日期处理
	 * 
	 */
	public synchronized void setFile(String fileName, boolean append, boolean bufferedIO, int bufferSize)
			throws IOException
	{
		String newFileName = String.valueOf(fileName);
		// A name longer than 9 characters that ends in an 8-digit date and a 4-character extension
		// is kept as is; one with an extension but no date gets "_" + yyyyMMdd before the
		// extension. Any other name gets "_" + yyyyMMdd + ".log" appended.
		if (fileName.length() > 9)
		{
			String dateSufix = fileName.substring(fileName.length() - 4);
			if (dateSufix.charAt(0) != '.')
			{
				newFileName = fileName + "_" + getDate() + ".log";
			}
			else if (!fileName.matches(".*\\d{8}\\..{3}"))
			{
				newFileName = fileName.substring(0, fileName.length() - 4) + "_" + getDate() + dateSufix;
			}
		}
		else
		{
			newFileName = fileName + "_" + getDate() + ".log";
		}
		// The buffering arguments are ignored, and the appender's own fields are used instead.
		super.setFile(newFileName, append, this.bufferedIO, this.bufferSize);
		// When appending, the count starts at the existing file size, so size rolling includes
		// earlier content.
		if (append)
		{
			File f = new File(newFileName);
			((CountingQuietWriter) qw).setCount(f.length());
		}
	}

	/**
	 * Set the maximum number of backup files to keep around.
	 * 
	 * <p>
	 * The <b>MaxBackupIndex</b> option determines how many backup files are kept
	 * before the oldest is erased. This option takes a positive integer value.
	 * If set to zero, then there will be no backup files and the log file will
	 * be truncated when it reaches <code>MaxFileSize</code>.
	 */
	public void setMaxBackupIndex(int maxBackups)
	{
		this.maxBackupIndex = maxBackups;
	}

	/**
	 * Set the maximum size that the output file is allowed to reach before being
	 * rolled over to backup files.
	 * 
	 * <p>
	 * This method is equivalent to {@link #setMaxFileSize} except that it is
	 * required for differentiating the setter taking a <code>long</code>
	 * argument from the setter taking a <code>String</code> argument by the
	 * {@link org.apache.log4j.config.PropertySetter}.
	 */
	public void setMaximumFileSize(long maxFileSize)
	{
		this.maxFileSize = maxFileSize;
	}

	/**
	 * Set the maximum size that the output file is allowed to reach before being
	 * rolled over to backup files.
	 * 
	 * <p>
	 * In configuration files, the <b>MaxFileSize</b> option takes an long
	 * integer in the range 0 - 2^63. You can specify the value with the
	 * suffixes "KB", "MB" or "GB" so that the integer is interpreted being
	 * expressed respectively in kilobytes, megabytes or gigabytes. For example,
	 * the value "10KB" will be interpreted as 10240.
	 */
	public void setMaxFileSize(String value)
	{
		// If the value cannot be parsed, the fallback is the current size plus one.
		maxFileSize = OptionConverter.toFileSize(value, maxFileSize + 1);
	}

	protected void setQWForFiles(Writer writer)
	{
		// Must stay a CountingQuietWriter, because setFile and subAppend cast qw to it.
		this.qw = new CountingQuietWriter(writer, errorHandler);
	}

	/**
	 * This method differentiates RollAndDailyAppender from its super class.
	 * 
	 */
	protected void subAppend(LoggingEvent event)
	{
		// The checks run after the event is written, so a file can pass maxFileSize by one event.
		super.subAppend(event);
		String currDate = getDate();

		if (fileName != null
				&& (((CountingQuietWriter) qw).getCount() >= maxFileSize || fileName.indexOf(currDate) < 0))
		{
			// A date change wins: dailyRoll opens a newly dated file, and size rolling is skipped
			// for this event.
			int fileNameIndex = fileName.indexOf(currDate);
			if (fileNameIndex < 0)
			{
				this.dailyRoll();
				return;
			}

			rollOver();
		}
	}

	/**
	 * Gives an 8-character yyyyMMdd date in the default time zone, which matches the 12-character
	 * suffix that dailyRoll strips.
	 */
	public static String getDate()
	{
		SimpleDateFormat anotherFormatter = new SimpleDateFormat("yyyyMMdd");
		// 取得日期
		Date date = new Date();
		// 转换日期格式
		String dateTime = anotherFormatter.format(date);
		return dateTime;
	}
	public static void main(String[] args) {
		String ss = "D:/tmp/logs/HAP_JRES_20151022.log";
		String dateSufix = ss.substring(ss.length() - 4);
		System.out.println(dateSufix);
			System.out.println(dateSufix.charAt(0));

	}
}
