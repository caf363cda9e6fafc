/*
 * An ArrayList carrying one page of rows plus optional paging info, so code accepting a List can
 * detect it with instanceof and read the totals.
 */
package com.lc.ibps.base.framework.page;

import java.util.ArrayList;
import java.util.Collection;

/**
 * 一页数据，带分页信息。
 */
public class PageList<T> extends ArrayList<T> {

	private static final long serialVersionUID = 1L;

	private final PageResult pageResult;

	/**
	 * 空的一页，没有分页信息。
	 */
	public PageList() {
		this.pageResult = null;
	}

	public PageList(Collection<? extends T> data, PageResult pageResult) {
		// ArrayList copies the data, so a subList view passed in is detached from its source.
		super(data);
		this.pageResult = pageResult;
	}

	public PageResult getPageResult() {
		return pageResult;
	}

}
