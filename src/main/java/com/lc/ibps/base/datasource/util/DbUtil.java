package com.lc.ibps.base.datasource.util;

import com.lc.ibps.base.core.util.AppUtil;

/**
 * 数据库信息。
 */
public class DbUtil {

	/**
	 * 当前数据库类型，取自数据源地址（jdbc:h2:… 为 h2）。
	 */
	public static String getCurDBtype() {
		return AppUtil.getProperty("spring.datasource.url").split(":")[1];
	}

}
