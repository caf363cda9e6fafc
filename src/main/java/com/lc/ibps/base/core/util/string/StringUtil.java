package com.lc.ibps.base.core.util.string;

import org.apache.commons.lang3.StringUtils;

/**
 * 字符串工具，在 commons-lang3 的 StringUtils 之上。
 */
public class StringUtil extends StringUtils {

	/**
	 * 依次拼接各参数。
	 */
	public static String build(Object... parts) {
		StringBuilder sb = new StringBuilder();
		for (Object part : parts) {
			sb.append(part);
		}
		return sb.toString();
	}

}
