/*
 * Static checks for registration fields; each rejects null and then matches a regex against the
 * whole string.
 */
package com.zallato.center.utils;

/**
 * 表单校验
 */
public class FormVerifyUtils {
    /** 4~20 位，字母开头，字母、数字或下划线 */
    public static boolean checkUsername(String s) {
        // matches needs the entire input to fit, so "ab_c" passes with 4 characters while "1abc"
        // fails on its leading digit.
        return s != null && s.matches("[a-zA-Z][a-zA-Z0-9_]{3,19}");
    }

    /** 6~20 位字母或数字 */
    public static boolean checkPassword(String s) {
        return s != null && s.matches("[a-zA-Z0-9]{6,20}");
    }

    /** 1 开头的 11 位数字 */
    public static boolean checkMobile(String s) {
        return s != null && s.matches("1[0-9]{10}");
    }

    public static boolean isSamePassword(String a, String b) {
        return a != null && a.equals(b);
    }
}
