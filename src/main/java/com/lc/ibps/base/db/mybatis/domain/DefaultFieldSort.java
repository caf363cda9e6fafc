/*
 * Immutable sort entry pairing a field name with a direction normalized to ASC or DESC.
 */
package com.lc.ibps.base.db.mybatis.domain;

import com.lc.ibps.api.base.query.FieldSort;

/**
 * 排序字段的默认实现，默认升序。
 */
public class DefaultFieldSort implements FieldSort {

	private final String field;
	private final String direction;

	public DefaultFieldSort(String field) {
		this(field, "ASC");
	}

	public DefaultFieldSort(String field, String direction) {
		this.field = field;
		// Any value other than DESC in any case, null included, becomes ASC: desc gives DESC, down
		// gives ASC.
		this.direction = "DESC".equalsIgnoreCase(direction) ? "DESC" : "ASC";
	}

	@Override
	public String getField() {
		return field;
	}

	@Override
	public String getDirection() {
		return direction;
	}

}
