package com.lc.ibps.cloud.redis.config;

/**
 * 应用的缓存设置。
 */
public class AppConfig {

}
