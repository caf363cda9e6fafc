/*
 * Static emptiness test over strings, collections, maps and arrays, plus class-loading and subtype
 * checks.
 */
package com.lc.ibps.base.core.util;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

/**
 * 对象判空与类检查。
 */
public class BeanUtils {

	/**
	 * null、空字符串、空集合、空 Map 与空数组为空。
	 */
	public static boolean isEmpty(Object o) {
		if (o == null) {
			return true;
		}
		// Only length counts, so " " is not empty.
		if (o instanceof CharSequence) {
			return ((CharSequence) o).length() == 0;
		}
		if (o instanceof Collection) {
			return ((Collection<?>) o).isEmpty();
		}
		if (o instanceof Map) {
			return ((Map<?, ?>) o).isEmpty();
		}
		// Any other object, such as the number 0, is never empty.
		return o.getClass().isArray() && Array.getLength(o) == 0;
	}

	public static boolean isNotEmpty(Object o) {
		return !isEmpty(o);
	}

	/**
	 * 类能否加载。
	 */
	public static boolean validClass(String className) {
		try {
			// Loads and initializes the class; only ClassNotFoundException maps to false, and
			// other loading errors propagate.
			Class.forName(className);
			return true;
		} catch (ClassNotFoundException e) {
			return false;
		}
	}

	/**
	 * cls 是否为 parent 或其子类。
	 */
	public static boolean isInherit(Class<?> cls, Class<?> parent) {
		// True when cls equals parent, or extends or implements it.
		return parent.isAssignableFrom(cls);
	}

}
