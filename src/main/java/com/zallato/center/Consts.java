/*
 * Process-wide mutable flags and current-user strings shared through static fields; any class may
 * read or overwrite them.
 */
package com.zallato.center;

public class Consts {
    public static String CUR_UID = "";
    public static String CUR_USERNAME = "";
    public static String LOGIN_USERNAME;
    public static boolean IS_QUICK_REG_FLAG;
    public static boolean IS_LANDSCAPE_FLAG;
    public static boolean IS_THIRD_PART;
    public static boolean IS_REMEMBER_PASSWORD = true;
    /** 第三方登录/注册完成后发给 MainDialog 的广播 */
    public static final String DO_THIRD_LOGIN = "com.zallato.center.DO_THIRD_LOGIN";
}
