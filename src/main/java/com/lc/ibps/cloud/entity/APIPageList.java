/*
 * Response wrapper pairing a page's rows with its paging info; pageResult stays null when the rows
 * were not a PageList, as GenericProvider.getAPIPageList sets it.
 */
package com.lc.ibps.cloud.entity;

import java.util.List;

import com.lc.ibps.base.framework.page.PageResult;

/**
 * 分页数据：当前页的数据和分页信息。
 */
public class APIPageList<T> {

	private List<T> dataResult;
	private PageResult pageResult;

	public List<T> getDataResult() {
		return dataResult;
	}

	public void setDataResult(List<T> dataResult) {
		this.dataResult = dataResult;
	}

	public PageResult getPageResult() {
		return pageResult;
	}

	public void setPageResult(PageResult pageResult) {
		this.pageResult = pageResult;
	}

}
