/*
 * SQL comparison operators; DefaultFieldLogic writes op() between the column and its parameter
 * placeholder.
 */
package com.lc.ibps.api.base.query;

/**
 * 查询条件的比较方式。
 */
public enum QueryOP {

	EQUAL("="),
	NOT_EQUAL("<>"),
	LIKE("LIKE"),
	IN("IN"),
	NOTIN("NOT IN");

	private final String op;

	QueryOP(String op) {
		this.op = op;
	}

	public String op() {
		return op;
	}

}
