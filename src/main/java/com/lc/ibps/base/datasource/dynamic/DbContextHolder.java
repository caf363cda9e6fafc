/*
 * Per-thread switch that holds the alias and database type as one array.
 */
package com.lc.ibps.base.datasource.dynamic;

/**
 * 当前线程切换到的数据源别名和数据库类型；没有时用默认数据源。
 */
public class DbContextHolder {

	private static final ThreadLocal<String[]> DATA_SOURCE = new ThreadLocal<String[]>();

	public static void setDataSource(String alias, String dbType) {
		DATA_SOURCE.set(new String[] { alias, dbType });
	}

	/**
	 * The value stays on the thread until removed, even across pooled tasks.
	 */
	public static void clearDataSource() {
		DATA_SOURCE.remove();
	}

}
