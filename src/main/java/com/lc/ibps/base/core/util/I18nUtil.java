/*
 * Resolves a message from the Spring MessageSource bean in the current thread's locale, filling
 * its placeholders from args.
 */
package com.lc.ibps.base.core.util;

import org.springframework.context.MessageSource;
import org.springframework.context.i18n.LocaleContextHolder;

/**
 * 读取 messages.properties 中的信息，找不到时返回键本身。
 */
public class I18nUtil {

	public static String getMessage(String key, Object... args) {
		return AppUtil.getBean(MessageSource.class).getMessage(key, args, key, LocaleContextHolder.getLocale());
	}

}
