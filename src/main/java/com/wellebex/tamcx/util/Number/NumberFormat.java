/*
 * Rounds doubles to a given number of decimals and formats them as money strings with two
 * decimals.
 */
package com.wellebex.tamcx.util.Number;

import java.text.DecimalFormat;

public class NumberFormat {
    public static double setDecimalDigits(double d, int digits) {
        // Splitting with floor keeps the fraction non-negative, so rounding also works on
        // negatives: -2.346 with 2 digits gives -3 + 0.65 = -2.35, and 2.346 gives 2.35, both
        // within binary floating-point error.
        double d_s = Math.floor(d); // 整数部分
        double d_f = (d - d_s); // 小数部分
        // 小数部分乘以10的digits次方后四舍五入
        d_f = d_f * Math.pow(10, digits);
        d_f = Math.round(d_f);
        // 还原
        d_f = d_f / Math.pow(10, digits);
        double r = d_s + d_f;

        return r;
    }
    
    /** 格式化双精度值为货币型
	 * @param dFundBalance  双精度值
	 * @return 格式化后的双精度值 ，如8887.78
	 */
	public static String formatFloatNumber(double dFundBalance) {
		// Zero is answered directly because the pattern's optional integer digits would render it
		// as .00.
		if(dFundBalance!=0.00){
			 DecimalFormat df = new DecimalFormat("########.00");
		     return df.format(dFundBalance);
		}
		else{
			return "0.00";
		}
	}
	
	/** 格式化双精度对象值为货币型
	 * @param dFundBalance  双精度值
	 * @return 格式化后的双精度对象值 ，如8887.78
	 */
	public static String formatFloatNumber(Double dFundBalance) {
		// null maps to an empty string and zero to 0.00.
		if(dFundBalance!=null){
			if(dFundBalance.doubleValue()!=0.00){
				DecimalFormat df = new DecimalFormat("########.00");
			    return df.format(dFundBalance.doubleValue());
			}
			else{
				return "0.00";
			}
		}
		else{
			return "";
		}
	}

}
