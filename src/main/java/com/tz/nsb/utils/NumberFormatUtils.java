/*
 * Formats numbers for display: currency text in the China locale, two-decimal rounding of strings
 * and doubles, and reducing a phone string to its digits.
 */
package com.tz.nsb.utils;

import java.text.NumberFormat;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 数字格式化字符串
 * 
 */
public class NumberFormatUtils {

	/**
	 * 金额显示格式, 例: ￥12.69
	 * 
	 * @param number
	 */
	public static String MoneyFormat(double number) {

		NumberFormat format = NumberFormat.getCurrencyInstance(Locale.CHINA);
		return format.format(number);

	}

	/**
	 * 字符串转成两位小数
	 * 
	 * @param sNumber
	 */
	public static String NumberFormat(String sNumber) {
		String str = null;
		try {
			double number = Double.parseDouble(sNumber);
			// Uses the default locale, so the separator may differ from a dot; null or unparsable
			// input returns null.
			str = String.format("%.2f", number);
		} catch (Exception e) {

		}
		return str;
	}

	/**
	 * 保留两位小数
	 * 
	 * @param number
	 */
	public static double NumberFormat(double number) {
		double dnumber = 0;
		try {
			// Locale.US keeps a dot so parseDouble can read the text back; for example, 3.14159
			// becomes "3.14" and then 3.14.
			String str = String.format(Locale.US, "%.2f", number);
			dnumber = Double.parseDouble(str);
		} catch (Exception e) {

		}
		return dnumber;
	}

	/**
	 * 分割字符串，取出电话号码
	 * 
	 * @param telstring
	 * @return ( 电话号码 )
	 */
	public static String getMobile(String telstring) {
		String telnum = null;
		if (telstring != null && !telstring.isEmpty()) {

			String regEx = "[^0-9]";
			Pattern p = Pattern.compile(regEx);
			// Removes every non-digit, so "(010) 12-34" gives "0101234"; null or empty input
			// returns null.
			telnum = p.matcher(telstring).replaceAll("").trim();
		}
		return telnum;
	}

}
