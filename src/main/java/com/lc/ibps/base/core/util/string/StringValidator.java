/*
 * Path and mobile-number checks; the AntPathMatcher and the compiled Pattern are shared across
 * calls.
 */
package com.lc.ibps.base.core.util.string;

import java.util.regex.Pattern;

import org.springframework.util.AntPathMatcher;

/**
 * 字符串校验。
 */
public class StringValidator {

	private static final AntPathMatcher PATH_MATCHER = new AntPathMatcher();
	private static final Pattern MOBILE = Pattern.compile("1[3-9]\\d{9}");

	/**
	 * 地址是否符合 Ant 风格的地址模式（如 /party/**）。
	 */
	public static boolean isMatchUrlReg(String uri, String pattern) {
		return PATH_MATCHER.match(pattern, uri);
	}

	public static boolean isMatchWholeUrl(String uri, String url) {
		return uri.equals(url);
	}

	/**
	 * 是否为手机号（中国大陆 11 位）。
	 */
	public static boolean isMobile(String s) {
		// matches() needs the whole string: a 1, then a digit from 3 to 9, then nine more digits.
		return s != null && MOBILE.matcher(s).matches();
	}

}
