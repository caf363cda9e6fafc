package com.lc.ibps.base.saas.context;

/**
 * 当前请求的租户；未开启多租户时为空。
 */
public class TenantContext {

	private static final ThreadLocal<String> TENANT = new ThreadLocal<String>();

	public static String getCurrentTenantId() {
		return TENANT.get();
	}

	public static void clear() {
		TENANT.remove();
	}

}
