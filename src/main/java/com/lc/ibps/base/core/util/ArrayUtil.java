/*
 * Formats arrays with Arrays.toString; for example, elements a and b give [a, b].
 */
package com.lc.ibps.base.core.util;

import java.util.Arrays;

/**
 * 数组工具。
 */
public class ArrayUtil {

	public static String toString(Object[] array) {
		return Arrays.toString(array);
	}

}
