/*
 * Adds pinyin initials and plain concatenation to StringUtils, so callers get both through one
 * class.
 */
package com.lc.ibps.base.core.util.string;

import org.apache.commons.lang3.StringUtils;

import cn.hutool.extra.pinyin.PinyinUtil;

/**
 * 字符串工具，在 commons-lang3 的 StringUtils 之上。
 */
public class StringUtil extends StringUtils {

	/**
	 * 名称的拼音首字母（非汉字原样），为空时为“#”。
	 */
	public static String getPinYinHeadChar(String name) {
		return isEmpty(name) ? "#" : PinyinUtil.getFirstLetter(name, "");
	}

	/**
	 * 依次拼接各参数。
	 */
	public static String build(Object... parts) {
		StringBuilder sb = new StringBuilder();
		for (Object part : parts) {
			// Each part goes through StringBuilder.append, so null becomes "null": build("a", 1,
			// null) gives "a1null".
			sb.append(part);
		}
		return sb.toString();
	}

}
