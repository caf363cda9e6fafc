/*
 * Fetches the SpiUserService bean through AppUtil.getBean on every call, without caching it.
 */
package com.lc.ibps.org.spi;

import com.lc.ibps.base.core.util.AppUtil;

/**
 * 取 SaaS 用户服务的实现。
 */
public class SpiUserServiceUtil {

	public static SpiUserService load() {
		return AppUtil.getBean(SpiUserService.class);
	}

}
