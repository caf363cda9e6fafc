/*
 * Reads tenant settings from application properties through AppUtil and looks up a tenant's data
 * source alias through TenantQueryUtil.
 */
package com.lc.ibps.base.db.tenant.utils;

import java.util.Map;

import com.lc.ibps.base.core.util.AppUtil;

/**
 * 多租户的设置：设置 ibps.tenant.enabled 为 true 时开启，默认关闭。
 */
public class TenantUtil {

	public static boolean isTenantEnabled() {
		// Only a value equal to true, ignoring case, enables tenancy; a missing property falls
		// back to false.
		return Boolean.parseBoolean(AppUtil.getProperty("ibps.tenant.enabled", "false"));
	}

	/**
	 * 本服务在租户注册表中的标识：应用名。
	 */
	public static String getProviderId() {
		return AppUtil.getProperty("spring.application.name");
	}

	/**
	 * 租户的库结构。
	 */
	public static class TenantSchemaUtil {

		/**
		 * 租户在服务 providerId 中的数据源别名，取自租户注册表的 dsAlias；为空时与平台共用数据源。
		 */
		public static String getRealDsAlias(String tenantId, String providerId) {
			Map<String, Object> tenant = TenantQueryUtil.get(tenantId);
			// The alias is the dsAlias entry of the tenant map, cast to String.
			return (String) tenant.get("dsAlias");
		}

	}

}
