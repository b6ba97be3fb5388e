/*
 * Regex and checksum checks for mobile numbers, Chinese names and identity numbers.
 */
package com.tz.nsb.utils;

import java.util.regex.Pattern;

/**
 * 输入校验
 */
public class BeanValidateUtil {

    /** 手机号：13x、14x、16x、17x、19x，或第三位不为4的15x、18x，共11位 */
    public static final String MOBILE = "^((13[0-9])|(14[0-9])|(15[^4,\\D])|(16[0-9])|(17[0-9])|(18[^4,\\D])|(19[0-9]))\\d{8}$";

    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String ID_CHECK_CODES = "10X98765432";

    private BeanValidateUtil() {
    }

    /**
     * 整个字符串是否匹配正则
     */
    public static boolean matcher(String value, String regex) {
        // The pattern is compiled on every call, and the whole value must match, not just a part
        // of it.
        return Pattern.compile(regex).matcher(value).matches();
    }

    /**
     * 姓名：min到max个汉字
     */
    public static boolean matcher(String name, int min, int max) {
        return matcher(name, "^[\\u4e00-\\u9fa5]{" + min + "," + max + "}$");
    }

    /**
     * 身份证号：15位数字，或17位数字加校验位（末位X不分大小写）
     */
    public static boolean validateIdNo(String idNo) {
        if (idNo == null) {
            return false;
        }
        // A 15-digit number is accepted without any checksum.
        if (idNo.matches("^\\d{15}$")) {
            return true;
        }
        if (!idNo.matches("^\\d{17}[\\dXx]$")) {
            return false;
        }
        // Worked case: seventeen 1s weigh to 100, 100 % 11 is 1, and ID_CHECK_CODES.charAt(1) is
        // '0', so 111111111111111110 passes.
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idNo.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        return Character.toUpperCase(idNo.charAt(17)) == ID_CHECK_CODES.charAt(sum % 11);
    }
}
