/*
 * Static string helpers: re-encoding text between charsets, substring replacement, splitting on a
 * character, grouping digits with commas and removing those commas, URL decoding, tidying date
 * strings, blank defaults for empty values, and turning the digits of a number into text from
 * fixed ten-entry tables. The helpers share no state; replace is the common routine behind
 * fromFilter, toHtml and toText, and doubleToChinese hands each group of up to four integer digits
 * to fourdigit. Several methods catch their exceptions, print them and return either the input or
 * the literal text "null", so callers see that string rather than an exception.
 */
package com.wellebex.tamcx.util.String;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Map;
import java.util.Vector;

public class StringFormat
{
    public StringFormat()
    {}

    /**
     * The result of convert is thrown away and the class has no fields, so building an object this
     * way keeps nothing.
     */
    public StringFormat(String sCP,String sNewCodeSet,String sOldCodeSet)
    {
        convert(sCP,sNewCodeSet,sOldCodeSet);
    }

    public StringFormat(String sCP)
    {
    	convert(sCP,"","ISO-8859-1");
    }


    /**
     * Encodes the trimmed text to bytes in sNewCodeSet, then reads those bytes back as
     * sOldCodeSet; with "UTF-8" and "ISO-8859-1", "é" becomes bytes C3 A9 and comes back as the
     * two characters "Ã©". An unknown charset name gives the literal string "null".
     */
    public String convert(String sCP,String sNewCodeSet,String sOldCodeSet)
    {
        try{
            return new String(sCP.trim().getBytes(sNewCodeSet),sOldCodeSet);
        }
        catch(UnsupportedEncodingException e)
        {
            System.out.println(e.toString());
            return "null";
        }
    }

    /**
     * Null or blank input is returned as it came, without trimming; otherwise each byte of the
     * default-charset encoding becomes exactly one ISO-8859-1 character.
     */
    public static String Convert(String sCP)
    {
        if ( (sCP == null) || (sCP.trim().equals("")))
            return sCP;

        try
        {
	        	sCP=new String(sCP.trim().getBytes(),"ISO-8859-1"); // 按平台缺省字符集取字节

	        	// CR and LF are each replaced on their own, so "a\r\nb" becomes "a  b" with two
	        	// spaces.
	        	sCP = sCP.replace('\n', ' ');
	            sCP = sCP.replace('\r', ' ');
	            return sCP;
        }
        catch(UnsupportedEncodingException e)
        {
        	System.out.println(e.toString());
        	return "null";
        }
    }
    /**
     * Commas and apostrophes are each swapped for the same fixed two-character string; null or
     * blank input is returned unchanged.
     */
    public static String fromFilter(String sCP)
    {
        if ( (sCP == null) || (sCP.trim().equals("")))
            return sCP;

        try
        {
        	sCP = StringFormat.replace(sCP,",","\ufffd\ufffd");
        	sCP = StringFormat.replace(sCP,"'","\ufffd\ufffd");
            return sCP;
        } catch (Exception e) {
        	System.out.println(e.toString());
        	e.printStackTrace();
        	return sCP;
        }

    }

    /**
     * Reverses Convert: ISO-8859-1 maps each character back to one byte, and the platform charset
     * decodes those bytes, so text the platform charset can encode comes back as it was before
     * Convert, apart from trimming and line breaks.
     */
    public static String unConvert(String sCP)
    {
       try
       {
           return new String(sCP.trim().getBytes("ISO-8859-1")); // 按平台缺省字符集还原
       }
       catch(UnsupportedEncodingException e)
       {
           System.out.println(e.toString());
           return "null";
       }
    }

    /**
     * Replaces matches left to right without overlap; replace("aaa","aa","b") finds "aa" at 0,
     * resumes at 2, finds nothing more and appends the tail "a", giving "ba". A null argument
     * throws inside the try, and text is returned.
     */
    public static String replace(String text, String repl, String with)
	{
		try {
			StringBuffer buf = new StringBuffer();
			int len1 = text.length();
		    	int len2 = repl.length();
		    	// an empty pattern would match at the same position forever
		    	if (len2 == 0)
		    		return text;
		    	int pos, start;
		    	// Each pass copies the unmatched stretch before the match, then the replacement,
		    	// and resumes just after the match.
		    	for (pos = 0, start = 0; (pos = text.indexOf(repl, start)) >= 0; start = pos + len2)
				{
					buf.append(text.substring(start, pos));
					buf.append(with);
				}
		    	// Copies whatever follows the last match; when nothing matched, start is still 0
		    	// and the whole text is copied.
		    	if (start < len1)
		        	buf.append(text.substring(start));

			return buf.toString();
		}
		catch (Exception e) {
			return text;
		}
	}

    public static String toHtml( String s ) {
        // if null text then return it
        String newText = s;
        if ( s == null || s.length() == 0 ) {
            return s;
        }

        newText = replace( newText, "&", "" );
        // convert <
        newText = replace( newText, "<", "" );
        // convert >
        newText = replace( newText, ">", "" );
        // convert return
        newText = replace( newText, "\r\n", "\n" );
        // CRLF pairs were folded into LF on the previous step, so each Windows line break is
        // handled once here, not twice.
        newText = replace( newText, "\n", "" );
        // convert quote
        newText = replace( newText, "\"", "&quot;" );
        // convert space
        newText = replace( newText, " ", "" );
        return newText;
    }


    public static String toText( String s ) {
        // if null text then return it
        String converted = s;
        // Null and empty input come back unchanged, as in toHtml.
        if ( s == null || s.length() == 0 ) {
            return s;
        }

        converted = replace( converted, "", "&" );
        // convert <
        converted = replace( converted, "", "<" );
        // convert >
        converted = replace( converted, "", ">" );
        // convert return
        converted = replace( converted, "\n", "\r\n" );
        converted = replace( converted, "", "\n" );
        converted = replace( converted, "", "\n" );
        // convert quote
        converted = replace( converted, "&quot;", "\"" );
        // convert space
        converted = replace( converted, "", " " );
        return converted;
    }

  //金额分三位用','隔开：
  public static String formatNumber(String number){
      String retNumber = "";
      int numLen = number.length();
      // A minus sign anywhere but first returns the input untouched; a leading one is stripped
      // here and put back at the end.
      int hasNag = number.indexOf("-");
      String absnumber = "";
      if (hasNag>0){
        return number;
      }
      else if (hasNag == 0){
        absnumber = number.substring(1,numLen);
      }
      else {
        absnumber = number;
      }

        int pointPos  = absnumber.indexOf(".");
        // With no decimal point, or one at index 0, pointPos becomes the full length and tailStr
        // is empty.
        if (!(pointPos>0)){
          pointPos=absnumber.length();
        }
        String tailStr = absnumber.substring(pointPos);
        String newNumber = "";
        // Worked case "-1234567.89": absnumber "1234567.89", pointPos 7, 7%3 is 1, so "1," comes
        // first, the loop adds "234,", then "567" and ".89" follow, and the minus restores
        // "-1,234,567.89".
        if (pointPos>3)//每三位要划逗点
        {
          if (pointPos%3!=0)
          {
            newNumber = absnumber.substring(0,pointPos%3)+",";
            for (int i=0; i<(pointPos/3)-1; i++){
              newNumber += absnumber.substring(pointPos%3+i*3,pointPos%3+(i+1)*3)+",";
            }
            newNumber += absnumber.substring(pointPos-3,pointPos)+tailStr;
          }
          else
          {
            // When the integer length is a multiple of three, there is no short leading group:
            // "123456" gives "123," and then "456".
            for (int i=0; i<(pointPos/3)-1; i++){
              newNumber += absnumber.substring(i*3,(i+1)*3)+",";
            }
            newNumber += absnumber.substring(pointPos-3,pointPos)+tailStr;
          }

        }
        else {
          //金额在千元以内
          newNumber = absnumber;
        }
        if (hasNag==0){
          retNumber = "-"+newNumber;
        }
        else {
          retNumber = newNumber;
        }
    return retNumber;
  }

  /**
   * Removes every comma one at a time, so "1,234,567.89" becomes "1234567.89", undoing
   * formatNumber's grouping; null or empty input is returned as is.
   */
  public static String removeDH(String numValue){
    String newValue = "";
    String oldValue = "";
    if (numValue!= null && numValue.length()>0){
      try {
          int indexOfDH = numValue.indexOf(",");
          while (indexOfDH>=0){
            newValue = numValue.substring(0,indexOfDH);
            oldValue = numValue.substring(indexOfDH+1);
            numValue = newValue+oldValue;
            indexOfDH = numValue.indexOf(",");
          }
      }
      catch(Exception ex){
    	  ex.printStackTrace();
      }
      finally{}
    }
    return numValue;
  }

  public static String Decode(String sCP){
		if ( (sCP == null) || (sCP.trim().equals("")))
			return sCP;

		try
		{
			// The single-argument decode uses the platform default charset, turns '+' into a space
			// and decodes %XX escapes; a malformed escape throws IllegalArgumentException, which
			// gives "null".
			sCP = URLDecoder.decode(sCP);
			return sCP;
		}
		catch(Exception e)
		{
			System.out.println(e.toString());
			return "null";
		}
	}
  public static void main(String args[])
  {
  }
  /**
   * Null or empty input becomes a single space, but "   " has length 3, so it trims to the empty
   * string, not to a space.
   */
  public static String trim(String strStr){
    if ( (strStr!= null) && (strStr.length()>0) ){
      strStr = strStr.trim();
    }
    else {
      strStr=" ";
    }
    return strStr;
  }
  /**
   * The whole input is trimmed before splitting, but the pieces are not; "a,,b" on ',' gives "a",
   * "" and "b", and null or empty input gives an empty Vector.
   */
  public static Vector splitString(String strStr,char chr)
  {
    int indexOf;
    Vector vStr = new Vector();
    if ((strStr!= null) && (strStr.length()>0)){
      strStr = strStr.trim();
    }
    else{
      return vStr;
    }
    try{
      indexOf = strStr.indexOf(chr);
      while(indexOf >= 0){
      vStr.add(strStr.substring(0,indexOf));
      strStr = strStr.substring(indexOf+1);
      indexOf = strStr.indexOf(chr);
      }
      vStr.add(strStr);
      return vStr;
    }
    catch(Exception ex){
    	ex.printStackTrace();
    }
    return vStr;

  }
  public static Vector splitString(String strStr)
  {
  	// Because the input is trimmed first and trim strips all control characters, CRs at either end
  	// vanish, and "a\r\nb" splits into "a" and "\nb", keeping the LF.
  	char chr = '\r';
    return splitString(strStr,chr);
  }
  public static String doubleToChinese(double je){

      String[] chinese = new String[10];
      chinese[0]="\ufffd\ufffd";
      chinese[1]="";
      chinese[2]="\ufffd\ufffd";
      chinese[3]="\ufffd\ufffd";
      chinese[4]="\ufffd\ufffd";
      chinese[5]="\ufffd\ufffd";
      chinese[6]="";
      chinese[7]="\ufffd\ufffd";
      chinese[8]="\ufffd\ufffd";
      chinese[9]="\ufffd\ufffd";
      // 不用科学计数法, 小数最多9位
      String str = new java.text.DecimalFormat("0.0########", java.text.DecimalFormatSymbols.getInstance(java.util.Locale.US)).format(je);
      int i;
      String result="";
      String tmpstr = "";
      tmpstr = str.substring(0,str.indexOf("."));
      // Integers longer than four digits are split into everything before the last four and the
      // last four, each spelled by fourdigit with a fixed separator between; the leading part goes
      // through Integer.parseInt, so it must fit in an int.
      if( tmpstr.length()>4){
          result = result+fourdigit(tmpstr.substring(0,tmpstr.length()-4))+"\ufffd\ufffd";
          // Subtracting 48 ('0') gives the digit value; an extra marker is added only when the low
          // group starts with 0 but is not all zeros, as in 10305.
          if(tmpstr.charAt(tmpstr.length()-4)-48==0 && Integer.parseInt(tmpstr.substring(tmpstr.length()-4,tmpstr.length()))!=0)
              result = result + "\ufffd\ufffd";
          result = result+fourdigit(tmpstr.substring(tmpstr.length()-4,tmpstr.length()));
      }
      else result = result+ fourdigit(tmpstr.substring(0,tmpstr.length()));
      tmpstr = str.substring(str.indexOf(".")+1);
      if (Integer.parseInt(tmpstr)!=0){
          result = result+"\ufffd\ufffd";
          // Each fraction digit is looked up on its own; for 12345.06 the fraction "06" is
          // nonzero, so the marker is followed by entries 0 and 6.
          for (i=0;i<tmpstr.length();i++)
              result = result+chinese[Integer.parseInt(tmpstr.substring(i,i+1))];
          return result;
      }
      else return result;
  }

  public static String fourdigit(String tmpstr){
      String[] chinese = new String[10];
      chinese[0]="\ufffd\ufffd";
      chinese[1]="";
      chinese[2]="\ufffd\ufffd";
      chinese[3]="\ufffd\ufffd";
      chinese[4]="\ufffd\ufffd";
      chinese[5]="\ufffd\ufffd";
      chinese[6]="";
      chinese[7]="\ufffd\ufffd";
      chinese[8]="\ufffd\ufffd";
      chinese[9]="\ufffd\ufffd";
      // Parsing and re-printing drops leading zeros, so "0305" is handled as the three-digit
      // "305", and "0000" becomes "0", which yields an empty string.
      tmpstr = Integer.toString(Integer.parseInt(tmpstr));
      String result="";
      if (tmpstr.length()==4){
          result = result+chinese[tmpstr.charAt(0)-48]+"";
          if(tmpstr.charAt(1)-48!=0)
              result = result+chinese[tmpstr.charAt(1)-48]+"\ufffd\ufffd";
          if(tmpstr.charAt(2)-48!=0){
              // A zero digit followed by a nonzero one adds one marker: in "1005" both zeros are
              // skipped and the marker is added once, just before the 5.
              if (tmpstr.charAt(1)-48==0)
                  result = result+"\ufffd\ufffd";
              result = result+chinese[tmpstr.charAt(2)-48]+"";
          }
          if(tmpstr.charAt(3)-48!=0){
              if (tmpstr.charAt(2)-48==0)
                  result = result+"\ufffd\ufffd";
              result = result+chinese[tmpstr.charAt(3)-48];
          }
      }
      if (tmpstr.length()==3){
          result = result+chinese[tmpstr.charAt(0)-48]+"\ufffd\ufffd";
          if(tmpstr.charAt(1)-48!=0)
              result = result+chinese[tmpstr.charAt(1)-48]+"";
          if(tmpstr.charAt(2)-48!=0){
              if(tmpstr.charAt(1)-48==0){
                  result = result+"\ufffd\ufffd";
              }
              result = result+chinese[tmpstr.charAt(2)-48];
          }
      }
      if (tmpstr.length()==2){
          result = result+chinese[tmpstr.charAt(0)-48]+"";
          if(tmpstr.charAt(1)-48!=0)
              result = result+chinese[tmpstr.charAt(1)-48];
      }
      if (tmpstr.length()==1){
          if (tmpstr.charAt(0)-48!=0){
            result = result+chinese[tmpstr.charAt(0)-48];
          }
      }
      return result;
  }

  public static String tidyDateString(String strDate){
    String str1;
    StringBuffer str2;
    int posBlank;

		posBlank = strDate.indexOf(" ");
		// Only the text before the first space is kept, and every '-' in it is then removed, so
		// "aa-bb cc" gives "aabb".
		str1 = posBlank < 0 ? strDate : strDate.substring(0,posBlank); // 无时间部分时取整个串
    str2 = new StringBuffer();

		for (int i = 0; i < str1.length(); i++)
		{
			if (str1.charAt(i) != '-')
				str2.append(str1.charAt(i));
		}
    return str2.toString();
  }

  public static String twodigit(String tmpstr){
      String[] chinese = new String[10];
      chinese[0]="\ufffd\ufffd";
      chinese[1]="";
      chinese[2]="\ufffd\ufffd";
      chinese[3]="\ufffd\ufffd";
      chinese[4]="\ufffd\ufffd";
      chinese[5]="\ufffd\ufffd";
      chinese[6]="";
      chinese[7]="\ufffd\ufffd";
      chinese[8]="\ufffd\ufffd";
      chinese[9]="\ufffd\ufffd";
      // After leading zeros are dropped, only one or two digits match a branch; "100" matches
      // neither and gives an empty string, as does "0".
      tmpstr = Integer.toString(Integer.parseInt(tmpstr));
      String result="";
      if (tmpstr.length()==2){
          result = result+chinese[tmpstr.charAt(0)-48]+"\ufffd\ufffd";
          if(tmpstr.charAt(1)-48!=0)
              result = result+chinese[tmpstr.charAt(1)-48]+"\ufffd\ufffd";
      }
      if (tmpstr.length()==1){
          if (tmpstr.charAt(0)-48!=0){
            result = result + "\ufffd\ufffd" + chinese[tmpstr.charAt(0)-48] + "\ufffd\ufffd";
          }
      }
      return result;
  }


  public static String S_NULL(String tmpstr){
    String str = " ";
    // equalsIgnoreCase("") is true only for the empty string, so whitespace-only input is returned
    // unchanged rather than as a space.
    if ( tmpstr !=null && !tmpstr.equalsIgnoreCase("") ){
      return tmpstr;
    }
    else return str ;
  }
  public static String numtochinese(String input){
    String digits = "";
    String units = "";
    String digit,unit,result;
    digit = unit = result = "";
    // Null input, and text that Float.parseFloat rejects, both give an empty string.
    if(input == null) return "";
    input = input.trim();
    try
    {
      Float.parseFloat(input);
    }catch(Exception e)
    {
      return "";
    }
    int len = 0;
    if(input.indexOf(".") == -1){
      len = input.length();
    }else{
      len = input.indexOf(".");
    }
    if(len > units.length()-3){
      return "";
    }
    for(int i = 0,n1 = 0,n3 = 0; i < input.length() && i <= len+2; i++){
      //取数字
      if(i != len){
        n1 = Integer.parseInt(String.valueOf(input.charAt(i)));
        digit = digits.substring(n1,n1 + 1);
      //取单位
      n3 = len - i + 2;
      unit = units.substring(n3,n3 + 1);
      //将数字与单位连接起来
      result = result.concat(digit).concat(unit);
      }else continue;
    }
    if(len == input.length() || len == input.length()-1){
      result = result.concat("\ufffd\ufffd");
    }
    if(len == input.length()-2){
      result = result.concat("\ufffd\ufffd\ufffd");
    }
    return result;
  }

  public static final String formatDatetime(String datetime) {
      // Null input yields an empty string.
      if (datetime != null) {
          if ((datetime.indexOf("") >= 0) || (datetime.indexOf("") >= 0)) {
              return "";
          } else {
              if ((datetime.indexOf("") >= 0)) {
                  return datetime.substring(0, datetime.indexOf(""));
              } else {
                  return datetime;
              }
          }
      } else {
          return "";
      }
  }

	public static String getMapValue(Map ma,String id){
    	
		// A missing key and a key mapped to null both give the empty string; otherwise the value's
		// toString is returned. A null map throws NullPointerException.
		if (ma.get(id)==null) return "";
		else return ma.get(id).toString();
	}
}
