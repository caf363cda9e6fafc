package com.lc.ibps.platform.config;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

/**
 * 接口地址匹配结果的本地缓存，设置 app.permission.cache.*。
 */
@Component
@ConfigurationProperties(prefix = "app.permission.cache")
public class PermissionConfig extends LocalCacheConfig {

}
