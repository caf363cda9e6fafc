package com.lc.ibps.base.core.util;

import java.util.Collection;

/**
 * 集合工具。
 */
public class Collections {

	@SafeVarargs
	public static <T> boolean addAll(Collection<? super T> collection, T... elements) {
		return java.util.Collections.addAll(collection, elements);
	}

}
