/*
 * Builds the log4j setup from the classpath file log.xml. readXmlLog fills the fields,
 * writeProperties turns them into log4j.properties text and writes it to the working directory,
 * and readProperties loads that file into log4j and deletes it. The resulting "hslog" logger is
 * kept in a static field shared by every subclass instance, and each new instance reconfigures it.
 * The constructor runs this chain, so creating any subclass re-reads the configuration.
 */
package com.wellebex.tamcx.log;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.PropertyConfigurator;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

/**
 * 日志父类
 * 
 */
public class AbstractLogger implements Logger
{
	/**
	 * Only refresh assigns this; subclasses declare their own obj fields that hide it.
	 */
	protected static AbstractLogger obj;	
	/**
	 * Reassigned by every readProperties call, so the latest instance to initialise decides what
	 * all users write to.
	 */
	protected static org.apache.log4j.Logger log4j;

	protected String strConLevel; // 控制台输出级别

	protected String strFileLevel; // 日志文件输出级别

	protected String strLogFormat; // 日志输出格式

	protected String strLogFile; // 日志文件位置

	protected String strLogFileDate; // 日志文件位置
	protected boolean isConsoleLog; // 是否输出到控制台

	protected boolean isFileLog; // 是否输出日志到文件
	protected boolean isDataLog; // 登录日志输出标记
	
	protected boolean isSyn; // 是否开启日志输出同步
	
	protected boolean isBuffer; // 开启缓存
	
	protected String bufferSize; // 缓存大小
	
	protected String maxFileSize; // 最大文件大小
	
	protected String maxBackupIndex; // 最大文件个数
	
	protected String appenderFileClass; // 文件文件类(RollingFileAppender,DailyRollingFileAppender)

	/**
	 * Appended to and never reset, so each call adds to what earlier calls wrote on the same
	 * instance.
	 */
	protected StringBuffer strProper = new StringBuffer("");

	protected AbstractLogger()
	{
		try
        {
			init();
        }
        catch (LoggerException e)
        {
            // A LoggerException is only printed, so construction still succeeds and log4j keeps
            // its earlier value, or null if no setup ever finished.
            e.printStackTrace();
        }
	}

	/**
	 * The order is required: writeProperties reads the fields that readXmlLog sets, and
	 * readProperties needs the file that writeProperties writes.
	 */
	public synchronized void init()throws LoggerException
	{
		readXmlLog();
		writeProperties();
		readProperties();
	}
	
	/**
	 * 
	 * @return boolean 是否输出到控制台
	 */
	public boolean getIsConsoleLog()
	{
		return isConsoleLog;
	}

	public boolean getIsFileLog()
	{
		return isFileLog;
	}

	/**
	 * 
	 * @return String 控制台输出日志级别
	 */
	public String getConLevel()
	{
		return strConLevel;
	}

	public String getFileLevel()
	{
		return strFileLevel;
	}	

	public boolean getIsSyn()
	{
		return isSyn;
	}
	
	/**
	 * 获取日志输出配置--数据库
	 */
	public boolean getIsDataLog()
	{
		return isDataLog;
	}

	/**
	 * 从xml中读取配置数据
	 * 
	 * @throws LoggerException
	 */
	public void readXmlLog() throws LoggerException
	{
		SAXBuilder sb = new SAXBuilder();
		try
		{
			InputStream stream = null;
			ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
			if (classLoader != null)
			{
				String xmlName = "/log.xml";
				// The absolute path "/log.xml" resolves at the classpath root through this class;
				// the context class loader is only checked for null.
				stream = this.getClass().getResourceAsStream(xmlName);
			}
			Document doc = sb.build(stream);
			// If the root has no "logger" child, elem is null and the resulting
			// NullPointerException is not caught by the handlers below.
			Element elem = doc.getRootElement().getChild("logger");

			// 读取日志是否在控制台输出
			isConsoleLog = (elem.getChildTextTrim("isConsoleLog") == null) ? false : elem.getChildTextTrim(
					"isConsoleLog").equals("true");

			// 读取日志是否在文件输出
			isFileLog = (elem.getChildTextTrim("isFileLog") == null) ? false : elem.getChildTextTrim("isFileLog")
					.equals("true");

			// 读取日志是否记录到数据库
			isDataLog = (elem.getChildTextTrim("isDataLog") == null) ? false : elem.getChildTextTrim("isDataLog")
					.equals("true");
			
			// 读取日志是否开启同步
			isSyn = (elem.getChildTextTrim("isSyn") == null) ? false : elem.getChildTextTrim("isSyn").equals("true");
			
			// 读取日志是否开启缓存通道
			isBuffer = (elem.getChildTextTrim("isBuffer") == null) ? false : elem.getChildTextTrim("isBuffer").equals("true");
				
			// 控制台输出日志级别
			strConLevel = elem.getChildTextTrim("conLevel");

			// 文件日志输出级别
			strFileLevel = elem.getChildTextTrim("fileLevel");

			// 读取日志输出位置
			strLogFile = elem.getChildTextTrim("logFileName");
			
			// 读取日志缓冲大小
			bufferSize = elem.getChildTextTrim("bufferSize");

			// 日志输出格式
			strLogFormat = elem.getChildTextTrim("strLogFormat");
			
			// 最大文件大小
			maxFileSize = elem.getChildTextTrim("maxFileSize");
			
			// 最大文件个数
			maxBackupIndex = elem.getChildTextTrim("maxBackupIndex");
			
			// A non-empty value replaces RollingFileAppender and also stops writeProperties from
			// adding a date suffix to the file name.
			appenderFileClass = elem.getChildTextTrim("appenderFileClass");
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
			throw new LoggerException("初始化日志配置@读取XML文件没找到异常", e);
		}
		catch (JDOMException e)
		{
			e.printStackTrace();
			throw new LoggerException("初始化日志配置@读取XML文件解析异常", e);

		}
		catch (IOException e)
		{
			e.printStackTrace();
			throw new LoggerException("初始化日志配置@读取XML文件IO异常", e);
		}
		// Reached only when parsing succeeds, because every caught exception is rethrown.
		System.out.println("logger读配置...");
	}

	/**
	 * 写入
	 * 
	 * @throws LoggerException
	 * 
	 */
	public void writeProperties() throws LoggerException
	{
		// The logger itself always passes DEBUG; each appender's Threshold does the filtering.
		// With both flags on this line reads "log4j.logger.hslog=DEBUG,console,file".
		strProper.append("log4j.logger.hslog=");
		strProper.append("DEBUG");
		if (isConsoleLog)
		{
			strProper.append(",console");
		}
		if (isFileLog)
		{
			strProper.append(",file");
		}
		strProper.append("\n");

		if (isConsoleLog)
		{
			strProper.append("log4j.appender.console=org.apache.log4j.ConsoleAppender\n");
			strProper.append("log4j.appender.console.Threshold=");
			// A missing conLevel is appended as the text "null".
			strProper.append(strConLevel);
			strProper.append("\n");

			strProper.append("log4j.appender.console.layout=org.apache.log4j.PatternLayout\n");
			// Without strLogFormat no ConversionPattern is written, so PatternLayout uses its own
			// default.
			if (strLogFormat != null)
			{
				strProper.append("log4j.appender.console.layout.ConversionPattern=");
				strProper.append(strLogFormat);
				strProper.append("\n");
			}
		}
		if (isFileLog)
		{


			if(StringUtils.isNotEmpty(appenderFileClass))
			{
				strProper.append("log4j.appender.file=" + appenderFileClass + "\n");
			}else
			{
				strProper.append("log4j.appender.file=org.apache.log4j.RollingFileAppender\n");
			}

			strProper.append("log4j.appender.file.Threshold=");
			strProper.append(strFileLevel);
			strProper.append("\n");
			if(isBuffer)// 增加缓存处理
			{
				// bufferSize is written as read, so a missing value appears as "null".
				strProper.append("log4j.appender.file.BufferedIO=true");
				strProper.append("\n");
				strProper.append("log4j.appender.file.BufferSize=" + bufferSize);
				strProper.append("\n");
			}
			// Empty name gives "log/trace" with no date. A relative name (no leading "/" and no
			// ":") goes under "log/". Without appenderFileClass, "app" becomes "log/app" +
			// yyyyMMdd + ".log".
			if (StringUtils.isEmpty(strLogFile))
			{
				strProper.append("log4j.appender.file.File=log/trace");
			}
			else if (!strLogFile.startsWith("/") && strLogFile.indexOf(":") == -1)
			{
				if(StringUtils.isNotEmpty(appenderFileClass))
				{
					strProper.append("log4j.appender.file.File=log/" + strLogFile);
				}else
				{
					strProper.append("log4j.appender.file.File=log/" + strLogFile +getDate()+".log");
				}
			}
			else
			{
				if(StringUtils.isNotEmpty(appenderFileClass))
				{
					strProper.append("log4j.appender.file.File=" + strLogFile);
				}else
				{
					strProper.append("log4j.appender.file.File=" + strLogFile +getDate()+".log");
				}
			}
			strProper.append("\n");
			
			strProper.append("log4j.appender.file.layout=org.apache.log4j.PatternLayout\n");
			strProper.append("log4j.appender.file.MaxFileSize=");
			// Defaults apply only when the element is absent: 10M per file and 2 backups.
			if (maxFileSize != null)
			{
				strProper.append(maxFileSize);
			}
			else
			{
				strProper.append("10M");
			}
			strProper.append("\n");
			strProper.append("log4j.appender.file.maxBackupIndex=");
			if(maxBackupIndex != null)
			{
				strProper.append(maxBackupIndex);
			}
			else
			{
				strProper.append("2");// 默认回滚文件个数
			}
			strProper.append("\n");
			if (strLogFormat != null)
			{
				strProper.append("log4j.appender.file.layout.ConversionPattern=");
				strProper.append(strLogFormat);
				strProper.append("\n");
			}
		}

		DataOutputStream out = null;
		try
		{
			// Overwrites any existing log4j.properties in the working directory; getBytes uses the
			// platform default charset.
			out = new DataOutputStream(new FileOutputStream("log4j.properties"));
			out.write(strProper.toString().getBytes(), 0, strProper.toString().getBytes().length);
			out.flush();
		}
		catch (FileNotFoundException e)
		{
			throw new LoggerException("初始化日志配置@读取log4j配置文件没找到异常", e);
		}
		catch (IOException e)
		{
			throw new LoggerException("初始化日志配置@读取log4j文件IO异常", e);
		}
		finally
		{
			if (out != null)
			{
				try
				{
					out.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
					throw new LoggerException("初始化日志配置@关闭文件异常", e);
				}
			}
		}
		System.out.println("logger写临时配置...");
	}

	/**
	 * 读取log4j配置信息
	 * 
	 * @throws LoggerException
	 */
	public void readProperties() throws LoggerException
	{
		try
		{
			// Creates a one-level "log" directory in the working directory, because the relative
			// file paths built above point into it.
			File f1 = new File("log");
			if(!f1.isDirectory()){
				f1.mkdir();
				}
			// The file is deleted only after configure has read it, so it is not left behind once
			// setup succeeds.
			PropertyConfigurator.configure("log4j.properties");
			log4j = org.apache.log4j.Logger.getLogger("hslog");
			File f = new File("log4j.properties");
			if (f.exists())
			{
				f.delete();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			throw new LoggerException("初始化日志配置@读日志配置文件异常", e);
		}
		System.out.println("logger读临时配置...");
	}

	/**
	 * 刷新日志配置信息
	 * 
	 * @throws LoggerException
	 */
	public void refresh() throws LoggerException
	{
		// Builds a fresh instance, which reruns the whole chain and replaces the shared log4j
		// logger for all subclasses.
		obj = new AbstractLogger();
	}
	
	/**
	 * 获得系统日期
	 */
	public String getDate(){
		// Formats today as yyyyMMdd in the default time zone, using a new formatter on each call.
		SimpleDateFormat anotherFormatter  =  new  SimpleDateFormat("yyyyMMdd");
		//取得日期
		Date  date  =  new  Date();
		//转换日期格式
		String  dateTime  =  anotherFormatter.format(date);
		return dateTime;
	}
	
}
