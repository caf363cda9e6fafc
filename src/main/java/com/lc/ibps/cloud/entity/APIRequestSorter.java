/*
 * Sort entry of a request; the field goes through AbstractRepository.column, and any order other
 * than DESC, ignoring case, sorts ascending.
 */
package com.lc.ibps.cloud.entity;

/**
 * 请求的排序：列名和方向（ASC、DESC）。
 */
public class APIRequestSorter {

	private String field;
	private String order;

	public String getField() {
		return field;
	}

	public void setField(String field) {
		this.field = field;
	}

	public String getOrder() {
		return order;
	}

	public void setOrder(String order) {
		this.order = order;
	}

}
