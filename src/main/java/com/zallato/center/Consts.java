package com.zallato.center;

public class Consts {
    public static String CUR_UID = "", CUR_USERNAME = "", LOGIN_USERNAME;
    public static boolean IS_QUICK_REG_FLAG, IS_LANDSCAPE_FLAG, IS_THIRD_PART, IS_REMEMBER_PASSWORD = true;
    /** 第三方登录/注册完成后发给 MainDialog 的广播 */
    public static final String DO_THIRD_LOGIN = "com.zallato.center.DO_THIRD_LOGIN";
}
