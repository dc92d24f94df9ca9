package com.valratix.minawifi.server.common;

import java.util.regex.Pattern;

/**
 * 正则校验工具类
 */
public class RegexUtil {

    /**
     * 手机号正则
     */
    private static final Pattern MOBILEPATTERN = Pattern.compile("^1[3-9][0-9]{9}$");
    /**
     * 固话正则
     */
    private static final Pattern TELPATTERN = Pattern.compile("^0[0-9]{2,3}[-－][0-9]{7,8}([-－][0-9]{1,4})?$");

    /**
     * 正则匹配器
     */
    private static final Pattern UUIDPATTERN = Pattern.compile("^[0-9a-z]{32}$");

    /**
     * 传入正则和匹配内容，验证正则
     *
     * @param regular
     * @param input
     * @return true：正则匹配成功 false：正则匹配失败
     */
    public static Boolean validatePattern(String regular, String input) {
        // The pattern is compiled on every call; fixed patterns belong in a static constant like
        // the ones above.
        Pattern p = Pattern.compile(regular);
        return p.matcher(input).matches();
    }

    /**
     * 校验手机号
     *
     * @param mobile 手机号
     * @return true 校验通过 false不通过
     */
    public static boolean isMobile(String mobile) {
        return MOBILEPATTERN.matcher(mobile).matches();
    }

    /**
     * 校验固话
     *
     * @param phone 固话
     * @return true 校验通过 false不通过
     */
    public static boolean isTelephone(String phone) {
        // An area code starts with 0 plus 2 or 3 digits, then 7 or 8 digits and an optional 1 to 4
        // digit extension; ASCII or full-width hyphens are accepted.
        return TELPATTERN.matcher(phone).matches();
    }

    /**
     * UUID校验
     *
     * @param token
     * @return true:校验通过 false:校验未通过
     */
    public static boolean isUUID(String token) {
        // Only 32 lowercase hex-range characters pass, so the hyphenated UUID form fails.
        return UUIDPATTERN.matcher(token).matches();
    }
}
