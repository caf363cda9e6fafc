/*
 * Holds one query's conditions, named parameters, sort order and optional page, which
 * AbstractRepository.query reads to build its SQL. Column conditions go into a root AND group, and
 * their real values are also stored as named parameters so a repository's own SQL can reference
 * them. A null page makes the repository return every matching row unpaged.
 */
package com.lc.ibps.base.db.model;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.lc.ibps.api.base.page.Page;
import com.lc.ibps.api.base.query.FieldRelation;
import com.lc.ibps.api.base.query.FieldSort;
import com.lc.ibps.api.base.query.QueryFilter;
import com.lc.ibps.api.base.query.QueryOP;

/**
 * 查询过滤器的默认实现，分页为空时不分页。
 */
public class DefaultQueryFilter implements QueryFilter {

	private Page page;
	/**
	 * Root group: every condition added through addFilterWithRealValue is joined to the others
	 * with AND.
	 */
	private final DefaultFieldLogic fieldLogic = new DefaultFieldLogic(FieldRelation.AND);
	private final Map<String, Object> params = new LinkedHashMap<String, Object>();
	/**
	 * Mutable on purpose: GenericProvider appends sorts straight into the list returned by
	 * getFieldSortList.
	 */
	private List<FieldSort> fieldSortList = new ArrayList<FieldSort>();

	@Override
	public Page getPage() {
		return page;
	}

	@Override
	public void setPage(Page page) {
		this.page = page;
	}

	/**
	 * 列条件的值也作为以列名为键的参数，仓库的 SQL 可以读取。
	 */
	@Override
	public void addFilterWithRealValue(String column, Object value, Object realValue, QueryOP op) {
		fieldLogic.addFilterWithRealValue(column, column, value, realValue, op, FieldRelation.AND);
		// The map keeps one value per key, so a second filter on the same column overwrites this
		// parameter.
		params.put(column, realValue);
	}

	@Override
	public void addGroup(DefaultFieldLogic group) {
		fieldLogic.addGroup(group);
	}

	@Override
	public void addParamsFilter(String key, Object value) {
		params.put(key, value);
	}

	@Override
	public Map<String, Object> getParams() {
		// Returns the live map, so callers' additions become parameters of the query.
		return params;
	}

	@Override
	public DefaultFieldLogic getFieldLogic() {
		return fieldLogic;
	}

	@Override
	public List<FieldSort> getFieldSortList() {
		return fieldSortList;
	}

	@Override
	public void setFieldSortList(List<FieldSort> fieldSortList) {
		this.fieldSortList = fieldSortList;
	}

}
