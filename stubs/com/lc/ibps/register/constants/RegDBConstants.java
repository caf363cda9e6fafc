/*
 * 替身：代替 OAuth 注册服务的设置。注册属于认证服务，这里不开启。
 */
package com.lc.ibps.register.constants;

public class RegDBConstants {

	/**
	 * 是否为注册模式
	 */
	public static boolean REGISTER_ENABLED = false;

}
