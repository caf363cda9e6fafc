/*
 * Immutable paging summary built by repository queries and by in-memory paging.
 */
package com.lc.ibps.base.framework.page;

/**
 * 分页信息：页码、每页条数、总条数和总页数。
 */
public class PageResult {

	private int page;
	private int limit;
	private int totalCount;

	public PageResult(int page, int limit, int totalCount) {
		this.page = page;
		this.limit = limit;
		this.totalCount = totalCount;
	}

	public int getPage() {
		return page;
	}

	public int getLimit() {
		return limit;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public int getTotalPages() {
		// Ceiling division: 45 rows at 20 per page give (45 + 19) / 20 = 3; a limit of 0 or less
		// gives 0.
		return limit <= 0 ? 0 : (totalCount + limit - 1) / limit;
	}

}
