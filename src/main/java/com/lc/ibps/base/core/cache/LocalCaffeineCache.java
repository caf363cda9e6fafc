/*
 * Static helpers around a given Caffeine cache, plus an on/off switch read from application
 * settings.
 */
package com.lc.ibps.base.core.cache;

import com.github.benmanes.caffeine.cache.Cache;
import com.lc.ibps.base.core.util.AppUtil;

/**
 * 本地 Caffeine 缓存的读写，按设置开关。
 */
public class LocalCaffeineCache {

	/**
	 * 设置项为 true 时启用。
	 */
	public static boolean isLocalCacheEnabled(String propertyKey) {
		// Only "true", in any case, enables it; a missing key falls back to "false".
		return Boolean.parseBoolean(AppUtil.getProperty(propertyKey, "false"));
	}

	public static Object get(Cache<String, Object> cache, String key) {
		return cache.getIfPresent(key);
	}

	public static void put(Cache<String, Object> cache, String key, Object value) {
		cache.put(key, value);
	}

}
