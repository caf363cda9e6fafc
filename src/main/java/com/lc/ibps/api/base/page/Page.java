/*
 * Paging condition that gives the page number and the page size.
 */
package com.lc.ibps.api.base.page;

/**
 * 分页条件。
 */
public interface Page {

	int getPageNo();

	int getPageSize();

}
