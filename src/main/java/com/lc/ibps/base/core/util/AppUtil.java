/*
 * Static access to the Spring context for code outside Spring; Spring calls setApplicationContext
 * when it creates this component, and every static method reads that context.
 */
package com.lc.ibps.base.core.util;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Component;

/**
 * 持有 Spring 上下文，供非 Spring 创建的对象取 Bean。
 */
@Component
public class AppUtil implements ApplicationContextAware {

	private static ApplicationContext context;

	@Override
	public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
		// Until this runs, context is null and each static method throws NullPointerException.
		context = applicationContext;
	}

	public static <T> T getBean(Class<T> cls) {
		return context.getBean(cls);
	}

	public static Object getBean(String beanName) {
		return context.getBean(beanName);
	}

	/**
	 * 读取设置，没有时返回 null。
	 */
	public static String getProperty(String key) {
		return context.getEnvironment().getProperty(key);
	}

	/**
	 * 读取设置，没有时返回默认值。
	 */
	public static String getProperty(String key, String defaultValue) {
		return context.getEnvironment().getProperty(key, defaultValue);
	}

	public static <T> T getProperty(String key, Class<T> type) {
		// Converts the setting to type through the environment; a missing key gives null.
		return context.getEnvironment().getProperty(key, type);
	}

}
