/*
 * Mutable page request of a 1-based page number and rows per page, defaulting to page 1 with 20
 * rows.
 */
package com.lc.ibps.base.db.mybatis.domain;

import com.lc.ibps.api.base.page.Page;

/**
 * 分页条件的默认实现：页码从 1 开始。
 */
public class DefaultPage implements Page {

	private int page = 1;
	private int limit = 20;

	public DefaultPage() {
	}

	/**
	 * Values are not checked; AbstractRepository.query turns a page number below 1 into offset 0.
	 */
	public DefaultPage(int page, int limit) {
		this.page = page;
		this.limit = limit;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}

	@Override
	public int getPageNo() {
		return page;
	}

	@Override
	public int getPageSize() {
		return limit;
	}

}
