/*
 * Holds the server endpoint addresses, each built by appending a path to one base URL, so changing
 * BASE_URL moves every endpoint at once.
 */
package com.zallato.center.http;

public class Api {
	public static final String BASE_URL = "https://uc.gamecenter.example/";

	public static final String OPEN_GAME = BASE_URL + "sdk/openGame.do";

	/**
	 * REG, QUICK_LOGIN, LOGIN, TOKEN_VERIFY and GAMEUPDATE are not final, so other code can
	 * reassign them at runtime; the other endpoints are fixed constants.
	 */
	public static String REG = BASE_URL + "user/reg.do";

	public static String QUICK_LOGIN = BASE_URL + "user/random.do";

	public static final String RESET_PWD = BASE_URL + "wap/user/findPassword.do";

	public static final String PAY = BASE_URL + "uc/pay/getOrder.do";

	public static String LOGIN = BASE_URL + "user/login.do";


	public static String TOKEN_VERIFY = BASE_URL + "user/token.do";

	public static final String UCENTER_URL = BASE_URL + "wap/index.do";
	
	public static final String EXIT_STAT_URL = BASE_URL + "stat/exit.do";

	public static final String CUSTOMER_SERVICE = BASE_URL + "sdk/customer.do";

	public static String GAMEUPDATE = BASE_URL + "sdk/gameUpdate.do";
	
	// 绑定玩家身份证接口
	public static final String BIND_IDCARD = BASE_URL + "idcard/tobind.do";
	
	// 查询SDK配置的展示信息(广告信息)
	public static final String ZALLATO_ADV = BASE_URL + "sdk/getADV.do";
	
	// 一键注册，用户信息至手机(用户名，密码，登陆账号等等发到手机)
	public static final String SEND_ACCOUNT_INFO = BASE_URL + "sms/sendUserInfo.do";
}
