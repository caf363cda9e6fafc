/*
 * Splits comma-separated text into a mutable list without trimming.
 */
package com.lc.ibps.base.core.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 列表工具。
 */
public class ListUtil {

	/**
	 * 逗号分隔的字符串转为列表。
	 */
	public static List<String> split(String str) {
		// Trailing empty parts are dropped, so "a, b," gives [a, " b"].
		return new ArrayList<String>(Arrays.asList(str.split(",")));
	}

}
