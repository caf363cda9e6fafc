/*
 * Condition tree for a query: leaves hold a column, a value and an operator, branches are nested
 * groups, and getSql renders the tree into SQL with named parameters gathered in one shared map.
 */
package com.lc.ibps.base.db.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import com.lc.ibps.api.base.query.FieldRelation;
import com.lc.ibps.api.base.query.QueryOP;
import com.lc.ibps.base.core.util.string.StringUtil;

/**
 * 一组查询条件，组内条件按组的关系（AND、OR）连接，可以嵌套。
 */
public class DefaultFieldLogic {

	private static final Pattern COLUMN = Pattern.compile("[A-Za-z][A-Za-z0-9_]*");

	private final FieldRelation relation;
	/**
	 * Holds Object[]{column, realValue, op} leaves and DefaultFieldLogic groups in insertion
	 * order.
	 */
	private final List<Object> conditions = new ArrayList<Object>();

	public DefaultFieldLogic(FieldRelation relation) {
		this.relation = relation;
	}

	public void addFilterWithRealValue(String column, String paramName, Object value, Object realValue, QueryOP op, FieldRelation relation) {
		// Keeps only the part after the last dot, so "t.NAME_" is stored as "NAME_", and validates
		// it before storing.
		String name = column.substring(column.lastIndexOf('.') + 1);
		checkColumn(name);
		conditions.add(new Object[] { name, realValue, op });
	}

	/**
	 * 列名只能由字母、数字和下划线组成，防止拼入 SQL。
	 */
	public static void checkColumn(String column) {
		if (!COLUMN.matcher(column).matches()) {
			throw new IllegalArgumentException("非法的列名：" + column);
		}
	}

	public void addGroup(DefaultFieldLogic group) {
		conditions.add(group);
	}

	public boolean isEmpty() {
		return conditions.isEmpty();
	}

	/**
	 * 生成条件 SQL，参数值放入 params。
	 */
	public String getSql(Map<String, Object> params) {
		List<String> parts = new ArrayList<String>();
		for (Object condition : conditions) {
			if (condition instanceof DefaultFieldLogic) {
				DefaultFieldLogic group = (DefaultFieldLogic) condition;
				// Empty groups are skipped, so no "()" reaches the SQL.
				if (!group.isEmpty()) {
					parts.add("(" + group.getSql(params) + ")");
				}
				continue;
			}
			Object[] filter = (Object[]) condition;
			// The name comes from the map's size, so names stay unique across nested groups that
			// share the map: f0_, f1_ and so on.
			String param = "f" + params.size() + "_";
			QueryOP op = (QueryOP) filter[2];
			Object value = filter[1];
			boolean in = op == QueryOP.IN || op == QueryOP.NOTIN;
			if (op == QueryOP.LIKE) {
				// LIKE wraps the value, so "ab" is matched as "%ab%".
				value = "%" + value + "%";
			} else if (in && value instanceof Object[]) {
				value = Arrays.asList((Object[]) value);
			} else if (in && !(value instanceof Collection)) {
				// A scalar is split on commas, with empty tokens dropped, so "a,,b" becomes [a,
				// b].
				value = Arrays.asList(StringUtil.split(String.valueOf(value), ','));
			}
			if (in && ((Collection<?>) value).isEmpty()) {
				// An empty list matches nothing for IN and everything for NOT IN, and adds no
				// parameter.
				parts.add(op == QueryOP.IN ? "1 = 0" : "1 = 1");
				continue;
			}
			params.put(param, value);
			parts.add(filter[0] + " " + op.op() + " " + (in ? "(:" + param + ")" : ":" + param));
		}
		// Example: NAME_ EQUAL "x" and STATUS_ IN "a,b" under AND give "NAME_ = :f0_ AND STATUS_
		// IN (:f1_)", with f1_ bound to [a, b].
		return String.join(" " + relation.name() + " ", parts);
	}

}
