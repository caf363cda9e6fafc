/*
 * Converts request paging and Q^column^op parameters into a page and filter conditions.
 */
package com.lc.ibps.cloud.utils;

import java.util.List;

import com.lc.ibps.api.base.page.Page;
import com.lc.ibps.api.base.query.QueryFilter;
import com.lc.ibps.api.base.query.QueryOP;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.db.mybatis.domain.DefaultPage;
import com.lc.ibps.cloud.entity.APIRequestPage;
import com.lc.ibps.cloud.entity.APIRequestParameter;

/**
 * 由请求构造查询条件。
 */
public class QueryFilterUtil {

	/**
	 * 请求分页转为分页条件，没有分页时返回 null（不分页）。
	 */
	public static Page getQueryFilterPage(APIRequestPage requestPage) {
		if (requestPage == null) {
			return null;
		}
		return new DefaultPage(requestPage.getPageNo(), requestPage.getLimit());
	}

	/**
	 * 键为 Q^列名^操作符（S 等于，SL 模糊）且有值的参数成为查询条件。
	 */
	public static void getFieldLogicFull(QueryFilter queryFilter, List<APIRequestParameter> parameters) {
		for (APIRequestParameter parameter : parameters) {
			// Q^name^SL splits into Q, name and SL; split drops trailing empty parts, so Q^name^
			// has two parts and is ignored.
			String[] key = parameter.getKey().split("\\^");
			if (key.length == 3 && "Q".equals(key[0]) && StringUtil.isNotEmpty(parameter.getValue())) {
				// SL gives LIKE; S and any other operator code give EQUAL.
				QueryOP op = "SL".equals(key[2]) ? QueryOP.LIKE : QueryOP.EQUAL;
				// The same string serves as shown and real value, so it is also stored as a named
				// parameter under the column name.
				queryFilter.addFilterWithRealValue(key[1], parameter.getValue(), parameter.getValue(), op);
			}
		}
	}

}
