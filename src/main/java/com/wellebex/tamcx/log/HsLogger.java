/*
 * Lazily held single instance whose write methods pass messages straight to the shared log4j
 * "hslog" logger at the matching level. Because AbstractLogger configures that logger, which
 * appenders receive a message depends on the flags and thresholds from log.xml. refresh swaps in a
 * new instance, which re-reads the configuration.
 */
package com.wellebex.tamcx.log;

/**
 * 日志输出
 * 
 */
public class HsLogger extends AbstractLogger
{
    private static HsLogger obj;

    public static HsLogger getInstance()
    {
        if (obj == null)
        {
            obj = new HsLogger();
        }
        return obj;
    }

    public void writeDebug(String message)
    {
        log4j.debug(message);
    }

    public void writeInfo(String message)
    {
        log4j.info(message);
    }

    public void writeError(String message)
    {
        log4j.error(message);
    }

    public void writeError(String message, Throwable e)
    {
        log4j.error(message, e);
    }

    public void writeFatal(String message)
    {
        log4j.fatal(message);
    }

    public void writeFatal(String message, Throwable e)
    {
        log4j.fatal(message, e);
    }

    public void refresh() throws LoggerException
    {
        obj = new HsLogger();
    }

    public static void main(String args[])
    {
        HsLogger.getInstance().writeError("sdfsdsfs");
        HsLogger.getInstance().writeFatal("adfsdsfs");
    }
}
