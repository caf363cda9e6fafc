/*
 * 替身：代替 SaaS 服务器的租户注册表。租户取自同目录的 tenants.json：id、name、管理员账号 admins，
 * 以及可选的数据源别名 dsAlias（没有时与平台共用数据源）。
 */
package com.lc.ibps.base.db.tenant.utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.util.StreamUtils;

import com.lc.ibps.base.core.util.JacksonUtil;

public class TenantQueryUtil {

	/**
	 * 租户记录，没有时报错。
	 */
	public static Map<String, Object> get(String tenantId) {
		return tenants().stream().filter(t -> tenantId.equals(t.get("id"))).findFirst()
				.orElseThrow(() -> new IllegalArgumentException("租户【" + tenantId + "】不存在"));
	}

	/**
	 * 账号管理的租户。
	 */
	public static List<Map<String, Object>> findByAdmin(String account) {
		return tenants().stream().filter(t -> ((List<?>) t.get("admins")).contains(account)).collect(Collectors.toList());
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static List<Map<String, Object>> tenants() {
		try (InputStream in = TenantQueryUtil.class.getResourceAsStream("tenants.json")) {
			return (List) JacksonUtil.getDTOList(StreamUtils.copyToString(in, StandardCharsets.UTF_8), Map.class);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

}
