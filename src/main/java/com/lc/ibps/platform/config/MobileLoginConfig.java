package com.lc.ibps.platform.config;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

/**
 * 账号是否为手机号的本地缓存，设置 app.mobile-login.cache.*。
 */
@Component
@ConfigurationProperties(prefix = "app.mobile-login.cache")
public class MobileLoginConfig extends LocalCacheConfig {

}
