/*
 * Turns a decimal number string into Chinese uppercase money wording. It spells each digit with
 * its place unit, then collapses redundant zeros and appends 圆, 角, 分 or 整. The first decimal digit
 * gets 角 and every later one gets 分.
 */
package com.wellebex.tamcx.util.Number;

/**
 * 小写数字转换成大写数字。
 */
public class NumberData {
	
	/**
	 * 小写数字转换成大写数字。
	 * @param std_str 小写数字的字符串。
	 * @return 大写数字的字符串。
	 */
	public static String makeUpperCaseSum(String std_str) {
		String fh = "";
		// A negative value is made positive and 负 is prefixed, and the first character of the
		// string is dropped as the minus sign.
		double std_d = Double.parseDouble(std_str);
		if(std_d<0){
			std_d = std_d*-1;
			fh = "负";
			std_str = std_str.substring(1);
		}
		String[] upper_number = { "零", "壹", "贰", "叁", "肆", "伍", "陆", "柒","捌","玖" };
		// Index j-1 gives the unit for the digit j places left of the point, so up to 13 integer
		// digits are handled; longer inputs return the too-long message below.
		String[] number_dw = { "", "拾", "佰", "仟", "万", "拾", "佰", "仟","亿","拾","佰","仟","万"};
		int k, j;
		int i;
		String str1 = std_str;
		String upper_str = "";
		String upper_str_1 = ""; // 整数部分的大写
		String upper_str_2 = ""; // 小数点后的大写
		String upper_str_r = ""; // 小数点前的大写

		// Anything below 0.01 counts as zero.
		if (std_d < 0.01) {
			return "零圆整";
		}
		upper_str_1 = "";
		int point_pos = str1.indexOf("."); // 获取小数点的位置

		int int_len; // 整数部分长度
		if (point_pos == -1) {
			int_len = str1.length(); // 没有小数点，则整个串长度就是整数部分长度
		} else {
			int_len = point_pos;
		}
		if (int_len > number_dw.length) {
			return "too long ！！！";
		}

		// 得到数字大写串，小数点后位置正确
		if (std_d > 0) {
			for (i = 0; i < str1.length(); i++) {
				j = int_len - i; // 数位
				if (j > 0) // 在整数部分
				{
					k = Integer.parseInt(str1.substring(i, i + 1)); // 当前数字
					if (k == 0) {
						// A zero in the 万 or 亿 place still emits its unit so the group is kept:
						// 100000 first spells 壹拾零万零零零零, and cleanup turns it into 壹拾万圆整.
						if(j==5 || j==9){//万、亿位的单位必须保留
							upper_str_1 = upper_str_1 + upper_number[k]+number_dw[j-1];
						}else{
							upper_str_1 = upper_str_1 + upper_number[k];
						}
						
					} else {
						upper_str_1 = upper_str_1 + upper_number[k]
								+ number_dw[j - 1];
					}
				} else if (j < 0) {
					k = Integer.parseInt(str1.substring(i, i + 1)); // 当前数字
					upper_str_2 = upper_str_2 + upper_number[k];
					if (j == -1)
						upper_str_2 = upper_str_2 + "角";
					else
						upper_str_2 = upper_str_2 + "分";
				}
			}
		}
		upper_str_r = upper_str_1 + "圆";
		
		// 去除多余的零
		while (upper_str_r.indexOf("零零") != -1) {
			// Cleanup trace for 1005: 壹仟零零伍圆 collapses to 壹仟零伍圆, and since there is no point 整 is
			// appended, giving 壹仟零伍圆整.
			upper_str_r = upper_str_r.replaceAll("零零", "零");
		}
		upper_str_r = upper_str_r.replaceAll("零万", "万");
		upper_str_r = upper_str_r.replaceAll("零亿", "亿");
		upper_str_r = upper_str_r.replaceAll("亿万", "亿零");
		upper_str_r = upper_str_r.replaceAll("零零", "零");
		upper_str_r = upper_str_r.replaceAll("零圆", "圆");
		if("圆".equals(upper_str_r)){
			upper_str_r = "";
		}
		upper_str = fh + upper_str_r + upper_str_2;
		// A fraction of exactly .00 is spelled 零角零分, which becomes 整.
		upper_str = upper_str.replaceAll("零角零分","整");
		if (point_pos == -1) {
			upper_str = upper_str + "整";
		}
		return upper_str;
	}
}
