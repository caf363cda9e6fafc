/*
 * Maps a PO class to one table by naming convention and runs all reads over a configurable select.
 * Reads wrap that select as subquery T_ and map result columns onto bean setters. Writes build
 * INSERT and UPDATE from the PO's readable properties that match the table's real columns, read
 * once from metadata and cached. query adds QueryFilter conditions, sorting and optional COUNT
 * plus LIMIT paging, returning a PageList when a page is set.
 */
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
	/**
	 * 读取用的 SQL，默认为整表；可为带关联的查询，查找方法都在它的结果上进行
	 */
	protected final String select;
	/**
	 * Upper-case column names of the table, filled lazily by columns() on the first write.
	 */
	private Set<String> columns;

	protected AbstractRepository(Class<P> poClass, String table) {
		// Default read SQL: every column of the table.
		this(poClass, table, "SELECT * FROM " + table);
	}

	protected AbstractRepository(Class<P> poClass, String table, String select) {
		this.poClass = poClass;
		this.table = table;
		this.select = select;
	}

	public P get(String id) {
		// Returns null when no row matches and the first row if several do.
		return getOne(where("ID_ = :id"), "id", id);
	}

	public List<P> findAll() {
		return find(select);
	}

	public List<P> findByIds(List<String> ids) {
		// Returns without querying, since an IN list needs at least one value to be valid SQL.
		if (ids == null || ids.isEmpty()) {
			return new ArrayList<P>();
		}
		// The named-parameter template expands the ids list into one placeholder per element.
		return find(where("ID_ IN (:ids)"), "ids", ids);
	}

	public List<P> query(QueryFilter queryFilter) {
		return query(select, queryFilter);
	}

	/**
	 * 在读取 SQL 的结果上加条件。
	 */
	protected String where(String condition) {
		// Wrapping lets conditions refer to any column the select produces, joined ones included.
		return "SELECT * FROM (" + select + ") T_ WHERE " + condition;
	}

	/**
	 * 在给定 SQL 的结果上按过滤器的条件、命名参数、排序和分页查询。
	 */
	protected List<P> query(String sql, QueryFilter queryFilter) {
		return query(poClass, sql, queryFilter);
	}

	/**
	 * 同上，结果为指定的类。
	 */
	protected <T> List<T> query(Class<T> cls, String sql, QueryFilter queryFilter) {
		// Copied so that the limit_ and offset_ entries added below never reach the filter's own
		// map.
		Map<String, Object> params = new HashMap<String, Object>(queryFilter.getParams());
		StringBuilder sb = new StringBuilder("SELECT * FROM (").append(sql).append(") T_");
		if (!queryFilter.getFieldLogic().isEmpty()) {
			sb.append(" WHERE ").append(queryFilter.getFieldLogic().getSql(params));
		}
		List<String> orders = new ArrayList<String>();
		for (FieldSort sort : queryFilter.getFieldSortList()) {
			// Each field goes through column(), so parentId sorts by PARENT_ID_; with
			// DefaultFieldSort the direction is ASC or DESC.
			orders.add(column(sort.getField()) + " " + sort.getDirection());
		}
		if (!orders.isEmpty()) {
			sb.append(" ORDER BY ").append(String.join(", ", orders));
		}
		Page page = queryFilter.getPage();
		// No page: every matching row comes back in a plain list, with no count query.
		if (page == null) {
			return jdbcTemplate.query(sb.toString(), params, rowMapper(cls));
		}
		// Counted over the filtered, ordered SQL before LIMIT, so the total covers all pages.
		Integer total = jdbcTemplate.queryForObject("SELECT COUNT(*) FROM (" + sb + ") C_", params, Integer.class);
		params.put("limit_", page.getPageSize());
		// Page 3 of 20 gives offset 40; a page number of 0 or less gives offset 0.
		params.put("offset_", Math.max(page.getPageNo() - 1, 0) * page.getPageSize());
		List<T> data = jdbcTemplate.query(sb + " LIMIT :limit_ OFFSET :offset_", params, rowMapper(cls));
		// Paged results come back as PageList, which GenericProvider.getAPIPageList recognizes.
		return new PageList<T>(data, new PageResult(page.getPageNo(), page.getPageSize(), total));
	}

	public void create(P po) {
		// Null properties are inserted as NULL; only properties whose column exists in the table
		// are written.
		Map<String, Object> values = values(po);
		jdbcTemplate.update("INSERT INTO " + table + " (" + String.join(", ", values.keySet()) + ") VALUES (:"
				+ String.join(", :", values.keySet()) + ")", values);
	}

	/**
	 * 按 id 更新不为 null 的属性。
	 */
	public void update(P po) {
		Map<String, Object> values = values(po);
		List<String> sets = new ArrayList<String>();
		for (Map.Entry<String, Object> value : values.entrySet()) {
			// ID_ is left out of SET because it keys the row in WHERE, and nulls are skipped so
			// they never overwrite stored values.
			if (!"ID_".equals(value.getKey()) && value.getValue() != null) {
				sets.add(value.getKey() + " = :" + value.getKey());
			}
		}
		// The ID_ bound in WHERE comes from the same map, so the PO's id property must be set.
		jdbcTemplate.update("UPDATE " + table + " SET " + String.join(", ", sets) + " WHERE ID_ = :ID_", values);
	}

	public void delete(String id) {
		jdbcTemplate.update("DELETE FROM " + table + " WHERE ID_ = :id", Collections.singletonMap("id", id));
	}

	public void deleteByIds(String... ids) {
		// One DELETE per id; no ids means no statement.
		for (String id : ids) {
			delete(id);
		}
	}

	/**
	 * 按 SQL 查询，参数依次为名称和值。
	 */
	protected List<P> find(String sql, Object... params) {
		return find(poClass, sql, params);
	}

	/**
	 * 按 SQL 查询为指定的类。
	 */
	protected <T> List<T> find(Class<T> cls, String sql, Object... params) {
		return jdbcTemplate.query(sql, params(params), rowMapper(cls));
	}

	protected P getOne(String sql, Object... params) {
		List<P> list = find(sql, params);
		return list.isEmpty() ? null : list.get(0);
	}

	protected int count(String sql, Object... params) {
		return jdbcTemplate.queryForObject(sql, params(params), Integer.class);
	}

	/**
	 * 参数依次为名称和值。
	 */
	public static Map<String, Object> params(Object... params) {
		Map<String, Object> map = new HashMap<String, Object>();
		// Even positions are names and odd positions their values: params("id", 5) gives {id=5};
		// an odd count fails with ArrayIndexOutOfBoundsException on the last name.
		for (int i = 0; i < params.length; i += 2) {
			map.put((String) params[i], params[i + 1]);
		}
		return map;
	}

	/**
	 * 结果列映射到同名的属性：去掉下划线后不分大小写比较，PARENT_ID_ 对应 parentId，GROUP_ID_ 对应 groupID。
	 */
	protected <T> RowMapper<T> rowMapper(Class<T> cls) {
		// Keys are lower-cased writable property names, built once per mapper.
		Map<String, String> properties = new HashMap<String, String>();
		for (PropertyDescriptor pd : BeanUtils.getPropertyDescriptors(cls)) {
			if (pd.getWriteMethod() != null) {
				properties.put(pd.getName().toLowerCase(), pd.getName());
			}
		}
		return (rs, rowNum) -> {
			T po = BeanUtils.instantiateClass(cls);
			BeanWrapper bw = PropertyAccessorFactory.forBeanPropertyAccess(po);
			ResultSetMetaData meta = rs.getMetaData();
			for (int i = 1; i <= meta.getColumnCount(); i++) {
				// Label PARENT_ID_ becomes parentid after removing underscores and lowering, which
				// finds property parentId; columns with no matching setter are ignored.
				String property = properties.get(meta.getColumnLabel(i).replace("_", "").toLowerCase());
				if (property != null) {
					// JdbcUtils reads the column as the property's declared type where it can.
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
			// Properties whose derived column is not in the table are skipped.
			if (pd.getReadMethod() != null && columns().contains(column)) {
				values.put(column, bw.getPropertyValue(pd.getName()));
			}
		}
		return values;
	}

	private Set<String> columns() {
		if (columns == null) {
			// WHERE 1 = 0 returns no rows, so only the result metadata is read to learn the column
			// names.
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
		// Checked by DefaultFieldLogic before the name is built into SQL.
		DefaultFieldLogic.checkColumn(property);
		if (property.endsWith("_")) {
			// Names already ending in an underscore are taken as column names: id_ becomes ID_.
			return property.toUpperCase();
		}
		// An underscore goes before each capital following a lower-case letter or digit: parentId
		// gives PARENT_ID_, groupID gives GROUP_ID_.
		return property.replaceAll("([a-z0-9])([A-Z])", "$1_$2").toUpperCase() + "_";
	}

}
