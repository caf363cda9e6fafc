package com.lc.ibps.base.framework.table;

import java.util.List;

/**
 * 在服务的数据源上直接执行 SQL。
 */
public interface ICommonDao<T> {

	/**
	 * 查询，每行为列名到值的 Map。
	 */
	List<T> query(String sql);

}
