/*
 * Runs a caller-built SQL string through JdbcTemplate with no bound parameters.
 */
package com.lc.ibps.base.framework.table;

import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Repository;

/**
 * ICommonDao 的实现：JdbcTemplate 执行原样的 SQL。
 */
@Repository("commonDao")
public class CommonDao implements ICommonDao<Map<String, Object>> {

	@Resource
	private JdbcTemplate jdbcTemplate;

	@Override
	public List<Map<String, Object>> query(String sql) {
		// Each row becomes a map from column label to value; no rows give an empty list.
		return jdbcTemplate.queryForList(sql);
	}

}
