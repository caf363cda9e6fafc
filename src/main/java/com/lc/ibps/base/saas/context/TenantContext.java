/*
 * Keeps per-thread tenant state in two ThreadLocals: a plain tenant id and an optional forced
 * tenant record, and a forced record's id wins over the plain id. The admin and portal checks can
 * only be true when multi-tenancy is enabled. The managed tenants are queried by the current
 * user's account on every call.
 */
package com.lc.ibps.base.saas.context;

import java.util.List;
import java.util.Map;

import com.lc.ibps.base.db.tenant.utils.TenantQueryUtil;
import com.lc.ibps.base.db.tenant.utils.TenantUtil;
import com.lc.ibps.base.web.context.ContextUtil;

/**
 * 当前请求的租户；未开启多租户时为空。
 */
public class TenantContext {

	private static final ThreadLocal<String> TENANT = new ThreadLocal<String>();
	private static final ThreadLocal<Object> FORCE_TENANT = new ThreadLocal<Object>();

	/**
	 * 临时指定了租户时为其 id。
	 */
	public static String getCurrentTenantId() {
		// A forced record counts only if it is a Map, so {id=t1} yields t1; any other forced
		// object falls back to the thread's plain id.
		Object force = FORCE_TENANT.get();
		return force instanceof Map ? ((Map<?, ?>) force).get("id").toString() : TENANT.get();
	}

	/**
	 * Removes only the plain id; a forced tenant stays until clearForceTenantObject runs.
	 */
	public static void clear() {
		TENANT.remove();
	}

	/**
	 * 开启多租户时，超级管理员为平台（门户）用户。
	 */
	public static boolean isPortalUser() {
		return TenantUtil.isTenantEnabled() && ContextUtil.isSuper();
	}

	/**
	 * 开启多租户时，当前用户是否管理着租户。
	 */
	public static boolean isTenantAdmin() {
		return TenantUtil.isTenantEnabled() && !getTenants().isEmpty();
	}

	/**
	 * 当前用户管理的租户（租户注册表中的记录，键 id、name）。
	 */
	public static List<Map<String, Object>> getTenants() {
		return TenantQueryUtil.findByAdmin(ContextUtil.getCurrentUserAccount());
	}

	/**
	 * 当前用户的主租户：管理的第一个租户，没有时为 null。
	 */
	public static Object getMainTenant() {
		List<Map<String, Object>> tenants = getTenants();
		// Queries again on each call, and the first record in query order becomes the main tenant.
		return tenants.isEmpty() ? null : tenants.get(0);
	}

	/**
	 * 临时指定本线程操作的租户（租户注册表中的记录）。
	 */
	public static void forceTenantObject(Object tenant) {
		FORCE_TENANT.set(tenant);
	}

	public static void clearForceTenantObject() {
		FORCE_TENANT.remove();
	}

}
