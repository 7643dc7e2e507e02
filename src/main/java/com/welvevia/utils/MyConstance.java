/*
 * Server and WeChat endpoint strings. Both hosts come from system properties with fixed defaults.
 * Every derived URL is concatenated once during class initialization, so reassigning HTTP_HOST or
 * API_VERSION later does not change them.
 */
package com.welvevia.utils;

public class MyConstance {

	public static String HTTP_HOST = System.getProperty("app.server", "https://www.app-server.example");
	   
	public static String API_VERSION = "v2";
	/**
	 * URLs ending in ? expect the caller to append a query string, as loginOutApi does with
	 * web_token.
	 */
	public static String WEB_ACCESS_URL =  HTTP_HOST +
			"/sywapp/public/index.php/" + API_VERSION+"/http/?";
	
	public static String SYSTEMUSER_LOGIN_URL = HTTP_HOST+
			"/sywapp/public/index.php/" + API_VERSION+"/system_user_login/login";
	
	public static String SYSTEMUSER_LOGOUT_URL = HTTP_HOST+
			"/sywapp/public/index.php/" + API_VERSION+"/system_user_login/logout?";
	
	
	public static String SYSTEMUSER_UPDATE_INFO_URL = HTTP_HOST + 
			"/sywapp/public/index.php/" + API_VERSION+"/system_user_login/update_info";
	
	public static String UPDATE_WEIXIN_USER_TO_SERVER_URL = HTTP_HOST + 
			"/sywapp/public/index.php/" + API_VERSION+"/weixinuser_register/index/?";
	
	//获取类别商品
	public static String GET_CLASS_DETAIL_GOODS = HTTP_HOST + 
			"/sywapp/public/index.php/" + API_VERSION+"/goods_factory/get_class_goods/?";
	
	//提交预订单
	public static String POST_PRE_ORDER_TO_SERVER = HTTP_HOST + 
			"/sywapp/public/index.php/" + API_VERSION+"/orders_factory/post_pre_order/";
	
	//cancel unpay order
	public static String CANCEL_PAY_ORDER = HTTP_HOST + 
			"/sywapp/public/index.php/" + API_VERSION+"/orders_factory/cancel_pay_order/";	
	
	public static String WEIXIN_API = System.getProperty("weixin.api", "https://api.weixin.qq.com");

	/**
	 * These WeChat endpoints also end in ?, so parameters are appended by the caller.
	 */
	public static String REFRESH_TOKEN = WEIXIN_API + "/sns/oauth2/refresh_token?";
			
	public static String CHECK_ACCESSTOKEN_VALID = WEIXIN_API + "/sns/auth?";
	
	
	
	
	public static String GET_USER_INFO = WEIXIN_API + "/sns/userinfo?";
	
	
	public static String PAY_METHOD = "dongman_android";
	public static String MT_ID = "YOUR_MT_ID";
	
}
