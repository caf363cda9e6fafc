package com.lc.ibps.base.framework.repository;

import java.beans.PropertyDescriptor;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.BeanWrapper;
import org.springframework.beans.PropertyAccessorFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.jdbc.support.JdbcUtils;

import com.lc.ibps.api.base.page.Page;
import com.lc.ibps.api.base.query.FieldSort;
import com.lc.ibps.api.base.query.QueryFilter;
import com.lc.ibps.base.db.model.DefaultFieldLogic;
import com.lc.ibps.base.framework.page.PageList;
import com.lc.ibps.base.framework.page.PageResult;

/**
 * 通用 JDBC 仓库：按约定把 Po 映射到表（属性 parentId 对应列 PARENT_ID_），
 * 提供查询、分页和增删改；各仓库在其上用 SQL 写自己的查找方法。
 */
public abstract class AbstractRepository<P> {

	@Autowired
	protected NamedParameterJdbcTemplate jdbcTemplate;

	protected final Class<P> poClass;
	protected final String table;
	private Set<String> columns;

	protected AbstractRepository(Class<P> poClass, String table) {
		this.poClass = poClass;
		this.table = table;
	}

	public P get(String id) {
		return getOne("SELECT * FROM " + table + " WHERE ID_ = :id", "id", id);
	}

	public List<P> findAll() {
		return find("SELECT * FROM " + table);
	}

	public List<P> findByIds(List<String> ids) {
		if (ids == null || ids.isEmpty()) {
			return new ArrayList<P>();
		}
		return find("SELECT * FROM " + table + " WHERE ID_ IN (:ids)", "ids", ids);
	}

	public List<P> query(QueryFilter queryFilter) {
		return query("SELECT * FROM " + table, queryFilter);
	}

	/**
	 * 在给定 SQL 的结果上按过滤器的条件、命名参数、排序和分页查询。
	 */
	protected List<P> query(String sql, QueryFilter queryFilter) {
		Map<String, Object> params = new HashMap<String, Object>(queryFilter.getParams());
		StringBuilder sb = new StringBuilder("SELECT * FROM (").append(sql).append(") T_");
		if (!queryFilter.getFieldLogic().isEmpty()) {
			sb.append(" WHERE ").append(queryFilter.getFieldLogic().getSql(params));
		}
		List<String> orders = new ArrayList<String>();
		for (FieldSort sort : queryFilter.getFieldSortList()) {
			orders.add(column(sort.getField()) + " " + sort.getDirection());
		}
		if (!orders.isEmpty()) {
			sb.append(" ORDER BY ").append(String.join(", ", orders));
		}
		Page page = queryFilter.getPage();
		if (page == null) {
			return jdbcTemplate.query(sb.toString(), params, rowMapper());
		}
		Integer total = jdbcTemplate.queryForObject("SELECT COUNT(*) FROM (" + sb + ") C_", params, Integer.class);
		params.put("limit_", page.getPageSize());
		params.put("offset_", Math.max(page.getPageNo() - 1, 0) * page.getPageSize());
		List<P> data = jdbcTemplate.query(sb + " LIMIT :limit_ OFFSET :offset_", params, rowMapper());
		return new PageList<P>(data, new PageResult(page.getPageNo(), page.getPageSize(), total));
	}

	public void create(P po) {
		Map<String, Object> values = values(po);
		jdbcTemplate.update("INSERT INTO " + table + " (" + String.join(", ", values.keySet()) + ") VALUES (:"
				+ String.join(", :", values.keySet()) + ")", values);
	}

	public void update(P po) {
		Map<String, Object> values = values(po);
		List<String> sets = new ArrayList<String>();
		for (String column : values.keySet()) {
			if (!"ID_".equals(column)) {
				sets.add(column + " = :" + column);
			}
		}
		jdbcTemplate.update("UPDATE " + table + " SET " + String.join(", ", sets) + " WHERE ID_ = :ID_", values);
	}

	public void delete(String id) {
		jdbcTemplate.update("DELETE FROM " + table + " WHERE ID_ = :id", Collections.singletonMap("id", id));
	}

	public void deleteByIds(String... ids) {
		for (String id : ids) {
			delete(id);
		}
	}

	/**
	 * 按 SQL 查询，参数依次为名称和值。
	 */
	protected List<P> find(String sql, Object... params) {
		return jdbcTemplate.query(sql, params(params), rowMapper());
	}

	protected P getOne(String sql, Object... params) {
		List<P> list = find(sql, params);
		return list.isEmpty() ? null : list.get(0);
	}

	protected int execute(String sql, Object... params) {
		return jdbcTemplate.update(sql, params(params));
	}

	protected static Map<String, Object> params(Object... params) {
		Map<String, Object> map = new HashMap<String, Object>();
		for (int i = 0; i < params.length; i += 2) {
			map.put((String) params[i], params[i + 1]);
		}
		return map;
	}

	/**
	 * 结果列映射到同名（去掉结尾下划线后按驼峰）的属性。
	 */
	protected RowMapper<P> rowMapper() {
		return (rs, rowNum) -> {
			P po = BeanUtils.instantiateClass(poClass);
			BeanWrapper bw = PropertyAccessorFactory.forBeanPropertyAccess(po);
			ResultSetMetaData meta = rs.getMetaData();
			for (int i = 1; i <= meta.getColumnCount(); i++) {
				String property = property(meta.getColumnLabel(i));
				if (bw.isWritableProperty(property)) {
					bw.setPropertyValue(property, JdbcUtils.getResultSetValue(rs, i, bw.getPropertyType(property)));
				}
			}
			return po;
		};
	}

	private Map<String, Object> values(P po) {
		BeanWrapper bw = PropertyAccessorFactory.forBeanPropertyAccess(po);
		Map<String, Object> values = new LinkedHashMap<String, Object>();
		for (PropertyDescriptor pd : bw.getPropertyDescriptors()) {
			String column = column(pd.getName());
			if (pd.getReadMethod() != null && columns().contains(column)) {
				values.put(column, bw.getPropertyValue(pd.getName()));
			}
		}
		return values;
	}

	private Set<String> columns() {
		if (columns == null) {
			columns = jdbcTemplate.getJdbcTemplate().query("SELECT * FROM " + table + " WHERE 1 = 0", rs -> {
				Set<String> set = new LinkedHashSet<String>();
				for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
					set.add(rs.getMetaData().getColumnLabel(i).toUpperCase());
				}
				return set;
			});
		}
		return columns;
	}

	/**
	 * 属性名转列名：parentId 转为 PARENT_ID_；已是列名的原样返回。
	 */
	protected static String column(String property) {
		DefaultFieldLogic.checkColumn(property);
		if (property.endsWith("_")) {
			return property.toUpperCase();
		}
		return property.replaceAll("([a-z0-9])([A-Z])", "$1_$2").toUpperCase() + "_";
	}

	private static String property(String column) {
		StringBuilder sb = new StringBuilder();
		boolean upper = false;
		for (char c : column.toLowerCase().toCharArray()) {
			if (c == '_') {
				upper = sb.length() > 0;
			} else {
				sb.append(upper ? Character.toUpperCase(c) : c);
				upper = false;
			}
		}
		return sb.toString();
	}

}
