/*
 * Cuts one page out of a list already held in memory.
 */
package com.lc.ibps.base.framework.utils;

import java.util.List;

import com.lc.ibps.base.framework.page.PageList;
import com.lc.ibps.base.framework.page.PageResult;

/**
 * 内存分页。
 */
public class PageUtil {

	/**
	 * 从全部数据中取出一页。
	 */
	public static <T> List<T> buildList(List<T> all, int pageNo, int pageSize, int total) {
		// Bounds are clamped to the list: with 25 rows, page 2 of 10 gives rows 10 to 20 and page
		// 4 an empty page.
		int from = Math.min(Math.max(pageNo - 1, 0) * pageSize, all.size());
		int to = Math.min(from + pageSize, all.size());
		// total is stored as given, not taken from all.size().
		return new PageList<T>(all.subList(from, to), new PageResult(pageNo, pageSize, total));
	}

}
