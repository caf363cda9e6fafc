/*
 * Plain bean that describes one local cache by name, entry limit and expiry. It has no
 * annotations, so whoever builds it fills the fields, and unset numbers stay zero.
 */
package com.lc.ibps.platform.config;

/**
 * 本地缓存的设置：名称、最大条数和写入后过期的分钟数。
 */
public class LocalCacheConfig {

	private String cacheName;
	private long maximumSize;
	private long duration;

	public String getCacheName() {
		return cacheName;
	}

	public void setCacheName(String cacheName) {
		this.cacheName = cacheName;
	}

	public long getMaximumSize() {
		return maximumSize;
	}

	public void setMaximumSize(long maximumSize) {
		this.maximumSize = maximumSize;
	}

	public long getDuration() {
		return duration;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

}
