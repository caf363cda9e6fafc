/*
 * Joins strings with commas, the reverse of ListUtil.split; for example, [a, b] gives "a,b".
 */
package com.lc.ibps.base.core.util.string;

import java.util.List;

/**
 * 字符串集合工具。
 */
public class StringCollections {

	/**
	 * 以逗号连接。
	 */
	public static String toString(List<String> list) {
		return String.join(",", list);
	}

}
