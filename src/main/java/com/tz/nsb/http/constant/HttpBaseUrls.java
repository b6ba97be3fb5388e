/*
 * Collects base URLs for the app's backend services as compile-time String constants, which is
 * what lets request classes use them as the host value of an @HttpRequest annotation. The
 * top-level constants form the production set. Four nested classes repeat one field name per
 * service, so code can pick a whole environment by naming one class. HttpBaseUrlsFive only aliases
 * the top-level values, while the other three hold literal alternatives. Nothing here chooses
 * among them at runtime.
 */
package com.tz.nsb.http.constant;

public class HttpBaseUrls {
	//生产环境
	public static final String NSB_Goods_Base_URL = "https://m01.farmtrade.example/goods";
	public static final String NSB_Shop_Base_URL = "https://m01.farmtrade.example/shop";
	public static final String NSB_Order_Base_URL = "https://m01.farmtrade.example/trade";
	public static final String NSB_ACCT_Base_URL = "https://m01.farmtrade.example/acct";
	public static final String NSB_POVERTY_Base_URL = "https://m01.farmtrade.example/poverty";
	public static final String NSB_Logistics_Base_URL = "https://m01.farmtrade.example/logistics";
	public static final String NSB_IMG_Base_URL = "https://m01.farmtrade.example/image";
	public static final String NSB_UC_Base_URL = "https://m01.farmtrade.example/uc";
	public static final String NSB_CMS_Base_URL = "https://m01.farmtrade.example/cms";
	public static final String NSB_COMMON_Base_URL = "https://m01.farmtrade.example/appcommon";
	/**
	 * Order and POS share the same production base, so requests built on either reach the same
	 * service prefix.
	 */
	public static final String NSB_POS_Base_URL = "https://m01.farmtrade.example/trade";//POS
	public static final String NSB_MSG_Base_URL = "https://m01.farmtrade.example/msg";
	public static final String NSB_IM_Base_URL = "https://m01.farmtrade.example/im";
	/**
	 * MALL alone among the production entries uses http rather than https, and it sits on another
	 * host.
	 */
	public static final String MALL = "http://wx001.farmtrade.example/sale";
	/**
	 * Not the same value as NSB_POS_Base_URL; HttpBaseUrlsFive.POS copies that constant, not this
	 * one.
	 */
	public static final String POS = "https://www.farmtrade.example/appuser";
	/**
	 * Each field equals a top-level constant, so this set always matches production; POVRETY keeps
	 * its spelling and must be referenced that way.
	 */
	public static class HttpBaseUrlsFive{
		public static final String Goods = NSB_Goods_Base_URL;
		public static final String Shop = NSB_Shop_Base_URL;
		public static final String Order = NSB_Order_Base_URL;
		public static final String UC = NSB_UC_Base_URL;
		public static final String ACCT = NSB_ACCT_Base_URL;
		public static final String POVRETY = NSB_POVERTY_Base_URL;
		public static final String Logistics = NSB_Logistics_Base_URL;
		public static final String IMG = NSB_IMG_Base_URL;
		public static final String CMS = NSB_CMS_Base_URL;
		public static final String COMMON = NSB_COMMON_Base_URL;
		public static final String POS = NSB_POS_Base_URL;
		public static final String MSG = NSB_MSG_Base_URL;
		public static final String IM = NSB_IM_Base_URL;
		/**
		 * Qualified with the outer class because a bare MALL here would name this field itself, an
		 * illegal self-reference in its own initializer.
		 */
		public static final String MALL = HttpBaseUrls.MALL;
	}
	/**
	 * Most entries share one host and port, but POVRETY, CMS and COMMON point at another host and
	 * MALL has no port. Goods and Shop end in a different last segment than their production
	 * counterparts.
	 */
	public static class HttpBaseUrlsTest{
		public static final String Goods = "http://test001.farmtrade.example:11000/nsbgoods";
		public static final String Shop =  "http://test001.farmtrade.example:11000/nsbshop";
		public static final String Order = "http://test001.farmtrade.example:11000/trade";
		public static final String UC = "http://test001.farmtrade.example:11000/uc";
		public static final String ACCT = "http://test001.farmtrade.example:11000/acct";
		public static final String POVRETY = "http://csnsb.farmtrade.example:9000/poverty";
		public static final String Logistics = "http://test001.farmtrade.example:11000/logistics";
		public static final String IMG = "http://test001.farmtrade.example:11000/image";
		public static final String CMS = "http://csnsb.farmtrade.example:9000/cms";
		public static final String COMMON = "http://csnsb.farmtrade.example:9000/appcommon";
		public static final String POS = "http://test001.farmtrade.example:11000/trade";
		public static final String IM = "http://test001.farmtrade.example:11000/im";
		public static final String MSG = "http://test001.farmtrade.example:11000/msg";
		public static final String MALL = "http://test001.farmtrade.example/sale";
	}
	/**
	 * Mixes sources: POVRETY and POS equal the HttpBaseUrlsTwo values, and MALL equals the
	 * HttpBaseUrlsTest one.
	 */
	public static class HttpBaseUrlsThree{
		public static final String Goods = "http://test002.farmtrade.example/nsbgoods";
		public static final String Shop =  "http://test002.farmtrade.example/nsbshop";
		public static final String Order = "http://test002.farmtrade.example/trade";
		public static final String UC = "http://test002.farmtrade.example/uc";
		public static final String ACCT = "http://test002.farmtrade.example/acct";
		public static final String POVRETY = "http://192.168.1.251:8084/poverty";
		public static final String Logistics = "http://test002.farmtrade.example/logistics";
		public static final String IMG = "http://test002.farmtrade.example/image";
		public static final String CMS = "http://test002.farmtrade.example/cms";
		public static final String COMMON = "http://test002.farmtrade.example/appcommon";
		public static final String POS = "http://192.168.1.251:8084/trade";
		public static final String IM = "http://test002.farmtrade.example/im";
		public static final String MSG = "http://test002.farmtrade.example/msg";
		public static final String MALL = "http://test001.farmtrade.example/sale";
	}
	/**
	 * Entries spread across several ports of one host, with MSG taken from HttpBaseUrlsThree and
	 * MALL from HttpBaseUrlsTest.
	 */
	public static class HttpBaseUrlsTwo{
		public static final String Goods = "http://192.168.1.251:8083/nsbgoods";
		public static final String Shop =  "http://192.168.1.251:8083/nsbshop";
		public static final String Order = "http://192.168.1.251:8084/trade";
		public static final String UC = "http://192.168.1.251:8087/uc";
		public static final String ACCT = "http://192.168.1.251:8087/acct";
		public static final String POVRETY = "http://192.168.1.251:8084/poverty";
		public static final String Logistics = "http://192.168.1.251:8084/logistics";
		public static final String IMG = "http://192.168.1.251:8086/image";
		public static final String CMS = "http://192.168.1.251:8087/cms";
		public static final String COMMON = "http://192.168.1.251:8087/appcommon";
		public static final String POS = "http://192.168.1.251:8084/trade";
		public static final String IM = "http://192.168.1.251:8086/im";
		public static final String MSG = "http://test002.farmtrade.example/msg";
		public static final String MALL = "http://test001.farmtrade.example/sale";
	}
}
