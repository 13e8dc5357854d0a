/*
 * Base for XML document builders. It keeps the encoding, the declaration header and the default
 * root text, which a no-argument build joins into a starting document, plus a log id that tags
 * every log call. Subclasses supply build and xml2string. The static segment splitter drives path
 * walking in JdomXml, and replace serves output post-processing.
 */
package com.wellebex.tamcx.util.xml;

import com.wellebex.tamcx.log.Log;
import com.wellebex.tamcx.system.util.NewDate;
import com.wellebex.tamcx.util.HsException;

public abstract class AbstractXml
{
	protected String encode  = "gb2312";
	protected String headDtd = "<?xml version=\"1.0\" encoding=\"gb2312\"?>";
	protected String rootDtd = "<root></root>";
	/**
	 * Defaults to the date-time at construction, so messages from one instance share a tag until
	 * setLogid changes it.
	 */
	protected String logid = NewDate.getDateTime();

	public void setEncoding(String encode){
		this.encode = encode ;
		// Rebuilds the declaration so it names the new encoding; a later setHeadDtd call overrides
		// it. For example, "GBK" gives <?xml version="1.0" encoding="GBK"?>.
		this.setHeadDtd(new StringBuffer("<?xml version=\"1.0\" encoding=\"").append(encode).append("\"?>").toString());
	}
	public void setLogid(String logid){
		this.logid = logid ;
	}

    public void setHeadDtd(String headDtd)
    {
        this.headDtd = headDtd;
    }

    public abstract String xml2string(Object document ) throws HsException ;

    public abstract void build() throws HsException ;

    /**
	 * 替换字符串中所有的strFrom为strTo
	 * @param strSource
	 * @param strFrom
	 * @param strTo
	 * @return
	 * @throws HsException
	 */
	public String replace(String strSource, String strFrom, String strTo) throws HsException
	{ 
		int intFromLen = strFrom.length();
		int intPos; 
		StringBuffer strDest = new StringBuffer("");
		// Each match is cut off the front of strSource, so replace("a'b'", "'", "&apos;") appends
		// "a&apos;", then "b&apos;", and finally the empty rest.
		while ((intPos = strSource.indexOf(strFrom)) != -1) {
			strDest.append(strSource.substring(0,intPos));
			strDest.append(strTo);
			strSource = strSource.substring(intPos + intFromLen);
		}
		strDest.append(strSource) ;
		return strDest.toString(); 
	} 

	/**
	 * <p>Description: 分割字符串</p>
	 *   取按chSplit分割后的第iIndex段(从1开始)
	 * @param sSource
	 * @param iIndex
	 * @param chSplit
	 * @return
	 * @throws HsException
	 */
	public static String getItemfromStr(String sSource, int iIndex, char chSplit) throws HsException
	{
		try
		{
			String result = "";
			// iI is the number of the segment being scanned, starting at 1 and raised at each
			// separator. For "/a/b" with index 2: '/' raises iI to 2, 'a' is kept, and the next
			// '/' makes iI 3 > 2, so "a" is returned. Index 4 returns "".
			int iI = 1;
			for (int iJ = 0; iJ <= sSource.length() - 1; iJ++)
			{
				if (sSource.charAt(iJ) == chSplit)
					iI++;
				if (iI > iIndex)
					return result;
				if ((iI == iIndex) && (sSource.charAt(iJ) != chSplit))
					result = result + sSource.charAt(iJ);
			}
			return result;
		}
		catch (Exception e)
		{
			// Any runtime failure, such as a null source, is rethrown as HsException with code
			// "00001".
			throw new HsException("00001","转换字符出错:"+e.getMessage(),e);
		}
	}

    

    /**
     * All log levels go through the shared Log instance with this object's logid as the first
     * argument.
     */
    public void debug(String message){
        Log.getInstance().debug(logid, message);
    }
    public void info(String message){ 
        Log.getInstance().info(logid, message);
    }
    public void error(String message){ 
        Log.getInstance().error(logid, message);
    }
    public void error(String message , Throwable e){
        Log.getInstance().error(logid, message, e);
    }
    public void fatal(String message){
        Log.getInstance().fatal(logid, message);
    }

    public void fatal(String message , Throwable e){
        Log.getInstance().fatal(logid, message, e);
    }
}
