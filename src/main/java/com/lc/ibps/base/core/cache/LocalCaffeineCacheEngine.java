/*
 * Process-wide registry of named Caffeine caches, shared by every caller through a static
 * concurrent map.
 */
package com.lc.ibps.base.core.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import com.github.benmanes.caffeine.cache.Cache;
import com.github.benmanes.caffeine.cache.Caffeine;

/**
 * 按名称登记的本地 Caffeine 缓存。
 */
public class LocalCaffeineCacheEngine extends LocalCaffeineCache {

	private static final Map<String, Cache<String, Object>> CACHES = new ConcurrentHashMap<String, Cache<String, Object>>();

	/**
	 * 取名为 cacheName 的缓存，没有时按最大条数和写入后的过期时间新建。
	 */
	public static Cache<String, Object> getOrCreateCache(String cacheName, long maximumSize, long duration, TimeUnit unit) {
		// Size and expiry apply only when the cache is first created: after ("api", 1000, 10,
		// MINUTES), a call with ("api", 50, 1, SECONDS) returns the same 1000-entry, 10-minute
		// cache.
		return CACHES.computeIfAbsent(cacheName, name -> Caffeine.newBuilder().maximumSize(maximumSize).expireAfterWrite(duration, unit).build());
	}

}
