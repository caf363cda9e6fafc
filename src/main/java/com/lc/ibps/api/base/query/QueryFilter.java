/*
 * Contract for a query that callers build up from column conditions, nested condition groups held
 * as DefaultFieldLogic, named parameters for a repository's own SQL, sort fields and a page.
 */
package com.lc.ibps.api.base.query;

import java.util.List;
import java.util.Map;

import com.lc.ibps.api.base.page.Page;
import com.lc.ibps.base.db.model.DefaultFieldLogic;

/**
 * 查询过滤器：条件、命名参数、排序和分页。
 */
public interface QueryFilter {

	Page getPage();

	void setPage(Page page);

	/**
	 * 加一个列条件，realValue 是实际参与查询的值。
	 */
	void addFilterWithRealValue(String column, Object value, Object realValue, QueryOP op);

	/**
	 * 加一组条件，组内按组的关系连接。
	 */
	void addGroup(DefaultFieldLogic group);

	/**
	 * 加一个命名参数，供仓库自己的 SQL 读取。
	 */
	void addParamsFilter(String key, Object value);

	Map<String, Object> getParams();

	/**
	 * Its getSql renders the conditions and puts their values into the map it is given.
	 */
	DefaultFieldLogic getFieldLogic();

	List<FieldSort> getFieldSortList();

	void setFieldSortList(List<FieldSort> fieldSortList);

}
