package com.wellebex.tamcx.util;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.StringTokenizer;

public class UtilFormat {
	/**
	 * Marks both ends of a variable name in a template, as in ♂name♂.
	 */
	public final static String WORD_SIGNAL="♂";


	/**
	 * 首字母大写
	 * @param source 输入字符串
	 * @return 首字母大写,如source为""返回"",null返回null
	 */
	public static String format_Aaa(String source) {
		if (source == null)
			return null;
		if (source.equals(""))
			return "";
		String first = source.substring(0, 1);
		first = first.toUpperCase();
		return first + source.substring(1);
	}

 
	/**
	 * 转成long
	 * @param param
	 * @return
	 */
	public static long parseLong(String param) {
		// These parse methods return 0 for null, malformed or out-of-range input, so 0 does not
		// tell a real zero from a failure.
		long result = 0;
		if (param == null)
			return result;
		try {
			result = Long.parseLong(param);
		} catch (Exception e) {
		}
		return result;
	}


	/**
	 * 转成float
	 * @param param
	 * @return
	 */
	public static float parseFloat(String param) {
		float result = 0;
		try {
			result = Float.parseFloat(param);
		} catch (Exception e) {
		}
		return result;
	}


	/**
	 * 转成int
	 * @param param
	 * @return
	 */
	public static int parseInt(String param) {
		int result = 0;
		try {
			result = Integer.parseInt(param);
		} catch (Exception e) {
		}
		return result;
	}


	/**
	 * 转成double
	 * @param param
	 * @return
	 */
	public static double parseDouble(String param) {
		double result = 0;
		try {
			result = Double.parseDouble(param);
		} catch (Exception e) {
		}
		return result;
	}

 
	/**
	 * 转成BigDecimal
	 * @param s
	 * @return
	 */
	public static BigDecimal formatBigDecimal(String s) {
		// Returns null for null, "" or text that BigDecimal cannot parse.
		BigDecimal result = null;
		try {
			if (s != null && !s.equals(""))
				result = new BigDecimal(s);
		} catch (Exception e) {
		}
		return result;
	}


	/**
	 * 转成指定保留位数的BigDecimal
	 * @param value
	 * @param xsws
	 * @return
	 */
	public static BigDecimal formatBigDecimal(BigDecimal value, int xsws) {
		BigDecimal result = null;
		try {
			// Rounds half up at xsws decimals; for example, 2.345 with xsws 2 gives 2.35. A null
			// value gives null.
			if (value != null)
				result = value.setScale(xsws, BigDecimal.ROUND_HALF_UP);
		} catch (Exception e) {

		}
		return result;
	}

 
	/**
	 * 将列表中为null的值改为""
	 * @param al
	 */
	public static void formatArrayList(ArrayList al) {
		for (int i = 0; i < al.size(); i++) {
			if (al.get(i) == null)
				al.set(i, "");
		}
	}

 
	/**
	 * 取数组指定下标的值
	 * @param str 字符串数组
	 * @param i 下标
	 * @return 该下标的值,为null或取值出错时返回""
	 */
	public static String formatStringArrayValue(String[] str, int i) {
		String value = "";
		try {
			// A null array or an index out of range also yields "".
			if (str[i] != null)
				value = str[i];
		} catch (Exception e) {
		}
		return value;
	}


	/**
	 * 是否为空
	 * @param param
	 * @return 不为null或""返回true
	 */
	public static boolean isStringNotEmpty(String param) {
		boolean result = true;
		try {
			if (param == null)
				result = false;
			else if (param.equals(""))
				result = false;
		} catch (Exception e) {
		}
		return result;
	}


	/**
	 * 
	 * @param source 源字符串
	 * @param key 变量名
	 * @param value 替换后的值
	 * @return 替换字符串中变量的字符串
	 */
	public static String wordReplace(String source,String key,String value ){
		String signal=WORD_SIGNAL;
		String res=source;
		// replaceAll treats marker plus key as a regular expression and value as a replacement
		// string. A "$" or "\" in value, or regex characters in key, are interpreted rather than
		// copied.
		res=res.replaceAll(signal+key+signal,value);
		
		return res;
	}

	/**
	 * 
	 * @param source 查找源字符串
	 * @return 替换变量数组
	 */
	public static String[] wordGetSignVar(String source){
		String signal=WORD_SIGNAL;
		// Tokens are read as alternating text and variable, starting with text. Source must
		// therefore begin with text and have text between variables, since empty tokens are
		// skipped. Example: "x♂a♂y♂b♂" gives [a, b].
		StringTokenizer st=new StringTokenizer(source,signal);
		String[] res=new String[st.countTokens()/2];
		int count=0;
		String temp=null;
		boolean varFlag=true;
		while(st.hasMoreTokens()){
			varFlag=(!varFlag);
			temp=st.nextToken();
			if(varFlag){
				res[count++]=temp;
			}
		}
		return res;
	}


	/**
	 * 去空格
	 * @param src 源字符串
	 * @return 字符串
	 */
	public static String trimNull(String src) {

		if (src == null)
			src = "";
		return src.trim();
	}

 
	/**
	 * 格式化
	 * @param patten 格式
	 * @return 字符串
	 */
	public static String formatZero(double patten) {
		String zero = "000000000000000000000000000000";
		// The whole part of patten is the number of integer zeros, and its first decimal digit is
		// the number of decimal zeros: 4.5 gives "0000.00000". The whole part must be 0 to 30.
		String formatted = zero.substring(30 - (int) patten);
		int dotNum = (int) ((patten * 10) % 10);
		if (dotNum > 0) {
			formatted = formatted + "." + zero.substring(30 - dotNum);
		}

		return formatted;
	}


	/**
	 * 格式化
	 * @param num 要转换的数字
	 * @param intDigit 整数位
	 * @param dotDigit 小数位
	 * @return 字符串
	 */
	public static String formatNum(double num, int intDigit, int dotDigit) {
		// intDigit only shapes the result for 0; for example, (0, 2, 2) gives "00.00". Other
		// values keep their integer part as printed and pad the decimals to dotDigit without
		// cutting them: (12.5, 0, 3) gives "12.500". Both digit counts must be 0 to 30.
		String zero = "000000000000000000000000000000";
		// 数字的文本不用科学计数法, 如 1.0E7 写为 10000000.0
		BigDecimal plain = new BigDecimal(String.valueOf(num)).stripTrailingZeros();
		String text = plain.setScale(Math.max(1, plain.scale())).toPlainString();
		String dotNum = "";
		if (text.indexOf(".") != -1) {
			dotNum = text.substring(
					text.indexOf(".") + 1);

		}
		if (dotNum.length() < dotDigit) {
			dotNum = dotNum + zero.substring(30 - (dotDigit - dotNum.length()));
		}
		String formatted = zero.substring(30 - intDigit) + "."
				+ zero.substring(30 - dotDigit);
		if (num != 0) {
			formatted = text.substring(0,
					text.indexOf("."))
					+ "." + dotNum;
		}
		return formatted;
	}


	/**
	 * 格式化
	 * @param num 要转换的数字
	 * @param intDigit 整数位
	 * @param dotDigit 小数位
	 * @return 字符串
	 */
	public static String formatNum(float num, int intDigit, int dotDigit) {
		// Follows the same rules as the double version, applied to the float's own decimal text.
		String zero = "000000000000000000000000000000";
		// 数字的文本不用科学计数法, 如 1.0E7 写为 10000000.0
		BigDecimal plain = new BigDecimal(String.valueOf(num)).stripTrailingZeros();
		String text = plain.setScale(Math.max(1, plain.scale())).toPlainString();
		String dotNum = "";
		if (text.indexOf(".") != -1) {
			dotNum = text.substring(
					text.indexOf(".") + 1);

		}
		if (dotNum.length() < dotDigit) {
			dotNum = dotNum + zero.substring(30 - (dotDigit - dotNum.length()));
		}
		String formatted = zero.substring(30 - intDigit) + "."
				+ zero.substring(30 - dotDigit);
		if (num != 0) {
			formatted = text.substring(0,
					text.indexOf("."))
					+ "." + dotNum;
		}
		return formatted;
	}

	/**
	 * 补零
	 * 
	 * @param src
	 *            原始字串
	 * @param totleNum
	 *            目标字串长度
	 * @param direct
	 *            补零方向0:前补0，1：后补0
	 * @return 返回字串
	 */
	public static String appendZero(String src, int totleNum, int direct) {

		String zero = "000000000000000000000000000000";
		String tar = new String(src);
		// Pads with at most 30 zeros. A src already at or over totleNum is returned unchanged, and
		// a direct other than 0 or 1 adds nothing. Example: ("12", 5, 0) gives "00012".
		if (totleNum > src.length()) {
			if (direct == 0) {
				tar = zero.substring(30 - (totleNum - src.length())) + tar;
			} else if (direct == 1) {
				tar = tar + zero.substring(30 - (totleNum - src.length()));
			}
		}
		return tar;
	}


	/**
	 * 格式化
	 * @param data 输入
	 * @param patten 格式
	 * @return 字符串
	 */
	public static String formatData(double data, String patten) {
		String result = patten;
		// Zero always gives "0" whatever the pattern, so "0.00" does not produce "0.00" here.
		if (data == 0)
			return "0";
		DecimalFormat format = new DecimalFormat(patten);
		result = format.format(data);
		return result;
	}

 
	/**
	 * 格式化
	 * @param data 输入
	 * @param patten 格式
	 * @return 字符串
	 */
	public static String formatData(float data, String patten) {
		String result = patten;
		if (data == 0)
			return "0";
		DecimalFormat format = new DecimalFormat(patten);
		result = format.format(data);
		return result;
	}

 
	/**
	 * 格式化
	 * @param data 输入
	 * @param patten 格式
	 * @return 字符串
	 */
	public static String formatData(long data, String patten) {
		String result = patten;
		if (data == 0)
			return "0";
		DecimalFormat format = new DecimalFormat(patten);
		result = format.format(data);
		return result;
	}


	/**
	 * 格式化
	 * @param data 输入
	 * @param patten 格式
	 * @return 字符串
	 */
	public static String formatData(Object data, String patten) {
		String result = patten;
		DecimalFormat format = new DecimalFormat(patten);
		result = format.format(data);
		return result;
	}


	/**
	 * 格式化
	 * @param data 输入
	 * @param patten 格式
	 * @return 字符串
	 */
	public static String formatData(Object data, String patten, String type) {
		String result = patten;
		// For "Double" and "Float", data must be a String and the zero shortcut applies. Any other
		// type passes data straight to DecimalFormat, which needs a Number.
		if (type.equals("Double")) {
			double datas = Double.parseDouble((String) data);
			return formatData(datas, patten);
		} else if (type.equals("Float")) {
			float fval = Float.parseFloat((String) data);
			return formatData(fval, patten);
		} else {
			DecimalFormat format = new DecimalFormat(patten);
			result = format.format(data);
			return result;
		}
	}
}
